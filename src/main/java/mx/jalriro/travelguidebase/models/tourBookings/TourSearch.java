/*
 * Carries the filters of a tour search, namely currency, categories and sort order, which Gson
 * maps to JSON under the keys declared here. The user's choices live as selection flags on the
 * TourCategory objects in tourCategories. getCategoriesSelected filters those objects, and
 * isSearchValid requires that at least one of them is selected. getCurrencyString turns the
 * currency id into a display label taken from app resources.
 */
package mx.jalriro.travelguidebase.models.tourBookings;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.util.LanguageHelper;

public class TourSearch implements Serializable {

    //region Fields


    //region TOUR_SEARCH_FIELDS
    public static final String FIELD_TOUR_SEARCH_CURRENCY_ID = "type_currency_id";
    public static final String FIELD_TOUR_SEARCH_SELECTIONS = "categories";

    /**
     * Only "desc" and "asc" are used as order values.
     */
    public static final String FIELD_TOUR_SEARCH_ORDER = "order";
    public static final String DESCENDING = "desc";
    public static final String ASCENDING = "asc";
    //endregion

    //region TOUR_CURRENCY_ID
    public static final int MXN_ID = 1;
    public static final int USD_ID = 2;
    //endregion

    @SerializedName(FIELD_TOUR_SEARCH_CURRENCY_ID)
    private int currencyId;

    @SerializedName(FIELD_TOUR_SEARCH_SELECTIONS)
    private ArrayList<TourCategory> tourCategories = new ArrayList<>();

    @SerializedName(FIELD_TOUR_SEARCH_ORDER)
    private String resultsOrder = DESCENDING;
    //endregion

    public TourSearch() {
        // The default currency follows the app language: MXN_ID when the language is Spanish,
        // USD_ID for any other language.
        if (!LanguageHelper.isSpanish())
            currencyId = USD_ID;
        else
            currencyId = MXN_ID;
    }

    public TourSearch(ArrayList<TourCategory> tourCategories, String resultsOrder, int currencyId) {
        // The given list is stored as is, so later changes to its selection flags show up in this
        // search.
        this.tourCategories = tourCategories;
        this.resultsOrder = resultsOrder;
        this.currencyId = currencyId;
    }

    public ArrayList<TourCategory> getTourCategories() {
        return tourCategories;
    }

    public void setTourCategories(ArrayList<TourCategory> tourCategories) {
        this.tourCategories = tourCategories;
    }

    public ArrayList<TourCategory> getCategoriesSelected() {
        // Builds a new list on each call, holding the categories whose isSelected is true in their
        // original order. tourCategories must not be null, or the loop throws
        // NullPointerException.
        ArrayList<TourCategory> categories = new ArrayList<>();
        for (TourCategory category : tourCategories) {
            if (category.isSelected())
                categories.add(category);
        }
        return categories;
    }

    public String getResultsOrder() {
        return resultsOrder;
    }

    public void setResultsOrder(String resultsOrder) {
        this.resultsOrder = resultsOrder;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public static String getCurrencyString(Context context, TourSearch search) {
        String currency;
        // Any currency id other than MXN_ID, including an unset 0, gets the USD label.
        if (search.getCurrencyId() == MXN_ID)
            currency = context.getString(R.string.mxn);
        else
            currency = context.getString(R.string.usd);
        return currency;
    }

    public static boolean isSearchValid(TourSearch search) {
        // Valid only when at least one category is selected: with A selected and B not, the
        // filtered list is [A] and this returns true; with neither selected it returns false. Each
        // check rebuilds the filtered list.
        if (search.getCategoriesSelected() == null)
            return false;
        else if (search.getCategoriesSelected().isEmpty())
            return false;

        return true;
    }
}
