package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Arrays;
import java.util.Locale;

import mx.jalriro.travelguidebase.data.CustomDao;

/**
 * Class that represents a Tag. Places can be filtered by tags that
 * indicate a common topic.
 */
@DatabaseTable(daoClass = CustomDao.class, tableName = Tag.TABLE_TAG)
public class Tag implements Parcelable {


    /**
     * ORMLite table name. The FIELD_ constants below name its columns.
     */
    public static final String TABLE_TAG = "tagV2";

    public static final String FIELD_TAG_ID = "id";
    public static final String FIELD_TAG_CATEGORY_ID = "category_id";
    public static final String FIELD_TAG_TITLE = "title";
    public static final String FIELD_TAG_ACTIVE = "active";
    public static final String FIELD_TAG_APP_ID = "app_id";
    public static final String FIELD_TAG_CATEGORIES_ID = "categories";


    @SerializedName("id")
    @DatabaseField(columnName = Tag.FIELD_TAG_ID, id = true, index = true)
    private long mId;

    @SerializedName("title")
    @DatabaseField(columnName = Tag.FIELD_TAG_TITLE)
    private String mTitle;

    @SerializedName("active")
    @DatabaseField(columnName = Tag.FIELD_TAG_ACTIVE)
    private Boolean isActive;

    @SerializedName("app_id")
    @DatabaseField(columnName = Tag.FIELD_TAG_APP_ID)
    private int appId;

    /**
     * Places, translations, sort and categories come only from JSON and have no columns, so they
     * are not stored in the tag table.
     */
    @SerializedName("places")
    private long[] places;

    @SerializedName("translations")
    private TranslationTag[] translationTags;

    /**
     * Stays -1 when the JSON has no "sort" key, when a row is loaded from the database, and after
     * unparcelling.
     */
    @SerializedName("sort")
    private int mSort = -1;

    /**
     * Stored, but has no JSON key, so it is set only through setCategoryId.
     */
    @DatabaseField(columnName = Tag.FIELD_TAG_CATEGORY_ID)
    private long categoryId;

    @SerializedName("categories")
    private long[] categories;

    /**
     * UI selection state with no column or JSON key. It defaults to false.
     */
    private boolean isSelectedForFilter = false;

    private boolean mIsSelected = false;
    public String color;

    public Tag(){

    }

    public Tag(long id, String title) {
        this.mId = id;
        this.mTitle = title;
    }

    /**
     * The parcel carries only id, title and the selection flag, in that order. All other fields
     * keep their defaults: sort -1, category id 0, arrays null.
     */
    public Tag(Parcel in) {
        mId = in.readLong();
        mTitle = in.readString();
        mIsSelected = in.readByte() != 0;
    }

    public static Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets tag id.
     * @return the tag identifier
     */
    public long getId() {
        return mId;
    }

    /**
     * Gets tag title.
     * @return the tag title
     */
    public String getTitle(){
        return mTitle;
    }

    /**
     * Sets tag title.
     * @param title the tag title
     */
    public void setTitle(String title){
        this.mTitle = title;
    }

    /**
     * Gets tag sort.
     * @return the tag sort
     */
    public int getSort(){
        return mSort;
    }

    /**
     *Returns true if the tag is selected.
     *@return if a tag is selected
     */
    public boolean isSelected(){
        return mIsSelected;
    }

    /**
     * Sets whether the tag is selected.
     * @param isSelected true if the tag is selected
     */
    public void setIsSelected(boolean isSelected){
        this.mIsSelected = isSelected;
    }

    /**
     * Gets tag translations.
     * @return the tag translations
     */
    public TranslationTag[] getTranslationTags() {
        return translationTags;
    }

    /**
     * Sets tag translations.
     * @param translationTags the tag translations
     */
    public void setTranslationTags(TranslationTag[] translationTags) {
        this.translationTags = translationTags;
    }

    /**
     * Returns true if the tag is selected for filter.
     * @return the selected tag for filter
     */
    public boolean isSelectedForFilter() {
        return isSelectedForFilter;
    }

    /**
     * Sets selected tag for filter.
     * @param selectedForFilter true if the tag is selected for filter
     */
    public void setSelectedForFilter(boolean selectedForFilter) {
        isSelectedForFilter = selectedForFilter;
    }

    /**
     * Gets category id
     * @return the category id
     */
    public long getCategoryId() {
        return categoryId;
    }

    /**
     * Sets category id
     * @param categoryId the category id
     */
    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Gets tag identifier
     * @return the tag id
     */
    public long getmId() {
        return mId;
    }

    /**
     * Set tag identifier
     * @param mId the tag id
     */
    public void setmId(long mId) {
        this.mId = mId;
    }

    /**
     * Gets the hashcode of the import.
     * @return the import hashcode
     */
    public String getImportHashcode() {
        // The id is left out when it is 0, a null title becomes empty, and sort is always
        // appended. For id 5, title "Beach", sort 2 the input is "id5titleBeach sort2" without the
        // space, which is 18 characters long.
        final String importHashcodeInput = "id" +
                (this.mId != 0 ? String.valueOf(this.mId) : "") +
                "title" +
                (this.mTitle != null ? this.mTitle : "") +
                "sort" +
                this.mSort;
        // The result is always 16 hex digits: the string hash, printed in two's complement when
        // negative, then the length. For the 18-character example the second half is "00000012".
        // Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%08x%08x", importHashcodeInput.hashCode(), importHashcodeInput.length());
    }

    public long[] getCategories() {
        return categories;
    }

    public void setCategories(long[] categories) {
        this.categories = categories;
    }

    public long[] getPlaces() {
        return places;
    }

    public void setPlaces(long[] places) {
        this.places = places;
    }

    public Boolean getActive() {
        return isActive;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mTitle);
        dest.writeByte((byte) (mIsSelected ? 1 : 0));
    }

    /**
     * Two tags are equal when their ids match. Title, sort and selection are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (obj instanceof Tag) {
            Tag tag = (Tag) obj;
            return mId == tag.getId();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Long.valueOf(mId).hashCode();
    }

    @Override
    public String toString() {
        return "Tag{" +
                "mId=" + mId +
                ", mTitle='" + mTitle + '\'' +
                ", isActive=" + isActive +
                ", appId=" + appId +
                ", places=" + Arrays.toString(places) +
                ", translationTags=" + Arrays.toString(translationTags) +
                ", mSort=" + mSort +
                ", mIsSelected=" + mIsSelected +
                '}';
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }
}
