/*
 * Holds a category title in one locale, linked to its category by categoryId. Gson reads every
 * field from JSON, ORMLite stores id, category id, title and locale, and the two timestamps stay
 * in memory and in parcels only. getTitle is the single accessor, and the parcel constructor
 * mirrors the order used by writeToParcel.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import mx.jalriro.travelguidebase.data.CustomDao;

@DatabaseTable(daoClass = CustomDao.class, tableName = TranslationCategory.TABLE_TRANSLATION_CATEGORY)

public class TranslationCategory implements Parcelable{

    public static final String TABLE_TRANSLATION_CATEGORY = "translationCategoryV2";

    public static final String FIELD_TRANSLATION_CATEGORY_ID = "id";
    public static final String FIELD_TRANSLATION_CATEGORY_CATEGORY_ID = "category_id";
    public static final String FIELD_TRANSLATION_CATEGORY_TITLE = "title";
    public static final String FIELD_TRANSLATION_CATEGORY_LOCALE = "locale";

    @SerializedName("id")
    @DatabaseField(columnName = TranslationCategory.FIELD_TRANSLATION_CATEGORY_ID, id = true, index = true)
    private long id;

    /**
     * A plain long pointing at the translated category, not declared as an ORMLite foreign field,
     * so lookups query this column directly.
     */
    @SerializedName("category_id")
    @DatabaseField(columnName = TranslationCategory.FIELD_TRANSLATION_CATEGORY_CATEGORY_ID)
    private long categoryId;

    @SerializedName("title")
    @DatabaseField(columnName = TranslationCategory.FIELD_TRANSLATION_CATEGORY_TITLE)
    private String title;

    @SerializedName("locale")
    @DatabaseField(columnName = TranslationCategory.FIELD_TRANSLATION_CATEGORY_LOCALE)
    private String locale;

    /**
     * Without DatabaseField these timestamps are not stored and come back null for rows read from
     * the table.
     */
    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    public TranslationCategory(){

    }

    /**
     * Returns the translated title, or null when the JSON or the row had none.
     */
    public String getTitle() {
        return title;
    }


    /**
     * Reads id, category id, title, locale, createdAt and updatedAt in the order writeToParcel
     * writes them; moving one breaks every field after it.
     */
    protected TranslationCategory(Parcel in) {
        id = in.readLong();
        categoryId = in.readLong();
        title = in.readString();
        locale = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
    }

    public static final Creator<TranslationCategory> CREATOR = new Creator<TranslationCategory>() {
        @Override
        public TranslationCategory createFromParcel(Parcel in) {
            return new TranslationCategory(in);
        }

        @Override
        public TranslationCategory[] newArray(int size) {
            return new TranslationCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(categoryId);
        dest.writeString(title);
        dest.writeString(locale);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
    }

    @Override
    public String toString() {
        return "TranslationPlace{" +
                "id=" + id +
                ", categoryId=" + categoryId +
                ", name='" + title + '\'' +
                ", locale='" + locale + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                '}';
    }
}
