/*
 * Holds the five views of a tour result row so TourResultsAdapter looks them up once per inflated
 * row.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holder for TourResultsAdapter
 */
public class TourResultsViewHolder {

    RelativeLayout relativeLayout;
    TextView tourName;
    TextView tourDescription;
    TextView tourPrices;
    ImageView tourImage;
}
