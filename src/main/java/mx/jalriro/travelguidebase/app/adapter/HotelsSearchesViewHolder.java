/*
 * Caches one hotel search row's views so a recycled row can be rebound without repeating its
 * findViewById lookups.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HotelsSearchesViewHolder {

    RelativeLayout relativeLayout;
    ImageView hotelImage;
    TextView hotelName;
    TextView hotelStars;
    TextView hotelDescription;
    TextView lowerNightPrice;
    ImageButton hotelRouteButton;
    GridLayout hotelServicesLayout;
}
