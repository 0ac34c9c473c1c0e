/*
 * Gson model of one rate plan of a room: its name and description, the whole-stay price breakdown
 * (total, subtotal, the two tax totals, service charge, nightly average) and the per-night
 * details. selected can be changed by callers to mark the chosen plan. It is Serializable so it
 * can be passed inside Bundles with the hotel data.
 */
package mx.jalriro.travelguidebase.models.hotelBookings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Rate plan of a room with its prices for the whole stay. selected and is_default are 0 or 1.
 */
public class Plan implements Serializable {

    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    /**
     * An int flag, not a boolean, so callers compare it with 1; it stays 0 when the JSON omits it.
     */
    @SerializedName("selected")
    private int selected = 0;
    @SerializedName("is_default")
    private int isDefault = 0;
    /**
     * total_price includes tax; total_price_without_tax is the same stay without it.
     */
    @SerializedName("total_price")
    private double total;
    @SerializedName("total_price_without_tax")
    private double subtotal;
    @SerializedName("total_iva")
    private double totalIVA;
    @SerializedName("total_ish")
    private double totalISH;
    /**
     * Read from total_extra_charge_room; the getter calls it the service charge.
     */
    @SerializedName("total_extra_charge_room")
    private double serviceCharge;
    @SerializedName("total_night_avg_tax")
    private double priceAverage;
    /**
     * The default no-arg constructor runs this initialiser, so the list is empty rather than null
     * when the key is absent; an explicit JSON null still sets it to null.
     */
    @SerializedName("nights_detail")
    private ArrayList<PlanDetail> details = new ArrayList<>();

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the int flag despite the boolean-style name.
     */
    public int isSelected() {
        return selected;
    }

    /**
     * Pass 1 to select the plan and 0 to clear it, matching the values the backend uses.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public double getTotal() {
        return total;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public double getTotalIVA() {
        return totalIVA;
    }

    public double getTotalISH() {
        return totalISH;
    }

    public double getServiceCharge() {
        return serviceCharge;
    }

    public double getPriceAverage() {
        return priceAverage;
    }

    public ArrayList<PlanDetail> getDetails() {
        return details;
    }
}
