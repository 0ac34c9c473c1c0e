/*
 * Runs a tour booking as a chain of fragments in one container. The first fragment is shown
 * without a back stack entry and each later one is added to it, so back pops one step. The next
 * button acts on the type of the fragment shown; the results step advances through onTourSelected.
 * Every call shows a loading message and answers through TourCallback, which dismisses it, shows
 * errors and calls onBody only with a body. The TourBooking collects search, result, tour, price,
 * contact and billing, and is sent whole in the booking call.
 */
package mx.jalriro.travelguidebase.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.fragment.bookingHotels.BillingInformationFragment;
import mx.jalriro.travelguidebase.app.fragment.bookingRestaurants.RestaurantContactsFragment;
import mx.jalriro.travelguidebase.app.fragment.bookingTours.TourDetailsFragment;
import mx.jalriro.travelguidebase.app.fragment.bookingTours.TourResultsFragment;
import mx.jalriro.travelguidebase.app.fragment.bookingTours.TourSearchFragment;
import mx.jalriro.travelguidebase.app.util.LanguageHelper;
import mx.jalriro.travelguidebase.app.util.MessageUtils;
import mx.jalriro.travelguidebase.app.util.RetrofitUtils;
import mx.jalriro.travelguidebase.models.hotelBookings.BillingInformation;
import mx.jalriro.travelguidebase.models.hotelBookings.Contact;
import mx.jalriro.travelguidebase.models.tourBookings.Tour;
import mx.jalriro.travelguidebase.models.tourBookings.TourBooking;
import mx.jalriro.travelguidebase.models.tourBookings.TourCategory;
import mx.jalriro.travelguidebase.models.tourBookings.TourPrice;
import mx.jalriro.travelguidebase.models.tourBookings.TourResult;
import mx.jalriro.travelguidebase.models.tourBookings.TourSearch;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Host of the tour booking flow, started from the drawer of MainActivity. It owns the TourBooking
 * and all tour calls, and shows one step at a time: search, results, tour options, contact,
 * payment; the booking ends on BookingResultActivity.
 */
public class MainToursActivity extends AppCompatActivity implements
        TourResultsFragment.OnFragmentInteractionListener,
        RestaurantContactsFragment.OnFragmentInteractionListener {

    /**
     * Sent as the first argument of every tour call.
     */
    private static final String APP = "camp";

    private TourBooking tourBooking = new TourBooking();
    private TextView nextButton;
    /**
     * Holds the price text written in quoteTour; updateControls shows it only on the contact and
     * payment steps.
     */
    private TextView totalView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tours);
        nextButton = findViewById(R.id.tours_next_button);
        totalView = findViewById(R.id.tours_total);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNext();
            }
        });
        // Back pops without going through showStep, so the button and total are refreshed here.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                updateControls();
            }
        });
        // The search step appears only after the categories have arrived.
        loadCategories();
    }

    private Fragment getCurrentStep() {
        return getSupportFragmentManager().findFragmentById(R.id.tours_container);
    }

    private void showStep(Fragment step) {
        // The first fragment, shown into an empty container, is not added to the back stack, so
        // back from search leaves the activity.
        boolean isFirst = getCurrentStep() == null;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.tours_container, step);
        if (!isFirst)
            transaction.addToBackStack(null);
        transaction.commit();
        // Runs the commit at once, so updateControls reads the new step from getCurrentStep.
        getSupportFragmentManager().executePendingTransactions();
        updateControls();
    }

    /**
     * The results step is left by tapping a tour; the price shows from the contact step on.
     */
    private void updateControls() {
        Fragment step = getCurrentStep();
        // Hidden while the container is empty and on the results step; on the payment step the
        // label becomes book.
        nextButton.setVisibility(step == null || step instanceof TourResultsFragment ? View.GONE : View.VISIBLE);
        nextButton.setText(step instanceof BillingInformationFragment ? R.string.booking_book : R.string.booking_next);
        boolean showTotal = step instanceof RestaurantContactsFragment || step instanceof BillingInformationFragment;
        // The total also needs a price, which only quoteTour sets.
        totalView.setVisibility(showTotal && tourBooking.getTourPrice() != null ? View.VISIBLE : View.GONE);
    }

    private void onNext() {
        Fragment step = getCurrentStep();
        // Each step's input is read from its own fragment at the moment the button is pressed.
        if (step instanceof TourSearchFragment) {
            searchTours(((TourSearchFragment) step).getTourSearch());
        } else if (step instanceof TourDetailsFragment) {
            quoteTour(((TourDetailsFragment) step).getTourOptions());
        } else if (step instanceof RestaurantContactsFragment) {
            getBookingContacts();
        } else if (step instanceof BillingInformationFragment) {
            bookTour(((BillingInformationFragment) step).getBillingInformation());
        }
    }

    private void showError(String message) {
        MessageUtils.showErrorMessage(this, getString(R.string.tour_booking), message);
    }

    /**
     * Ends a call: closes the loading message and shows the server's error when there is one.
     */
    private <T> T getBody(Response<T> response) {
        MessageUtils.dismissLoadingMessage();
        if (response.isSuccessful() && response.body() != null)
            return response.body();
        String message = RetrofitUtils.getErrorMessage(response);
        showError(message != null ? message : getString(R.string.booking_result_error));
        return null;
    }

    /**
     * Base for every tour call. Subclasses supply onBody, which runs only with a non-null body; a
     * connection failure shows the internet message instead.
     */
    private abstract class TourCallback<T> implements Callback<T> {
        abstract void onBody(T body);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            T body = getBody(response);
            if (body != null)
                onBody(body);
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            MessageUtils.dismissLoadingMessage();
            MessageUtils.showErrorMessage(MainToursActivity.this, getString(R.string.internet_required),
                    getString(R.string.error_try_again_with_internet));
        }
    }

    private void loadCategories() {
        MessageUtils.showLoadingMessage(this, getString(R.string.loading_message));
        RetrofitUtils.getRestClient().getTourCategories(APP, LanguageHelper.getLanguageCode())
                .enqueue(new TourCallback<TourCategory[]>() {
                    @Override
                    void onBody(TourCategory[] categories) {
                        // A new search starts with only the categories; the fragment fills in the
                        // rest.
                        TourSearch search = new TourSearch();
                        search.setTourCategories(new ArrayList<>(Arrays.asList(categories)));
                        tourBooking.setSearchParams(search);
                        showStep(TourSearchFragment.newInstance(search));
                    }
                });
    }

    private void searchTours(TourSearch search) {
        if (!TourSearch.isSearchValid(search)) {
            showError(getString(R.string.tour_search_invalid));
            return;
        }
        MessageUtils.showLoadingMessage(this, getString(R.string.loading_message));
        RetrofitUtils.getRestClient().searchTours(APP, LanguageHelper.getLanguageCode(), search)
                .enqueue(new TourCallback<TourResult[]>() {
                    @Override
                    void onBody(TourResult[] results) {
                        showStep(TourResultsFragment.newInstance(new ArrayList<>(Arrays.asList(results))));
                    }
                });
    }

    @Override
    public void onTourSelected(TourResult tourResult) {
        // The result is stored before its details arrive; the details request uses the search
        // currency.
        tourBooking.setSelectedResult(tourResult);
        MessageUtils.showLoadingMessage(this, getString(R.string.loading_message));
        RetrofitUtils.getRestClient().getTourDetails(APP, tourResult.getId(),
                tourBooking.getSearchParams().getCurrencyId(), LanguageHelper.getLanguageCode())
                .enqueue(new TourCallback<Tour>() {
                    @Override
                    void onBody(Tour tour) {
                        tourBooking.setSelectedTour(tour);
                        showStep(TourDetailsFragment.newInstance(tour));
                    }
                });
    }

    private void quoteTour(Tour tour) {
        // An empty string means the chosen options are valid; otherwise it is the error shown.
        String error = tour.isValid(this);
        if (!error.isEmpty()) {
            showError(error);
            return;
        }
        MessageUtils.showLoadingMessage(this, getString(R.string.loading_message));
        // Sends the tour with its chosen options, in the search currency and app language.
        RetrofitUtils.getRestClient().getTourPrice(APP, tour.getId(),
                tourBooking.getSearchParams().getCurrencyId(), LanguageHelper.getLanguageCode(), tour)
                .enqueue(new TourCallback<TourPrice>() {
                    @Override
                    void onBody(TourPrice tourPrice) {
                        tourBooking.setTourPrice(tourPrice);
                        // Written once per quote, so a later quote replaces the subtotal, IVA and
                        // total lines.
                        totalView.setText(getString(R.string.booking_subtotal) + ": " + tourPrice.getSubtotal()
                                + "\n" + getString(R.string.booking_iva) + ": " + tourPrice.getTotalIva()
                                + "\n" + getString(R.string.booking_total) + ": " + tourPrice.getTotal());
                        // The contact form opens with any contact entered earlier.
                        showStep(RestaurantContactsFragment.newInstance(tourBooking.getTourContact()));
                    }
                });
    }

    @Override
    public void getBookingContacts() {
        Contact contact = ((RestaurantContactsFragment) getCurrentStep()).getRestaurantContact();
        String error = RestaurantContactsFragment.isContactValid(contact, this);
        if (!error.isEmpty()) {
            showError(error);
            return;
        }
        tourBooking.setTourContact(contact);
        // Created on the first pass only, so billing typed earlier is kept when the contact step
        // is passed again.
        if (tourBooking.getBillingInformation() == null)
            tourBooking.setBillingInformation(new BillingInformation());
        showStep(BillingInformationFragment.newInstance(tourBooking.getBillingInformation()));
    }

    private void bookTour(BillingInformation billingInformation) {
        String error = BillingInformation.isInformationValid(billingInformation, this);
        if (!error.isEmpty()) {
            showError(error);
            return;
        }
        tourBooking.setBillingInformation(billingInformation);
        MessageUtils.showLoadingMessage(this, getString(R.string.loading_message));
        // The whole TourBooking is sent, with the stored contact and billing, in the search
        // currency.
        RetrofitUtils.getRestClient().bookTour(APP, tourBooking.getSearchParams().getCurrencyId(),
                LanguageHelper.getLanguageCode(), tourBooking)
                .enqueue(new TourCallback<JsonObject>() {
                    @Override
                    void onBody(JsonObject answer) {
                        // Both the success flag and the answer's message go to the result screen.
                        boolean isSuccessful = answer.get("success").getAsBoolean();
                        Intent toResult = new Intent(MainToursActivity.this, BookingResultActivity.class);
                        toResult.putExtra("isBookingSuccessful", isSuccessful);
                        toResult.putExtra("message", answer.get("message").getAsString());
                        startActivity(toResult);
                        // A refused payment can be tried again; a booked tour ends the flow.
                        if (isSuccessful)
                            finish();
                    }
                });
    }
}
