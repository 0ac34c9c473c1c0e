/*
 * Models one information entry that Gson fills from JSON and ORMLite stores in the infoSettingsV2
 * table. The same column-name constants feed both the @SerializedName and @DatabaseField
 * annotations, so JSON keys and table columns share one spelling. The class moves between Android
 * components as a Parcelable. The parcel carries id, title, description and app id in a fixed
 * order. It leaves out mType, although mType is the table key.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import mx.jalriro.travelguidebase.data.CustomDao;

@SuppressWarnings({"unused", "WeakerAccess"})
@DatabaseTable(daoClass = CustomDao.class, tableName = InformationGeneric.TABLE_INFORMATION_)
public class InformationGeneric implements Parcelable {

    // Read at compile time by the @DatabaseTable annotation, so this value is the table ORMLite
    // creates and queries.
    public static final String TABLE_INFORMATION_ = "infoSettingsV2";
    public static final String FIELD_INFORMATION_ID = "id";
    public static final String FIELD_INFORMATION_TITLE = "title";
    public static final String FIELD_INFORMATION_DESCRIPTION = "description";
    public static final String FIELD_INFORMATION_APP_ID = "app_id";
    public static final String FIELD_INFORMATION_TYPE = "type";

    // Rebuilds instances through the protected Parcel constructor; newArray only allocates an
    // array of nulls.
    public static final Creator<InformationGeneric> CREATOR = new Creator<InformationGeneric>() {
        @Override
        public InformationGeneric createFromParcel(Parcel in) {
            return new InformationGeneric(in);
        }

        @Override
        public InformationGeneric[] newArray(int size) {
            return new InformationGeneric[size];
        }
    };

    // mType is the ORMLite primary key, so the table holds at most one row for each type value,
    // and a second row with the same type takes the place of the first.
    @SerializedName(FIELD_INFORMATION_TYPE)
    @DatabaseField(columnName = FIELD_INFORMATION_TYPE, id = true, index = true)
    private long mType;
    // mId is an ordinary column, not the key, so two rows may share an id as long as their types
    // differ.
    @SerializedName(FIELD_INFORMATION_ID)
    @DatabaseField(columnName = FIELD_INFORMATION_ID)
    private long mId;
    @SerializedName(FIELD_INFORMATION_TITLE)
    @DatabaseField(columnName = FIELD_INFORMATION_TITLE)
    private String mTitle;
    @SerializedName(FIELD_INFORMATION_DESCRIPTION)
    @DatabaseField(columnName = FIELD_INFORMATION_DESCRIPTION)
    private String mDescription;
    @SerializedName(FIELD_INFORMATION_APP_ID)
    @DatabaseField(columnName = FIELD_INFORMATION_APP_ID)
    private long mAppId;

    // ORMLite needs this no-argument constructor to build the rows it reads.
    public InformationGeneric() {
    }

    // mType is not set here and stays 0, so two objects built this way share the key 0 unless
    // setmType is called first.
    public InformationGeneric(long id, String mTitle, String mDescription, long mAppId) {
        this.mTitle = mTitle;
        this.mId = id;
        this.mDescription = mDescription;
        this.mAppId = mAppId;
    }

    // Reads fields in the order writeToParcel writes them; mType is not in the parcel, so a
    // rebuilt object has mType 0.
    protected InformationGeneric(Parcel in) {
        mId = in.readLong();
        mTitle = in.readString();
        mDescription = in.readString();
        mAppId = in.readLong();
    }

    public long getmType() {
        return mType;
    }

    public void setmType(long mType) {
        this.mType = mType;
    }

    public long getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public long getAppId() {
        return mAppId;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        dest.writeLong(mAppId);
    }
}
