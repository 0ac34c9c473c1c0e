/*
 * Pairs an image URL with its thumbnail URL; Gson maps both from JSON, and the Parcelable form
 * carries them between Android components. Both strings start empty. writeToParcel writes them in
 * a fixed order that the private constructor reads back.
 */
package mx.jalriro.travelguidebase.models.hotelBookings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Image of a booking, with its thumbnail.
 *
 */
public class BookingImage implements Serializable, Parcelable {

    @SerializedName("url_image")
    private String imageUrl = "";
    @SerializedName("url_thumbnail")
    private String thumbnailUrl = "";

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in BookingImage(Parcel): image first, then
     * thumbnail.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(imageUrl);
        parcel.writeString(thumbnailUrl);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a parcel and to allocate
     * typed arrays.
     */
    public static Parcelable.Creator<BookingImage> CREATOR = new Parcelable.Creator<BookingImage>() {
        @Override
        public BookingImage createFromParcel(Parcel source) {
            return new BookingImage(source);
        }

        @Override
        public BookingImage[] newArray(int size) {
            return new BookingImage[size];
        }
    };

    private BookingImage(Parcel parcel) {
        this.imageUrl = parcel.readString();
        this.thumbnailUrl = parcel.readString();
    }

    public BookingImage(String imageUrl, String thumbnailUrl) {
        this.imageUrl = imageUrl;
        this.thumbnailUrl = thumbnailUrl;
    }
}
