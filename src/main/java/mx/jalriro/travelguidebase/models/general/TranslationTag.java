/*
 * Holds the title of one tag in one locale, linked to the tag by tagId. Gson fills every field
 * from JSON, while ORMLite stores only the four annotated ones in table translationTagV2, so
 * createdAt and updatedAt stay null on rows loaded back. The class has no getters, so its fields
 * are reached through parceling, toString, or reflection-based tools such as ORMLite and Gson. The
 * Parcel constructor and writeToParcel share one field order.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import mx.jalriro.travelguidebase.data.CustomDao;

@DatabaseTable(daoClass = CustomDao.class, tableName = TranslationTag.TABLE_TRANSLATION_TAG)
public class TranslationTag implements Parcelable {
    public static final String TABLE_TRANSLATION_TAG = "translationTagV2";

    public static final String FIELD_TRANSLATION_TAG_ID = "id";
    public static final String FIELD_TRANSLATION_TAG_TAG_ID = "tag_id";
    public static final String FIELD_TRANSLATION_TAG_TITLE = "title";
    public static final String FIELD_TRANSLATION_TAG_LOCALE = "locale";

    /**
     * Primary key taken from the JSON; id = true makes ORMLite use it as row identity instead of
     * generating one.
     */
    @SerializedName(TranslationTag.FIELD_TRANSLATION_TAG_ID)
    @DatabaseField(columnName = TranslationTag.FIELD_TRANSLATION_TAG_ID, id = true, index = true)
    private long id;

    @SerializedName(TranslationTag.FIELD_TRANSLATION_TAG_TAG_ID)
    @DatabaseField(columnName = TranslationTag.FIELD_TRANSLATION_TAG_TAG_ID)
    private long tagId;

    @SerializedName(TranslationTag.FIELD_TRANSLATION_TAG_TITLE)
    @DatabaseField(columnName = TranslationTag.FIELD_TRANSLATION_TAG_TITLE)
    private String title;

    @SerializedName(TranslationTag.FIELD_TRANSLATION_TAG_LOCALE)
    @DatabaseField(columnName = TranslationTag.FIELD_TRANSLATION_TAG_LOCALE)
    private String locale;

    /**
     * These have no database annotation, so they survive parceling but are lost after a save and
     * reload.
     */
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;

    /**
     * No-argument constructor needed by ORMLite to build loaded rows.
     */
    public TranslationTag() {
    }

    /**
     * Order must match writeToParcel exactly: id, tagId, then title, locale, createdAt and
     * updatedAt.
     */
    protected TranslationTag(Parcel in) {
        id = in.readLong();
        tagId = in.readLong();
        title = in.readString();
        locale = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(tagId);
        dest.writeString(title);
        dest.writeString(locale);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Public static creator that Android uses to rebuild TranslationTag objects and arrays from a
     * Parcel.
     */
    public static final Creator<TranslationTag> CREATOR = new Creator<TranslationTag>() {
        @Override
        public TranslationTag createFromParcel(Parcel in) {
            return new TranslationTag(in);
        }

        @Override
        public TranslationTag[] newArray(int size) {
            return new TranslationTag[size];
        }
    };

    @Override
    public String toString() {
        return "TranslationPlace{" +
                "id=" + id +
                ", tagId=" + tagId +
                ", name='" + title + '\'' +
                ", locale='" + locale + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                '}';
    }

}
