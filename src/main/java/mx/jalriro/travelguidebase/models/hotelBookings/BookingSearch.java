/*
 * Describes a hotel search: stay dates, a list of per-room searches, currency and result order,
 * plus the moment the search was created, kept as bookingTime. Gson maps dates, rooms, room count
 * and currency by the field constants. Validation checks the room count and each room through
 * RoomSearch, and checks the dates against each other and against bookingTime. Night count, guest
 * totals and date texts are derived from the same fields on each call.
 */
package mx.jalriro.travelguidebase.models.hotelBookings;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.util.DateTimeUtils;
import mx.jalriro.travelguidebase.app.util.LanguageHelper;

/**
 * Hotel search.
 *
 */
public class BookingSearch implements Serializable {
    /**
     * Currency ids are sent as "type_currency_id"; getCurrencyString shows MXN only for MXN_ID and
     * USD for any other id.
     */
    public static final int MXN_ID = 1;
    public static final int USD_ID = 2;
    public static final String FIELD_BOOKING_SEARCH_CHECK_IN = "check_in";
    public static final String FIELD_BOOKING_SEARCH_CHECK_OUT = "check_out";
    public static final String FIELD_BOOKING_SEARCH_ROOMS = "rooms_detail";
    public static final String FIELD_BOOKING_SEARCH_ROOMS_AMOUNT = "rooms_number";
    public static final String FIELD_BOOKING_SEARCH_CURRENCY_ID = "type_currency_id";
    public static final String ASCENDING = "asc";
    public static final String DESCENDING = "desc";
    /**
     * Inclusive bounds checked by areRoomsValid.
     */
    public static final int MIN_ROOMS = 1, MAX_ROOMS = 5;
    private String resultsOrder;
    @SerializedName(FIELD_BOOKING_SEARCH_CHECK_IN)
    private Calendar checkIn;
    @SerializedName(FIELD_BOOKING_SEARCH_CHECK_OUT)
    private Calendar checkOut;
    @SerializedName(FIELD_BOOKING_SEARCH_ROOMS)
    private ArrayList<RoomSearch> rooms;
    /**
     * Set only by the no-argument constructor; areDatesValid compares the check-in against it.
     */
    private Calendar bookingTime;
    @SerializedName(FIELD_BOOKING_SEARCH_CURRENCY_ID)
    private int currencyId = MXN_ID;
    /**
     * Serialized copy of rooms.size(). The constructors, setRooms and deleteRoom keep it in step,
     * while getRoomsNumber reads the list instead.
     */
    @SerializedName(FIELD_BOOKING_SEARCH_ROOMS_AMOUNT)
    private int roomsNumber;

    /**
     * bookingTime is taken first and the check-in is one minute later, so the default search
     * passes the past-date check. Check-out is ten days out, with one room and descending order,
     * and the currency is USD unless the app language is Spanish.
     */
    public BookingSearch() {
        this.bookingTime = Calendar.getInstance();

        this.checkIn = Calendar.getInstance();
        this.checkIn.add(Calendar.MINUTE, 1);

        this.checkOut = Calendar.getInstance();
        this.checkOut.add(Calendar.DAY_OF_MONTH, 10);

        this.rooms = new ArrayList<>();
        this.rooms.add(new RoomSearch());
        this.roomsNumber = rooms.size();
        this.resultsOrder = DESCENDING;

        if (!LanguageHelper.isSpanish()) {
            this.currencyId = USD_ID;
        }
    }

    /**
     * bookingTime stays null here, and Calendar.before(null) returns false, so areDatesValid never
     * flags the check-in as past for a search built this way. rooms must be non-null because its
     * size is read at once.
     */
    public BookingSearch(@NonNull Calendar checkIn,
                         @NonNull Calendar checkOut,
                         @NonNull ArrayList<RoomSearch> rooms,
                         int currencyId,
                         String order) {
        this.checkIn = checkIn;
        this.checkOut = checkOut;
        this.rooms = rooms;
        this.currencyId = currencyId;
        this.resultsOrder = order;
        this.roomsNumber = rooms.size();
    }

    public Calendar getCheckIn() {
        return checkIn;
    }

    /**
     * The reference is stored, not copied, so the caller's own Calendar is shifted by one minute.
     * setFirstDay sets the check-in without that minute.
     */
    public void setCheckIn(Calendar checkIn) {
        this.checkIn = checkIn;
        this.checkIn.add(Calendar.MINUTE, 1);
    }

    public Calendar getCheckOut() {
        return checkOut;
    }

    public void setFirstDay(Date firstDay) {
        this.checkIn = dateToCalendar(firstDay);
    }

    public void setCheckOut(Calendar checkOut) {
        this.checkOut = checkOut;
    }

    public ArrayList<RoomSearch> getRooms() {
        return rooms;
    }

    public int getRoomsNumber() {
        return rooms == null ? 0 : rooms.size();
    }

    public void setRooms(ArrayList<RoomSearch> rooms) {
        this.rooms = rooms;
        this.roomsNumber = rooms.size();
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

    public boolean canDeleteRooms() {
        return getRooms().size() > 1;
    }

    /**
     * Refuses to remove the last room and only logs the refusal. Removal uses RoomSearch equality,
     * and a room not in the list changes nothing.
     */
    public void deleteRoom(RoomSearch roomToDelete) {
        if (canDeleteRooms()) {
            rooms.remove(roomToDelete);
            roomsNumber = rooms.size();
        } else {
            Log.e("BookSearch", "Can't delete more rooms");
        }
    }

    public boolean areRoomsValid() {
        //There must be between MIN-MAX rooms.
        if (getRooms().size() < MIN_ROOMS || getRooms().size() > MAX_ROOMS) return false;

        //Each room needs to be validated
        for (RoomSearch room :
                getRooms()) {
            boolean roomValid = RoomSearch.isRoomValid(room);
            if (!roomValid) {
                Log.e("BookingSearch", "RoomSearch: " + room.getId() + " is invalid");
                return false;
            }
        }
        return true;
    }

    /**
     * Check if the duration of the stay is valid.
     *
     * @return true if the check-in is before the check-out and not before the booking time,
     * false otherwise
     */
    public boolean areDatesValid() {
        // Both checks always run, so a pair that is out of order and also in the past logs both
        // errors.
        boolean datesValid = true;
        //CheckIn and CheckOut needs to be:
        //a) CheckIn < CheckOut
        if (!checkIn.before(checkOut)) {
            Log.e("BookingSearch", "Dates pair are invalid");
            datesValid = false;
        }
        //b) CheckIn >= present
        if (checkIn.before(bookingTime)) {
            Log.e("BookingSearch", "The user tries to time travel");
            datesValid = false;
        }
        return datesValid;
    }

    public static boolean isSearchValid(BookingSearch bookingSearch) {
        // Short-circuits: rooms are validated only when the dates pass.
        return bookingSearch.areDatesValid() && bookingSearch.areRoomsValid();
    }

    /**
     * Converts a Date to a Calendar.
     *
     * @param date to convert.
     * @return Calendar object.
     */
    private Calendar dateToCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Gets the difference of days from first day to last day.
     *
     * @return long value with the difference in time in days between the two days
     */
    public long getNightsNumber() {
        // Ten minutes (600000 ms) are added before the truncating division by a day in
        // milliseconds. In the default search, check-in is one minute after now and check-out is
        // ten days after an instant a few milliseconds later. The raw gap is just under ten days
        // and would divide to 9; with the ten minutes added it gives 10.
        long differenceInMillis = checkOut.getTimeInMillis()+600000 - checkIn.getTimeInMillis();
        return differenceInMillis / (1000 * 60 * 60 * 24);
    }

    public String getFirstDateText() {
        return DateTimeUtils.getDateFormatLanguage(checkIn);
    }

    /**
     * Gets the last date selected in the calendar
     *
     * @return Returns the date selected to stop searching.
     */
    public String getLastDateText() {
        return DateTimeUtils.getDateFormatLanguage(checkOut);
    }

    /**
     * Gets the number of adults through all rooms.
     *
     * @return adults number
     */
    public int getAdultsNumber() {
        // Sums getAdultNumber over every room; getChildrenNumber works the same way for children.
        int adultsNumber = 0;
        for (RoomSearch room : rooms) {
            adultsNumber += room.getAdultNumber();
        }
        return adultsNumber;
    }

    /**
     * Gets the number of children through all rooms.
     *
     * @return children number
     */
    public int getChildrenNumber() {
        int childrenNumber = 0;
        for (RoomSearch room : rooms) {
            childrenNumber += room.getChildrenNumber();
        }
        return childrenNumber;
    }

    public static String getCurrencyString(Context context, BookingSearch search) {
        if (search.getCurrencyId() == MXN_ID) {
            return context.getString(R.string.mxn);
        } else {
            return context.getString(R.string.usd);
        }
    }
}
