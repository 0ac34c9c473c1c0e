/*
 * Maps one row of place_payment_methods, pairing a payment-method id with a place id for ORMLite
 * through CustomDao.
 */
package mx.jalriro.travelguidebase.models.relations;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import mx.jalriro.travelguidebase.data.CustomDao;

@DatabaseTable(daoClass = CustomDao.class, tableName = PlacePaymentMethods.TABLE_NAME)
public class PlacePaymentMethods {

    public static final String TABLE_NAME = "place_payment_methods";

    public static final  String FIELD_RELATION_ID = "id";
    public static final String FIELD_PAYMENT_METHOD_ID = "id_payment_methods";
    public static final String FIELD_PLACE_ID = "id_place";


    /**
     * Zero until the row is created; generatedId makes the database pick the value, and ORMLite
     * writes it back here.
     */
    @DatabaseField(columnName = FIELD_RELATION_ID, generatedId = true)
    private long id;

    /**
     * Only this side of the pair is indexed, so querying by payment-method id uses the index while
     * querying by place id scans the table.
     */
    @DatabaseField(columnName = FIELD_PAYMENT_METHOD_ID, index = true)
    private long paymentMethodId;

    @DatabaseField(columnName = FIELD_PLACE_ID)
    private long placeId;

    public PlacePaymentMethods() {
        // ORMLite needs a no-arg constructor
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(long paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public long getPlaceId() {
        return placeId;
    }

    public void setPlaceId(long placeId) {
        this.placeId = placeId;
    }
}
