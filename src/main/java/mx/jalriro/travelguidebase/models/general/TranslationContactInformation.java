/*
 * Holds one locale's title and description for a contact-information entry, linked to that entry
 * through mAppContactInformation. The same string constants name both the JSON keys Gson reads and
 * the ORMLite columns of table contactInformationV2, so a parsed object can be stored with no
 * extra mapping. Objects can also pass between Android components in a Parcel: writeToParcel and
 * the Parcel constructor move the five fields in one fixed order, and the platform calls CREATOR
 * to rebuild them.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import mx.jalriro.travelguidebase.data.CustomDao;

@DatabaseTable(daoClass = CustomDao.class, tableName = TranslationContactInformation.TABLE_TRANSLATION_CONTACT_INFORMATION)
public class TranslationContactInformation implements android.os.Parcelable {

    public static final String TABLE_TRANSLATION_CONTACT_INFORMATION = "contactInformationV2";
    public static final String FIELD_TRANSLATION_CONTACT_INFORMATION_ID = "id";
    public static final String FIELD_TRANSLATION_CONTACT_INFORMATION_APP_CONTACT_INFORMATION_ID
            = "app_contact_information_id";
    public static final String FIELD_TRANSLATION_CONTACT_INFORMATION_DESCRIPTION = "description";
    public static final String FIELD_TRANSLATION_CONTACT_INFORMATION_TITLE = "title";
    public static final String FIELD_TRANSLATION_CONTACT_INFORMATION_LOCALE = "locale";

    /**
     * With id = true ORMLite treats this value as the row identity, so it comes from the JSON
     * rather than being generated by the database.
     */
    @SerializedName(FIELD_TRANSLATION_CONTACT_INFORMATION_ID)
    @DatabaseField(columnName = FIELD_TRANSLATION_CONTACT_INFORMATION_ID, id = true, index = true)
    private long mId;

    @SerializedName(FIELD_TRANSLATION_CONTACT_INFORMATION_APP_CONTACT_INFORMATION_ID)
    @DatabaseField(columnName = FIELD_TRANSLATION_CONTACT_INFORMATION_APP_CONTACT_INFORMATION_ID)
    private long mAppContactInformation;

    @SerializedName(FIELD_TRANSLATION_CONTACT_INFORMATION_TITLE)
    @DatabaseField(columnName = FIELD_TRANSLATION_CONTACT_INFORMATION_TITLE)
    private String mTitle;

    @SerializedName(FIELD_TRANSLATION_CONTACT_INFORMATION_DESCRIPTION)
    @DatabaseField(columnName = FIELD_TRANSLATION_CONTACT_INFORMATION_DESCRIPTION)
    private String mDescription;

    @SerializedName(FIELD_TRANSLATION_CONTACT_INFORMATION_LOCALE)
    @DatabaseField(columnName = FIELD_TRANSLATION_CONTACT_INFORMATION_LOCALE)
    private String mLocale;

    /**
     * No-argument constructor that ORMLite needs to create instances for rows it reads back.
     */
    public TranslationContactInformation() { }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, two longs and then three
     * strings; reordering one side without the other shifts every later value into the wrong
     * field.
     */
    protected TranslationContactInformation(Parcel in) {
        mId = in.readLong();
        mAppContactInformation = in.readLong();
        mTitle = in.readString();
        mDescription = in.readString();
        mLocale = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(mId);
        parcel.writeLong(mAppContactInformation);
        parcel.writeString(mTitle);
        parcel.writeString(mDescription);
        parcel.writeString(mLocale);
    }

    @Override
    public String toString() {
        return "TranslationContactInformation{" +
                "mId=" + mId +
                ", mAppContactInformation=" + mAppContactInformation +
                ", mTitle=" + mTitle +
                ", mDescription=" + mDescription +
                ", mLocale=" + mLocale +
                '}';
    }

    public static final Creator<TranslationContactInformation> CREATOR = new Creator<TranslationContactInformation>() {
        @Override
        public TranslationContactInformation createFromParcel(Parcel in) {
            return new TranslationContactInformation(in);
        }

        @Override
        public TranslationContactInformation[] newArray(int size) {
            return new TranslationContactInformation[size];
        }
    };
}
