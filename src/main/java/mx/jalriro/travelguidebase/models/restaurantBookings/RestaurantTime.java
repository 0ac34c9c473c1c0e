/*
 * Describes one bookable restaurant time slot as read by Gson, with its open flag and remaining
 * people and tables, and converts its time text to a Calendar on request.
 */
package mx.jalriro.travelguidebase.models.restaurantBookings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;

import mx.jalriro.travelguidebase.app.util.DateTimeUtils;

public class RestaurantTime implements Serializable {

    @SerializedName("id")
    private long id;

    @SerializedName("time")
    private String timeString;

    /**
     * Defaults to open with zero remaining capacity when the keys are absent.
     */
    @SerializedName("is_open")
    private boolean isOpen = true;

    @SerializedName("available_people")
    private int availablePlaces = 0;

    @SerializedName("available_tables")
    private int availableTables = 0;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public int getAvailablePlaces() {
        return availablePlaces;
    }

    public void setAvailablePlaces(int availablePlaces) {
        this.availablePlaces = availablePlaces;
    }

    public int getAvailableTables() {
        return availableTables;
    }

    public void setAvailableTables(int availableTables) {
        this.availableTables = availableTables;
    }

    public Calendar getTime(){

        // Parses timeString on each call with the pattern yyyy-MM-dd HH:mm, that is four-digit
        // year, month and day, then 24-hour hour and minute; the result is not cached.
        return DateTimeUtils.getCalendarFromString(this.timeString, "yyyy-MM-dd HH:mm");

    }
}
