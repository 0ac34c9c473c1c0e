/*
 * Gson shape of the catalogue answer for one language: category, subcategory (Tag) and place
 * arrays. It is returned by getOfflineResource.
 */
package mx.jalriro.travelguidebase.network;

import com.google.gson.annotations.SerializedName;

import mx.jalriro.travelguidebase.models.general.Category;
import mx.jalriro.travelguidebase.models.general.Place;
import mx.jalriro.travelguidebase.models.general.Tag;

/**
 * The catalogue of one language as the backend sends it for the provider sync
 * (OfflineHandler.updateOfflineData).
 */
public class OfflineResource {

    /**
     * Any of these arrays is null when its key is missing from the JSON, so readers must check
     * before looping.
     */
    @SerializedName("categories")
    private Category[] mCategories;

    @SerializedName("subcategories")
    private Tag[] mSubcategories;

    @SerializedName("places")
    private Place[] mPlaces;

    public Category[] getCategories() {
        return mCategories;
    }

    public Tag[] getSubcategories() {
        return mSubcategories;
    }

    public Place[] getPlaces() {
        return mPlaces;
    }
}
