/*
 * Holds the views of one restaurant result row; RestaurantResultsAdapter.getView fills it once and
 * keeps it in the row's tag.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RestaurantResultsViewHolder {

    RelativeLayout relativeLayout;
    TextView restaurantName;
    TextView restaurantDescription;
    TextView restaurantPrices;
    ImageView restaurantImage;
}
