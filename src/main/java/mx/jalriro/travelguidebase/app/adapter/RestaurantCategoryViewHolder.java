/*
 * Holds one category row: a name, a check box and a trailing separator. The adapter sets the
 * separator flag and the item, and setCategoryInfo then shows both. setCategoryInfo also attaches
 * a new check listener, which stores the new state on the current item and passes it to the
 * adapter at this row's layout position. The constructor runs setCategoryInfo once with a blank
 * RestaurantCategory, so the row has a state before its first bind.
 */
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
import mx.jalriro.travelguidebase.models.restaurantBookings.RestaurantCategory;

public class RestaurantCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public Context context;

    private boolean hideSeparator = false;
    /**
     * Starts as a blank category so the listener and checkCheckboxView have an object before
     * setItem runs.
     */
    private RestaurantCategory item = new RestaurantCategory();
    private RestaurantCategoryAdapter restaurantCategoryAdapter;

    private TextView name;
    private AppCompatCheckBox selectedCheckbox;
    private View finalSeparator;

    public RestaurantCategoryViewHolder(LinearLayout view, RestaurantCategoryAdapter restaurantCategoryAdapter, int size) {
        super(view);
        this.restaurantCategoryAdapter = restaurantCategoryAdapter;

        // Taken from the adapter's context field, not from the row view.
        context = restaurantCategoryAdapter.context;

        view.setOnClickListener(this);

        name = view.findViewById(R.id.tour_category_name);
        selectedCheckbox = view.findViewById(R.id.tour_category_checkbox);
        finalSeparator = view.findViewById(R.id.separator);

        setCategoryInfo();

    }

    public void setCategoryInfo() {
        checkSeparatorView();
        checkCheckboxView();

        selectedCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setSelected(isChecked);
                // getLayoutPosition is read when the box changes, so it gives the row's position
                // at that moment, not its position at bind time.
                restaurantCategoryAdapter.changeCategorySelection(item, getLayoutPosition());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Row taps only write a log line; selection changes come from the check box.
        Log.d("RestaurantCatViewHolder", "Clicked;");
    }

    private void checkSeparatorView() {
        if (hideSeparator) {
            finalSeparator.setVisibility(View.GONE);
        } else {
            finalSeparator.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleView(String categoryName) {
        name.setText(categoryName);
    }

    public void isLastSeparator(boolean isLast) {
        this.hideSeparator = isLast;
    }

    public void setItem(RestaurantCategory item) {
        this.item = item;
    }

    public void checkCheckboxView() {
        // A null item leaves the box as it was.
        if (item != null) {
            selectedCheckbox.setChecked(item.isSelected());
        }

    }
}
