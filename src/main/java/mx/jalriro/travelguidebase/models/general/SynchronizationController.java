/*
 * Wraps the arrays of places and categories from one JSON response, so that Gson fills both at
 * once and the result can be parcelled as a single object.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class SynchronizationController implements Parcelable {

    @SerializedName("places")
    private Place[] places;

    @SerializedName("categories")
    private Category[] categories;

    protected SynchronizationController(Parcel in) {
        // Reads places before categories, matching writeToParcel; createTypedArray returns null
        // when a null array was written, so either field may be null after unparcelling.
        places = in.createTypedArray(Place.CREATOR);
        categories = in.createTypedArray(Category.CREATOR);
    }

    public static final Creator<SynchronizationController> CREATOR = new Creator<SynchronizationController>() {
        @Override
        public SynchronizationController createFromParcel(Parcel in) {
            return new SynchronizationController(in);
        }

        @Override
        public SynchronizationController[] newArray(int size) {
            return new SynchronizationController[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedArray passes the flags on to each element's own writeToParcel.
        dest.writeTypedArray(places, flags);
        dest.writeTypedArray(categories, flags);
    }

    @Override
    public String toString() {
        return "SynchronizationController{" +
                "places=" + Arrays.toString(places) +
                '}';
    }

    public Place[] getPlaces() {
        return places;
    }

    public Category[] getCategories() {
        return categories;
    }
}
