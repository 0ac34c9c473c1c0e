/*
 * Binds tour categories to a RecyclerView, one row per category, with each row handled by a
 * TourCategoryViewHolder. On each bind, the row is told whether it is last, so it can hide its
 * separator, and is given its title and category. It then refreshes the separator and checkbox and
 * reinstalls the checkbox listener. Checkbox changes come back through changeCategorySelection, so
 * the list from getTourCategories carries the current selections.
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
import mx.jalriro.travelguidebase.models.tourBookings.TourCategory;

/**
 * Adapter for manage tour categories on list
 */
public class TourCategoryAdapter extends RecyclerView.Adapter<TourCategoryViewHolder> {

    /**
     * This empty list is replaced by the constructor argument, which is kept by reference.
     */
    private ArrayList<TourCategory> tourCategories = new ArrayList<>();
    Context context;

    public TourCategoryAdapter(Context context, ArrayList<TourCategory> tourCategories) {
        this.context = context;
        this.tourCategories = tourCategories;
    }

    @NonNull
    @Override
    public TourCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LinearLayout cellView = (LinearLayout) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_list_tour_category, viewGroup, false);
        return new TourCategoryViewHolder(cellView, this, tourCategories.size());
    }

    @Override
    public void onBindViewHolder(@NonNull TourCategoryViewHolder viewHolder, int i) {
        //Hide separator view on last element
        if (i + 1 == tourCategories.size()) {
            // For example, with 4 categories only i = 3 hides its separator.
            viewHolder.isLastSeparator(true);
        } else {
            viewHolder.isLastSeparator(false);
        }
        TourCategory tourCategory = tourCategories.get(i);
        viewHolder.setTitleView(tourCategory.getName());
        viewHolder.setItem(tourCategory);
        // This must run after isLastSeparator and setItem, because it reads the flag and the item
        // they set.
        viewHolder.setCategoryInfo();
    }

    @Override
    public long getItemId(int position) {
        // Uses the category's own id rather than its position.
        return tourCategories.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return tourCategories.size();
    }

    /**
     * Called from the holder's checkbox listener with its layout position; it overwrites the entry
     * at that index.
     */
    void changeCategorySelection(TourCategory category, int position) {
        tourCategories.set(position, category);
    }

    public ArrayList<TourCategory> getTourCategories() {
        return tourCategories;
    }
}
