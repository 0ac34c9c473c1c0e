/*
 * Supplies a ListView with one row per PlanDetail and numbers the rows as consecutive nights. The
 * constructor takes the list and the activity, which serves only as the context for the inflater
 * and the string resources. getView takes a row's holder from its tag when there is one; otherwise
 * it inflates item_list_plan_detail and stores a new holder. setHolderViewsData then fills in the
 * label, the day and the price.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.activity.PlanDetailsActivity;
import mx.jalriro.travelguidebase.models.hotelBookings.PlanDetail;

public class PlanDetailsAdapter extends BaseAdapter {

    /**
     * The empty list is replaced by the constructor argument, which is kept as the same object, so
     * later changes to the caller's list show after notifyDataSetChanged.
     */
    private ArrayList<PlanDetail> planDetails = new ArrayList<>();
    private PlanDetailsActivity parent;
    private Resources mResources;
    private LayoutInflater mInflater;

    public PlanDetailsAdapter(ArrayList<PlanDetail> planDetails, PlanDetailsActivity parent) {
        this.planDetails = planDetails;
        this.parent = parent;
        mInflater = LayoutInflater.from(parent);
        mResources = parent.getResources();
    }

    @Override
    public int getCount() {
        return planDetails.size();
    }

    @Override
    public Object getItem(int i) {
        return planDetails.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are positions, not ids taken from the data.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PlanDetail planDetail = (PlanDetail) getItem(i);
        PlanDetailViewHolder holder;
        // A recycled view with no holder tag is treated like a missing view and inflated afresh.
        if (view == null || view.getTag() == null) {
            view = mInflater.inflate(R.layout.item_list_plan_detail, viewGroup, false);

            holder = new PlanDetailViewHolder();
            holder.relativeLayout = view.findViewById(R.id.item_plan_container);
            holder.currentNight = view.findViewById(R.id.plan_name);
            holder.planDate = view.findViewById(R.id.plan_description);
            holder.nightTotal = view.findViewById(R.id.plan_total);

            view.setTag(holder);
        } else {
            holder = (PlanDetailViewHolder) view.getTag();
        }

        // Nights count from one: the row at position 0 gets the night string followed by " 1", and
        // position 2 gets " 3".
        setHolderViewsData(planDetail, holder, i + 1);

        return view;
    }

    private void setHolderViewsData(PlanDetail planDetail, PlanDetailViewHolder holder, int currentNight) {
        holder.currentNight.setText(mResources.getString(R.string.night) + " " + currentNight);
        holder.planDate.setText(planDetail.getDay());
        holder.nightTotal.setText(planDetail.getPrice());
    }
}
