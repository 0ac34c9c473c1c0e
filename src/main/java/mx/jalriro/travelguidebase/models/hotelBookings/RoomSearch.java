/*
 * Describes the guests requested for one room: adults, children and each child's age, bound to
 * JSON by Gson, with isRoomValid checking them against the bounds constants. Only the
 * three-argument constructor draws an id from the shared counter; the no-argument one leaves id at
 * 0 with one adult, no children and an empty ages list.
 */
package mx.jalriro.travelguidebase.models.hotelBookings;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class RoomSearch implements Serializable{

    public static final String FIELD_ROOM_SEARCH_ADULTS = "adults";
    public static final String FIELD_ROOM_SEARCH_CHILDREN = "children";
    public static final String FIELD_ROOM_SEARCH_CHILDREN_AGES = "children_ages";
    /**
     * All bounds are inclusive: 1 to 4 adults, 0 to 2 children, ages 0 to 15.
     */
    public static final int MIN_ADULTS_NUMBER = 1;
    public static final int MAX_ADULTS_NUMBER = 4;
    public static final int MIN_CHILDREN_NUMBER = 0;
    public static final int MAX_CHILDREN_NUMBER = 2;
    public static final int SINGLE_CHILDREN_NUMBER = 1;
    public static final int MIN_CHILDREN_AGE = 0;
    public static final int MAX_CHILDREN_AGE = 15;
    /**
     * Indexes into childrenAges, matching the limit of two children.
     */
    public static final int FIRST_CHILDREN = 0;
    public static final int SECOND_CHILDREN = 1;

    // Shared counter so each new search gets its own id
    private static final AtomicInteger ID_GENERATOR = new AtomicInteger();

    @SerializedName("id")
    private long id;
    @SerializedName("adults")
    private int adultNumber = MIN_ADULTS_NUMBER;
    @SerializedName("children")
    private int childrenNumber = MIN_CHILDREN_NUMBER;
    @SerializedName("children_ages")
    private ArrayList<Integer> childrenAges = new ArrayList<>();

    public RoomSearch() {
    }

    public RoomSearch(int adultNumber, int childrenNumber, @NonNull ArrayList<Integer> childrenAges) {
        // incrementAndGet makes the first id 1; the counter lives only in memory, so it starts
        // again at 1 each time the class is loaded.
        this.id = ID_GENERATOR.incrementAndGet();
        this.adultNumber = adultNumber;
        this.childrenNumber = childrenNumber;
        this.childrenAges = childrenAges;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getAdultNumber() {
        return adultNumber;
    }

    public void setAdultNumber(int adultNumber) {
        this.adultNumber = adultNumber;
    }

    public int getChildrenNumber() {
        return childrenNumber;
    }

    public void setChildrenNumber(int childrenNumber) {
        this.childrenNumber = childrenNumber;
    }

    public ArrayList<Integer> getChildrenAges() {
        return childrenAges;
    }

    public void setChildrenAges(ArrayList<Integer> childrenAges) {
        this.childrenAges = childrenAges;
    }

    /**
     * Checks in order: adult range, children range, that childrenAges holds exactly childrenNumber
     * entries, then each age. Only the age failure is logged. Example: 2 adults, 1 child, ages
     * [16] passes the first three checks and fails in the loop. childrenAges must not be null,
     * since its size is read.
     */
    protected static boolean isRoomValid(RoomSearch roomSearch){
        if(roomSearch.getAdultNumber()<MIN_ADULTS_NUMBER || roomSearch.getAdultNumber()>MAX_ADULTS_NUMBER){
            return false;
        }else if(roomSearch.getChildrenNumber()<MIN_CHILDREN_NUMBER || roomSearch.getChildrenNumber()>MAX_CHILDREN_NUMBER){
            return false;
        }else if(roomSearch.getChildrenNumber()!=roomSearch.getChildrenAges().size()){
            return false;
        }else{
            for(int age : roomSearch.getChildrenAges()){
                if(age<MIN_CHILDREN_AGE || age>MAX_CHILDREN_AGE){
                    Log.e("RoomSearch", "Invalid Children age");
                    return false;
                }
            }
            return true;
        }
    }
}
