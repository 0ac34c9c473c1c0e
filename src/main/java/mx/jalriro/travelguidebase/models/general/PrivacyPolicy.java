/*
 * Holds one privacy-policy entry that moves three ways: Gson fills it from JSON keys, ORMLite
 * stores it as a row of the table named below, and Android parcels carry it between components.
 * Id, title, description and app id go to all three, while the translations array is known only to
 * Gson and to the parcel code. The parcel constructor must read values in exactly the order
 * writeToParcel writes them, so a field added to one must be added to the other at the same
 * position.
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
 * Class that represents the Privacy Policy object
 */
@DatabaseTable(daoClass = CustomDao.class, tableName = PrivacyPolicy.TABLE_INFORMATION)
public class PrivacyPolicy implements Parcelable {


    public static final String TABLE_INFORMATION = "privacyPolicyV2";

    /**
     * Column names; the SerializedName annotations below repeat the same strings as literals, so
     * changing a constant renames the column but not the JSON key.
     */
    public static final String FIELD_INFORMATION_ID = "id";
    public static final String FIELD_INFORMATION_APP_ID = "app_id";
    public static final String FIELD_INFORMATION_TITLE = "title";
    public static final String FIELD_INFORMATION_DESCRIPTION = "description";
    public static final String FIELD_INFORMATION_TYPE = "type";

    @SerializedName("id")
    @DatabaseField(columnName = PrivacyPolicy.FIELD_INFORMATION_ID, id = true, index = true)
    private long mId;

    @SerializedName("description")
    @DatabaseField(columnName = PrivacyPolicy.FIELD_INFORMATION_DESCRIPTION)
    private String mDescription;

    @SerializedName("title")
    @DatabaseField(columnName = PrivacyPolicy.FIELD_INFORMATION_TITLE)
    private String mTitle;

    @SerializedName("app_id")
    @DatabaseField(columnName = PrivacyPolicy.FIELD_INFORMATION_APP_ID)
    private long mAppId;

    /**
     * Has no DatabaseField annotation, so translations are never written to the table, and a
     * policy loaded from the database keeps this array null until the setter is called.
     */
    @SerializedName("translations")
    private TranslationPrivacyPolicy[] translationPrivacyPolicy;


    public PrivacyPolicy(){

    }

    protected PrivacyPolicy(Parcel in) {
        mId = in.readLong();
        mDescription = in.readString();
        mTitle = in.readString();
        mAppId = in.readLong();

        // Reads back the array that writeToParcel writes last; when a null array was written this
        // comes back null and the field is left null.
        Parcelable[] privacyPolicyParcelable = in.readParcelableArray(TranslationPrivacyPolicy[].class.getClassLoader());
        if (privacyPolicyParcelable != null) {
            // readParcelableArray returns a Parcelable[], whose runtime type cannot be cast to
            // TranslationPrivacyPolicy[], so each element is cast on its own and copied into a
            // typed array of the same length; three parcelled translations give a three-element
            // array.
            final List<Parcelable> array = Arrays.asList(privacyPolicyParcelable);
            final List<TranslationPrivacyPolicy> contenidoList = new ArrayList<>();
            for (Parcelable aArray : array) {
                contenidoList.add((TranslationPrivacyPolicy) aArray);
            }
            translationPrivacyPolicy = new TranslationPrivacyPolicy[array.size()];
            contenidoList.toArray(translationPrivacyPolicy);
        }
    }

    public static final Creator<PrivacyPolicy> CREATOR = new Creator<PrivacyPolicy>() {
        @Override
        public PrivacyPolicy createFromParcel(Parcel in) {
            return new PrivacyPolicy(in);
        }

        @Override
        public PrivacyPolicy[] newArray(int size) {
            return new PrivacyPolicy[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, description, title, app id, translations, and the parcel constructor
        // reads in this same order; a mismatch shifts every later value.
        dest.writeLong(mId);
        dest.writeString(mDescription);
        dest.writeString(mTitle);
        dest.writeLong(mAppId);
        dest.writeParcelableArray(translationPrivacyPolicy, 0);
    }

    public long getmId() {
        return mId;
    }

    public void setmId(long mId) {
        this.mId = mId;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public long getAppId() {
        return mAppId;
    }

    public void setAppId(long mAppId) {
        this.mAppId = mAppId;
    }

    public TranslationPrivacyPolicy[] getTranslationPrivacyPolicy() {
        return translationPrivacyPolicy;
    }

    public void setTranslationPrivacyPolicy(TranslationPrivacyPolicy[] translationPrivacyPolicy) {
        this.translationPrivacyPolicy = translationPrivacyPolicy;
    }

    @Override
    public String toString() {
        return "PrivacyaPolicy{" +
                "mId=" + mId +
                ", mDescription='" + mDescription + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mAppId=" + mAppId +
                ", translationPrivacyPolicy=" + translationPrivacyPolicy +
                '}';
    }
}
