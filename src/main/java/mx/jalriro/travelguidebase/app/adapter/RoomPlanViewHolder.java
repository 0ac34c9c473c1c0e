/*
 * Holds the views of a room plan row: its container, plus text views for the name, description,
 * average price and total price.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class RoomPlanViewHolder {

    public RelativeLayout relativeLayout;
    public TextView planName;
    public TextView planDescription;
    public TextView planAveragePrice;
    public TextView planTotalPrice;
}
