package mx.jalriro.travelguidebase.models.hotelBookings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Price of one night of a plan: its date and the formatted price.
 */
public class PlanDetail implements Serializable {

    @SerializedName("date")
    private String day;
    @SerializedName("price")
    private String price;

    public String getDay() {
        return day;
    }

    public String getPrice() {
        return price;
    }
}
