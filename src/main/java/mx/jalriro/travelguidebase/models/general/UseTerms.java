/*
 * Represents a use-terms entry of an app: its title, description and app id, plus the per-locale
 * texts in translationUseTerms. Gson fills all of it from JSON, including the nested translations
 * array, but ORMLite persists only the four annotated fields in table useTermsV2, so a loaded row
 * has translationUseTerms null until it is set. Getters and setters expose each field. Parceling
 * writes the scalar fields and then the array, which the Parcel constructor reads back element by
 * element as TranslationUseTerms.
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

@DatabaseTable(daoClass = CustomDao.class, tableName = UseTerms.TABLE_INFORMATION_ )
public class UseTerms  implements android.os.Parcelable {

    public static final String TABLE_INFORMATION_ = "useTermsV2";
    public static final String FIELD_INFORMATION_ID = "id";
    public static final String FIELD_INFORMATION_DESCRIPTION = "description";
    public static final String FIELD_INFORMATION_TITLE = "title";
    public static final String FIELD_INFORMATION_APP_ID = "app_id";
    public static final String FIELD_INFORMATION_TYPE = "type";

    @SerializedName(FIELD_INFORMATION_ID)
    @DatabaseField(columnName = FIELD_INFORMATION_ID, id = true, index = true)
    private long mId;

    @SerializedName(FIELD_INFORMATION_DESCRIPTION)
    @DatabaseField(columnName = FIELD_INFORMATION_DESCRIPTION)
    private String mDescription;

    @SerializedName(FIELD_INFORMATION_TITLE)
    @DatabaseField(columnName = FIELD_INFORMATION_TITLE)
    private String mTitle;

    @SerializedName(FIELD_INFORMATION_APP_ID)
    @DatabaseField(columnName = FIELD_INFORMATION_APP_ID)
    private long mAppId;

    @SerializedName("translations")
    private TranslationUseTerms[] translationUseTerms;

    public UseTerms() {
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

    public TranslationUseTerms[] getTranslationUseTerms() {
        return translationUseTerms;
    }

    public void setTranslationUseTerms(TranslationUseTerms[] translationUseTerms) {
        this.translationUseTerms = translationUseTerms;
    }

    /**
     * Reads in writeToParcel's order: id, description, title, app id, then the array.
     */
    protected UseTerms(Parcel in) {
        mId = in.readLong();
        mDescription = in.readString();
        mTitle = in.readString();
        mAppId = in.readLong();
        // The class loader, here TranslationUseTerms' loader obtained through its array class,
        // lets the parcel resolve each element's class and CREATOR. A null array written by
        // writeParcelableArray reads back as null, which leaves translationUseTerms null.
        Parcelable[] parcelables = in.readParcelableArray(TranslationUseTerms[].class.getClassLoader());
        if (parcelables != null) {
            // readParcelableArray yields a Parcelable[], so each element is cast on its own
            List<Parcelable> translationUseTermList = Arrays.asList(parcelables);
            List<TranslationUseTerms> useTermsList = new ArrayList<>();
            for (Parcelable translationUseTerm : translationUseTermList) {
                // The cast throws ClassCastException if the parcel held any other Parcelable type
                // at this position.
                useTermsList.add((TranslationUseTerms) translationUseTerm);
            }

            // The assignment inside the argument allocates the field's array at the list's size,
            // and toArray then fills it in place; for three parcelled translations the field
            // becomes a three-element array in the same order.
            useTermsList.toArray(translationUseTerms = new TranslationUseTerms[translationUseTermList.size()]);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(mId);
        parcel.writeString(mDescription);
        parcel.writeString(mTitle);
        parcel.writeLong(mAppId);
        // Writes each element's class name and contents with flags 0. Passing null is allowed and
        // writes a marker that the constructor turns back into null.
        parcel.writeParcelableArray(translationUseTerms, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "UseTerms{" +
                "mId=" + mId +
                ", mDescription='" + mDescription + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mAppId=" + mAppId +
                ", translationUseTerms=" + translationUseTerms +
                '}';
    }

    public static final Creator<UseTerms> CREATOR = new Creator<UseTerms>() {
        @Override
        public UseTerms createFromParcel(Parcel in) {
            return new UseTerms(in);
        }

        @Override
        public UseTerms[] newArray(int size) {
            return new UseTerms[size];
        }
    };

}
