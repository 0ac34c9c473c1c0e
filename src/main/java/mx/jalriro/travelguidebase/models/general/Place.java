/*
 * Models a place record that Gson fills from JSON, ORMLite stores in the placeV2 table, Android
 * passes between components as a Parcelable, and the maps clustering library positions through
 * getPosition. Only the fields marked @DatabaseField are persisted. The nested arrays, logo,
 * timestamps and computed display values come from JSON or setters and live only in memory. The
 * parcel carries yet another subset, chosen by writeToParcel and read back in the same order by
 * the Parcel constructor. getImportHashcode condenses id, name, coordinates, description, sort,
 * thumbnail and category hashes into a fixed-width hex string.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.clustering.ClusterItem;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import mx.jalriro.travelguidebase.data.CustomDao;

@DatabaseTable(daoClass = CustomDao.class, tableName = Place.TABLE_PLACES)
public class Place implements Parcelable, ClusterItem {

//    MODEL
    public static final String TABLE_PLACES = "placeV2";
    /**
     * These constants are the column names the annotations below refer to, so changing one renames
     * the stored column.
     */
    public static final String FIELD_PLACE_ID = "id";
    public static final String FIELD_PLACE_NAME = "name";
    public static final String FIELD_PLACE_DESCRIPTION = "description";
    public static final String FIELD_PLACE_ORDER = "order";
    public static final String FIELD_PLACE_PHONE = "phone";
    public static final String FIELD_PLACE_ADDRESS = "address";
    public static final String FIELD_PLACE_LONGITUDE = "longitude";
    public static final String FIELD_PLACE_LATITUDE = "latitude";
    public static final String FIELD_PLACE_ACTIVE = "active";
    public static final String FIELD_PLACE_RECOMMENDED = "recommended";
    public static final String FIELD_PLACE_APP_ID = "app_id";
    public static final String FIELD_PLACE_DAY_WORK = "day_works";
    public static final String FIELD_PLACE_PAYMENT_METHODS = "payment_methods";
    public static final String FIELD_PLACE_PRICES = "prices";

    /**
     * The id is both the JSON key and the table's primary key. getImportHashcode treats a value of
     * 0 as absent.
     */
    @SerializedName("id")
    @DatabaseField(columnName = FIELD_PLACE_ID, id = true, index = true)
    private long mId;

    @SerializedName("name")
    @DatabaseField(columnName = FIELD_PLACE_NAME)
    private String mName;

    @SerializedName("description")
    @DatabaseField(columnName = FIELD_PLACE_DESCRIPTION)
    private String mDescription;

    @SerializedName("order")
    @DatabaseField(columnName = FIELD_PLACE_ORDER)
    private int mOrder;

    @SerializedName("phone")
    @DatabaseField(columnName = FIELD_PLACE_PHONE)
    private String mPhone;

    @SerializedName("address")
    @DatabaseField(columnName = FIELD_PLACE_ADDRESS)
    private String mAddress;

    @SerializedName("longitude")
    @DatabaseField(columnName = FIELD_PLACE_LONGITUDE)
    private double mLongitude;

    @SerializedName("latitude")
    @DatabaseField(columnName = FIELD_PLACE_LATITUDE)
    private double mLatitude;

    @SerializedName("active")
    @DatabaseField(columnName = FIELD_PLACE_ACTIVE)
    private boolean mActive;

    @SerializedName("recommended")
    @DatabaseField(columnName = FIELD_PLACE_RECOMMENDED)
    private boolean mRecommended;

    @SerializedName("app_id")
    @DatabaseField(columnName = FIELD_PLACE_APP_ID)
    private int mAppId;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("deleted_at")
    private String deletedAt;

    /**
     * The nested arrays come straight from JSON or their setters. None is a table column, and none
     * of them is written to the parcel.
     */
    @SerializedName("payment_methods")
    private PaymentMethods[] paymentMethods;

    @SerializedName("translations")
    private TranslationPlace[] translationPlace;

    @SerializedName("additional_resources")
    private AdditionalResource[] aditionalResources;

    @SerializedName("day_works")
    private DayWork[] dayWorks;

    @SerializedName("prices")
    private Price[] prices;

    @SerializedName("logo")
    private Logo mlogo;

    @SerializedName("galleries")
    private Logo[] galleries;

//    CONTROL FIELD
    private boolean mIsFavorite = false;

//    IMAGES
    @SerializedName("sort")
    private int mSort = -1;

    /**
     * The thumbnail is parceled and hashed. When it is null it adds nothing to getImportHashcode.
     */
    @SerializedName("thumb")
    private String mThumb;

    /**
     * Images and attributes are the only arrays writeToParcel sends. The categories array is not
     * parceled, but it feeds getImportHashcode.
     */
    @SerializedName("images")
    private PlaceImage[] mImages;

    @SerializedName("attribs")
    private Attribute[] mAttributes;

    @SerializedName("categories")
    private Category[] mCategories;


//    INFO
    private double mPlaceDistance;
    private String mColor;
    private String mTimeToPlaceWalking;
    private String mDistanceToPlace;
    private String mCategoryName;

    private final String FIELD_PLACE_RATING = "user_rating";

// RATING
@SerializedName("user_rating")
private String rating = " ";


    /**
     * ORMLite needs this no-arg constructor, and Gson uses it when present. That keeps the
     * initializers in effect: mSort starts at -1, mIsFavorite at false and rating at a single
     * space when the JSON omits those keys.
     */
    public Place() {
    }

    /**
     * This constructor takes longitude before latitude, the reverse of the five-argument
     * constructor below. Fields it does not set keep their defaults.
     */
    public Place(long mId, String mName, int mOrder, double mLongitude, double mLatitude, boolean mRecommended, String color) {
        this.mId = mId;
        this.mName = mName;
        this.mOrder = mOrder;
        this.mLongitude = mLongitude;
        this.mLatitude = mLatitude;
        this.mRecommended = mRecommended;
        this.mColor = color;
    }

    /**
     * Here latitude comes before longitude, so swapping the two arguments silently moves the map
     * position.
     */
    public Place(long mId, String mName, String mDescription, double mLatitude, double mLongitude) {
        this.mId = mId;
        this.mName = mName;
        this.mDescription = mDescription;
        this.mLatitude = mLatitude;
        this.mLongitude = mLongitude;
    }

    /**
     * Every read must match writeToParcel in type and order. Any mismatch shifts all later values
     * and corrupts the object.
     */
    public Place(Parcel in) {
        mId = in.readLong();
        mName = in.readString();
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
        mDescription = in.readString();
        mSort = in.readInt();
        mThumb = in.readString();
        mIsFavorite = in.readByte() != 0;
        mlogo = in.readParcelable(Logo.class.getClassLoader());

        // readParcelableArray returns a Parcelable[], which cannot be cast to PlaceImage[] as a
        // whole, so each element is cast and copied into a typed array. A null array that was
        // written comes back null and leaves mImages null.
        Parcelable[] parcelables = in.readParcelableArray(PlaceImage[].class.getClassLoader());
        if (parcelables != null) {
            List<Parcelable> parcelableList = Arrays.asList(parcelables);
            List<PlaceImage> imageList =  new ArrayList<>();

            for (Parcelable parcelable : parcelableList) {
                imageList.add((PlaceImage) parcelable);
            }
            mImages = new PlaceImage[imageList.size()];
            imageList.toArray(mImages);
        }

        // Attributes are rebuilt the same way, one cast per element, into an array sized to the
        // number read.
        parcelables = in.readParcelableArray(Attribute[].class.getClassLoader());
        if (parcelables != null) {
            List<Parcelable> parcelableList = Arrays.asList(parcelables);
            List<Attribute> attribList =  new ArrayList<>();
            for (Parcelable parcelable : parcelableList) {
                attribList.add((Attribute) parcelable);
            }
            mAttributes = new Attribute[parcelableList.size()];
            attribList.toArray(mAttributes);
        }

        // These reads follow the two arrays, matching the last five writes of writeToParcel.
        mPlaceDistance = in.readDouble();
        mTimeToPlaceWalking = in.readString();
        mDistanceToPlace = in.readString();
        mColor = in.readString();
        mCategoryName = in.readString();
    }

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getAddress() {
        return mAddress;
    }

    public int getSort() {
        return mSort;
    }

    public String getThumbnail() {
        return mThumb;
    }

    public void setThumbnail(String thumbnail) {
        mThumb = thumbnail;
    }

    public Logo getLogo() {
        return mlogo;
    }

    public PlaceImage[] getImages() {
        return mImages;
    }

    public void setImages(PlaceImage[] images) {
        mImages = images;
    }

    public Attribute[] getAttributes() {
        return mAttributes;
    }

    public void setAttributes(Attribute[] attributes) {
        mAttributes = attributes;
    }

    public Category[] getCategories() {
        return mCategories;
    }

    public void setCategories(Category[] categories) {
        mCategories = categories;
    }

    public void setPlaceDistance(double placeDistance) {
        mPlaceDistance = placeDistance;
    }

    public double getPlaceDistance() {
        return mPlaceDistance;
    }

    public void setTimeToPlaceWalking(String time) {
        mTimeToPlaceWalking = time;
    }

    public String getTimeToPlaceWalking() {
        return mTimeToPlaceWalking;
    }

    public void setDistanceToPlace(String distance) {
        mDistanceToPlace = distance;
    }

    public String getDistanceToPlace() {
        return mDistanceToPlace;
    }

    public String getColor() {
        return mColor;
    }

    public void setColor(String color) {
        mColor = color;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public boolean isFavorite() {
        return mIsFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        mIsFavorite = isFavorite;
    }

    public void setTranslationPlace(TranslationPlace[] translationPlace) {
        this.translationPlace = translationPlace;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public TranslationPlace[] getTranslations() {
        return translationPlace;
    }

    public void setAditionalResources(AdditionalResource[] aditionalResources) {
        this.aditionalResources = aditionalResources;
    }

    public void setPaymentMethods(PaymentMethods[] paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public void setDayWorks(DayWork[] dayWorks) {
        this.dayWorks = dayWorks;
    }

    public Price[] getPrices() {
        return prices;
    }

    public void setPrices(Price[] prices) {
        this.prices = prices;
    }

    /**
     * The key string is built from fixed labels, each followed by its value or nothing when the
     * value is at its default (0 id, null text, 0.0 coordinates, -1 sort). A coordinate of exactly
     * 0.0 therefore contributes the same as an unset one. Fields such as phone, address, prices
     * and flags are not included, so changing them leaves the result the same.
     */
    public String getImportHashcode() {
        StringBuilder sb = new StringBuilder("id").append(this.mId == 0 ? "" : String.valueOf(this.mId))
                .append("name").append(this.mName == null ? "" : this.mName)
                .append("latitude").append(this.mLatitude == 0 ? "" : this.mLatitude)
                .append("longitude").append(this.mLongitude == 0 ? "" : this.mLongitude)
                .append("description").append(this.mDescription == null ? "" : this.mDescription)
                .append("sort").append(this.mSort == -1 ? "" : Integer.toString(this.mSort))
                .append("thumb")
                .append(this.mThumb == null ? "" : this.mThumb);

        // Each category adds a comma and its own import hash. Null categories add nothing, and so
        // does an empty array.
        if (this.mCategories != null) {
            for (Category category : this.mCategories) {
                sb.append(",").append(category.getImportHashcode());
            }
        }

        String value = sb.toString();
        // The output is always 16 hex digits: the string's hashCode and then its length, each as 8
        // digits. A negative hashCode prints as its two's-complement bits. With every field at its
        // default the string is "idnamelatitudelongitudedescriptionsortthumb", 43 characters long,
        // so the second half is 0000002b.
        return String.format(Locale.US, "%08x%08x", value.hashCode(), value.length());
    }


    public AdditionalResource[] getAditionalResources() {
        return aditionalResources;
    }

    public int getOrder() {
        return mOrder;
    }

    public boolean isActive() {
        return mActive;
    }

    public boolean isRecommended() {
        return mRecommended;
    }

    public int getAppId() {
        return mAppId;
    }

    public PaymentMethods[] getPaymentMethods() {
        return paymentMethods;
    }

    public DayWork[] getDayWorks() {
        return dayWorks;
    }

    public Logo[] getGalleries() {
        return galleries;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    /**
     * Zero signals that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract the Parcel constructor reads back. Order, phone,
     * address, the active, recommended and app id flags, the JSON-only arrays, categories and
     * rating are not written. A Place rebuilt from a parcel has those fields at their defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeLong(mId);
        dest.writeString(mName);
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
        dest.writeString(mDescription);
        dest.writeInt(mSort);
        dest.writeString(mThumb);
        dest.writeByte((byte) (mIsFavorite ? 1 : 0));
        // The logo gets the caller's flags, while both arrays are written with flags 0.
        dest.writeParcelable(mlogo, i);
        dest.writeParcelableArray(mImages, 0);
        dest.writeParcelableArray(mAttributes, 0);
        dest.writeDouble(mPlaceDistance);
        dest.writeString(mTimeToPlaceWalking);
        dest.writeString(mDistanceToPlace);
        dest.writeString(mColor);
        dest.writeString(mCategoryName);
    }

    /**
     * The Android framework looks up this CREATOR field to rebuild a Place from a parcel through
     * the Parcel constructor.
     */
    public static Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel parcel) {
            return new Place(parcel);
        }

        @Override
        public Place[] newArray(int i) {
            return new Place[i];
        }
    };

    /**
     * The clustering library reads this position. A new LatLng is built from the current
     * coordinates on every call.
     */
    @Override
    public LatLng getPosition() {
        return new LatLng(getLatitude(), getLongitude());
    }

    /**
     * Arrays go through Arrays.toString, so a null array prints as null rather than throwing.
     */
    @Override
    public String toString() {
        return "Place{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mOrder=" + mOrder +
                ", mPhone='" + mPhone + '\'' +
                ", mAddress='" + mAddress + '\'' +
                ", mLongitude=" + mLongitude +
                ", mLatitude=" + mLatitude +
                ", mActive=" + mActive +
                ", mRecommended=" + mRecommended +
                ", mAppId=" + mAppId +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", deletedAt='" + deletedAt + '\'' +
                ", paymentMethods=" + Arrays.toString(paymentMethods) +
                ", translations=" + Arrays.toString(translationPlace) +
                ", aditionalResources=" + Arrays.toString(aditionalResources) +
                ", dayWorks=" + Arrays.toString(dayWorks) +
                ", galleries=" + Arrays.toString(galleries) +
                ", mlogo=" + mlogo +
                ", mIsFavorite=" + mIsFavorite +
                ", mSort=" + mSort +
                ", mThumb='" + mThumb + '\'' +
                ", mImages=" + Arrays.toString(mImages) +
                ", mAttributes=" + Arrays.toString(mAttributes) +
                ", mCategories=" + Arrays.toString(mCategories) +
                ", mPlaceDistance=" + mPlaceDistance +
                ", mColor='" + mColor + '\'' +
                ", mTimeToPlaceWalking='" + mTimeToPlaceWalking + '\'' +
                ", mDistanceToPlace='" + mDistanceToPlace + '\'' +
                ", mCategoryName='" + mCategoryName + '\'' +
                ", prices='" + Arrays.toString(prices) + '\'' +
                '}';
    }
}
