/*
 * Carries one price line from the JSON, with name, type, total, unit price and the amount key
 * stored as roomsNumber, filled by Gson through the @SerializedName keys; the class has no
 * accessors.
 */
package mx.jalriro.travelguidebase.models.hotelBookings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PriceConcepts implements Serializable {

    public static final String
            PRICE_CONCEPTS_NAME = "name",
            PRICE_CONCEPTS_TYPE = "type",
            PRICE_CONCEPTS_TOTAL = "total",
            PRICE_CONCEPTS_UNIT_PRICE = "price_unit",
            PRICE_CONCEPTS_NUMBER = "amount";

    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    @SerializedName("total")
    private String total;
    @SerializedName("price_unit")
    private String unitPrice;
    @SerializedName("amount")
    private int roomsNumber;

}
