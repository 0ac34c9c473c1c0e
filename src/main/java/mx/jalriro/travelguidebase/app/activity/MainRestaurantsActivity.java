/*
 * Runs a restaurant booking as fragments in one container on the fragment back stack. The search
 * options are loaded first; the results, contact and confirmation steps are then pushed, so back
 * pops to the previous one. The next button acts on the fragment shown and only serves the search
 * and contact steps. The results step advances through onRestaurantChosen and the confirmation
 * step through confirmRestaurantBooking. Each backend call shows a loading message, dismisses it
 * in both callbacks and reports problems through showError.
 */
package mx.jalriro.travelguidebase.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.fragment.bookingRestaurants.RestaurantConfirmationFragment;
import mx.jalriro.travelguidebase.app.fragment.bookingRestaurants.RestaurantContactsFragment;
import mx.jalriro.travelguidebase.app.fragment.bookingRestaurants.RestaurantResultsFragment;
import mx.jalriro.travelguidebase.app.fragment.bookingRestaurants.RestaurantSearchFragment;
import mx.jalriro.travelguidebase.app.util.LanguageHelper;
import mx.jalriro.travelguidebase.app.util.MessageUtils;
import mx.jalriro.travelguidebase.app.util.RetrofitUtils;
import mx.jalriro.travelguidebase.models.hotelBookings.Contact;
import mx.jalriro.travelguidebase.models.restaurantBookings.Restaurant;
import mx.jalriro.travelguidebase.models.restaurantBookings.RestaurantBooking;
import mx.jalriro.travelguidebase.models.restaurantBookings.RestaurantCategory;
import mx.jalriro.travelguidebase.models.restaurantBookings.RestaurantSearch;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Host of the restaurant booking flow, started from the drawer of MainActivity: search (date,
 * cuisine, order), results (restaurant, time and party size), contact, confirmation, then
 * BookingResultActivity. It owns the RestaurantBooking and makes the restaurant calls.
 */
public class MainRestaurantsActivity extends AppCompatActivity implements
        RestaurantContactsFragment.OnFragmentInteractionListener,
        RestaurantConfirmationFragment.OnFragmentInteractionListener {

    /**
     * Collects the search, the restaurant and the contact across the steps, and supplies every
     * value of the booking call.
     */
    private RestaurantBooking booking = new RestaurantBooking();
    private TextView nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_restaurants);

        nextButton = findViewById(R.id.restaurants_next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The step is read from the fragment in the container rather than from a stored
                // index.
                Fragment current = getSupportFragmentManager().findFragmentById(R.id.restaurants_container);
                if (current instanceof RestaurantSearchFragment) {
                    searchRestaurants();
                } else if (current instanceof RestaurantContactsFragment) {
                    getBookingContacts();
                }
            }
        });
        // Back pops the stack without going through showStep, so the button visibility is
        // refreshed here as well.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                updateNextButton();
            }
        });
        // The container is still empty here, so the button stays hidden until the search options
        // arrive.
        updateNextButton();
        loadSearchParams();
    }

    /**
     * The search form needs the options from the server. It is shown without a back stack entry,
     * so back from it leaves the activity.
     */
    private void loadSearchParams() {
        MessageUtils.showLoadingMessage(this, getString(R.string.loading_message));
        RetrofitUtils.getRestClient()
                .getRestaurantSearchParams("camp", LanguageHelper.getLanguageCode())
                .enqueue(new Callback<RestaurantSearch>() {
                    @Override
                    public void onResponse(Call<RestaurantSearch> call, Response<RestaurantSearch> response) {
                        MessageUtils.dismissLoadingMessage();
                        if (response.body() != null) {
                            // searchRestaurants reads the date, categories and order from this
                            // stored search, not from the fragment.
                            booking.setSearchParams(response.body());
                            showStep(RestaurantSearchFragment.newInstance(response.body()), false);
                        } else {
                            // The error message may be null; showError then falls back to the
                            // restaurant error text.
                            showError(RetrofitUtils.getErrorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<RestaurantSearch> call, Throwable t) {
                        MessageUtils.dismissLoadingMessage();
                        showError(null);
                    }
                });
    }

    private void searchRestaurants() {
        RestaurantSearch search = booking.getSearchParams();
        // Only the ids of the selected categories are sent.
        List<Long> categories = new ArrayList<>();
        for (RestaurantCategory category : search.getSelectedCategories()) {
            categories.add(category.getId());
        }
        MessageUtils.showLoadingMessage(this, getString(R.string.loading_message));
        RetrofitUtils.getRestClient()
                .searchRestaurants("camp", search.getSelectedDate(), categories, search.getResultsOrder(),
                        LanguageHelper.getLanguageCode())
                .enqueue(new Callback<Restaurant[]>() {
                    @Override
                    public void onResponse(Call<Restaurant[]> call, Response<Restaurant[]> response) {
                        MessageUtils.dismissLoadingMessage();
                        if (response.body() != null) {
                            showStep(RestaurantResultsFragment.newInstance(
                                    new ArrayList<>(Arrays.asList(response.body()))), true);
                        } else {
                            showError(RetrofitUtils.getErrorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<Restaurant[]> call, Throwable t) {
                        MessageUtils.dismissLoadingMessage();
                        showError(null);
                    }
                });
    }

    /**
     * Called by RestaurantResultsFragment once a time and party size were chosen.
     */
    public void onRestaurantChosen(Restaurant restaurant) {
        // Stores the restaurant with the time and party size it carries, then opens the contact
        // form with any contact entered before.
        booking.setSelectedRestaurant(restaurant);
        showStep(RestaurantContactsFragment.newInstance(booking.getRestaurantContact()), true);
    }

    @Override
    public void getBookingContacts() {
        RestaurantContactsFragment fragment = (RestaurantContactsFragment) getSupportFragmentManager()
                .findFragmentById(R.id.restaurants_container);
        Contact contact = fragment.getRestaurantContact();
        // An empty string means the contact is valid; otherwise the returned text is shown as the
        // error.
        String errors = RestaurantContactsFragment.isContactValid(contact, this);
        if (errors.isEmpty()) {
            booking.setRestaurantContact(contact);
            showStep(RestaurantConfirmationFragment.newInstance(booking), true);
        } else {
            showError(errors);
        }
    }

    @Override
    public void confirmRestaurantBooking(int terms) {
        // The date, time id, party size, contact JSON and the terms value from the confirmation
        // step all go into one call.
        Restaurant restaurant = booking.getSelectedRestaurant();
        MessageUtils.showLoadingMessage(this, getString(R.string.loading_message));
        RetrofitUtils.getRestClient()
                .bookRestaurant("camp", restaurant.getId(), booking.getSearchParams().getSelectedDate(),
                        restaurant.getSelectedTime().getId(), restaurant.getPeopleNumber(),
                        new Gson().toJson(booking.getRestaurantContact()), terms,
                        LanguageHelper.getLanguageCode())
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        MessageUtils.dismissLoadingMessage();
                        JsonObject answer = response.body();
                        // A missing body or success field counts as refused. The message comes
                        // from the answer if present, otherwise from the error response.
                        boolean successful = answer != null && answer.has("success")
                                && answer.get("success").getAsBoolean();
                        String message = answer != null && answer.has("message")
                                ? answer.get("message").getAsString() : RetrofitUtils.getErrorMessage(response);
                        showResult(successful, message);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        MessageUtils.dismissLoadingMessage();
                        // A null message is still passed to the result screen on connection
                        // failure.
                        showResult(false, null);
                    }
                });
    }

    private void showResult(boolean successful, String message) {
        // Both the success flag and the message are passed to the result screen.
        Intent intent = new Intent(this, BookingResultActivity.class);
        intent.putExtra("isBookingSuccessful", successful);
        intent.putExtra("message", message);
        startActivity(intent);
        // A booked table ends the flow; after a refusal the user may change the choice.
        if (successful) {
            finish();
        }
    }

    private void showStep(Fragment fragment, boolean addToBackStack) {
        // An answer can arrive after the activity has finished; committing a fragment then is
        // skipped.
        if (isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (addToBackStack) {
            fragmentManager.beginTransaction().replace(R.id.restaurants_container, fragment)
                    .addToBackStack(null).commit();
        } else {
            fragmentManager.beginTransaction().replace(R.id.restaurants_container, fragment).commit();
        }
        // Runs the commit at once, so updateNextButton finds the new fragment in the container.
        fragmentManager.executePendingTransactions();
        updateNextButton();
    }

    /**
     * The next button serves the search and contact steps; the other steps have their own actions.
     */
    private void updateNextButton() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.restaurants_container);
        nextButton.setVisibility(current instanceof RestaurantSearchFragment
                || current instanceof RestaurantContactsFragment ? View.VISIBLE : View.GONE);
    }

    private void showError(String message) {
        // Null and empty messages both become the generic restaurant error.
        if (message == null || message.isEmpty()) {
            message = getString(R.string.restaurant_error);
        }
        MessageUtils.showMessage(this, getString(R.string.information), message, false);
    }
}
