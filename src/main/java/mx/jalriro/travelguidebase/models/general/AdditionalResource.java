/*
 * Holds one additional resource linked to a place by place id. Gson fills it from JSON keys named
 * in SerializedName, OrmLite stores it in its table through CustomDao, and Android passes it
 * between components as a Parcelable. Only the id, name, content, type id and place id are
 * database columns; the menu logo, translations and timestamps come from JSON only. Menu and
 * translations are also left out of the parcel.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Arrays;

import mx.jalriro.travelguidebase.data.CustomDao;

/**
 * Model used to save an additional resource.
 */

@DatabaseTable(tableName = AdditionalResource.TABLE_ADDITIONAL_RESOURCE, daoClass = CustomDao.class)
public class AdditionalResource implements Parcelable{

    /**
     * Table and column name constants feed the annotations below, so changing one changes the
     * schema that stored rows must match.
     */
    public static final String TABLE_ADDITIONAL_RESOURCE = "additionalResourceV2";
    public static final String FIELD_ADDITIONAL_RESOURCE_ID = "id";
    public static final String FIELD_ADDITIONAL_RESOURCE_NAME = "name";
    public static final String FIELD_ADDITIONAL_RESOURCE_CONTENT = "content";
    public static final String FIELD_ADDITIONAL_RESOURCE_ADDITIONAL_RESOURCE_TYPE_ID = "additional_resource_type_id";
    public static final String FIELD_ADDITIONAL_RESOURCE_PLACE_ID = "place_id";


    /**
     * The id is the primary key, so two resources with the same id map to a single row.
     */
    @DatabaseField(columnName = FIELD_ADDITIONAL_RESOURCE_ID, id = true, index =  true)
    @SerializedName("id")
    private long mId;

    @DatabaseField(columnName = FIELD_ADDITIONAL_RESOURCE_NAME)
    @SerializedName("name")
    private String mName;

    @DatabaseField(columnName = FIELD_ADDITIONAL_RESOURCE_CONTENT)
    @SerializedName("content")
    private String mContent;

    @DatabaseField(columnName = FIELD_ADDITIONAL_RESOURCE_ADDITIONAL_RESOURCE_TYPE_ID)
    @SerializedName("additional_resource_type_id")
    private long additionalResourceTypeId;

    @DatabaseField(columnName = FIELD_ADDITIONAL_RESOURCE_PLACE_ID)
    @SerializedName("place_id")
    private long placeId;

    /**
     * JSON-only field with no column, so it is null on instances read back from the database.
     */
    @SerializedName("menu")
    private Logo menu;

    @SerializedName("translations")
    private TranslationAdditionalResource[] translationAdditionalResource;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("deleted_at")
    private String deletedAt;



    /**
     * OrmLite needs a no-argument constructor to build instances for rows read from the table.
     */
    public AdditionalResource(){

    }

    public long getmId() {
        return mId;
    }

    public void setmId(long mId) {
        this.mId = mId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

        public long getAdditionalResourceTypeId() {
        return additionalResourceTypeId;
    }

    public void setAdditionalResourceTypeId(long additionalResourceTypeId) {
        this.additionalResourceTypeId = additionalResourceTypeId;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: long, two strings, long, two
     * strings, long, string. Reordering either side shifts every later value into the wrong field.
     */
    protected AdditionalResource(Parcel in){
        mId = in.readLong();
        mName = in.readString();
        mContent = in.readString();
        additionalResourceTypeId = in.readLong();
        createdAt = in.readString();
        updatedAt = in.readString();
        placeId = in.readLong();
        deletedAt = in.readString();
    }

    /**
     * The flags argument is unused; menu and translations are not written, so a copy rebuilt from
     * a parcel has both as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeLong(mId);
        dest.writeString(mName);
        dest.writeString(mContent);
        dest.writeLong(additionalResourceTypeId);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeLong(placeId);
        dest.writeString(deletedAt);
    }

    /**
     * Android looks up this public static CREATOR to rebuild single instances and arrays from a
     * parcel.
     */
    public static final Creator<AdditionalResource> CREATOR = new Creator<AdditionalResource>() {
        @Override
        public AdditionalResource createFromParcel(Parcel in) {
            return new AdditionalResource(in);
        }

        @Override
        public AdditionalResource[] newArray(int size) {
            return new AdditionalResource[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public TranslationAdditionalResource[] getTranslationAdditionalResource() {
        return translationAdditionalResource;
    }

    public void setTranslationAdditionalResource(TranslationAdditionalResource[] translationAdditionalResource) {
        this.translationAdditionalResource = translationAdditionalResource;
    }

    public Logo getMenu() {
        return menu;
    }

    public void setMenu(Logo menu) {
        this.menu = menu;
    }

    /**
     * Arrays.toString prints the translation elements rather than the array reference; a null
     * array prints as null.
     */
    @Override
    public String toString() {
        return "AdditionalResource{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mContent='" + mContent + '\'' +
                ", additionalResourceTypeId=" + additionalResourceTypeId +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", placeId=" + placeId +
                ", deletedAt='" + deletedAt + '\'' +
                ", menu=" + menu +
                ", translationAdditionalResource=" + Arrays.toString(translationAdditionalResource) +
                '}';
    }
 }
