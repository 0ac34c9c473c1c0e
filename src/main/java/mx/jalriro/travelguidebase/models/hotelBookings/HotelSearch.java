/*
 * Represents one hotel in a search result: Gson fills it from keys such as name, star,
 * price_lower, galleries, room and plan, and it can also move between Android components as a
 * Parcelable. writeToParcel and the private Parcel constructor write and read the same fields in
 * the same order; address, error, page, preferredRoom and preferredPlan are not part of that
 * transfer. The FIELD_ constants repeat the JSON keys used in the @SerializedName annotations.
 */
package mx.jalriro.travelguidebase.models.hotelBookings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HotelSearch implements Serializable, Parcelable {

    public static final String
        FIELD_HOTEL_RESULT_ID = "id",
        FIELD_HOTEL_RESULT_LATITUDE = "latitude",
        FIELD_HOTEL_RESULT_LONGITUDE = "longitude",
        FIELD_HOTEL_RESULT_NAME = "name",
        FIELD_HOTEL_RESULT_STARS = "star",
        FIELD_HOTEL_RESULT_VALID_PEOPLE = "valid_total_people",
        FIELD_HOTEL_RESULT_ERROR = "error_message",
        FIELD_HOTEL_RESULT_LOWER_PRICE = "price_lower",
        FIELD_HOTEL_RESULT_LOGO = "logo",
        FIELD_HOTEL_RESULT_LOGO_THUMBNAIL = "logo_thumbnail",
        FIELD_HOTEL_RESULT_ADDRESS = "address",
        FIELD_HOTEL_RESULT_DESCRIPTION = "description",
        FIELD_HOTEL_RESULT_GALLERIES = "galleries",
        FIELD_HOTEL_RESULT_ROOM = "room",
        FIELD_HOTEL_RESULT_PLAN = "plan";

    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("logo")
    private String logoUrl;
    @SerializedName("logo_thumbnail")
    private String logoThumbnailUrl;
    /**
     * The lowest price is kept as text exactly as it arrives in the JSON; nothing here parses it
     * as a number.
     */
    @SerializedName("price_lower")
    private String lowerPrice;
    @SerializedName("valid_total_people")
    private int validTotalPeople;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("star")
    private int stars;
    @SerializedName("address")
    private String address;
    @SerializedName("error_message")
    private String error;
    private int page;
    @SerializedName("galleries")
    private ArrayList<BookingImage> galleries = new ArrayList<>();
    /**
     * Room and plan come only from JSON; a copy rebuilt through CREATOR has both as null.
     */
    @SerializedName("room")
    private Room preferredRoom;
    @SerializedName("plan")
    private Plan preferredPlan;

    public HotelSearch(){

    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them; adding a field to one method
     * without the other at the same position shifts every later read. Fields not read here keep
     * their Java defaults, so address and error are null and page is 0.
     */
    private HotelSearch(Parcel parcel){
        id = parcel.readLong();
        name = parcel.readString();
        description = parcel.readString();
        logoUrl = parcel.readString();
        logoThumbnailUrl = parcel.readString();
        lowerPrice = parcel.readString();
        stars = parcel.readInt();
        validTotalPeople = parcel.readInt();
        latitude = parcel.readDouble();
        longitude = parcel.readDouble();
        // The BookingImage class loader lets Parcel rebuild the gallery elements; the field is
        // replaced by the list read here, not kept as the empty list it starts with.
        galleries = parcel.readArrayList(BookingImage.class.getClassLoader());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getValidTotalPeople() {
        return validTotalPeople;
    }

    public void setValidTotalPeople(int validTotalPeople) {
        this.validTotalPeople = validTotalPeople;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getLowerPrice() {
        return lowerPrice;
    }

    public void setLowerPrice(String lowerPrice) {
        this.lowerPrice = lowerPrice;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLogoThumbnailUrl() {
        return logoThumbnailUrl;
    }

    public void setLogoThumbnailUrl(String logoThumbnailUrl) {
        this.logoThumbnailUrl = logoThumbnailUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public ArrayList<BookingImage> getGalleries() {
        return galleries;
    }

    public void setGalleries(ArrayList<BookingImage> galleries) {
        this.galleries = galleries;
    }

    public Room getPreferredRoom() {
        return preferredRoom;
    }

    public void setPreferredRoom(Room preferredRoom) {
        this.preferredRoom = preferredRoom;
    }

    public Plan getPreferredPlan() {
        return preferredPlan;
    }

    public void setPreferredPlan(Plan preferredPlan) {
        this.preferredPlan = preferredPlan;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Writes the eleven transferred fields; the order is the contract with the Parcel constructor,
     * and null strings are written so they read back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeString(description);
        parcel.writeString(logoUrl);
        parcel.writeString(logoThumbnailUrl);
        parcel.writeString(lowerPrice);
        parcel.writeInt(stars);
        parcel.writeInt(validTotalPeople);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        // writeList writes each gallery element by its runtime type; a null list is written as
        // null and read back as null by readArrayList.
        parcel.writeList(galleries);
    }

    /**
     * Android looks up this CREATOR field to rebuild HotelSearch objects from a Parcel;
     * createFromParcel goes through the private constructor and newArray makes typed arrays.
     */
    public static Parcelable.Creator<HotelSearch> CREATOR = new Parcelable.Creator<HotelSearch>() {
        public HotelSearch createFromParcel(Parcel parcel) {
            return new HotelSearch(parcel);
        }

        public HotelSearch[] newArray(int size) {
            return new HotelSearch[size];
        }
    };
}
