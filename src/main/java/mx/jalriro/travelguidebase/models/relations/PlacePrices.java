/*
 * Maps one row of place_prices, linking a price id to a place id through ORMLite with CustomDao as
 * its DAO class. The two ids are plain long columns rather than foreign objects, so callers load
 * the price and the place with separate queries.
 */
package mx.jalriro.travelguidebase.models.relations;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import mx.jalriro.travelguidebase.data.CustomDao;

@DatabaseTable(daoClass = CustomDao.class, tableName = PlacePrices.TABLE_NAME)
public class PlacePrices {

    public static final String TABLE_NAME = "place_prices";

    public static final  String FIELD_RELATION_ID = "id";
    public static final String FIELD_PRICES_ID = "id_price";
    public static final String FIELD_PLACE_ID = "id_place";


    @DatabaseField(columnName = FIELD_RELATION_ID, generatedId = true)
    private long id;

    /**
     * Indexed column, so lookups by price id are the fast direction.
     */
    @DatabaseField(columnName = FIELD_PRICES_ID, index = true)
    private long pricesId;

    @DatabaseField(columnName = FIELD_PLACE_ID)
    private long placeId;

    public PlacePrices() {
        // ORMLite needs a no-arg constructor
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPricesId() {
        return pricesId;
    }

    public void setPricesId(long pricesId) {
        this.pricesId = pricesId;
    }

    public long getPlaceId() {
        return placeId;
    }

    public void setPlaceId(long placeId) {
        this.placeId = placeId;
    }
}
