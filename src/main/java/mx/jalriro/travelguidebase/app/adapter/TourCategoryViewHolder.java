package mx.jalriro.travelguidebase.app.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.models.tourBookings.TourCategory;

/**
 * ViewHolder for manage cards of TourCategory on list
 */
public class TourCategoryViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {

    public Context context;
    private TextView name;
    private AppCompatCheckBox selectedCheckbox;
    private View finalSeparator;
    private boolean hideSeparator = false;
    /**
     * Starts as an empty category so the constructor's setCategoryInfo has an item to read before
     * the first bind.
     */
    private TourCategory item = new TourCategory();
    private TourCategoryAdapter tourCategoryAdapter;

    /**
     * Basic constructor for tourCategories
     *
     * @param v view to bind
     */
    public TourCategoryViewHolder(LinearLayout v, TourCategoryAdapter adapter, int size) {
        super(v);
        tourCategoryAdapter = adapter;
        context = tourCategoryAdapter.context;
        v.setOnClickListener(this);
        name = v.findViewById(R.id.tour_category_name);
        selectedCheckbox = v.findViewById(R.id.tour_category_checkbox);
        finalSeparator = v.findViewById(R.id.separator);
        // Runs before any bind, with the separator shown and the default item's state.
        setCategoryInfo();
    }


    @Override
    public void onClick(View view) {
        Log.d(TourCategoryViewHolder.class.getSimpleName(), "Clicked;");
    }

    /**
     * Refreshes the separator and checkbox and attaches a new listener. The checkbox is set while
     * the previous listener is still attached. Because item was already replaced, that listener
     * writes the item's own value back.
     */
    public void setCategoryInfo() {
        checkSeparatorView();
        checkCheckboxView();
        selectedCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The current layout position decides which list slot gets the updated item.
                item.setSelected(isChecked);
                tourCategoryAdapter.changeCategorySelection(item, getLayoutPosition());
            }
        });
    }

    /**
     * Hide/Show separator line
     */
    private void checkSeparatorView() {
        if (hideSeparator) {
            finalSeparator.setVisibility(View.GONE);
        } else {
            finalSeparator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set text for tour category name view
     *
     * @param title to set on text view
     */
    public void setTitleView(String title) {
        name.setText(title);
    }

    /**
     * Set last tour category separator
     *
     * @param hide separator is hide or not
     */
    public void isLastSeparator(boolean hide) {
        // Only stores the flag; it takes effect on the next setCategoryInfo.
        hideSeparator = hide;
    }

    /**
     * Set item tour category information
     *
     * @param item tour category shown by this holder
     */
    public void setItem(TourCategory item) {
        this.item = item;
    }

    /**
     * Check current state of checkbox
     */
    public void checkCheckboxView() {
        // A null item leaves the checkbox as it was.
        if (item != null) {
            selectedCheckbox.setChecked(item.isSelected());
        }
    }
}
