/*
 * Holds one price entry: Gson fills it from JSON, ORMLite stores it in the prices table through
 * CustomDao, and it crosses component boundaries as a Parcelable. It carries a place_id and a
 * currency_id as plain numbers. The nested Currency object comes only from JSON or its setter and
 * travels in the parcel, while the table keeps just the currency id. Both prices are boxed
 * Doubles, so an absent value stays null in the object and in the parcel. The Parcel constructor
 * must read fields in exactly the order writeToParcel writes them.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import mx.jalriro.travelguidebase.data.CustomDao;

@DatabaseTable(daoClass = CustomDao.class, tableName = Price.TABLE_PRICES)
public class Price implements Parcelable {

    public static final String TABLE_PRICES = "prices";
    public static final String FIELD_PRICES_ID = "id";
    public static final String FIELD_PRICES_PLACE_ID = "place_id";
    public static final String FIELD_PRICES_CURRENCY_ID = "currency_id";
    public static final String FIELD_PRICES_DESCRIPTION = "description";
    public static final String FIELD_PRICES_MIN_PRICE = "min_price";
    public static final String FIELD_PRICES_MAX_PRICE = "max_price";
    public static final String FIELD_PRICES_IS_RANGE = "is_range";
    public static final String FIELD_PRICES_CURRENCY = "currency";

    /**
     * The id is the ORMLite primary key and is also the first value written to and read from the
     * parcel.
     */
    @SerializedName("id")
    @DatabaseField(columnName = FIELD_PRICES_ID, id = true, index = true)
    private long mId;

    @SerializedName("description")
    @DatabaseField(columnName = FIELD_PRICES_DESCRIPTION)
    private String mDescription;

    @SerializedName("currency_id")
    @DatabaseField(columnName = FIELD_PRICES_CURRENCY_ID)
    private long mCurrencyId;

    @SerializedName("place_id")
    @DatabaseField(columnName = FIELD_PRICES_PLACE_ID)
    private long mPlaceId;

    /**
     * As boxed Doubles, both prices can be null, unlike a primitive double that would default to
     * 0.0.
     */
    @SerializedName("min_price")
    @DatabaseField(columnName = FIELD_PRICES_MIN_PRICE)
    private Double mMinPrice;

    @SerializedName("max_price")
    @DatabaseField(columnName = FIELD_PRICES_MAX_PRICE)
    private Double mMaxPrice;

    @SerializedName("is_range")
    @DatabaseField(columnName = FIELD_PRICES_IS_RANGE)
    private boolean mIsRange;

    /**
     * The currency object has no column of its own. Only mCurrencyId is persisted, so a Price
     * loaded from the table has a null mCurrency until it is set.
     */
    @SerializedName("currency")
    private Currency mCurrency;

    /**
     * The timestamps are JSON-only for storage but, unlike in Place, they are written to and read
     * from the parcel.
     */
    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    /**
     * ORMLite and Gson build instances through this no-arg constructor before filling fields.
     */
    public Price() { }

    /**
     * CREATOR calls this constructor. Its reads follow writeToParcel's write order one for one.
     */
    protected Price(Parcel in) {
        mId = in.readLong();
        mDescription = in.readString();
        mCurrencyId = in.readLong();
        mPlaceId = in.readLong();
        // readValue gives back the boxed price as written, null included.
        mMinPrice = (Double) in.readValue(Double.class.getClassLoader());
        mMaxPrice = (Double) in.readValue(Double.class.getClassLoader());
        // The boolean is parceled as one byte, and any non-zero byte reads back as true.
        mIsRange = in.readByte() != 0;
        // A null currency that was written comes back as null.
        mCurrency = in.readParcelable(Currency.class.getClassLoader());
        createdAt = in.readString();
        updatedAt = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId );
        dest.writeString(mDescription);
        dest.writeLong(mCurrencyId);
        dest.writeLong(mPlaceId);
        // writeValue keeps both prices boxed, so a price missing from the JSON stays null.
        dest.writeValue(mMinPrice);
        dest.writeValue(mMaxPrice);
        dest.writeByte((byte) (mIsRange ? 1 : 0));
        // The caller's flags are passed on to the nested currency's own writeToParcel.
        dest.writeParcelable(mCurrency, flags);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Price> CREATOR = new Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel in) {
            return new Price(in);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };

    public long getId() {
        return mId;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public long getmCurrencyId() {
        return mCurrencyId;
    }

    public void setmCurrencyId(long mCurrencyId) {
        this.mCurrencyId = mCurrencyId;
    }

    public long getmPlaceId() {
        return mPlaceId;
    }

    public void setmPlaceId(long mPlaceId) {
        this.mPlaceId = mPlaceId;
    }

    public Double getmMinPrice() {
        return mMinPrice;
    }

    public void setmMinPrice(Double mMinPrice) {
        this.mMinPrice = mMinPrice;
    }

    public Double getmMaxPrice() {
        return mMaxPrice;
    }

    public void setmMaxPrice(Double mMaxPrice) {
        this.mMaxPrice = mMaxPrice;
    }

    public boolean ismIsRange() {
        return mIsRange;
    }

    public void setmIsRange(boolean mIsRange) {
        this.mIsRange = mIsRange;
    }

    public Currency getmCurrency() {
        return mCurrency;
    }

    public void setmCurrency(Currency mCurrency) {
        this.mCurrency = mCurrency;
    }

    /**
     * The nested currency prints through its own toString, or as null when absent.
     */
    @Override
    public String toString() {
        return "Price{" +
                "mId=" + mId +
                ", mDescription='" + mDescription + '\'' +
                ", mCurrencyId=" + mCurrencyId +
                ", mPlaceId=" + mPlaceId +
                ", mMinPrice=" + mMinPrice +
                ", mMaxPrice=" + mMaxPrice +
                ", mIsRange=" + mIsRange +
                ", mCurrency=" + mCurrency +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                '}';
    }
}
