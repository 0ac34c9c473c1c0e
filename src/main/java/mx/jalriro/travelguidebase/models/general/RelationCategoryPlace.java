/*
 * Stores one category-to-place relation row: Gson reads it from JSON, ORMLite keeps it in its
 * table and parcels pass it between components. Only two values are kept, the id and a sort order,
 * both longs.
 */
package mx.jalriro.travelguidebase.models.general;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import mx.jalriro.travelguidebase.data.CustomDao;

/**
 * Class that represents the RelationCategory
 */

@DatabaseTable(daoClass = CustomDao.class, tableName = RelationCategoryPlace.TABLE_RELATION_CATEGORY_PLACE)
public class RelationCategoryPlace implements Parcelable {


    public static final String TABLE_RELATION_CATEGORY_PLACE = "relationCategoryPlaceV2";

    public static final String FIELD_RELATION_CATEGORY_PLACE_ID = "id";

    public static final String FIELD_RELATION_CATEGORY_PLACE_ORDER = "order";


    @SerializedName("id")
    @DatabaseField(columnName = RelationCategoryPlace.FIELD_RELATION_CATEGORY_PLACE_ID, id = true, index = true)
    private long id;

    /**
     * The order column is indexed as well as stored, so queries that sort or filter on it can use
     * the index.
     */
    @SerializedName("order")
    @DatabaseField(columnName = RelationCategoryPlace.FIELD_RELATION_CATEGORY_PLACE_ORDER, index = true)
    private long order;

    /**
     * For ORMLite, which builds the rows it reads with it.
     */
    RelationCategoryPlace() {
    }

    /**
     * Reads the two longs in the order writeToParcel writes them: id first, then order.
     */
    protected RelationCategoryPlace(Parcel in) {
        id = in.readLong();
        order = in.readLong();
    }

    public static final Creator<RelationCategoryPlace> CREATOR = new Creator<RelationCategoryPlace>() {
        @Override
        public RelationCategoryPlace createFromParcel(Parcel in) {
            return new RelationCategoryPlace(in);
        }

        @Override
        public RelationCategoryPlace[] newArray(int size) {
            return new RelationCategoryPlace[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(order);
    }

    @Override
    public String toString() {
        return "RelationCategoryPlace{" +
                "id=" + id +
                ", order=" + order +
                '}';
    }
}
