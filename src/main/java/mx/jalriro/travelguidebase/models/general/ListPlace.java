/*
 * Holds one place in a list, parsed by Gson from JSON with its id, name, image, coordinates and a
 * page total. As a SortableLocationObject it supplies its own latitude and longitude. Walking time
 * and distance are not read from the JSON and are filled in later through setters. All eight
 * fields travel through a Parcel, so an object passed between components keeps those computed
 * values.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import mx.jalriro.travelguidebase.map.SortableLocationObject;

@SuppressWarnings({"unused"})
public class ListPlace extends SortableLocationObject implements Parcelable {

    // Rebuilds a ListPlace through the Parcel constructor; newArray only allocates an empty array.
    public static Creator<ListPlace> CREATOR = new Parcelable.Creator<ListPlace>() {
        @Override
        public ListPlace createFromParcel(Parcel source) {
            return new ListPlace(source);
        }

        @Override
        public ListPlace[] newArray(int size) {
            return new ListPlace[size];
        }
    };
    // Each @SerializedName maps a JSON key onto a differently named field. For example,
    // "total_page" fills mTotalPage.
    @SerializedName("id")
    private long mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("image")
    private String mImage;
    @SerializedName("latitude")
    private double mLatitude;
    @SerializedName("longitude")
    private double mLongitude;
    @SerializedName("total_page")
    private int mTotalPage;
    // These two fields have no @SerializedName, so JSON only fills them under their literal field
    // names; otherwise they stay null until the setters run.
    private String mTimeToPlaceWalking;
    private String mDistanceToPlace;

    // Reads in the exact order writeToParcel writes: long, two strings, two doubles, int, then two
    // strings. A change on one side alone misaligns every later field.
    public ListPlace(Parcel source){
        mId= source.readLong();
        mName= source.readString();
        mImage= source.readString();
        mLatitude= source.readDouble();
        mLongitude= source.readDouble();
        mTotalPage= source.readInt();
        mTimeToPlaceWalking = source.readString();
        mDistanceToPlace = source.readString();
    }


    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getImage() {
        return mImage;
    }

    // Satisfies the base class's coordinate accessor with the parsed latitude; getLongitude below
    // does the same with the longitude.
    @Override
    public double getLatitude() {
        return mLatitude;
    }

    @Override
    public double getLongitude() {
        return mLongitude;
    }


    public int getTotalPage() {
        return mTotalPage;
    }

    public String getTimeToPlaceWalking() {
        return mTimeToPlaceWalking;
    }

    public void setTimeToPlaceWalking(String timeToPlaceWalking) {
        this.mTimeToPlaceWalking = timeToPlaceWalking;
    }

    public String getDistanceToPlace() {
        return mDistanceToPlace;
    }

    public void setDistanceToPlace(String distanceToPlace) {
        this.mDistanceToPlace = distanceToPlace;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mName);
        dest.writeString(mImage);
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
        dest.writeInt(mTotalPage);
        dest.writeString(mTimeToPlaceWalking);
        dest.writeString(mDistanceToPlace);
    }
}
