/*
 * Holds one category as read by Gson from JSON, stored by OrmLite in its table, and passed between
 * screens as a Parcelable. Besides its stored columns it keeps selection state: a selected flag
 * that cascades to every tag in mTags, and a filter level of NO_FILTER, SEMI_FILTER or
 * FULL_FILTER. getImportHashcode reduces the imported fields to a short fingerprint string, and
 * equals compares the id plus the tag lists. Two tag collections coexist: mTags from JSON or a
 * parcel, and tagArrayList filled through addTag.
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
import java.util.Locale;

import mx.jalriro.travelguidebase.app.util.FilterListComparator;
import mx.jalriro.travelguidebase.data.CustomDao;

/**
 * Model used to save and get data from the categories.
 * It's also a parcelable to send it between fragments and activities.
 */
@DatabaseTable(tableName = Category.TABLE_CATEGORY, daoClass = CustomDao.class)
public class Category implements Parcelable {

    public static final String TABLE_CATEGORY = "categoryV2";
    public static final String FIELD_CATEGORY_ID = "id";
    public static final String FIELD_CATEGORY_TITLE = "title";
    public static final String FIELD_CATEGORY_COLOR = "color";
    public static final String FIELD_CATEGORY_POSITION = "position";
    public static final String FIELD_CATEGORY_ACTIVE = "active";
    public static final String FIELD_CATEGORY_APP_ID = "app_id";
    /**
     * Filter levels held in isSelectedForFilter; the code here only sets and returns them, with
     * NO_FILTER as the starting value.
     */
    public static final int NO_FILTER = 0;
    public static final int SEMI_FILTER = 1;
    public static final int FULL_FILTER = 2;




    private final String PLACE_HOLDER_COLOR = "BEBEBE";

    @DatabaseField(columnName = FIELD_CATEGORY_ID, id = true, index =  true)
    @SerializedName("id")
    private long mId;

    @DatabaseField(columnName = FIELD_CATEGORY_TITLE)
    @SerializedName("title")
    private String mTitle;

    /**
     * Starts as the placeholder grey hex, so a category whose JSON lacks a color keeps that value
     * unless the four-argument constructor or setColor supplies another.
     */
    @DatabaseField(columnName = FIELD_CATEGORY_COLOR)
    @SerializedName("color")
    private String mColor = PLACE_HOLDER_COLOR;

    @DatabaseField(columnName = FIELD_CATEGORY_POSITION)
    @SerializedName("position")
    private int mPosition;

    @DatabaseField(columnName = FIELD_CATEGORY_ACTIVE)
    @SerializedName("active")
    private boolean mActive;

    @DatabaseField(columnName = FIELD_CATEGORY_APP_ID)
    @SerializedName("app_id")
    private int mAppId;

    @SerializedName("places")
    private RelationCategoryPlace[] places;

    @SerializedName("translations")
    private TranslationCategory[] translations;

    @SerializedName("icon")
    private Logo mIcon;

    @SerializedName("tags")
    private Tag[] mTags;

    /**
     * Created only by the four-argument and parcel constructors; the no-argument constructor
     * leaves it null, so addTag needs one of those first.
     */
    private ArrayList<Tag> tagArrayList;

    private boolean mIsSelected = false;

    private int isSelectedForFilter = NO_FILTER;

    @SerializedName("sort")
    private int mSort;

    public Category(){

    }

    public Category(long id, String title, String color, int position){
        this.mId = id;
        this.mTitle = title;
        this.mColor = color;
        this.mPosition = position;
        tagArrayList = new ArrayList<>();
    }

    public Category(Parcel in){
        mId = in.readLong();
        mTitle = in.readString();
        mColor = in.readString();
        mPosition = in.readInt();
        mIsSelected = in.readByte() != 0;
        // readParcelableArray returns a plain Parcelable[], so each element is cast and copied
        // into a new Tag[] of the same length; when the parcel held no array, mTags stays null.
        Parcelable[] parcelTags = in.readParcelableArray(Tag[].class.getClassLoader());
        if (parcelTags != null){
            List<Parcelable> tagsParcelable = Arrays.asList(parcelTags);
            ArrayList<Tag> tagArrayList = new ArrayList<>();
            for (Parcelable parcelable : tagsParcelable){
                tagArrayList.add((Tag)parcelable);
            }
            mTags = new Tag[tagsParcelable.size()];
            tagArrayList.toArray(mTags);
        }
        // The local list above shadows this field, so the field starts empty here rather than
        // holding the parcel's tags.
        tagArrayList = new ArrayList<>();
    }

    /**
     * Duplicates are skipped using Tag.equals through contains, a linear scan on each call.
     */
    public void addTag(Tag tag){
        if (!tagArrayList.contains(tag))
            tagArrayList.add(tag);
    }

    public ArrayList<Tag> getTagArrayList(){
        return tagArrayList;
    }

    public long getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setColor(String color) {
        this.mColor = color;
    }

    public String getColor(){
        return mColor;
    }

    public int getSort() {
        return mSort;
    }

    public Tag[] getTags(){
        return mTags;
    }

    public int isSelectedForFilter() {
        return isSelectedForFilter;
    }

    public void setSelectedForFilter(int selectedForFilter) {
        isSelectedForFilter = selectedForFilter;
    }

    public void setTags(Tag[] tags){
        this.mTags = tags;
    }

    public Logo getIcon(){
        return mIcon;
    }

    public void setIcon(Logo icon){
        this.mIcon = icon;
    }

    /**
     * Concatenates labelled fields, blanking a zero id, null strings and a position or sort of -1,
     * with the icon included through its toString. It then prints the string's hashCode and length
     * as two 8-digit hex numbers. A length of 20 gives 00000014 as the last eight characters, and
     * a negative hashCode prints in two's complement, such as ffffffff for -1.
     */
    public String getImportHashcode(){
        String data = "id"+ (mId == 0 ? "" : mId) +
                "title"+ (mTitle == null ? "" : mTitle) +
                "color"+ (mColor == null ? "" : mColor) +
                "icon"+ (mIcon == null ? "" : mIcon) +
                "position"+ (mPosition == -1 ? "" : Integer.toString(mPosition)) +
                "sort"+ (mSort == -1 ? "" : Integer.toString(mSort)
                );
        return String.format(Locale.US, "%08x%08x", data.hashCode(), data.length());
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    /**
     * Selecting or deselecting the category forces the same state onto every tag, overwriting any
     * individual tag choices.
     */
    public void setIsSelected(boolean isSelected) {
        this.mIsSelected = isSelected;
        if (isSelected){
            selectTags();
        }
        else
            unSelectTags();
    }

    public void unSelectTags() {
        if (mTags != null){
            for (Tag tag : mTags)
                tag.setIsSelected(false);
        }
    }

    public void selectTags() {
        if (mTags != null)
            for (Tag tag : mTags)
                tag.setIsSelected(true);
    }

    /**
     * Returns null, not an empty list, when there are no tags; with tags present but none selected
     * it returns an empty list.
     */
    public ArrayList<Tag> getSelectedTags(){
        if(mTags != null && mTags.length > 0) {
            ArrayList<Tag> selectedTags = new ArrayList<Tag>();
            for(Tag tag : mTags)
                if(tag.isSelected())
                    selectedTags.add(tag);
            return selectedTags;
        }
        return null;
    }

    public TranslationCategory[] getTranslations() {
        return translations;
    }

    public void setTranslations(TranslationCategory[] translations) {
        this.translations = translations;
    }

    /**
     * Writes id, title, color, position, the selected flag and tags in the order the parcel
     * constructor reads them; icon, sort, translations and the filter level are not carried.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeLong(mId);
        dest.writeString(mTitle);
        dest.writeString(mColor);
        dest.writeInt(mPosition);
        dest.writeByte((byte) (mIsSelected ? 1 : 0));
        dest.writeParcelableArray(mTags, 0);
    }
    @Override
    public int describeContents() {
        return 0;
    }



    public static Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>(){

        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    /**
     * Two categories are equal only with the same id and tag lists that FilterListComparator
     * judges equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other instanceof Category) {

            Category otherC = (Category) other;
            boolean equal = otherC.getId() == mId;
            if(!equal)
                return false;

            equal = FilterListComparator.areSubcategoriesListEqual(mTags, otherC.getTags());

            return equal;
        }
        return false;
    }


    @Override
    public String toString() {
        return "Category{" +
                "mId=" + mId +
                ", mTitle='" + mTitle + '\'' +
                ", mColor='" + mColor + '\'' +
                ", mPosition=" + mPosition +
                ", mActive=" + mActive +
                ", mAppId=" + mAppId +
                ", places=" + places +
                ", translations=" + translations +
                ", mIcon=" + mIcon +
                ", mTags=" + Arrays.toString(mTags) +
                ", tagArrayList=" + tagArrayList +
                ", mIsSelected=" + mIsSelected +
                ", mSort=" + mSort +
                '}';
    }
}
