/*
 * Maps one row of the place_currencies table, joining a price id to a currency id for ORMLite
 * through CustomDao.
 */
package mx.jalriro.travelguidebase.models.relations;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import mx.jalriro.travelguidebase.data.CustomDao;

@DatabaseTable(daoClass = CustomDao.class, tableName = PriceCurrency.TABLE_NAME)
public class PriceCurrency {

    public static final String TABLE_NAME = "place_currencies";

    /**
     * The column names come from these constants, so queries should pass the constants instead of
     * literal strings.
     */
    public static final  String FIELD_RELATION_ID = "id";
    public static final String FIELD_PRICES_ID = "id_price";
    public static final String FIELD_CURRENCY_ID = "id_currency";


    @DatabaseField(columnName = FIELD_RELATION_ID, generatedId = true)
    private long id;

    /**
     * Indexed, so rows for a given price id are found without a scan; currency-id lookups have no
     * index.
     */
    @DatabaseField(columnName = FIELD_PRICES_ID, index = true)
    private long pricesId;

    @DatabaseField(columnName = FIELD_CURRENCY_ID)
    private long currencyId;

    /**
     * Kept with no arguments because ORMLite builds each row object through it before filling the
     * fields.
     */
    public PriceCurrency(){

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

    public long getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(long currencyId) {
        this.currencyId = currencyId;
    }
}
