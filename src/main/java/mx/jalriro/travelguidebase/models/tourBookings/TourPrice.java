/*
 * Holds the price breakdown of a tour booking as read from JSON by Gson. Most amounts arrive
 * twice: once as a display string under a key ending in "_format" and once as a number under the
 * plain key. The class keeps both forms side by side and never converts one into the other, so
 * subtotal, taxes and totals are exactly what the payload carried, and nothing here is computed
 * locally.
 */
package mx.jalriro.travelguidebase.models.tourBookings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TourPrice implements Serializable {

    /**
     * The annotation may name constants declared further down because they are compile-time
     * constant strings, and forward references are allowed in annotation values.
     */
    @SerializedName(BOOKING_PRICE_IVA_FORMAT)
    private String totalIva;

    @SerializedName(BOOKING_PRICE_IVA)
    private double totalIvaValue;

    @SerializedName(BOOKING_PRICE_ISH_FORMAT)
    private String totalIsh;

    @SerializedName(BOOKING_PRICE_ISH)
    private double totalIshValue;

    @SerializedName(BOOKING_PRICE_SUBTOTAL_FORMAT)
    private String subtotal;

    @SerializedName(BOOKING_PRICE_SUBTOTAL)
    private double subtotalValue;

    @SerializedName(BOOKING_PRICE_TOTAL_FORMAT)
    private String total;

    @SerializedName(BOOKING_PRICE_TOTAL)
    private double totalValue;

    /**
     * Unlike the other amounts, the combined tax has no formatted string counterpart, only this
     * numeric value.
     */
    @SerializedName(BOOKING_PRICE_TOTAL_TAXES)
    private double totalTaxes;

    @SerializedName(BOOKING_PRICE_ADULTS_FORMAT)
    private String priceAdults;

    @SerializedName(BOOKING_PRICE_VEHICLE_FORMAT)
    private String PriceVehicles;

    @SerializedName(BOOKING_PRICE_CHILDREN_FORMAT)
    private String PriceChildren;

    /**
     * Boxed Double keeps these per-group prices null when their key is missing, whereas the
     * primitive double totals above fall back to 0.0. Callers must therefore check for null before
     * unboxing, or a missing adult, vehicle or children price throws NullPointerException.
     */
    @SerializedName(BOOKING_PRICE_ADULTS)
    private Double priceAdultsValue;

    @SerializedName(BOOKING_PRICE_VEHICLES)
    private Double PriceVehiclesValue;

    @SerializedName(BOOKING_PRICE_CHILDREN)
    private Double PriceChildrenValue;

    /**
     * These per-group keys are private instance constants, visible only inside this class, while
     * the tax and total keys below are public static so other code can refer to the same JSON key
     * names.
     */
    private final String BOOKING_PRICE_ADULTS_FORMAT = "total_price_adults_format";
    private final String BOOKING_PRICE_VEHICLE_FORMAT = "total_price_vehicles_format";
    private final String BOOKING_PRICE_CHILDREN_FORMAT = "total_price_children_format";
    private final String BOOKING_PRICE_ADULTS = "total_price_adults";
    private final String BOOKING_PRICE_VEHICLES = "total_price_vehicles";
    private final String BOOKING_PRICE_CHILDREN = "total_price_children";

    public static final String BOOKING_PRICE_IVA = "total_iva";
    public static final String BOOKING_PRICE_IVA_FORMAT = "total_iva_format";
    public static final String BOOKING_PRICE_ISH = "total_ish";
    public static final String BOOKING_PRICE_ISH_FORMAT = "total_ish_format";
    public static final String BOOKING_PRICE_SUBTOTAL = "total_price_without_tax";
    public static final String BOOKING_PRICE_SUBTOTAL_FORMAT = "total_price_without_tax_format";
    public static final String BOOKING_PRICE_TOTAL = "total_price";
    public static final String BOOKING_PRICE_TOTAL_FORMAT = "total_price_format";
    public static final String BOOKING_PRICE_TOTAL_TAXES = "total_price_tax";

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getTotalIva() {
        return totalIva;
    }

    public void setTotalIva(String totalIva) {
        this.totalIva = totalIva;
    }

    public String getTotalIsh() {
        return totalIsh;
    }

    public void setTotalIsh(String totalIsh) {
        this.totalIsh = totalIsh;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public double getSubtotalValue() {
        return subtotalValue;
    }

    public void setSubtotalValue(double subtotalValue) {
        this.subtotalValue = subtotalValue;
    }

    public double getTotalIvaValue() {
        return totalIvaValue;
    }

    public void setTotalIvaValue(double totalIvaValue) {
        this.totalIvaValue = totalIvaValue;
    }

    public double getTotalIshValue() {
        return totalIshValue;
    }

    public void setTotalIshValue(double totalIshValue) {
        this.totalIshValue = totalIshValue;
    }

    public double getTotalTaxes() {
        return totalTaxes;
    }

    public void setTotalTaxes(double totalTaxes) {
        this.totalTaxes = totalTaxes;
    }

    public double getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(double totalValue) {
        this.totalValue = totalValue;
    }

    public String getPriceAdults() {
        return priceAdults;
    }

    public void setPriceAdults(String priceAdults) {
        this.priceAdults = priceAdults;
    }

    public String getPriceVehicles() {
        return PriceVehicles;
    }

    public void setPriceVehicles(String priceVehicles) {
        PriceVehicles = priceVehicles;
    }

    public String getPriceChildren() {
        return PriceChildren;
    }

    public void setPriceChildren(String priceChildren) {
        PriceChildren = priceChildren;
    }

    public Double getPriceAdultsValue() {
        return priceAdultsValue;
    }

    public void setPriceAdultsValue(Double priceAdultsValue) {
        this.priceAdultsValue = priceAdultsValue;
    }

    public Double getPriceVehiclesValue() {
        return PriceVehiclesValue;
    }

    public void setPriceVehiclesValue(Double priceVehiclesValue) {
        PriceVehiclesValue = priceVehiclesValue;
    }

    public Double getPriceChildrenValue() {
        return PriceChildrenValue;
    }

    public void setPriceChildrenValue(Double priceChildrenValue) {
        PriceChildrenValue = priceChildrenValue;
    }
}
