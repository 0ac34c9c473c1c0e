/*
 * Gson-mapped tour model that carries both the tour's catalog data (texts, images, prices,
 * vehicles, date rules) and the booking choices made on it (date, vehicle, head counts, pickup
 * address and time). It implements Serializable, so the whole object, selections included, can
 * travel between Android components as one value. Alongside plain accessors, three helpers read
 * the shared fields: getDescriptionWithExtras builds HTML-style detail text, getPricesMessage
 * builds a plain price list, and isValid checks the selections required by the tour type. The int
 * sentinel -1 marks limits and counts that are not set.
 */
package mx.jalriro.travelguidebase.models.tourBookings;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.models.hotelBookings.BookingCurrency;
import mx.jalriro.travelguidebase.models.hotelBookings.BookingImage;

public class Tour implements Serializable {

    private final String TOUR_FIELD_ID = "id";
    private final String TOUR_FIELD_NAME = "name";
    private final String TOUR_FIELD_DESCRIPTION = "description";
    private final String TOUR_FIELD_TYPE = "tour_type_id";
    private final String TOUR_FIELD_IMAGE = "url_image";
    private final String TOUR_FIELD_THUMBNAIL = "url_thumbnail";
    private final String TOUR_FIELD_GALLERIES = "galleries";
    private final String TOUR_FIELD_DATES_SPECIAL = "special_tour_dates";
    private final String TOUR_FIELD_DATE_SELECTED_SPECIAL = "special_tour_date";
    private final String TOUR_FIELD_VEHICLES = "vehicles";
    private final String TOUR_FIELD_MIN_PEOPLE = "min_people_by_reservation";
    private final String TOUR_FIELD_SHARED_MAX_ADULTS = "max_adults";
    private final String TOUR_FIELD_SHARED_MIN_ADULTS = "min_adults";
    private final String TOUR_FIELD_SHARED_MAX_CHILDS = "max_children";
    private final String TOUR_FIELD_SHARED_MIN_CHILDS = "min_children";
    private final String TOUR_FIELD_PRICE_ADULT = "price_adult";
    private final String TOUR_FIELD_PRICE_CHILD = "price_children";
    private final String TOUR_FIELD_CURRENCY = "type_currency";
    private final String TOUR_FIELD_ITINERARY = "itinerary";
    private final String TOUR_FIELD_INCLUDED = "include";
    private final String TOUR_FIELD_RECOMMENDATIONS = "recomendations";
    private final String TOUR_FIELD_ERROR = "error";
    private final String TOUR_FIELD_VEHICLE_SELECTED = "vehicle_selected";
    private final String TOUR_FIELD_ADULTS = "number_adults";
    private final String TOUR_FIELD_CHILDREN = "number_children";
    private final String TOUR_FIELD_ARRIVAL = "arrival_date";
    private final String TOUR_FIELD_DEPARTURE = "departure_date";
    private final String TOUR_FIELD_ALLOW_CHILD = "allow_children";
    private final String TOUR_FIELD_TERMS = "term_and_conditions";
    private final String TOUR_FIELD_BLOCKED_DATES = "lock_dates";
    private final String TOUR_FIELD_DATE = "tour_date";
    private final String TOUR_FIELD_ADDRESS = "address_pickup";
    private final String TOUR_FIELD_HOURS = "pickup_times";
    private final String TOUR_FIELD_SELECTED_HOUR = "time_pickup";
    private final String TOUR_FIELD_START_DATE = "start_date";
    private final String TOUR_FIELD_END_DATE = "end_date";
    private final String TOUR_FIELD_VEHICLES_NUMBER = "number_vehicles";
    private final String TOUR_FIELD_VEHICLES_NUMBER_MAX = "max_vehicles";
    private final String TOUR_FIELD_VEHICLES_NUMBER_MIN = "min_vehicles";
    private final String TOUR_FIELD_HOTEL_RATING = "user_rating";
    /**
     * Codes compared against tourTypeId in isValid. Special tours take their date from
     * selectedDateSpecial. Shared and special tours get the minimum-people check. Private tours
     * must have a vehicle, an address and a pickup time.
     */
    public static final int TOUR_TYPE_SHARED = 1;
    public static final int TOUR_TYPE_PRIVATE = 2;
    public static final int TOUR_TYPE_SPECIAL = 3;
    /**
     * Integer codes for the children flag kept in isAllowingChildren. This class only stores that
     * flag and never compares it against these values.
     */
    public static final int ALLOWS_CHILDREN = 1;
    public static final int NO_CHILDREN = 0;

    @SerializedName(TOUR_FIELD_ID)
    private long id;
    @SerializedName(TOUR_FIELD_NAME)
    private String name;
    @SerializedName(TOUR_FIELD_DESCRIPTION)
    private String description;
    @SerializedName(TOUR_FIELD_GALLERIES)
    private ArrayList<BookingImage> galleries = new ArrayList<>();
    private double ranking;
    @SerializedName(TOUR_FIELD_TYPE)
    private long tourTypeId;
    @SerializedName(TOUR_FIELD_IMAGE)
    private String imageUrl;
    @SerializedName(TOUR_FIELD_THUMBNAIL)
    private String thumbnailUrl;
    @SerializedName(TOUR_FIELD_DATES_SPECIAL)
    private ArrayList<TourDate> specialDates = new ArrayList<>();
    /**
     * This field has no initializer, so it stays null when the payload has no vehicles.
     * getPricesMessage checks for null before reading it.
     */
    @SerializedName(TOUR_FIELD_VEHICLES)
    private ArrayList<TourVehicle> tourVehicles;
    /**
     * -1 means no minimum. isValid skips the head-count check entirely for that value.
     */
    @SerializedName(TOUR_FIELD_MIN_PEOPLE)
    private int minPeople = -1;
    /**
     * The prices are boxed Doubles, so an absent price stays null instead of 0.0. getPricesMessage
     * treats null and zero alike and omits the line.
     */
    @SerializedName(TOUR_FIELD_PRICE_ADULT)
    private Double priceAdult;
    @SerializedName(TOUR_FIELD_PRICE_CHILD)
    private Double priceChildren;
    @SerializedName(TOUR_FIELD_CURRENCY)
    private BookingCurrency typeCurrency;
    @SerializedName(TOUR_FIELD_ITINERARY)
    private String itineraries;
    @SerializedName(TOUR_FIELD_INCLUDED)
    private String servicesIncluded;
    @SerializedName(TOUR_FIELD_RECOMMENDATIONS)
    private String recommendations;
    @SerializedName(TOUR_FIELD_ERROR)
    private String error = "";
    /**
     * The vehicle the user picked. For private tours, isValid requires it to be non-null with a
     * non-empty name.
     */
    @SerializedName(TOUR_FIELD_VEHICLE_SELECTED)
    private TourVehicle selectedVehicle;
    /**
     * The defaults of one adult and zero children make getCurrentPeople start at 1 on a fresh
     * object.
     */
    @SerializedName(TOUR_FIELD_ADULTS)
    private int adultsNumber = 1;
    @SerializedName(TOUR_FIELD_CHILDREN)
    private int childrenNumber = 0;
    @SerializedName(TOUR_FIELD_ARRIVAL)
    private String arrivalDate;
    @SerializedName(TOUR_FIELD_DEPARTURE)
    private String departureDate;
    /**
     * A nullable Integer, so a missing key stays null. It is read and written by two getter/setter
     * pairs with different names.
     */
    @SerializedName(TOUR_FIELD_ALLOW_CHILD)
    private Integer isAllowingChildren;
    @SerializedName(TOUR_FIELD_TERMS)
    private TourTerms termsAndConditions;
    @SerializedName(TOUR_FIELD_BLOCKED_DATES)
    private ArrayList<String> blockedDates = new ArrayList<>();
    /**
     * The chosen date for special tours. Every other type uses the selectedDate string instead.
     */
    @SerializedName(TOUR_FIELD_DATE_SELECTED_SPECIAL)
    private TourDate selectedDateSpecial;
    @SerializedName(TOUR_FIELD_DATE)
    private String selectedDate;
    @SerializedName(TOUR_FIELD_ADDRESS)
    private String address;
    /**
     * The list of offered pickup times. privateTourHour holds the one chosen, and isValid requires
     * it for private tours.
     */
    @SerializedName(TOUR_FIELD_HOURS)
    private ArrayList<String> privateTourHours;
    @SerializedName(TOUR_FIELD_SELECTED_HOUR)
    private String privateTourHour;
    @SerializedName(TOUR_FIELD_START_DATE)
    private String privateTourFirstDay;
    @SerializedName(TOUR_FIELD_END_DATE)
    private String privateTourLastDay;
    /**
     * The shared-tour head-count bounds default to -1 when not sent. This class stores them but
     * never reads them.
     */
    @SerializedName(TOUR_FIELD_SHARED_MAX_ADULTS)
    private int sharedMaxAdults = -1;
    @SerializedName(TOUR_FIELD_SHARED_MAX_CHILDS)
    private int sharedMaxChildren = -1;
    @SerializedName(TOUR_FIELD_SHARED_MIN_ADULTS)
    private int sharedMinAdults = -1;
    @SerializedName(TOUR_FIELD_SHARED_MIN_CHILDS)
    private int sharedMinChildren = -1;
    /**
     * The selected vehicle count and its bounds also default to -1. None of the helpers in this
     * class read them.
     */
    @SerializedName(TOUR_FIELD_VEHICLES_NUMBER)
    private int vehicleNumberSelected = -1;
    @SerializedName(TOUR_FIELD_VEHICLES_NUMBER_MAX)
    private int maxVehicles = -1;
    @SerializedName(TOUR_FIELD_VEHICLES_NUMBER_MIN)
    private int minVehicles = -1;
    /**
     * The rating defaults to a single space, not null or empty.
     */
    @SerializedName(TOUR_FIELD_HOTEL_RATING)
    private String rating = " ";

    /**
     * Gson uses this no-arg constructor, which is why the field initializers above apply to
     * deserialized objects.
     */
    public Tour() {
    }

    /**
     * Sets only id, name and description. Every other field keeps its declared default.
     */
    public Tour(long id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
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

    /**
     * Returns the field's own list reference, so changes made by the caller alter this tour's
     * gallery.
     */
    public ArrayList<BookingImage> getGalleries() {
        return galleries;
    }

    public void setGalleries(ArrayList<BookingImage> galleries) {
        this.galleries = galleries;
    }

    public double getRanking() {
        return ranking;
    }

    public void setRanking(double ranking) {
        this.ranking = ranking;
    }

    public long getTourTypeId() {
        return tourTypeId;
    }

    public void setTourTypeId(long tourTypeId) {
        this.tourTypeId = tourTypeId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public ArrayList<TourDate> getSpecialDates() {
        return specialDates;
    }

    public void setSpecialDates(ArrayList<TourDate> specialDates) {
        this.specialDates = specialDates;
    }

    public ArrayList<TourVehicle> getTourVehicles() {
        return tourVehicles;
    }

    public void setTourVehicles(ArrayList<TourVehicle> tourVehicles) {
        this.tourVehicles = tourVehicles;
    }

    public int getMinPeople() {
        return minPeople;
    }

    public void setMinPeople(int minPeople) {
        this.minPeople = minPeople;
    }

    public Double getPriceAdult() {
        return priceAdult;
    }

    public void setPriceAdult(Double priceAdult) {
        this.priceAdult = priceAdult;
    }

    public Double getPriceChildren() {
        return priceChildren;
    }

    public void setPriceChildren(Double priceChildren) {
        this.priceChildren = priceChildren;
    }

    public BookingCurrency getTypeCurrency() {
        return typeCurrency;
    }

    public void setTypeCurrency(BookingCurrency typeCurrency) {
        this.typeCurrency = typeCurrency;
    }

    public String getItineraries() {
        return itineraries;
    }

    public void setItineraries(String itineraries) {
        this.itineraries = itineraries;
    }

    public String getServicesIncluded() {
        return servicesIncluded;
    }

    public void setServicesIncluded(String servicesIncluded) {
        this.servicesIncluded = servicesIncluded;
    }

    public String getRecommendations() {
        return recommendations;
    }

    public void setRecommendations(String recommendations) {
        this.recommendations = recommendations;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public TourVehicle getSelectedVehicle() {
        return selectedVehicle;
    }

    public void setSelectedVehicle(TourVehicle selectedVehicle) {
        this.selectedVehicle = selectedVehicle;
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

    public TourDate getSelectedDateSpecial() {
        return selectedDateSpecial;
    }

    public void setSelectedDateSpecial(TourDate selectedDateSpecial) {
        this.selectedDateSpecial = selectedDateSpecial;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    /**
     * Reads the same field as getIsAllowingChildren further down. Either pair can be used, because
     * both touch isAllowingChildren.
     */
    public Integer getAllowingChildren() {
        return isAllowingChildren;
    }

    public void setAllowingChildren(Integer allowingChildren) {
        isAllowingChildren = allowingChildren;
    }

    public ArrayList<String> getBlockedDates() {
        return blockedDates;
    }

    public void setBlockedDates(ArrayList<String> blockedDates) {
        this.blockedDates = blockedDates;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ArrayList<String> getPrivateTourHours() {
        return privateTourHours;
    }

    public void setPrivateTourHours(ArrayList<String> privateTourHours) {
        this.privateTourHours = privateTourHours;
    }

    public String getPrivateTourHour() {
        return privateTourHour;
    }

    public void setPrivateTourHour(String privateTourHour) {
        this.privateTourHour = privateTourHour;
    }

    public String getPrivateTourFirstDay() {
        return privateTourFirstDay;
    }

    public void setPrivateTourFirstDay(String privateTourFirstDay) {
        this.privateTourFirstDay = privateTourFirstDay;
    }

    public String getPrivateTourLastDay() {
        return privateTourLastDay;
    }

    public void setPrivateTourLastDay(String privateTourLastDay) {
        this.privateTourLastDay = privateTourLastDay;
    }

    public TourTerms getTermsAndConditions() {
        return termsAndConditions;
    }

    public void setTermsAndConditions(TourTerms termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public Integer getIsAllowingChildren() {
        return isAllowingChildren;
    }

    public void setIsAllowingChildren(Integer allowingChildren) {
        isAllowingChildren = allowingChildren;
    }

    public int getSharedMinAdults() {
        return sharedMinAdults;
    }

    public void setSharedMinAdults(int sharedMinAdults) {
        this.sharedMinAdults = sharedMinAdults;
    }

    public int getSharedMaxAdults() {
        return sharedMaxAdults;
    }

    public void setSharedMaxAdults(int sharedMaxAdults) {
        this.sharedMaxAdults = sharedMaxAdults;
    }

    public int getSharedMaxChildren() {
        return sharedMaxChildren;
    }

    public void setSharedMaxChildren(int sharedMaxChildren) {
        this.sharedMaxChildren = sharedMaxChildren;
    }

    public int getSharedMinChildren() {
        return sharedMinChildren;
    }

    public void setSharedMinChildren(int sharedMinChildren) {
        this.sharedMinChildren = sharedMinChildren;
    }

    public int getVehicleNumberSelected() {
        return vehicleNumberSelected;
    }

    public void setVehicleNumberSelected(int vehicleNumberSelected) {
        this.vehicleNumberSelected = vehicleNumberSelected;
    }

    public int getMaxVehicles() {
        return maxVehicles;
    }

    public void setMaxVehicles(int maxVehicles) {
        this.maxVehicles = maxVehicles;
    }

    public int getMinVehicles() {
        return minVehicles;
    }

    public void setMinVehicles(int minVehicles) {
        this.minVehicles = minVehicles;
    }

    /**
     * Builds detail text marked up with <b> and <br> tags. Sections are added in a fixed order:
     * description, arrival, departure, itinerary, included services, recommendations. A section is
     * skipped when its value is null or empty. Each label comes from string resources via the
     * given Context. For example, description "Beach day" and itinerary "Cenote, lunch" give
     * "Beach day", a separator, "<br><br><b>", the itinerary label, ":</b> Cenote, lunch", a
     * separator, then "<br>".
     */
    public String getDescriptionWithExtras(Context context) {
        StringBuilder stringBuilder = new StringBuilder();

        if (this.description != null && !this.description.isEmpty()) {
            stringBuilder.append(this.description);
            // Each section appends both the platform line separator and <br> tags, so the text
            // breaks lines whether it is shown raw or rendered as HTML.
            stringBuilder.append(System.getProperty("line.separator"));
            stringBuilder.append("<br><br>");
        }

        if (this.arrivalDate != null && !this.arrivalDate.isEmpty()) {
            stringBuilder.append("<b>");
            stringBuilder.append(context.getString(R.string.arrival_date));
            stringBuilder.append(":</b> ");
            stringBuilder.append(this.arrivalDate);
            stringBuilder.append(System.getProperty("line.separator"));
            stringBuilder.append("<br>");
        }
        if (this.departureDate != null && !this.departureDate.isEmpty()) {
            stringBuilder.append("<b>");
            stringBuilder.append(context.getString(R.string.departure_date));
            stringBuilder.append(":</b> ");
            stringBuilder.append(this.departureDate);
            stringBuilder.append(System.getProperty("line.separator"));
            stringBuilder.append("<br>");
        }

        if (this.itineraries != null && !this.itineraries.isEmpty()) {
            stringBuilder.append("<b>");
            stringBuilder.append(context.getString(R.string.itineraries));
            stringBuilder.append(":</b> ");
            stringBuilder.append(this.itineraries);
            stringBuilder.append(System.getProperty("line.separator"));
            stringBuilder.append("<br>");
        }
        if (this.servicesIncluded != null && !this.servicesIncluded.isEmpty()) {
            stringBuilder.append("<b>");
            stringBuilder.append(context.getString(R.string.tour_included));
            stringBuilder.append(":</b> ");
            stringBuilder.append(this.servicesIncluded);
            stringBuilder.append(System.getProperty("line.separator"));
            stringBuilder.append("<br>");
        }
        if (this.recommendations != null && !this.recommendations.isEmpty()) {
            stringBuilder.append("<b>");
            stringBuilder.append(context.getString(R.string.recommendations));
            stringBuilder.append(":</b> ");
            stringBuilder.append(this.recommendations);
            stringBuilder.append(System.getProperty("line.separator"));
            stringBuilder.append("<br>");
        }
        // trim only strips whitespace at the ends. The output still ends with the last "<br>".
        // When every section is empty, the result is "".
        return stringBuilder.toString().trim();
    }

    /**
     * Builds a plain-text price list, one entry per line: adult price, child price, then a header
     * followed by one line per vehicle. A price of null or 0 is left out. Doubles print through
     * string concatenation, so 450.0 appears as "$450.0".
     */
    public String getPricesMessage(Context context) {
        String message = "";
        // The Double is unboxed for the comparison with 0, so 0.0 counts as no price. The null
        // test must come first, or unboxing a null would throw.
        if (getPriceAdult() != null && getPriceAdult() != 0) {
            message += context.getString(R.string.adult_price) + ": $" + getPriceAdult() + "\n";
        }
        if (getPriceChildren() != null && getPriceChildren() != 0) {
            message += context.getString(R.string.child_price) + ": $" + getPriceChildren() + "\n";
        }
        if (getTourVehicles() != null && !getTourVehicles().isEmpty()) {
            message += context.getString(R.string.vehicle_price) + ": \n";
            // Loops over the field directly. The guard above has already confirmed, through the
            // getter, that the same list is non-null and non-empty.
            for (TourVehicle tourVehicle: tourVehicles) {
                message += tourVehicle.getName() + ": $" + tourVehicle.getPrice() + "\n";
            }
        }

        // Removes the final "\n". When no price or vehicle qualifies, the method returns "".
        return message.trim();
    }

    /**
     * Adds only positive counts, so negative values cannot lower the total. For example, adults 2
     * and children -1 give 2, while adults 1 and children 2 give 3.
     */
    public int getCurrentPeople() {
        int totalPeople  = 0;
        if (getAdultsNumber() > 0) {
            totalPeople += getAdultsNumber();
        }
        if (getChildrenNumber() > 0) {
            totalPeople += getChildrenNumber();
        }
        return totalPeople;
    }

    /**
     * Returns "" when the booking is complete. Otherwise it returns one localized sentence naming
     * every missing parameter, so callers test the result with isEmpty. Types other than the three
     * codes get only the date check, through selectedDate. tourTypeId is a long, and each int code
     * is widened before the comparison.
     */
    public String isValid(Context context) {
        String messageError = "";
        if (TOUR_TYPE_SPECIAL == tourTypeId) {
            // A special tour counts as dated only when a TourDate is selected and its date string
            // is non-empty.
            if (getSelectedDateSpecial() == null || getSelectedDateSpecial().getDate() == null || getSelectedDateSpecial().getDate().isEmpty()) {
                messageError += context.getString(R.string.tour_date) + ",\n";
            }
        } else {
            if (getSelectedDate() == null || getSelectedDate().isEmpty()) {
                messageError += context.getString(R.string.tour_date) + ",\n";
            }
        }
        if (TOUR_TYPE_SHARED == tourTypeId || TOUR_TYPE_SPECIAL == tourTypeId) {
            // With minPeople 4, one adult and two children, getCurrentPeople returns 3. Since 3 <
            // 4, the minimum-people error is appended along with "(4)".
            if (getMinPeople() != -1) {
                if (getCurrentPeople() < getMinPeople()) {
                    messageError += context.getString(R.string.minimum_people_error)
                            + " (" + getMinPeople() + ")" + ",\n";
                }
            }
        } else if (TOUR_TYPE_PRIVATE == tourTypeId) {
            // All three private-tour checks run independently, so one call reports every missing
            // item, not just the first.
            if (getSelectedVehicle() == null || getSelectedVehicle().getName() == null || getSelectedVehicle().getName().isEmpty()) {
                messageError += context.getString(R.string.vehicle) + ",\n";
            }
            if (getAddress() == null || getAddress().isEmpty()) {
                messageError += context.getString(R.string.detail_address) + ",\n";
            }
            if (getPrivateTourHour() == null || getPrivateTourHour().isEmpty()) {
                messageError += context.getString(R.string.tour_time) + ",\n";
            }
        }

        if (!messageError.isEmpty()) {
            // Each missing parameter was appended as "label,\n". The whole message is the
            // invalid-tour prefix, the next-params phrase, ": ", then the list. For example,
            // missing date and vehicle give the prefix text followed by
            // "date-label,\nvehicle-label,\n" before the cleanup below.
            String error = context.getString(R.string.error_invalid_tour) + " "
                    + context.getString(R.string.in_the_next_params) + ": " + messageError;
            // Drop the trailing comma of the last parameter and end the sentence
            messageError = error.trim();
            // This runs only when messageError is non-empty. The trim above has already removed
            // the final "\n", so the last character is the comma and the substring removes exactly
            // that character.
            messageError = messageError.substring(0, messageError.length() - 1)  + ".";
        }

        // On the valid path this trims "", which stays "". On the error path the string is already
        // trimmed.
        return messageError.trim();
    }

    /**
     * The rating is a String, so it is returned exactly as received. Its default is " " when the
     * key is missing.
     */
    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
