/*
 * Holds the three prices of a complementary service, read by Gson from the price_unit, price_adult
 * and price_children keys; ComplementaryService.getTotalPrice multiplies them by the chosen
 * counts.
 */
package mx.jalriro.travelguidebase.models.hotelBookings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComplementPrice implements Serializable {

    @SerializedName("id")
    private long id;
    @SerializedName("price_unit")
    private Double priceUnit = 0.0;
    @SerializedName("price_adult")
    private Double priceAdult = 0.0;
    @SerializedName("price_children")
    private Double priceChildren = 0.0;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Gson can store null in the boxed field when the JSON value is null; replacing it with 0.0
     * keeps the unboxing return from throwing and makes a missing price count as zero.
     */
    public double getPriceUnit() {
        if(priceUnit == null){
            priceUnit = 0.0;
        }
        return priceUnit;
    }

    public void setPriceUnit(double priceUnit) {
        this.priceUnit = priceUnit;
    }

    public double getPriceAdult() {
        if(priceAdult == null){
            priceAdult = 0.0;
        }
        return priceAdult;
    }

    public void setPriceAdult(double priceAdult) {
        this.priceAdult = priceAdult;
    }

    public double getPriceChildren() {
        if(priceChildren == null){
            priceChildren = 0.0;
        }
        return priceChildren;
    }

    public void setPriceChildren(double priceChildren) {
        this.priceChildren = priceChildren;
    }
}
