/*
 * Holds the state of one tour booking in progress: the search that was run, the tour and result
 * picked from it, the price quoted, and the contact and billing details entered. Each part is set
 * and read on its own through plain accessors, with no checks between them, so callers choose the
 * order in which they fill it in. Only the contact starts non-null; every other part stays null
 * until its setter runs.
 */
package mx.jalriro.travelguidebase.models.tourBookings;

import mx.jalriro.travelguidebase.models.hotelBookings.BillingInformation;
import mx.jalriro.travelguidebase.models.hotelBookings.Contact;

public class TourBooking {

    private TourSearch searchParams;
    private Tour selectedTour;
    private TourResult selectedResult;
    private TourPrice tourPrice;
    /**
     * Created eagerly so getTourContact returns an object that form code can fill without a null
     * check, unless setTourContact later replaces it with null.
     */
    private Contact tourContact = new Contact();
    private BillingInformation billingInformation;

    public TourSearch getSearchParams() {
        return this.searchParams;
    }

    public void setSearchParams(TourSearch searchParams) {
        this.searchParams = searchParams;
    }

    public Tour getSelectedTour() {
        return this.selectedTour;
    }

    public void setSelectedTour(Tour selectedTour) {
        this.selectedTour = selectedTour;
    }

    public Contact getTourContact() {
        return tourContact;
    }

    public void setTourContact(Contact tourContact) {
        this.tourContact = tourContact;
    }

    public BillingInformation getBillingInformation() {
        return billingInformation;
    }

    public void setBillingInformation(BillingInformation billingInformation) {
        this.billingInformation = billingInformation;
    }

    public TourResult getSelectedResult() {
        return selectedResult;
    }

    public void setSelectedResult(TourResult selectedResult) {
        this.selectedResult = selectedResult;
    }

    public TourPrice getTourPrice() {
        return tourPrice;
    }

    public void setTourPrice(TourPrice tourPrice) {
        this.tourPrice = tourPrice;
    }
}
