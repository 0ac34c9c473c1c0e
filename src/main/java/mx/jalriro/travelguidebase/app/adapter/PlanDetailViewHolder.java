/*
 * Holds the container and the planDate, currentNight and nightTotal text views of a plan detail
 * row.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class PlanDetailViewHolder {
    public RelativeLayout relativeLayout;
    public TextView planDate;
    public TextView currentNight;
    public TextView nightTotal;
}
