/*
 * Carries restaurant search criteria that Gson maps to JSON: categories, a latest allowed date,
 * the chosen date and the sort order. getSelectedCategories narrows the full category list to
 * those flagged as selected.
 */
package mx.jalriro.travelguidebase.models.restaurantBookings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class RestaurantSearch implements Serializable {

    public static final String DESCENDING = "desc";
    public static final String ASCENDING = "asc";

    @SerializedName("categories")
    private ArrayList<RestaurantCategory> categories = new ArrayList<>();

    /**
     * Initialized to the moment the object is constructed.
     */
    @SerializedName("max_date")
    private Date maxDate = new Date();

    @SerializedName("date")
    private String selectedDate = "";

    /**
     * Starts as DESCENDING; the setter does not limit it to the two constants.
     */
    @SerializedName("results_order")
    private String resultsOrder = DESCENDING;

    public ArrayList<RestaurantCategory> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<RestaurantCategory> categories) {
        this.categories = categories;
    }

    public ArrayList<RestaurantCategory> getSelectedCategories() {
        // Builds a fresh list, so the result is empty rather than null when categories is null or
        // empty, and editing it leaves this object unchanged. Order is kept: categories [A
        // selected, B not, C selected] yields [A, C]. A null element in the list would throw on
        // isSelected().
        ArrayList<RestaurantCategory> selectedCategories = new ArrayList<>();
        if (this.categories != null && !this.categories.isEmpty()){
            for (RestaurantCategory category : this.categories){
                if (category.isSelected()){
                    selectedCategories.add(category);
                }
            }
        }

        return selectedCategories;
    }

    public Date getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    public String getResultsOrder() {
        return resultsOrder;
    }

    public void setResultsOrder(String resultsOrder) {
        this.resultsOrder = resultsOrder;
    }
}
