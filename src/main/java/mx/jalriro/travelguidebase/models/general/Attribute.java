/*
 * A Parcelable value for one place attribute, filled by Gson from the keys id, title and
 * description. Parcel lets it be passed between Android components. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor must read them in that same order.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One attribute of a place (telephone, mail, web page...). The id is the index of its kind in
 * AttributesEnum.
 */
public class Attribute implements Parcelable {

    /**
     * Android calls createFromParcel to rebuild an Attribute and newArray to make typed arrays
     * when unparcelling lists.
     */
    public static final Creator<Attribute> CREATOR = new Creator<Attribute>() {
        @Override
        public Attribute createFromParcel(Parcel in) {
            return new Attribute(in);
        }

        @Override
        public Attribute[] newArray(int size) {
            return new Attribute[size];
        }
    };

    @SerializedName("id")
    private long mId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("description")
    private String mDescription;

    public Attribute(long id, String title, String description) {
        mId = id;
        mTitle = title;
        mDescription = description;
    }

    /**
     * Reads in writeToParcel order: id, title, description.
     */
    protected Attribute(Parcel in) {
        mId = in.readLong();
        mTitle = in.readString();
        mDescription = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; swapping two lines would make every later field
        // read the wrong bytes.
        dest.writeLong(mId);
        dest.writeString(mTitle);
        dest.writeString(mDescription);
    }

    @Override
    public int describeContents() {
        // 0, because no file descriptors are written.
        return 0;
    }

    public long getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * The title is the only field that can change after construction.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }
}
