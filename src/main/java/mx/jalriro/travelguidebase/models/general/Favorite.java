/*
 * Favorite place saved by ORMLite in the favoriteV2 table through CustomDao, keyed by place id,
 * with a category id and category name beside it. The constructors fill different subsets of these
 * fields and leave the rest at 0 or null.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.support.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import mx.jalriro.travelguidebase.data.CustomDao;

@DatabaseTable(tableName = Favorite.TABLE_FAVORITES, daoClass = CustomDao.class)
public class Favorite implements Comparable<Favorite> {

    public static final String TABLE_FAVORITES = "favoriteV2";
    public static final String FIELD_PLACE_ID = "id_place";
    public static final String FIELD_CATEGORY_NAME = "category_name";
    public static final String FIELD_CATEGORY_ID = "category_id";


    /**
     * No-argument constructor for ORMLite, which uses it to build the rows it reads.
     */
    public Favorite() {
    }

    public Favorite(Parcel in) {

    }
    /**
     * Leaves the category id at 0.
     */
    public Favorite(long placeId, String categoryName) {
        mPlaceId = placeId;
        mCategoryName = categoryName;
    }

    public Favorite(long placeId, String categoryName, long categoryId) {
        mPlaceId = placeId;
        mCategoryName = categoryName;
        mCategoryId = categoryId;
    }

    /**
     * Leaves the category name null.
     */
    public Favorite(long placeId, long categoryId) {
        mPlaceId = placeId;
        mCategoryId = categoryId;
    }

    /**
     * Primary key, so the table holds at most one row per place id and a place can be a favorite
     * under only one category.
     */
    @DatabaseField(columnName = FIELD_PLACE_ID, index = true, id = true)
    private long mPlaceId;

    @DatabaseField(columnName = FIELD_CATEGORY_ID)
    private long mCategoryId;

    @DatabaseField(columnName = FIELD_CATEGORY_NAME)
    private String mCategoryName;

    public long getPlaceId() {
        return mPlaceId;
    }

    public void setCategoryName(String mCategoryName) {
        this.mCategoryName = mCategoryName;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public long getmCategoryId() {
        return mCategoryId;
    }

    public void setmCategoryId(long mCategoryId) {
        this.mCategoryId = mCategoryId;
    }

    @Override
    public String toString() {
        // Omits the category id.
        return "Favorite{" +
                "mPlaceId=" + mPlaceId +
                ", mCategoryName='" + mCategoryName + '\'' +
                '}';
    }

    @Override
    public int compareTo(@NonNull Favorite o) {
        return 0;
    }
}
