/*
 * Binds restaurant categories to a RecyclerView, one check-box row per category. onBindViewHolder
 * gives each row its category and tells it whether it is the last row. Each row writes check
 * changes back through changeCategorySelection, so getRestaurantCategories returns the list with
 * the user's selections.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.models.restaurantBookings.RestaurantCategory;

public class RestaurantCategoryAdapter extends RecyclerView.Adapter<RestaurantCategoryViewHolder> {

    /**
     * Replaced by the constructor argument; that same list object is then read and written, not a
     * copy.
     */
    private ArrayList<RestaurantCategory> restaurantCategories = new ArrayList<>();
    protected Context context;

    public RestaurantCategoryAdapter(Context context, ArrayList<RestaurantCategory> restaurantCategories) {
        this.context = context;
        this.restaurantCategories = restaurantCategories;
    }

    @Override
    public @NonNull
    RestaurantCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_tour_category,
                parent, false);

        return new RestaurantCategoryViewHolder(view, this, restaurantCategories.size());
    }

    @Override
    public void onBindViewHolder(@NonNull RestaurantCategoryViewHolder holder, int position) {

        // Only the final row hides its separator: with 4 categories, the row at position 3 does.
        if (position + 1 == restaurantCategories.size()) {
            holder.isLastSeparator(true);
        } else {
            holder.isLastSeparator(false);
        }

        // The holder applies the separator flag and the checked state only inside setCategoryInfo,
        // so that call must come after isLastSeparator and setItem.
        RestaurantCategory restaurantCategory = restaurantCategories.get(position);
        holder.setTitleView(restaurantCategory.getName());
        holder.setItem(restaurantCategory);
        holder.setCategoryInfo();
    }

    @Override
    public int getItemCount() {
        return restaurantCategories.size();
    }

    void changeCategorySelection(RestaurantCategory item, int layoutPosition) {
        restaurantCategories.set(layoutPosition, item);
    }

    public ArrayList<RestaurantCategory> getRestaurantCategories() {
        return restaurantCategories;
    }

}
