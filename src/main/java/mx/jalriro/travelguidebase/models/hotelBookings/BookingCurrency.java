/*
 * A Serializable currency with an id and a name, so it can travel in a Bundle or Intent extra.
 */
package mx.jalriro.travelguidebase.models.hotelBookings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Currency of booking prices: 1 MXN, 2 USD.
 */
public class BookingCurrency implements Serializable {

    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;

    public BookingCurrency(long id, String name) {
        // The id is stored but only the name has a getter.
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
