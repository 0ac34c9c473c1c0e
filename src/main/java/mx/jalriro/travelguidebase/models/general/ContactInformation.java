/*
 * Holds one piece of contact information, a title and description tied to an app id. Gson fills it
 * from JSON, OrmLite stores it through CustomDao, and Android passes it between components as a
 * Parcelable. Its translations arrive only from JSON and have no column, yet they are carried
 * through a parcel. writeToParcel and the parcel constructor must therefore agree on the order:
 * id, description, title, app id, translations.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mx.jalriro.travelguidebase.data.CustomDao;

/**
 * Model used to save the contact information that the app needs to show.
 * It also is a parcelable.
 */


@DatabaseTable(tableName = ContactInformation.TABLE_INFORMATION_, daoClass = CustomDao.class)
public class ContactInformation implements Parcelable {

    /**
     * Table and column names used by the annotations below; changing one changes the schema that
     * stored rows must match.
     */
    public static final String TABLE_INFORMATION_ = "contactInformationTranslationV2";
    public static final String FIELD_INFORMATION_ID = "id";
    public static final String FIELD_INFORMATION_TYPE = "type";
    public static final String FIELD_INFORMATION_TITLE = "title";
    public static final String FIELD_INFORMATION_DESCRIPTION = "description";
    public static final String FIELD_INFORMATION_APP_ID = "app_id";

    /**
     * Primary key of the table, so rows with the same id refer to a single record.
     */
    @DatabaseField(columnName = FIELD_INFORMATION_ID, id = true, index = true)
    @SerializedName("id")
    private long mId;

    @DatabaseField(columnName = FIELD_INFORMATION_DESCRIPTION)
    @SerializedName("description")
    private String mDescription;

    @DatabaseField(columnName = FIELD_INFORMATION_TITLE)
    @SerializedName("title")
    private String mTitle;

    @DatabaseField(columnName = FIELD_INFORMATION_APP_ID)
    @SerializedName("app_id")
    private long mAppId;

    /**
     * Has no database column, so instances loaded from the table have null translations.
     */
    @SerializedName("translations")
    private TranslationContactInformation[] translationContactInformation;

    /**
     * OrmLite needs this no-argument constructor to instantiate rows read from the table.
     */
    public ContactInformation() {

    }

    public long getmId() {
        return mId;
    }

    public void setmId(long mId) {
        this.mId = mId;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public long getmAppId() {
        return mAppId;
    }

    public void setmAppId(long mAppId) {
        this.mAppId = mAppId;
    }

    public TranslationContactInformation[] getTranslationContactInformation() {
        return translationContactInformation;
    }

    public void setTranslationContactInformation(TranslationContactInformation[] translationContactInformation) {
        this.translationContactInformation = translationContactInformation;
    }

    protected ContactInformation(Parcel in){
        mId = in.readLong();
        mDescription = in.readString();
        mTitle = in.readString();
        mAppId = in.readLong();
        // Restores the translations that writeToParcel writes last. readParcelableArray returns a
        // plain Parcelable[], so each element is cast and copied into a typed array of the same
        // length. A null array in the parcel leaves the field null.
        Parcelable[] parcelTrans = in.readParcelableArray(TranslationContactInformation[].class.getClassLoader());
        if (parcelTrans != null){
            List<Parcelable> transParcelable = Arrays.asList(parcelTrans);
            ArrayList<TranslationContactInformation> translationList = new ArrayList<>();
            for (Parcelable parcelable : transParcelable){
                translationList.add((TranslationContactInformation)parcelable);
            }
            translationContactInformation = new TranslationContactInformation[transParcelable.size()];
            translationList.toArray(translationContactInformation);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeLong(mId);
        dest.writeString(mDescription);
        dest.writeString(mTitle);
        dest.writeLong(mAppId);
        // Passes the caller's flags on to each translation; a null array is written as a null
        // marker that the parcel constructor reads back as null.
        dest.writeParcelableArray(translationContactInformation, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static CREATOR that Android looks up by name to rebuild single instances and arrays from a
     * parcel.
     */
    public static final Creator<ContactInformation> CREATOR = new Creator<ContactInformation>() {

        @Override
        public ContactInformation createFromParcel(Parcel in) {
            return new ContactInformation(in);
        }

        @Override
        public ContactInformation[] newArray(int size) {
            return new ContactInformation[size];
        }
    };

    @Override
    public String toString() {
        return "ContactInformation{" +
                "mId=" + mId +
                ", mDescription='" + mDescription + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mAppId=" + mAppId +
                ", translationContactInformation=" + translationContactInformation +
                '}';
    }
}
