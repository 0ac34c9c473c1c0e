/*
 * Parcelable model of one promotion in one page of a category's promotions, filled by Gson from
 * id, name, image and total_page. Objects are rebuilt from a Parcel in the same order
 * writeToParcel writes the fields.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A promotion of a category, one element of a page. Every element carries the total number of
 * pages of its category.
 */
public class Promotion implements Parcelable {

    /**
     * Lets Android rebuild Promotion objects and arrays from a Parcel.
     */
    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel in) {
            return new Promotion(in);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };

    @SerializedName("id")
    private long mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("image")
    private String mImage;

    /**
     * Repeated on each element, so the page count can be read from any item of a page; a pager can
     * stop once it reaches this number.
     */
    @SerializedName("total_page")
    private int mTotalPages;

    /**
     * Reads in writeToParcel order: id, name, image, total pages.
     */
    protected Promotion(Parcel in) {
        mId = in.readLong();
        mName = in.readString();
        mImage = in.readString();
        mTotalPages = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor; the int goes last in both.
        dest.writeLong(mId);
        dest.writeString(mName);
        dest.writeString(mImage);
        dest.writeInt(mTotalPages);
    }

    @Override
    public int describeContents() {
        // 0, because no file descriptors are written.
        return 0;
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

    public int getTotalPages() {
        return mTotalPages;
    }
}
