/*
 * Holds a booking's price breakdown as Gson maps it from the server keys in the constants. Most
 * amounts come twice: a "_format" string ready for display and a plain double for arithmetic. The
 * two are stored and set independently, so nothing here keeps them in agreement. The three lists
 * hold extra-charge concept names, price concepts and the "date_price" entries, and all start
 * empty.
 */
package mx.jalriro.travelguidebase.models.hotelBookings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Hotel Price details.
 *
 */
public class BookingPrice implements Serializable {
    //Details keys
    public static final String BOOKING_PRICE_SUBTOTAL                 = "total_price_without_tax";
    /**
     * Each of the 17 constants is the JSON key of exactly one field below, so changing a value
     * changes what Gson reads and writes.
     */
    public static final String BOOKING_PRICE_SUBTOTAL_FORMAT          = "total_price_without_tax_format";
    public static final String BOOKING_PRICE_TOTAL_TAXES              = "total_price_tax";
    public static final String BOOKING_PRICE_IVA                      = "total_iva";
    public static final String BOOKING_PRICE_IVA_FORMAT               = "total_iva_format";
    public static final String BOOKING_PRICE_ISH_FORMAT               = "total_ish_format";
    public static final String BOOKING_PRICE_ISH                      = "total_ish";
    public static final String BOOKING_PRICE_SERVICES                 = "total_extra_charge_room";
    public static final String BOOKING_PRICE_SERVICES_FORMAT          = "total_extra_charge_room_format";
    public static final String BOOKING_PRICE_SERVICES_CONCEPTS        = "concept_extra_charge_room";
    public static final String BOOKING_PRICE_COMPLEMENTS              = "total_complement_services";
    public static final String BOOKING_PRICE_COMPLEMENTS_FORMAT       = "total_complement_services_format";
    public static final String BOOKING_PRICE_TOTAL                    = "total_price";
    public static final String BOOKING_PRICE_TOTAL_FORMAT             = "total_price_format";
    public static final String BOOKING_PRICE_CONCEPTS                 = "concepts";
    public static final String BOOKING_PRICE_DETAILS                  = "date_price";
    public static final String BOOKING_PRICE_AVG                      = "total_night_avg_tax";

    /**
     * Total taxes exist only as a number; there is no formatted counterpart.
     */
    @SerializedName(BOOKING_PRICE_TOTAL_TAXES)
    private double totalTaxes;
    /**
     * Display text for the subtotal; its numeric form is subtotalValue.
     */
    @SerializedName(BOOKING_PRICE_SUBTOTAL_FORMAT)
    private String subtotal;
    @SerializedName(BOOKING_PRICE_SUBTOTAL)
    private double subtotalValue;
    /**
     * IVA and ISH each have a text field and a numeric field under separate keys, such as
     * "total_iva_format" and "total_iva".
     */
    @SerializedName(BOOKING_PRICE_IVA_FORMAT)
    private String totalIva;
    @SerializedName(BOOKING_PRICE_IVA)
    private double totalIvaValue;
    @SerializedName(BOOKING_PRICE_ISH_FORMAT)
    private String totalIsh;
    @SerializedName(BOOKING_PRICE_ISH)
    private double totalIshValue;
    /**
     * Service extra charge as text; totalServicesChargeValue holds the number, and
     * includedServices holds the concept names.
     */
    @SerializedName(BOOKING_PRICE_SERVICES_FORMAT)
    private String totalServicesCharge;
    @SerializedName(BOOKING_PRICE_SERVICES)
    private double totalServicesChargeValue;
    @SerializedName(BOOKING_PRICE_COMPLEMENTS_FORMAT)
    private String totalComplementaryServices;
    @SerializedName(BOOKING_PRICE_COMPLEMENTS)
    private double totalComplementaryServicesValue;
    @SerializedName(BOOKING_PRICE_TOTAL_FORMAT)
    private String total;
    /**
     * Numeric grand total read from "total_price"; use getTotalValue for sums and getTotal for
     * text.
     */
    @SerializedName(BOOKING_PRICE_TOTAL)
    private double totalValue;
    /**
     * Starts at 0.0, so a response without the average key leaves it at zero.
     */
    @SerializedName(BOOKING_PRICE_AVG)
    private double priceAverage = 0.0;
    /**
     * Extra-charge concept names as plain strings, read from "concept_extra_charge_room".
     */
    @SerializedName(BOOKING_PRICE_SERVICES_CONCEPTS)
    private ArrayList<String> includedServices = new ArrayList<>();
    @SerializedName(BOOKING_PRICE_CONCEPTS)
    private ArrayList<PriceConcepts> priceConcepts = new ArrayList<>();
    /**
     * Entries read from the "date_price" array; like the other lists, it starts empty rather than
     * null.
     */
    @SerializedName(BOOKING_PRICE_DETAILS)
    private ArrayList<PlanDetail> planDetails = new ArrayList<>();

    /**
     * Returns the formatted text, not a number; getSubtotalValue gives the double.
     */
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

    public String getTotalServicesCharge() {
        return totalServicesCharge;
    }

    public void setTotalServicesCharge(String totalServicesCharge) {
        this.totalServicesCharge = totalServicesCharge;
    }

    public String getTotalComplementaryServices() {
        return totalComplementaryServices;
    }

    public void setTotalComplementaryServices(String totalComplementaryServices) {
        this.totalComplementaryServices = totalComplementaryServices;
    }

    /**
     * Formatted total for display; arithmetic should use getTotalValue.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public ArrayList<String> getIncludedServices() {
        return includedServices;
    }

    /**
     * The list passed in is stored as given, so later changes the caller makes to it show up here.
     */
    public void setIncludedServices(ArrayList<String> includedServices) {
        this.includedServices = includedServices;
    }

    public ArrayList<PriceConcepts> getPriceConcepts() {
        return priceConcepts;
    }

    public void setPriceConcepts(ArrayList<PriceConcepts> priceConcepts) {
        this.priceConcepts = priceConcepts;
    }

    public ArrayList<PlanDetail> getPlanDetails() {
        return planDetails;
    }

    public void setPlanDetails(ArrayList<PlanDetail> planDetails) {
        this.planDetails = planDetails;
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

    public double getTotalServicesChargeValue() {
        return totalServicesChargeValue;
    }

    public void setTotalServicesChargeValue(double totalServicesChargeValue) {
        this.totalServicesChargeValue = totalServicesChargeValue;
    }

    public double getTotalComplementaryServicesValue() {
        return totalComplementaryServicesValue;
    }

    public void setTotalComplementaryServicesValue(double totalComplementaryServicesValue) {
        this.totalComplementaryServicesValue = totalComplementaryServicesValue;
    }

    /**
     * A primitive double, so it reads 0.0 when the key is missing from the response.
     */
    public double getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(double totalValue) {
        this.totalValue = totalValue;
    }

    public double getPriceAverage() {
        return priceAverage;
    }

    /**
     * Setters write only their own field; setting a number does not update its formatted string.
     */
    public void setPriceAverage(double priceAverage) {
        this.priceAverage = priceAverage;
    }

    public double getTotalTaxes() {
        return totalTaxes;
    }

    public void setTotalTaxes(double totalTaxes) {
        this.totalTaxes = totalTaxes;
    }
}
