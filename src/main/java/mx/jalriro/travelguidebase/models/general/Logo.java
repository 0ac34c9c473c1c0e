/*
 * Models a logo image that belongs to an owner named by an id and a type string. Gson fills it
 * from JSON and ORMLite stores it in the logoV2 table, with mId as key. type and order are boxed
 * Longs, so they can be absent; the other numbers are primitives. A Parcel carries all eight
 * fields, and toString prints every one for logging.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import mx.jalriro.travelguidebase.data.CustomDao;

@DatabaseTable(daoClass = CustomDao.class, tableName = Logo.TABLE_LOGO)
public class Logo implements Parcelable {
    public static final String TABLE_LOGO = "logoV2";
    //fields db info
    public static final String FIELD_LOGO_ID = "id";
    public static final String FIELD_LOGO_IMG = "img";
    public static final String FIELD_LOGO_OWNER_ID = "owner_id";
    public static final String FIELD_LOGO_OWNER_TYPE = "owner_type";
    public static final String FIELD_LOGO_TYPE = "type";
    public static final String FIELD_LOGO_ORDER = "order";
    public static final String FIELD_LOGO_URL_IMAGE = "url_image";
    public static final String FIELD_LOGO_URL_THUMBNAIL = "url_thumbnail";

    public static final Parcelable.Creator<Logo> CREATOR = new Parcelable.Creator<Logo>() {
        @Override
        public Logo createFromParcel(Parcel in) {
            return new Logo(in);
        }

        @Override
        public Logo[] newArray(int size) {
            return new Logo[size];
        }
    };

    /**
     * mId is the primary key, so storing a logo whose id already exists replaces that row.
     */
    @SerializedName("id")
    @DatabaseField(columnName = FIELD_LOGO_ID, id = true, index = true)
    private long mId;
    @SerializedName("img")
    @DatabaseField(columnName = FIELD_LOGO_IMG)
    private String mImg;
    /**
     * owner_id and owner_type together name the owner; neither column is indexed or a key, so many
     * logos may share one owner.
     */
    @SerializedName("owner_id")
    @DatabaseField(columnName = FIELD_LOGO_OWNER_ID)
    private long mOwner_id;
    @SerializedName("owner_type")
    @DatabaseField(columnName = FIELD_LOGO_OWNER_TYPE)
    private String mOwner_type;
    /**
     * Boxed Long rather than long, so a missing JSON value or a null column stays null instead of
     * becoming 0.
     */
    @SerializedName("type")
    @DatabaseField(columnName = FIELD_LOGO_TYPE)
    private Long mType;
    @SerializedName("order")
    @DatabaseField(columnName = FIELD_LOGO_ORDER)
    private Long mOrder;
    @SerializedName("url_image")
    @DatabaseField(columnName = FIELD_LOGO_URL_IMAGE)
    private String mUrl_image;
    @SerializedName("url_thumbnail")
    @DatabaseField(columnName = FIELD_LOGO_URL_THUMBNAIL)
    private String mUrl_thumbnail;

    /**
     * For ORMLite, which builds the rows it reads with it.
     */
    Logo() {
    }


    /**
     * id and owner_id are unboxed into primitive fields, so passing null for either throws
     * NullPointerException; type and order accept null.
     */
    public Logo(Long id, String img, Long owner_id, String owner_type,
                Long type, Long order, String url_image, String url_thumbnail) {
        this.mId = id;
        this.mImg = img;
        this.mOwner_id = owner_id;
        this.mOwner_type = owner_type;
        this.mType = type;
        this.mOrder = order;
        this.mUrl_image = url_image;
        this.mUrl_thumbnail = url_thumbnail;
    }

    /**
     * Field order must match writeToParcel: long, string, long, string, two values, then two
     * strings.
     */
    public Logo(Parcel in) {
        this.mId = in.readLong();
        this.mImg = in.readString();
        this.mOwner_id = in.readLong();
        this.mOwner_type = in.readString();
        // readValue gives back type and order as written, null included.
        this.mType = (Long) in.readValue(Long.class.getClassLoader());
        this.mOrder = (Long) in.readValue(Long.class.getClassLoader());
        this.mUrl_image = in.readString();
        this.mUrl_thumbnail = in.readString();
    }

    /**
     * Getters only; once constructed, no method here changes a Logo.
     */
    public long getmId() {
        return mId;
    }

    public String getmImg() {
        return mImg;
    }

    public long getmOwner_id() {
        return mOwner_id;
    }

    public String getmOwner_type() {
        return mOwner_type;
    }

    public Long getmType() {
        return mType;
    }

    public Long getmOrder() {
        return mOrder;
    }

    public String getmUrl_image() {
        return mUrl_image;
    }

    public String getmUrl_thumbnail() {
        return mUrl_thumbnail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue keeps mType and mOrder boxed, so either may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mImg);
        dest.writeLong(mOwner_id);
        dest.writeString(mOwner_type);
        dest.writeValue(mType);
        dest.writeValue(mOrder);
        dest.writeString(mUrl_image);
        dest.writeString(mUrl_thumbnail);
    }

    /**
     * Strings are wrapped in single quotes, so a null prints as 'null' and an empty string as ''.
     */
    @Override
    public String toString() {
        return "Logo{" +
                "mId=" + mId +
                ", mImg='" + mImg + '\'' +
                ", mOwner_id=" + mOwner_id +
                ", mOwner_type='" + mOwner_type + '\'' +
                ", mType=" + mType +
                ", mOrder=" + mOrder +
                ", mUrl_image='" + mUrl_image + '\'' +
                ", mUrl_thumbnail='" + mUrl_thumbnail + '\'' +
                '}';
    }
}
