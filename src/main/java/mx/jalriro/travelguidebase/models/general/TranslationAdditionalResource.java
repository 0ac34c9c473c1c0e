/*
 * Holds one locale-specific name and content for an additional resource, linked to that resource
 * by its id. Gson fills it from JSON, ORMLite stores id, resource id, name, content and locale,
 * and the creation and update timestamps exist only in memory and in parcels. A parcel round trip
 * keeps all seven fields as long as the read and write orders below stay aligned.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import mx.jalriro.travelguidebase.data.CustomDao;

/**
 * Class that represents an additional resource translation
 */
@DatabaseTable(daoClass = CustomDao.class, tableName = TranslationAdditionalResource.TABLE_ADDITIONAL_RESOURCE)
public class TranslationAdditionalResource implements Parcelable {



    public static final String TABLE_ADDITIONAL_RESOURCE = "translationAdditionalResourceV2";

    public static final String FIELD_TRANSLATION_ADDITIONAL_RESOURCE_ID = "id";
    /**
     * Column holding the id of the resource being translated; it is a plain long, not an ORMLite
     * foreign field.
     */
    public static final String FIELD_TRANSLATION_ADDITIONAL_RESOURCE_ADDITIONAL_RESOURCE_ID = "additional_resource_id";
    public static final String FIELD_TRANSLATION_ADDITIONAL_RESOURCE_NAME = "name";
    public static final String FIELD_TRANSLATION_ADDITIONAL_RESOURCE_CONTENT = "content";
    public static final String FIELD_TRANSLATION_ADDITIONAL_RESOURCE_LOCALE = "locale";

    @SerializedName("id")
    @DatabaseField(columnName = TranslationAdditionalResource.FIELD_TRANSLATION_ADDITIONAL_RESOURCE_ID, id = true, index = true)
    private long id;

    @SerializedName("additional_resource_id")
    @DatabaseField(columnName = TranslationAdditionalResource.FIELD_TRANSLATION_ADDITIONAL_RESOURCE_ADDITIONAL_RESOURCE_ID)
    private long additionalResourceId;

    @SerializedName("name")
    @DatabaseField(columnName = TranslationAdditionalResource.FIELD_TRANSLATION_ADDITIONAL_RESOURCE_NAME)
    private String name;

    @SerializedName("content")
    @DatabaseField(columnName = TranslationAdditionalResource.FIELD_TRANSLATION_ADDITIONAL_RESOURCE_CONTENT)
    private String content;

    /**
     * The locale is stored as the plain string received, with no normalisation here.
     */
    @SerializedName("locale")
    @DatabaseField(columnName = TranslationAdditionalResource.FIELD_TRANSLATION_ADDITIONAL_RESOURCE_LOCALE)
    private String locale;

    /**
     * Has no DatabaseField, so this and updatedAt are null for rows loaded from the table.
     */
    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    public TranslationAdditionalResource(){

    }

    /**
     * Reads two longs and then five strings, the exact sequence writeToParcel writes.
     */
    protected TranslationAdditionalResource(Parcel in) {
        id = in.readLong();
        additionalResourceId = in.readLong();
        name = in.readString();
        content = in.readString();
        locale = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
    }

    public static final Creator<TranslationAdditionalResource> CREATOR = new Creator<TranslationAdditionalResource>() {
        @Override
        public TranslationAdditionalResource createFromParcel(Parcel in) {
            return new TranslationAdditionalResource(in);
        }

        @Override
        public TranslationAdditionalResource[] newArray(int size) {
            return new TranslationAdditionalResource[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must stay id, resource id, name, content, locale, createdAt, updatedAt to match
     * the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(additionalResourceId);
        dest.writeString(name);
        dest.writeString(content);
        dest.writeString(locale);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
    }

    /**
     * This is the only way the class exposes its values, since it declares no getters.
     */
    @Override
    public String toString() {
        return "TranslationAdditionalResource{" +
                "id=" + id +
                ", additionalResourceId=" + additionalResourceId +
                ", name='" + name + '\'' +
                ", content='" + content + '\'' +
                ", locale='" + locale + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                '}';
    }
}
