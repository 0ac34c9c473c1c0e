/*
 * Describes an extra a guest can add to a hotel booking: the offer (name, prices, which counts
 * apply, date flags) and the guest's choices (adult, child and unit counts, selected nights). Gson
 * fills it from JSON and also turns it back into JSON in getComplementaryServicesJson, where the
 * selected nights are rewritten as server-formatted date strings. getTotalPrice combines the first
 * ComplementPrice with the chosen counts, multiplied by the number of selected nights when
 * isAllowingDates is set. setSelectedDates keeps numberNights equal to the size of the selected
 * list.
 */
package mx.jalriro.travelguidebase.models.hotelBookings;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

import mx.jalriro.travelguidebase.app.util.DateTimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplementaryService implements Serializable {

    /* Fields names */
    private static final String FIELD_COMPLEMENTARY_SERVICE_ID = "id";
    private static final String FIELD_COMPLEMENTARY_SERVICE_NAME = "name";
    private static final String FIELD_COMPLEMENTARY_SERVICE_DESCRIPTION = "description";
    private static final String FIELD_COMPLEMENTARY_SERVICE_APPLIES_ALL = "apply_to_all_rooms";
    private static final String FIELD_COMPLEMENTARY_SERVICE_PERSONS = "allow_persons";
    private static final String FIELD_COMPLEMENTARY_SERVICE_ADULTS = "allow_adults";
    private static final String FIELD_COMPLEMENTARY_SERVICE_CHILDREN = "allow_children";
    private static final String FIELD_COMPLEMENTARY_SERVICE_DATES = "allow_dates";
    private static final String FIELD_COMPLEMENTARY_SERVICE_UNITS = "allow_units";
    private static final String FIELD_COMPLEMENTARY_SERVICE_THUMBNAIL = "thumbnail";
    private static final String FIELD_COMPLEMENTARY_SERVICE_GALLERIES = "galleries";
    private static final String FIELD_COMPLEMENTARY_SERVICE_MAX = "max_per_reservation";
    private static final String FIELD_COMPLEMENTARY_SERVICE_PRICE = "prices";
    /**
     * Gson skips static fields, so these codes and NOT_MAX_DEFINED never appear in the serialized
     * JSON; APPLIES_TO_ALL is the value isApplyingToAllRooms starts with.
     */
    private static int APPLIES_TO_ONE = 0;
    private static int APPLIES_TO_ALL = 1;
    public static int NOT_MAX_DEFINED = -1;

    @SerializedName("id")
    private long id;
    private boolean isSelected;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("thumbnail")
    private BookingImage thumbnail;
    /**
     * Gson builds the object through the no-argument constructor, so when the JSON lacks these
     * keys isApplyingToAllRooms stays APPLIES_TO_ALL (1) and maxNumber stays NOT_MAX_DEFINED (-1).
     */
    @SerializedName("apply_to_all_rooms")
    private int isApplyingToAllRooms = APPLIES_TO_ALL;
    @SerializedName("max_per_reservation")
    private int maxNumber = NOT_MAX_DEFINED;
    /**
     * Only the first entry is used by getTotalPrice; an empty list gives a total of 0.0.
     */
    @SerializedName("prices")
    private ArrayList<ComplementPrice> prices = new ArrayList<>();

    /* Complementary service fields */
    @SerializedName("allow_units")
    private boolean isAllowingUnits = false;
    @SerializedName("allow_persons")
    private boolean isAllowingPersons = false;
    @SerializedName("allow_adults")
    private boolean isAllowingAdults = false;
    @SerializedName("allow_children")
    private boolean isAllowingChildren = false;
    @SerializedName("allow_dates")
    private boolean isAllowingDates = false;
    @SerializedName("galleries")
    private ArrayList<BookingImage> galleries = new ArrayList<>();

    /* Complementary service values */
    @SerializedName("adults")
    private int adultsNumber = 0;
    @SerializedName("children")
    private int childrenNumber = 0;
    @SerializedName("units")
    private int unitsNumber = 0;
    private ArrayList<Calendar> dates = new ArrayList<>();
    @SerializedName("nights")
    private ArrayList<Calendar> selectedDates = new ArrayList<>();
    /**
     * Kept equal to selectedDates.size() by setSelectedDates; changes made directly to the list
     * returned by getSelectedDates do not update it.
     */
    @SerializedName("number_nights")
    private int numberNights = 0;

    /* Fields to send to server */
    private final String FIELD_COMPLEMENTARY_SERVICE_ADULTS_NUM = "adults";
    private final String FIELD_COMPLEMENTARY_SERVICE_CHILDREN_NUM = "children";
    private final String FIELD_COMPLEMENTARY_SERVICE_UNITS_NUM = "units";
    private final String FIELD_COMPLEMENTARY_SERVICE_NIGHTS = "nights";
    private final String FIELD_COMPLEMENTARY_SERVICE_NIGHTS_NUMBER = "number_nights";

    public ComplementaryService(){
        isSelected = false;
    }

    /**
     * Builds the request payload for a list of services: each service is serialized by Gson,
     * parsed into a JSONObject, and its nights entry is overwritten with the date strings from
     * DateTimeUtils.formatDateForServer, so the server gets formatted days instead of Gson's
     * Calendar structure. A null or empty list gives an empty array.
     */
    public static JSONArray getComplementaryServicesJson(ArrayList<ComplementaryService> services){
        JSONArray complementaryServices = new JSONArray();
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").setLenient().create();
        if(services != null && !services.isEmpty()){
            for(ComplementaryService service : services){
                ArrayList<String> daysList = new ArrayList<>();
                for(Calendar date : service.getSelectedDates()){
                    daysList.add(DateTimeUtils.formatDateForServer(date));
                }
                // Gson writes every non-static, non-transient field here, including the
                // Calendar-based nights list that the next steps replace.
                String serviceJson = gson.toJson(service);
                try {
                    JSONObject serviceJsonObject = new JSONObject(serviceJson);
                    String allDays = gson.toJson(daysList);
                    // put replaces the key Gson already wrote; the value is a single string
                    // holding the JSON text of the list, not a nested JSONArray.
                    serviceJsonObject.put(service.FIELD_COMPLEMENTARY_SERVICE_NIGHTS, allDays);
                    complementaryServices.put(serviceJsonObject);
                }catch(JSONException e){
                    Log.e("ComplementaryService", "getComplementaryServicesJson: fail");
                }
            }
        }
        return complementaryServices;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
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

    /**
     * Uses only the first ComplementPrice: adults times the adult price plus children times the
     * child price plus units times the unit price, multiplied by the number of selected dates when
     * isAllowingDates is set. Example: adult 100, child 50, unit 20 with 2 adults, 1 child and 0
     * units gives 250; with 3 selected dates it gives 750. With dates allowed and none selected,
     * or with no prices, the result is 0.0.
     */
    public Double getTotalPrice(){
        Double sum = 0.0;
        if(!prices.isEmpty()){
            ComplementPrice price = prices.get(0);
            if(isAllowingDates){
                sum = selectedDates.size()*(((price.getPriceAdult())*adultsNumber)+
                        ((price.getPriceChildren())*childrenNumber)+
                        ((price.getPriceUnit())*unitsNumber));
            }else{
                sum = ((price.getPriceAdult())*adultsNumber)+
                        ((price.getPriceChildren())*childrenNumber)+
                        ((price.getPriceUnit())*unitsNumber);
            }
        }
        return sum;
    }

    public boolean isAllowingUnits() {
        return isAllowingUnits;
    }

    public void setAllowingUnits(boolean allowingUnits) {
        isAllowingUnits = allowingUnits;
    }

    public boolean isAllowingPersons() {
        return isAllowingPersons;
    }

    public void setAllowingPersons(boolean allowingPersons) {
        isAllowingPersons = allowingPersons;
    }

    public boolean isAllowingAdults() {
        return isAllowingAdults;
    }

    public void setAllowingAdults(boolean allowingAdults) {
        isAllowingAdults = allowingAdults;
    }

    public boolean isAllowingChildren() {
        return isAllowingChildren;
    }

    public void setAllowingChildren(boolean allowingChildren) {
        isAllowingChildren = allowingChildren;
    }

    public boolean isAllowingDates() {
        return isAllowingDates;
    }

    public void setAllowingDates(boolean allowingDates) {
        isAllowingDates = allowingDates;
    }

    public BookingImage getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(BookingImage thumbnail) {
        this.thumbnail = thumbnail;
    }

    public ArrayList<BookingImage> getGalleries() {
        return galleries;
    }

    public void setGalleries(ArrayList<BookingImage> galleries) {
        this.galleries = galleries;
    }

    public int getIsApplyingToAllRooms() {
        return isApplyingToAllRooms;
    }

    public void setIsApplyingToAllRooms(int isApplyingToAllRooms) {
        this.isApplyingToAllRooms = isApplyingToAllRooms;
    }

    public int getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public int getAdultsNumber() {
        return adultsNumber;
    }

    public void setAdultsNumber(int adultsNumber) {
        this.adultsNumber = adultsNumber;
    }

    public int getChildrenNumber() {
        return childrenNumber;
    }

    public void setChildrenNumber(int childrenNumber) {
        this.childrenNumber = childrenNumber;
    }

    public int getUnitsNumber() {
        return unitsNumber;
    }

    public void setUnitsNumber(int unitsNumber) {
        this.unitsNumber = unitsNumber;
    }

    public ArrayList<Calendar> getDates() {
        return dates;
    }

    public void setDates(ArrayList<Calendar> dates) {
        this.dates = dates;
    }

    public ArrayList<Calendar> getSelectedDates() {
        return selectedDates;
    }

    /**
     * numberNights is taken from the new list before it is stored, so a null list throws
     * NullPointerException and leaves both fields unchanged.
     */
    public void setSelectedDates(ArrayList<Calendar> selectedDates) {
        numberNights = selectedDates.size();
        this.selectedDates = selectedDates;
    }
}
