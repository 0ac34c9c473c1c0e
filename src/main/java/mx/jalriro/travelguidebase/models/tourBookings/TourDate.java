/*
 * Describes one bookable date of a tour as read from JSON by Gson, with its current bookings, its
 * capacity and its minimum party sizes. Each field keeps its initializer value when the JSON omits
 * its key, because Gson builds the object through the no-argument constructor and so the field
 * initializers run first.
 */
package mx.jalriro.travelguidebase.models.tourBookings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TourDate implements Serializable {

    //region Fields
    private final String BOOKING_DATE_ID = "id";
    private final String BOOKING_DATE_VALUE = "date";
    private final String BOOKING_DATE_MAX_PEOPLE = "max_people";
    /**
     * The JSON key for the people already booked differs from the field name; it is stored in
     * reservations.
     */
    private final String BOOKING_DATE_RESERVATIONS = "amount_people";
    private final String BOOKING_DATE_MIN_ADULTS = "min_adults";
    private final String BOOKING_DATE_MIN_CHILDS = "min_children";

    @SerializedName(BOOKING_DATE_ID)
    private long id;

    @SerializedName(BOOKING_DATE_VALUE)
    private String date;

    /**
     * Stays 0 when the key is absent, so a date with no reported bookings counts as empty.
     */
    @SerializedName(BOOKING_DATE_RESERVATIONS)
    private int reservations = 0;

    // -1 means no limit on people
    @SerializedName(BOOKING_DATE_MAX_PEOPLE)
    private int maxPeople = -1;

    /**
     * With the defaults, a date whose JSON lacks these keys still requires at least one adult and
     * no children.
     */
    @SerializedName(BOOKING_DATE_MIN_ADULTS)
    private int minAdults = 1;

    @SerializedName(BOOKING_DATE_MIN_CHILDS)
    private int minChildren = 0;
    //endregion

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getReservations() {
        return reservations;
    }

    public void setReservations(int reservations) {
        this.reservations = reservations;
    }

    public int getMinAdults() {
        return minAdults;
    }

    public void setMinAdults(int minAdults) {
        this.minAdults = minAdults;
    }

    public int getMinChildren() {
        return minChildren;
    }

    public void setMinChildren(int minChildren) {
        this.minChildren = minChildren;
    }

    public int getMaxPeople() {
        return maxPeople;
    }

    public void setMaxPeople(int maxPeople) {
        this.maxPeople = maxPeople;
    }
}
