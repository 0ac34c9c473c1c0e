/*
 * A ListView adapter for the plans of a hotel room. Each row shows the plan's name, description,
 * total and average price with the currency appended, and its colours depend on whether the plan's
 * selected flag is 1. When the list is set, first in the constructor and again in setRoomsPlans,
 * the adapter keeps any plan already flagged selected; if none is flagged, it marks every plan
 * flagged default as selected. setPlanSelected moves the selection to one id and asks for a
 * redraw. The redraw runs getView again, where recycled rows reuse a view holder kept in the view
 * tag.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.activity.RoomPlansActivity;
import mx.jalriro.travelguidebase.app.util.BuildVersionUtils;
import mx.jalriro.travelguidebase.app.util.SelectableBackgroundGenerator;
import mx.jalriro.travelguidebase.models.hotelBookings.Plan;

public class RoomPlansAdapter extends BaseAdapter {
    private ArrayList<Plan> roomsPlans = new ArrayList<>();
    private RoomPlansActivity parent;
    private LayoutInflater mInflater;
    private Resources mResources;
    private String currency;
    /**
     * Records whether any plan in the current list has a selected flag of 1; only used to decide
     * whether defaults get applied.
     */
    private boolean hasSelected = false;

    public RoomPlansAdapter(ArrayList<Plan> roomsPlans, RoomPlansActivity parent, String currency){
        this.parent = parent;
        mResources = parent.getResources();
        this.roomsPlans = roomsPlans;
        this.currency = currency;
        mInflater = LayoutInflater.from(parent);
        // The first pass only detects an existing selection; defaults are applied only if none was
        // found. For example, plans A(selected 0, default 1) and B(selected 1) leave A untouched.
        for (Plan plan: roomsPlans){
            if ( plan.isSelected() == 1 ){
                Log.d("HotelServicesAdapter","hotel Selected "+plan.getId());
                hasSelected = true;
            }
        }
        if (!hasSelected){
            for (Plan plan: roomsPlans) {
                if (plan.getIsDefault()==1){
                    plan.setSelected(1);
                }
            }
        }
    }
    /**
     * Applies the same selection rule as the constructor to the new list. Unlike setPlanSelected,
     * no redraw is requested here.
     */
    public void setRoomsPlans(ArrayList<Plan> roomsPlans){
        this.roomsPlans = roomsPlans;
        // Reset so that a selection in the previous list cannot stop defaults from being applied
        // to the new one.
        hasSelected = false;
        for (Plan plan: roomsPlans) {
            if (plan.isSelected() == 1) {
                Log.d("HotelServicesAdapter","hotel Selected "+plan.getId());
                hasSelected = true;
            }
        }
        if (!hasSelected){
            for (Plan plan: roomsPlans) {
                if (plan.getIsDefault()==1){
                    plan.setSelected(1);
                }
            }
        }
    }
    @Override
    public int getCount() {
        return roomsPlans.size();
    }

    @Override
    public Object getItem(int i) {
        return roomsPlans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the plan's own id, the same value that setPlanSelected compares against.
        return roomsPlans.get(i).getId();
    }

    @Override
    public View getView(int i, View itemView, ViewGroup viewGroup) {
        Plan item = (Plan) getItem(i);
        RoomPlanViewHolder holderView;

        // A recycled view without a holder tag is treated like a missing view and inflated fresh.
        if (itemView == null || itemView.getTag() == null) {
            itemView = mInflater.inflate(R.layout.item_list_plan,
                    viewGroup, false);
            holderView = new RoomPlanViewHolder();
            holderView.relativeLayout = itemView.findViewById(R.id.item_plan_container);
            holderView.planName = itemView.findViewById(R.id.plan_name);
            holderView.planDescription = itemView.findViewById(R.id.plan_description);
            holderView.planAveragePrice = itemView.findViewById(R.id.plan_average_price);
            holderView.planTotalPrice = itemView.findViewById(R.id.plan_total);
            // The row-wide selector is set only once, at inflation; the per-state selector goes on
            // the inner container on every bind.
            setSelectableBackground(itemView);
            itemView.setTag(holderView);
        } else {
            holderView = (RoomPlanViewHolder) itemView.getTag();
        }
        // Runs for both new and recycled rows, so a reused row never keeps the previous plan's
        // colours.
        setHolderViewsData(item, holderView);
        return itemView;
    }

    @SuppressLint("ResourceType")
    private void setSelectableBackground(View itemView) {
        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if(BuildVersionUtils.isJellyBeanOrAbove())
            itemView.setBackground(SelectableBackgroundGenerator.generateSelectorBackground(parent, mResources.getString(R.color.colorPrimaryDark)));
        else
            itemView.setBackgroundDrawable(SelectableBackgroundGenerator.generateSelectorBackground(parent, mResources.getString(R.color.colorPrimaryDark)));
    }
    /**
     * Passes a lightened colorPrimaryDark together with the given state colour to the generator.
     */
    @SuppressLint("ResourceType")
    private void setSelectableBackground(View itemView, int color) {
        int lightenColor = SelectableBackgroundGenerator.lightenColor(mResources.getColor(R.color.colorPrimaryDark));
        if(BuildVersionUtils.isJellyBeanOrAbove())
            itemView.setBackground(SelectableBackgroundGenerator.generateSelectorBackground(parent, lightenColor, color));
        else
            itemView.setBackgroundDrawable(SelectableBackgroundGenerator.generateSelectorBackground(parent, lightenColor, color));
    }

private void setHolderViewsData(Plan plan, RoomPlanViewHolder holderView) {
        holderView.planDescription.setText(plan.getDescription());
        // Produces the value, a space and the currency, e.g. total 1500 with "MXN" gives "1500
        // MXN"; the average price is formatted the same way.
        String priceText = plan.getTotal()+" "+this.currency;
        holderView.planTotalPrice.setText(priceText);
        priceText = plan.getPriceAverage()+" "+this.currency;
        holderView.planAveragePrice.setText(priceText);
        holderView.planName.setText(plan.getName());
        // Selected rows get a colorPrimary background with background-coloured text, and other
        // rows the reverse; the description's text colour is never changed here.
        if (plan.isSelected() == 1){
            Log.d("ServicesAdapter", "ComplementaryService Selected, id: "+plan.getId());
            showSelected(holderView);
        }else{
            Log.d("ServicesAdapter","ComplementaryService not Selected, id: "+plan.getId());
            showNotSelected(holderView);
        }
    }
    private void showSelected(RoomPlanViewHolder holderView) {
        // selected item
        setSelectableBackground(holderView.relativeLayout, (mResources.getColor(R.color.colorPrimary)));
        holderView.planName.setTextColor(mResources.getColor(R.color.background));
        holderView.planAveragePrice.setTextColor(mResources.getColor(R.color.background));
        holderView.planTotalPrice.setTextColor(mResources.getColor(R.color.background));
    }

    private void showNotSelected(RoomPlanViewHolder holderView) {
        // not selected item
        setSelectableBackground(holderView.relativeLayout,(mResources.getColor(R.color.background)));
        holderView.planName.setTextColor(mResources.getColor(R.color.colorPrimary));
        holderView.planAveragePrice.setTextColor(mResources.getColor(R.color.colorPrimary));
        holderView.planTotalPrice.setTextColor(mResources.getColor(R.color.colorPrimary));
    }
    public ArrayList<Plan> getRoomsPlans(){
        return  this.roomsPlans ;
    }
    /**
     * Sets flag 1 on each plan whose id matches and 0 on all others. With ids 3 and 7, calling it
     * with 7 gives 3:0, 7:1 and a redraw; calling it with 9 clears both but requests no redraw.
     */
    public void setPlanSelected(long planId){
        Boolean changeValue = false;
        for (Plan singlePlan: this.roomsPlans) {
            if (singlePlan.getId() == planId){
                changeValue = true;
                singlePlan.setSelected(1);
            }else{
                singlePlan.setSelected(0);
            }
        }
        if(changeValue){
            notifyDataSetChanged();
        }
    }
}
