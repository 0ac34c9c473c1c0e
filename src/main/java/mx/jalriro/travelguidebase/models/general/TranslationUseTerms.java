/*
 * Holds one locale's title and description for a use-terms entry, linked to it by mUseTermsId. It
 * is the element type of the translations array in UseTerms, so Gson parses it as part of that
 * JSON. It can be saved on its own in table useTermsTranlationV2 through ORMLite, and it is
 * parceled inside UseTerms.writeToParcel. Its Parcel constructor and writeToParcel share one field
 * order, and readParcelableArray in UseTerms uses its CREATOR to rebuild each element.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import mx.jalriro.travelguidebase.data.CustomDao;

@DatabaseTable(daoClass = CustomDao.class, tableName = TranslationUseTerms.TABLE_TRANSLATION_USE_TERMS)
public class TranslationUseTerms implements Parcelable {
    public static final String TABLE_TRANSLATION_USE_TERMS = "useTermsTranlationV2";
    public static final String FIELD_TRANSLATION_USE_TERMS_ID = "id";
    public static final String FIELD_TRANSLATION_USE_TERMS_USE_TERM_ID = "use_term_id";
    public static final String FIELD_TRANSLATION_USE_TERMS_TITLE = "title";
    public static final String FIELD_TRANSLATION_USE_TERMS_DESCRIPTION = "description";
    public static final String FIELD_TRANSLATION_USE_TERMS_LOCALE = "locale";

    /**
     * Primary key from the JSON; with id = true ORMLite uses it as the row identity rather than
     * generating one.
     */
    @SerializedName(FIELD_TRANSLATION_USE_TERMS_ID)
    @DatabaseField(columnName = FIELD_TRANSLATION_USE_TERMS_ID, id = true, index = true)
    private long mId;

    @SerializedName(FIELD_TRANSLATION_USE_TERMS_USE_TERM_ID)
    @DatabaseField(columnName = FIELD_TRANSLATION_USE_TERMS_USE_TERM_ID)
    private long mUseTermsId;

    @SerializedName(FIELD_TRANSLATION_USE_TERMS_TITLE)
    @DatabaseField(columnName = FIELD_TRANSLATION_USE_TERMS_TITLE)
    private String mTitle;

    @SerializedName(FIELD_TRANSLATION_USE_TERMS_DESCRIPTION)
    @DatabaseField(columnName = FIELD_TRANSLATION_USE_TERMS_DESCRIPTION)
    private String mDescription;

    @SerializedName(FIELD_TRANSLATION_USE_TERMS_LOCALE)
    @DatabaseField(columnName = FIELD_TRANSLATION_USE_TERMS_LOCALE)
    private String mLocale;

    /**
     * No-argument constructor ORMLite and Gson use to create instances.
     */
    public TranslationUseTerms() {
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Reads two longs and then three strings, the exact order writeToParcel writes. UseTerms
     * depends on this when unparceling its translations array, and any mismatch shifts every
     * following value.
     */
    protected TranslationUseTerms(Parcel in) {
        mId = in.readLong();
        mUseTermsId = in.readLong();
        mTitle = in.readString();
        mDescription = in.readString();
        mLocale = in.readString();
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(mId);
        parcel.writeLong(mUseTermsId);
        parcel.writeString(mTitle);
        parcel.writeString(mDescription);
        parcel.writeString(mLocale);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "TranslationUseTerms{" +
                "mId=" + mId +
                ", mPrivacyPolicyId=" + mUseTermsId +
                ", mTitle=" + mTitle +
                ", mDescription=" + mDescription +
                ", mLocale=" + mLocale +
                '}';
    }

    /**
     * Found by name while UseTerms reads its parcelled array, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<TranslationUseTerms> CREATOR = new Creator<TranslationUseTerms>() {
        @Override
        public TranslationUseTerms createFromParcel(Parcel in) {
            return new TranslationUseTerms(in);
        }

        @Override
        public TranslationUseTerms[] newArray(int size) {
            return new TranslationUseTerms[size];
        }
    };

}
