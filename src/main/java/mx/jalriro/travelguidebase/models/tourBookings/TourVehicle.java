package mx.jalriro.travelguidebase.models.tourBookings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A vehicle offered by a private tour, with its price per vehicle.
 */
public class TourVehicle implements Serializable {

    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("price")
    private Double price;

    public String getName() {
        return name;
    }

    public Double getPrice() {
        return price;
    }
}
