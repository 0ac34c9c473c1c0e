/*
 * Carries the name, description and address of one place in one locale, linked to the place by
 * placeId. Gson fills it from JSON, and ORMLite stores the six annotated fields in table
 * translationPlaceV2. createdAt and updatedAt come only from JSON and have no column, so they stay
 * null on objects loaded from the database. The getters expose the translated text read-only, and
 * the Parcel constructor and writeToParcel copy all eight fields in one matching order so the
 * object can travel between Android components.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import mx.jalriro.travelguidebase.data.CustomDao;

@DatabaseTable(daoClass = CustomDao.class, tableName = TranslationPlace.TABLE_TRANSLATION_PLACE)
public class TranslationPlace implements Parcelable {
    public static final String TABLE_TRANSLATION_PLACE = "translationPlaceV2";

    public static final String FIELD_TRANSLATION_PLACE_ID = "id";
    public static final String FIELD_TRANSLATION_PLACE_PLACE_ID = "place_id";
    public static final String FIELD_TRANSLATION_PLACE_NAME = "name";
    public static final String FIELD_TRANSLATION_PLACE_DESCRIPTION = "description";
    public static final String FIELD_TRANSLATION_PLACE_ADDRESS = "address";
    public static final String FIELD_TRANSLATION_PLACE_LOCALE = "locale";

    /**
     * Primary key supplied by the JSON; the same constant serves as both the JSON key and the
     * column name.
     */
    @SerializedName(TranslationPlace.FIELD_TRANSLATION_PLACE_ID)
    @DatabaseField(columnName = TranslationPlace.FIELD_TRANSLATION_PLACE_ID, id = true, index = true)
    private long id;

    @SerializedName(TranslationPlace.FIELD_TRANSLATION_PLACE_PLACE_ID)
    @DatabaseField(columnName = TranslationPlace.FIELD_TRANSLATION_PLACE_PLACE_ID)
    private long placeId;

    @SerializedName(TranslationPlace.FIELD_TRANSLATION_PLACE_NAME)
    @DatabaseField(columnName = TranslationPlace.FIELD_TRANSLATION_PLACE_NAME)
    private String name;

    @SerializedName(TranslationPlace.FIELD_TRANSLATION_PLACE_DESCRIPTION)
    @DatabaseField(columnName = TranslationPlace.FIELD_TRANSLATION_PLACE_DESCRIPTION)
    private String description;

    @SerializedName(TranslationPlace.FIELD_TRANSLATION_PLACE_ADDRESS)
    @DatabaseField(columnName = TranslationPlace.FIELD_TRANSLATION_PLACE_ADDRESS)
    private String address;

    @SerializedName(TranslationPlace.FIELD_TRANSLATION_PLACE_LOCALE)
    @DatabaseField(columnName = TranslationPlace.FIELD_TRANSLATION_PLACE_LOCALE)
    private String locale;

    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;

    /**
     * Needed by ORMLite, and used by Gson to create an instance before it sets the fields.
     */
    public TranslationPlace() {
    }

    public long getPlaceId() {
        return placeId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public String getLocale() {
        return locale;
    }

    /**
     * Read order mirrors writeToParcel: id and placeId as longs, then the six strings; a null
     * string written by writeString comes back as null.
     */
    protected TranslationPlace(Parcel in) {
        id = in.readLong();
        placeId = in.readLong();
        name = in.readString();
        description = in.readString();
        address = in.readString();
        locale = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createdAt and updatedAt are written last, so a parcel rebuilt through CREATOR keeps the
     * timestamps even though the table does not store them.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeLong(placeId);
        parcel.writeString(name);
        parcel.writeString(description);
        parcel.writeString(address);
        parcel.writeString(locale);
        parcel.writeString(createdAt);
        parcel.writeString(updatedAt);
    }

    @Override
    public String toString() {
        return "TranslationPlace{" +
                "id=" + id +
                ", placeId=" + placeId +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", address='" + address + '\'' +
                ", locale='" + locale + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                '}';
    }

    public static final Parcelable.Creator<TranslationPlace> CREATOR = new Parcelable.Creator<TranslationPlace>() {
        @Override
        public TranslationPlace createFromParcel(Parcel in) {
            return new TranslationPlace(in);
        }

        @Override
        public TranslationPlace[] newArray(int size) {
            return new TranslationPlace[size];
        }
    };

}
