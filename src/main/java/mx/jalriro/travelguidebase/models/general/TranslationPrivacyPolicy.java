/*
 * Holds one locale's title and description for a privacy-policy entry, with mPrivacyPolicyId
 * linking it to that entry. Gson fills it from JSON and ORMLite persists it in table
 * privacyPolicyTranslationV2, both driven by the same key constants. Only the description is
 * exposed by a getter. The Parcel constructor and writeToParcel carry all five fields in the same
 * order, and CREATOR rebuilds objects from a Parcel.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import mx.jalriro.travelguidebase.data.CustomDao;

@DatabaseTable(daoClass = CustomDao.class, tableName = TranslationPrivacyPolicy.TABLE_TRANSLATION_PRIVACY_POLICY)
public class TranslationPrivacyPolicy implements Parcelable {

    public static final String TABLE_TRANSLATION_PRIVACY_POLICY = "privacyPolicyTranslationV2";
    public static final String FIELD_TRANSLATION_PRIVACY_POLICY_ID = "id";
    /**
     * mPrivacyPolicyId below is read from this JSON key and stored under this column name.
     */
    public static final String FIELD_TRANSLATION_PRIVACY_POLICY_USE_TERM_ID = "use_term_id";
    public static final String FIELD_TRANSLATION_PRIVACY_POLICY_TITLE = "title";
    public static final String FIELD_TRANSLATION_PRIVACY_POLICY_DESCRIPTION = "description";
    public static final String FIELD_TRANSLATION_PRIVACY_POLICY_LOCALE = "locale";

    @SerializedName(FIELD_TRANSLATION_PRIVACY_POLICY_ID)
    @DatabaseField(columnName = FIELD_TRANSLATION_PRIVACY_POLICY_ID, id = true, index = true)
    private long mId;

    @SerializedName(FIELD_TRANSLATION_PRIVACY_POLICY_USE_TERM_ID)
    @DatabaseField(columnName = FIELD_TRANSLATION_PRIVACY_POLICY_USE_TERM_ID)
    private long mPrivacyPolicyId;

    @SerializedName(FIELD_TRANSLATION_PRIVACY_POLICY_TITLE)
    @DatabaseField(columnName = FIELD_TRANSLATION_PRIVACY_POLICY_TITLE)
    private String mTitle;

    @SerializedName(FIELD_TRANSLATION_PRIVACY_POLICY_DESCRIPTION)
    @DatabaseField(columnName = FIELD_TRANSLATION_PRIVACY_POLICY_DESCRIPTION)
    private String mDescription;

    @SerializedName(FIELD_TRANSLATION_PRIVACY_POLICY_LOCALE)
    @DatabaseField(columnName = FIELD_TRANSLATION_PRIVACY_POLICY_LOCALE)
    private String mLocale;

    /**
     * No-argument constructor required by ORMLite for the rows it loads.
     */
    public TranslationPrivacyPolicy() {
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Must read in writeToParcel's order: two longs, then title, description and locale. Adding a
     * field means adding it at the same position in both methods.
     */
    protected TranslationPrivacyPolicy(Parcel in) {
        mId = in.readLong();
        mPrivacyPolicyId = in.readLong();
        mTitle = in.readString();
        mDescription = in.readString();
        mLocale = in.readString();
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(mId);
        parcel.writeLong(mPrivacyPolicyId);
        parcel.writeString(mTitle);
        parcel.writeString(mDescription);
        parcel.writeString(mLocale);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "TranslationPrivacyPolicy{" +
                "mId=" + mId +
                ", mPrivacyPolicyId=" + mPrivacyPolicyId +
                ", mTitle=" + mTitle +
                ", mDescription=" + mDescription +
                ", mLocale=" + mLocale +
                '}';
    }

    /**
     * Android looks up this public static field by name to unparcel the class; newArray only
     * allocates a typed array of nulls.
     */
    public static final Creator<TranslationPrivacyPolicy> CREATOR = new Creator<TranslationPrivacyPolicy>() {
        @Override
        public TranslationPrivacyPolicy createFromParcel(Parcel in) {
            return new TranslationPrivacyPolicy(in);
        }

        @Override
        public TranslationPrivacyPolicy[] newArray(int size) {
            return new TranslationPrivacyPolicy[size];
        }
    };
}
