/*
 * Parcelable location of an event, filled by Gson from name, latitude and longitude. The
 * coordinates stay strings, so any caller that needs numbers must parse them. The parcel write
 * order below is the order the Parcel constructor reads back.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Where an event happens. The coordinates are kept as the strings received.
 */
public class EventPlace implements Parcelable {

    /**
     * Used by Android to rebuild EventPlace objects and arrays from a Parcel.
     */
    public static final Creator<EventPlace> CREATOR = new Creator<EventPlace>() {
        @Override
        public EventPlace createFromParcel(Parcel in) {
            return new EventPlace(in);
        }

        @Override
        public EventPlace[] newArray(int size) {
            return new EventPlace[size];
        }
    };

    @SerializedName("name")
    private String mName;

    @SerializedName("latitude")
    private String mLatitude;

    @SerializedName("longitude")
    private String mLongitude;

    /**
     * Reads in writeToParcel order: name, latitude, longitude.
     */
    protected EventPlace(Parcel in) {
        mName = in.readString();
        mLatitude = in.readString();
        mLongitude = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a missing name or coordinate survives the round trip as
        // null.
        dest.writeString(mName);
        dest.writeString(mLatitude);
        dest.writeString(mLongitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Getters keep the field prefix in their names; callers use these exact names.
     */
    public String getmName() {
        return mName;
    }

    /**
     * Returns the raw text, e.g. "21.16"; no number check is done here.
     */
    public String getmLatitude() {
        return mLatitude;
    }

    public String getmLongitude() {
        return mLongitude;
    }
}
