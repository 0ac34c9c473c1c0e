/*
 * Gathers the state of one restaurant booking flow: the search criteria, the chosen results and
 * the contact details for the reservation. Unlike the search and restaurant types it holds, it
 * does not implement Serializable.
 */
package mx.jalriro.travelguidebase.models.restaurantBookings;

import mx.jalriro.travelguidebase.models.hotelBookings.Contact;

public class RestaurantBooking {

    private RestaurantSearch searchParams;
    private Restaurant selectedResult;
    private Restaurant selectedRestaurant;
    /**
     * Created up front so getRestaurantContact returns a usable object before any setter runs; the
     * other three fields stay null until they are set.
     */
    private Contact restaurantContact = new Contact();

    public RestaurantSearch getSearchParams() {
        return searchParams;
    }

    public void setSearchParams(RestaurantSearch searchParams) {
        this.searchParams = searchParams;
    }

    public Restaurant getSelectedResult() {
        return selectedResult;
    }

    public void setSelectedResult(Restaurant selectedResult) {
        this.selectedResult = selectedResult;
    }

    public Restaurant getSelectedRestaurant() {
        return selectedRestaurant;
    }

    public void setSelectedRestaurant(Restaurant selectedRestaurant) {
        this.selectedRestaurant = selectedRestaurant;
    }

    public Contact getRestaurantContact() {
        return restaurantContact;
    }

    public void setRestaurantContact(Contact restaurantContact) {
        this.restaurantContact = restaurantContact;
    }
}
