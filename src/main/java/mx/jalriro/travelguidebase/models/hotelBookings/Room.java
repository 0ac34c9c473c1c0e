/*
 * Models one hotel room from a booking response, filled by Gson from JSON keys: its plans, images,
 * complementary services, guest counts, tax and price totals, and any error text. Most members are
 * plain accessors; the logic sits in the constructor and getSelectedPlan, which keep
 * selectedPlanId pointing at the room's active plan. getSelectedPlan is not a pure getter: it
 * writes selectedPlanId and replaces details with the chosen plan's details, so getDetails depends
 * on whether and when it was called. hasError and hasComplementaryServices treat a null value the
 * same as an empty one.
 */
package mx.jalriro.travelguidebase.models.hotelBookings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Room implements Serializable {

    /**
     * Sentinel kept in selectedPlanId (widened to long) until a plan is chosen; getSelectedPlan
     * branches on it, so no real plan id may equal -1.
     */
    public static final int NO_PLAN_SELECTED = -1;
    /**
     * Named values for isSelected; NOT_SELECTED is false, the same as the field's Java default.
     */
    public static final boolean SELECTED = true;
    public static final boolean NOT_SELECTED = false;

    private final String FIELD_ROOM_CONTACT = "contact";
    private final String FIELD_ROOM_ERROR = "error_message";
    public static final String FIELD_ROOM_SELECTED = "selected";
    public static final String FIELD_ROOM_ID = "id";
    public static final String FIELD_ROOM_NAME = "name";
    public static final String FIELD_ROOM_DESCRIPTION = "description";
    public static final String FIELD_ROOM_CURRENCY = "type_currency";
    public static final String FIELD_ROOM_PLANS = "plans";
    public static final String FIELD_ROOM_COMPLEMENTARY = "complement_services";
    public static final String FIELD_ROOM_GALLERIES = "galleries";
    public static final String FIELD_ROOM_TOTAL_PEOPLE = "valid_total_people";
    private final String FIELD_ROOM_SEARCH = "address";
    private final String FIELD_ROOM_ADULTS = "adults";
    private final String FIELD_ROOM_CHILDREN = "children";
    private final String FIELD_ROOM_CHILDREN_AGES = "children_ages";
    private final String FIELD_ROOM_AVG_PRICE = "total_night_avg_tax";
    private final String FIELD_ROOM_TOTAL_IVA = "total_iva";
    private final String FIELD_ROOM_TOTAL_ISH = "total_ish";
    private final String FIELD_ROOM_TAXES = "total_price_tax";
    private final String FIELD_ROOM_TOTAL = "total_price";
    private final String FIELD_ROOM_SUBTOTAL = "total_price_without_tax";
    private final String FIELD_ROOM_SERVICE_CHARGE = "total_extra_charge_room";
    private final String FIELD_ROOM_TOTAL_COMPLEMENTARY = "total_complement_services";
    private final String FIELD_ROOM_PLAN_ID = "plan_id";
    private final String FIELD_ROOM_NIGHT_DETAILS = "nights_detail";
    /**
     * Holds the same key as FIELD_ROOM_NIGHT_DETAILS, the one the details field is bound to.
     */
    public static final String FIELD_ROOM_NIGHTS_DETAIL = "nights_detail";
    private final String FIELD_ROOM_SERVICES_PRICES = "total_complement_services_format";
    private final String FIELD_ROOM_INCLUDED_SERVICES = "concept_extra_charge_room";

    /**
     * Gson builds a Room with its no-arg constructor, so keys missing from the JSON keep the
     * initial values given here. A key sent as null still leaves its list or string null, which is
     * why hasError and hasComplementaryServices test for null.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("type_currency")
    private BookingCurrency typeCurrency;
    @SerializedName("selected")
    private boolean isSelected = NOT_SELECTED;
    @SerializedName("valid_total_people")
    private int validTotalPeople;
    @SerializedName("galleries")
    private ArrayList<BookingImage> galleries = new ArrayList<>();
    @SerializedName("plans")
    private ArrayList<Plan> plans = new ArrayList<>();
    @SerializedName("complement_services")
    private ArrayList<ComplementaryService> complementaryServices = new ArrayList<>();
    @SerializedName("contact")
    private Contact contact;
    @SerializedName("error_message")
    private String error = "";

    @SerializedName("address")
    private String address;
    @SerializedName("adults")
    private int adults = 0;
    @SerializedName("children")
    private int children = 0;
    /**
     * Unlike the other fields it has no private modifier, so classes in this package can read and
     * assign it directly, bypassing the accessors.
     */
    @SerializedName("children_ages")
    ArrayList<Integer> childrenAges = new ArrayList<>();

    /**
     * The price fields are taken as sent in the JSON; nothing in this class computes them or
     * checks that, for instance, total equals subtotal plus taxes.
     */
    @SerializedName("total_night_avg_tax")
    private double priceAverage = 0;
    @SerializedName("total_iva")
    private double totalIVA = 0;
    @SerializedName("total_ish")
    private double totalISH = 0;
    @SerializedName("total_price_tax")
    private double totalTaxes;
    @SerializedName("total_price")
    private double total = 0;
    @SerializedName("total_price_without_tax")
    private double subtotal = 0;
    @SerializedName("total_extra_charge_room")
    private double serviceCharge = 0;
    @SerializedName("total_complement_services")
    private double totalComplementary = 0;
    @SerializedName("plan_id")
    private long selectedPlanId = NO_PLAN_SELECTED;
    @SerializedName("nights_detail")
    private ArrayList<PlanDetail> details = new ArrayList<>();

    @SerializedName("total_complement_services_format")
    private ArrayList<PriceConcepts> priceConcepts = new ArrayList<>();
    @SerializedName("concept_extra_charge_room")
    private ArrayList<String> includedServices = new ArrayList<>();

    /**
     * For Gson, so that the initial values above are set.
     */
    private Room() {
    }

    /**
     * Stores the given lists as references, without copying, and walks plans to set
     * selectedPlanId, so plans must not be null. details stays empty until getSelectedPlan or
     * setDetails sets it.
     */
    public Room(long id, String name, String description, BookingCurrency typeCurrency, boolean selected, int validTotalPeople, ArrayList<BookingImage> galleries, ArrayList<Plan> plans) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.typeCurrency = typeCurrency;
        this.isSelected = selected;
        this.validTotalPeople = validTotalPeople;
        this.galleries = galleries;
        this.plans = plans;
        // The loop does not stop at a match, so the last plan flagged selected wins: with plans of
        // id 5 and 7 both flagged, selectedPlanId ends as 7. With none flagged it stays
        // NO_PLAN_SELECTED.
        for (Plan plan : plans) {
            if (plan.isSelected() == 1) {
                this.selectedPlanId = plan.getId();
            }
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BookingCurrency getTypeCurrency() {
        return typeCurrency;
    }

    public void setTypeCurrency(BookingCurrency typeCurrency) {
        this.typeCurrency = typeCurrency;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public int getValidTotalPeople() {
        return validTotalPeople;
    }

    public void setValidTotalPeople(int validTotalPeople) {
        this.validTotalPeople = validTotalPeople;
    }

    public ArrayList<BookingImage> getGalleries() {
        return galleries;
    }

    public void setGalleries(ArrayList<BookingImage> galleries) {
        this.galleries = galleries;
    }

    public ArrayList<Plan> getPlans() {
        return plans;
    }

    public void setPlans(ArrayList<Plan> plans) {
        this.plans = plans;
    }

    public long getSelectedPlanId() {
        return selectedPlanId;
    }

    /**
     * Setting an id here does not touch details or any plan's flags; getSelectedPlan may later
     * overwrite it.
     */
    public void setSelectedPlanId(long selectedPlanId) {
        this.selectedPlanId = selectedPlanId;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public ArrayList<ComplementaryService> getComplementaryServices() {
        return complementaryServices;
    }

    public void setComplementaryServices(ArrayList<ComplementaryService> complementaryServices) {
        this.complementaryServices = complementaryServices;
    }

    /**
     * Picks the active plan in three steps and records its id and details on the room before
     * returning it. Example: with selectedPlanId at -1 and plans [id 3 flagged selected, id 4
     * default], the first step is skipped, so plan 4 is returned even though plan 3 is flagged.
     * Returns null for an empty plans list, and also when selectedPlanId holds a real id but no
     * plan is flagged selected or default, because the first-plan fallback needs the sentinel.
     */
    public Plan getSelectedPlan(){
        // Only runs when an id is already set, for example by the constructor or the JSON; it
        // returns the first plan flagged selected, whose id need not equal the stored one.
        if(getSelectedPlanId() != NO_PLAN_SELECTED){
            for(Plan plan : plans){
                if(plan.isSelected()==1){
                    setSelectedPlanId(plan.getId());
                    setDetails(plan.getDetails());
                    return plan;
                }
            }
        }
        // Second step: the first plan marked default wins over any that follow.
        if(plans.size()>0){
            for(Plan plan : plans){
                if(plan.getIsDefault()== 1){
                    setSelectedPlanId(plan.getId());
                    setDetails(plan.getDetails());
                    return plan;
                }
            }
            // Last resort, only while no id has been set: plan 0 becomes the active plan. A stored
            // id that matches no flagged plan skips this and falls to the null return.
            if(selectedPlanId==NO_PLAN_SELECTED){
                setSelectedPlanId(plans.get(0).getId());
                setDetails(plans.get(0).getDetails());
                return plans.get(0);
            }
        }
        return null;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * False for both a null message (a JSON null) and an empty one, which is the initial value;
     * any other text, even whitespace, counts as an error.
     */
    public boolean hasError(){
        if(error == null){
            return false;
        }else{
            return !error.isEmpty();
        }
    }

    /**
     * Same null-or-empty rule as hasError, applied to the services list.
     */
    public boolean hasComplementaryServices(){
        if(complementaryServices == null){
            return false;
        }else{
            return !complementaryServices.isEmpty();
        }
    }


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getAdults() {
        return adults;
    }

    public void setAdults(int adults) {
        this.adults = adults;
    }

    public int getChildren() {
        return children;
    }

    public void setChildren(int children) {
        this.children = children;
    }

    public ArrayList<Integer> getChildrenAges() {
        return childrenAges;
    }

    public void setChildrenAges(ArrayList<Integer> childrenAges) {
        this.childrenAges = childrenAges;
    }

    public double getPriceAverage() {
        return priceAverage;
    }

    public void setPriceAverage(double priceAverage) {
        this.priceAverage = priceAverage;
    }

    public double getTotalIVA() {
        return totalIVA;
    }

    public void setTotalIVA(double totalIVA) {
        this.totalIVA = totalIVA;
    }

    public double getTotalISH() {
        return totalISH;
    }

    public void setTotalISH(double totalISH) {
        this.totalISH = totalISH;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(double subtotal) {
        this.subtotal = subtotal;
    }

    public double getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public double getTotalComplementary() {
        return totalComplementary;
    }

    public void setTotalComplementary(double totalComplementary) {
        this.totalComplementary = totalComplementary;
    }

    /**
     * Returns whatever getSelectedPlan or setDetails last stored, so read it after selecting a
     * plan.
     */
    public ArrayList<PlanDetail> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<PlanDetail> details) {
        this.details = details;
    }

    public double getTotalTaxes() {
        return totalTaxes;
    }

    public void setTotalTaxes(double totalTaxes) {
        this.totalTaxes = totalTaxes;
    }

    public ArrayList<PriceConcepts> getPriceConcepts() {
        return priceConcepts;
    }

    public void setPriceConcepts(ArrayList<PriceConcepts> priceConcepts) {
        this.priceConcepts = priceConcepts;
    }

    public ArrayList<String> getIncludedServices() {
        return includedServices;
    }

    public void setIncludedServices(ArrayList<String> includedServices) {
        this.includedServices = includedServices;
    }
}
