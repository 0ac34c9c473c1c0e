/*
 * Favorite place in the older favorites table, mapped by ORMLite through CustomDao, that also
 * passes between components as a Parcelable. Only the place id, latitude, longitude and name are
 * database columns. The image URL, walking time, distances, recommendation flag and category data
 * live only in memory and in parcels, so a row read from the table has them at their defaults
 * until the setters fill them. The Parcel constructor and writeToParcel share one field order.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import mx.jalriro.travelguidebase.data.CustomDao;

@DatabaseTable(tableName = FavoriteLegacy.TABLE_FAVORITES, daoClass = CustomDao.class)
public class FavoriteLegacy implements Parcelable, Comparable<Favorite> {

    public static final String TABLE_FAVORITES = "favorites";
    public static final String PLACE_ID = "place_id";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String NAME = "name";
    public static final String IMAGE = "image";
    public static final String LANGUAGE_CODE = "language_code";

    /**
     * Framework factory that rebuilds instances from a parcel through the Parcel constructor.
     */
    public static Creator<FavoriteLegacy> CREATOR = new Creator<FavoriteLegacy>() {
        @Override
        public FavoriteLegacy createFromParcel(Parcel in) {
            return new FavoriteLegacy(in);
        }

        @Override
        public FavoriteLegacy[] newArray(int size) {
            return new FavoriteLegacy[size];
        }
    };

    /**
     * Plain column without id = true; no field of this class is marked as the row key.
     */
    @DatabaseField(columnName = PLACE_ID)
    private long mPlaceId;

    @DatabaseField(columnName = LATITUDE)
    private double mLatitude;

    @DatabaseField(columnName = LONGITUDE)
    private double mLongitude;

    @DatabaseField(columnName = NAME)
    private String mName;

    private String mImageUrl;
    private boolean mIsRecommendation;
    private String mTimeToPlaceWalking;
    private String mDistanceToPlace;
    /**
     * Numeric distance, separate from the display string mDistanceToPlace; it is set only through
     * setDistanceToPlaceDouble or a parcel.
     */
    private double mDistanceToPlaceDouble;
    private String mCategoryName;
    private String mCategoryColor;
    private long mCategoryId;

    /**
     * For ORMLite, which builds the rows it reads with it.
     */
    FavoriteLegacy() {
    }

    /**
     * Leaves the numeric distance at 0 and the category name, color and id unset; callers fill
     * them with the setters.
     */
    public FavoriteLegacy(long placeId, double latitude, double longitude, String name, String imageUrl, String timeToPlaceWalking, String distanceToPlace, boolean isRecommendation) {
        mPlaceId = placeId;
        mLatitude = latitude;
        mLongitude = longitude;
        mName = name;
        mImageUrl = imageUrl;
        mTimeToPlaceWalking = timeToPlaceWalking;
        mDistanceToPlace = distanceToPlace;
        mIsRecommendation = isRecommendation;
    }

    /**
     * Reads in writeToParcel's order: the numeric distance comes before the distance string, and
     * the category color before the category name, unlike the field declarations.
     */
    public FavoriteLegacy(Parcel in) {
        mPlaceId = in.readLong();
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
        mName = in.readString();
        mImageUrl = in.readString();
        mTimeToPlaceWalking = in.readString();
        mDistanceToPlaceDouble = in.readDouble();
        mDistanceToPlace = in.readString();
        // The recommendation flag travels as one byte; nonzero reads back as true.
        mIsRecommendation = in.readByte() != 0;
        mCategoryColor=in.readString();
        mCategoryName=in.readString();
    }

    public long getPlaceId() {
        return mPlaceId;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getName() {
        return mName;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public boolean isRecommendation() {
        return mIsRecommendation;
    }

    public String getTimeToPlaceWalking() {
        return mTimeToPlaceWalking;
    }

    public String getDistanceToPlace() {
        return mDistanceToPlace;
    }

    public double getDistanceToPlaceDouble() {
        return mDistanceToPlaceDouble;
    }

    public void setDistanceToPlaceDouble(double mDistanceToPlaceDouble) {
        this.mDistanceToPlaceDouble = mDistanceToPlaceDouble;
    }

    public void setCategoryName(String mCategoryName) {
        this.mCategoryName = mCategoryName;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryColor(String mCategoryColor) {
        this.mCategoryColor = mCategoryColor;
    }

    public String getCategoryColor() {
        return mCategoryColor;
    }

    public long getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(long mCategoryId) {
        this.mCategoryId = mCategoryId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mPlaceId);
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
        dest.writeString(mName);
        dest.writeString(mImageUrl);
        dest.writeString(mTimeToPlaceWalking);
        // The double is written before the distance string, and the reader expects this order.
        dest.writeDouble(mDistanceToPlaceDouble);
        dest.writeString(mDistanceToPlace);
        dest.writeByte((byte) (mIsRecommendation ? 1 : 0));
        // Color is written before name. Both are strings, so swapping these two lines without
        // swapping the reads would exchange the values without any error.
        dest.writeString(mCategoryColor);
        dest.writeString(mCategoryName);

    }

    @Override
    public int compareTo(Favorite o) {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
