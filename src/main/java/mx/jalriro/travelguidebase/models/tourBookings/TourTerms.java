/*
 * Holds two terms-and-conditions texts read from JSON by Gson: the tour's terms under the key
 * "tour" and the site's terms under "site". Both are plain strings, set and read without any
 * processing.
 */
package mx.jalriro.travelguidebase.models.tourBookings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TourTerms implements Serializable {

    private final String TOUR_TERMS_TOUR = "tour";
    private final String TOUR_TERMS_TG = "site";

    //region Fields
    @SerializedName(TOUR_TERMS_TOUR)
    private String tourTerms;

    @SerializedName(TOUR_TERMS_TG)
    private String travelGuideTerms;
    //endregion

    public String getTourTerms() {
        return tourTerms;
    }

    public void setTourTerms(String tourTerms) {
        this.tourTerms = tourTerms;
    }

    public String getTravelGuideTerms() {
        return travelGuideTerms;
    }

    public void setTravelGuideTerms(String travelGuideTerms) {
        this.travelGuideTerms = travelGuideTerms;
    }
}
