/*
 * Holds one restaurant as Gson reads it from or writes it to JSON, along with the booking choices
 * made against it: party size, selected date and time slot. Each field's @SerializedName key comes
 * from a string constant at the top of the class, so changing a constant renames the JSON key.
 * Fields with initializers keep those values when their key is absent, because Gson builds the
 * object through the default constructor; an explicit JSON null still overwrites them. The class
 * is Serializable, so Java serialization of an instance also needs every type it references to be
 * serializable.
 */
package mx.jalriro.travelguidebase.models.restaurantBookings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import mx.jalriro.travelguidebase.models.hotelBookings.BookingImage;
import mx.jalriro.travelguidebase.models.tourBookings.TourTerms;

public class Restaurant implements Serializable {

    /**
     * Each is final and initialized with a string literal, which makes it a compile-time constant
     * that the annotations below may reference.
     */
    private final String RESTAURANT_RESULT_ID = "id";
    private final String RESTAURANT_RESULT_NAME = "name";
    private final String RESTAURANT_RESULT_DESCRIPTION = "description";
    private final String RESTAURANT_RESULT_URL_IMAGE = "url_image";
    private final String RESTAURANT_RESULT_THUMBNAIL = "url_thumbnail";
    private final String RESTAURANT_RESULT_GALLERIES = "galleries";
    private final String RESTAURANT_RESULT_ERROR = "error";
    private final String RESTAURANT_RESULT_CATEGORIES ="categories";
    private final String RESTAURANT_RESULT_PRICE_RANGE = "price_range";
    private final String RESTAURANT_RESULT_AVAILABLE_TIMES = "schedules";
    private final String RESTAURANT_RESULT_TIME = "selected_schedule";
    private final String RESTAURANT_RESULT_MIN = "min_reservation_people";
    private final String RESTAURANT_RESULT_MAX = "max_reservation_people";
    private final String RESTAURANT_RESULT_MENU = "menu";
    private final String RESTAURANT_RESULT_PEOPLE = "number_people";
    private final String RESTAURANT_RESULT_DATE = "date";
    private final String RESTAURANT_RESULT_RATING = "user_rating";
    private final String RESTAURANT_RESULT_TERMS = "term_and_conditions";

    @SerializedName(RESTAURANT_RESULT_ID)
    private long id;

    @SerializedName(RESTAURANT_RESULT_NAME)
    private String name;

    @SerializedName(RESTAURANT_RESULT_DESCRIPTION)
    private String description;

    @SerializedName(RESTAURANT_RESULT_URL_IMAGE)
    private String imageUrl;

    @SerializedName(RESTAURANT_RESULT_THUMBNAIL)
    private String thumbnailUrl;

    /**
     * Defaults to an empty string rather than null, so callers can test it with isEmpty() when the
     * JSON has no error key.
     */
    @SerializedName(RESTAURANT_RESULT_ERROR)
    private String error = "";

    /**
     * Starts as an empty list so iteration works when the JSON omits categories; setCategories can
     * still store null here.
     */
    @SerializedName(RESTAURANT_RESULT_CATEGORIES)
    private ArrayList<RestaurantCategory> categories = new ArrayList<>();

    @SerializedName(RESTAURANT_RESULT_PRICE_RANGE)
    private String priceRange = "";

    /**
     * Starts empty for the same reason as categories.
     */
    @SerializedName(RESTAURANT_RESULT_AVAILABLE_TIMES)
    private ArrayList<RestaurantTime> availableTimes = new ArrayList<>();

    /**
     * Defaults to one person when the key is absent; maxPeople has no initializer, so it defaults
     * to 0.
     */
    @SerializedName(RESTAURANT_RESULT_MIN)
    private int minPeople = 1;

    @SerializedName(RESTAURANT_RESULT_MAX)
    private int maxPeople;

    @SerializedName(RESTAURANT_RESULT_MENU)
    private String menuUrl;

    /**
     * Party size for the booking, starting at one; the setter stores any value as given.
     */
    @SerializedName(RESTAURANT_RESULT_PEOPLE)
    private int peopleNumber = 1;

    /**
     * The chosen slot, read and written under the selected_schedule key; null until it is set or
     * read.
     */
    @SerializedName(RESTAURANT_RESULT_TIME)
    private RestaurantTime selectedTime;

    /**
     * Kept as a string in whatever format the JSON carries; no parsing happens here.
     */
    @SerializedName(RESTAURANT_RESULT_DATE)
    private String selectedDate;

    @SerializedName(RESTAURANT_RESULT_GALLERIES)
    private ArrayList<BookingImage> galleries = new ArrayList<>();

    /**
     * Defaults to a single space rather than an empty string.
     */
    @SerializedName(RESTAURANT_RESULT_RATING)
    private String rating = " ";

    @SerializedName(RESTAURANT_RESULT_TERMS)
    private TourTerms terms;

    private int page = 0;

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

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    /**
     * Returns the live list, so changes made by the caller alter this restaurant's slots.
     */
    public ArrayList<RestaurantTime> getAvailableTimes() {
        return availableTimes;
    }

    public void setAvailableTimes(ArrayList<RestaurantTime> availableTimes) {
        this.availableTimes = availableTimes;
    }

    public RestaurantTime getSelectedTime() {
        return selectedTime;
    }

    public void setSelectedTime(RestaurantTime selectedTime) {
        this.selectedTime = selectedTime;
    }

    public int getMinPeople() {
        return minPeople;
    }

    public void setMinPeople(int minPeople) {
        this.minPeople = minPeople;
    }

    public int getMaxPeople() {
        return maxPeople;
    }

    public void setMaxPeople(int maxPeople) {
        this.maxPeople = maxPeople;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public int getPeopleNumber() {
        return peopleNumber;
    }

    public void setPeopleNumber(int peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public ArrayList<BookingImage> getGalleries() {
        return galleries;
    }

    public void setGalleries(ArrayList<BookingImage> galleries) {
        this.galleries = galleries;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public ArrayList<RestaurantCategory> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<RestaurantCategory> categories) {
        this.categories = categories;
    }

    public TourTerms getTerms() {
        return terms;
    }

    public void setTerms(TourTerms terms) {
        this.terms = terms;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
