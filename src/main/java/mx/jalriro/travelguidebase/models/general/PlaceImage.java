/*
 * Wraps one image reference that Gson reads from JSON and that is parceled as a single string,
 * which lets Place send its image array through a parcel.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PlaceImage implements Parcelable {

    /**
     * Gson fills this field from the JSON key name, so getUrl returns whatever that key held.
     */
    @SerializedName("name")
    private String mUrl;

    public PlaceImage (String url) {
        mUrl = url;
    }

    public PlaceImage(Parcel in) {
        mUrl = in.readString();
    }

    public String getUrl() {
        return mUrl;
    }

    public static final Creator<PlaceImage> CREATOR = new Creator<PlaceImage>() {
        @Override
        public PlaceImage createFromParcel(Parcel in) {
            return new PlaceImage(in);
        }

        @Override
        public PlaceImage[] newArray(int size) {
            return new PlaceImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
    }
}
