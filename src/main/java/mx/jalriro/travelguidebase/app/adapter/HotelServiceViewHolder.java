/*
 * A plain holder for one row's image, three text views and a relative layout, so an adapter can
 * reuse found views instead of looking them up again.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class HotelServiceViewHolder {
    public ImageView serviceImage;
    public TextView serviceName;
    public TextView serviceDescription;
    public TextView serviceNightPrice;
    public RelativeLayout relativeLayout;
}
