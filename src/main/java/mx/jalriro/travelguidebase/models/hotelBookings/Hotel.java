package mx.jalriro.travelguidebase.models.hotelBookings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Details of one hotel for a search: for each requested room (in search order) the rooms offered,
 * the reservation terms, and the room distribution the hotel changed, if it did.
 */
public class Hotel implements Serializable {

    @SerializedName("rooms")
    private ArrayList<ArrayList<Room>> rooms = new ArrayList<>();
    @SerializedName("terms")
    private HotelReservationTerms terms = new HotelReservationTerms();
    @SerializedName("updated_search")
    private ArrayList<RoomSearch> updatedSearch;

    public Hotel() {
    }

    public ArrayList<ArrayList<Room>> getRooms() {
        return rooms;
    }

    public HotelReservationTerms getTerms() {
        return terms;
    }

    public ArrayList<RoomSearch> getUpdatedSearch() {
        return updatedSearch;
    }
}
