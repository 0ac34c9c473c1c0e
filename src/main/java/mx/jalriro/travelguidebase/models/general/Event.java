/*
 * Calendar event that Gson decodes from JSON and that passes between Android components as a
 * Parcelable. Date parts are held as the strings the JSON supplies, alongside an ISO 8601 string
 * and an hour, with no parsing or cross-checking between them. The nested place is parcelled last
 * and must be read last.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Event implements Parcelable {

    /**
     * Sets every field except the place, which stays null; writeParcelable then writes a null
     * marker, and the Parcel constructor reads back null.
     */
    public Event(String mHour, String mDateISO8601, String mYear, String mMonth, String mDay, String mTitle, long mId) {
        this.mHour = mHour;
        this.mDateISO8601 = mDateISO8601;
        this.mYear = mYear;
        this.mMonth = mMonth;
        this.mDay = mDay;
        this.mTitle = mTitle;
        this.mId = mId;
    }

    /**
     * Field order here must match writeToParcel: id, title, day, month, year, ISO date, hour,
     * place.
     */
    protected Event(Parcel in) {
        mId = in.readLong();
        mTitle = in.readString();
        mDay = in.readString();
        mMonth = in.readString();
        mYear = in.readString();
        mDateISO8601 = in.readString();
        mHour = in.readString();
        // Uses the class loader of EventPlace to resolve the class name stored by writeParcelable.
        mEventPlace = in.readParcelable(EventPlace.class.getClassLoader());
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    @SerializedName("id")
    private long mId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("day")
    private String mDay;

    @SerializedName("month")
    private String mMonth;

    @SerializedName("year")
    private String mYear;

    /**
     * Whole date as an ISO 8601 string, kept apart from the day, month and year strings and not
     * derived from them.
     */
    @SerializedName("date_ISO8601")
    private String mDateISO8601;

    @SerializedName("hour")
    private String mHour;

    @SerializedName("place")
    private EventPlace mEventPlace;

    public long getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDay() {
        return mDay;
    }

    public String getMonth() {
        return mMonth;
    }

    public String getYear() {
        return mYear;
    }

    public String getDateISO8601() {
        return mDateISO8601;
    }

    public String getHour() {
        return mHour;
    }

    public EventPlace getEventPlace() {
        return mEventPlace;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mTitle);
        dest.writeString(mDay);
        dest.writeString(mMonth);
        dest.writeString(mYear);
        dest.writeString(mDateISO8601);
        dest.writeString(mHour);
        dest.writeParcelable(mEventPlace, flags);
    }
}
