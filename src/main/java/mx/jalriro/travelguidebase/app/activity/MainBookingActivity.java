/*
 * Runs a seven-step hotel booking inside one activity by swapping one fragment at a time into a
 * single container. The next button switches on the current step number to read that fragment's
 * input, check it, call the backend or move on. The Booking object collects the search, the chosen
 * hotel, one selected room per requested room, the contacts and the billing. Every backend call
 * resends the search fields built from that Booking. Calls go through call(), which disables the
 * button until an answer arrives and shows errors in a dialog; a successful answer's callback is
 * what moves to the next step. Back and the up arrow rebuild the previous step's fragment from
 * saved fields, without a fragment back stack.
 */
package mx.jalriro.travelguidebase.app.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.fragment.bookingHotels.BillingInformationFragment;
import mx.jalriro.travelguidebase.app.fragment.bookingHotels.BookingContactsFragment;
import mx.jalriro.travelguidebase.app.fragment.bookingHotels.BookingSummaryFragment;
import mx.jalriro.travelguidebase.app.fragment.bookingHotels.HotelDetailsFragment;
import mx.jalriro.travelguidebase.app.fragment.bookingHotels.HotelServicesFragment;
import mx.jalriro.travelguidebase.app.fragment.bookingHotels.HotelsSearchesFragment;
import mx.jalriro.travelguidebase.app.fragment.bookingHotels.SearchBookingFragment;
import mx.jalriro.travelguidebase.app.util.DateTimeUtils;
import mx.jalriro.travelguidebase.app.util.LanguageHelper;
import mx.jalriro.travelguidebase.app.util.RetrofitUtils;
import mx.jalriro.travelguidebase.models.hotelBookings.BillingInformation;
import mx.jalriro.travelguidebase.models.hotelBookings.Booking;
import mx.jalriro.travelguidebase.models.hotelBookings.BookingPrice;
import mx.jalriro.travelguidebase.models.hotelBookings.BookingSearch;
import mx.jalriro.travelguidebase.models.hotelBookings.ComplementaryService;
import mx.jalriro.travelguidebase.models.hotelBookings.Contact;
import mx.jalriro.travelguidebase.models.hotelBookings.Hotel;
import mx.jalriro.travelguidebase.models.hotelBookings.HotelSearch;
import mx.jalriro.travelguidebase.models.hotelBookings.Room;
import mx.jalriro.travelguidebase.network.TravelGuideApiBaseUrl;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts the hotel booking flow and owns its Booking: search, hotels found, a room for each
 * requested room, complementary services, totals, contacts, payment, then BookingResultActivity.
 * The button under the steps moves forward; back returns to the previous step.
 */
public class MainBookingActivity extends AppCompatActivity implements
        SearchBookingFragment.OnFragmentInteractionListener,
        BookingContactsFragment.OnFragmentInteractionListener {

    /**
     * Sent as the first argument of every backend call made by this class.
     */
    private static final String APP = "camp";
    /**
     * Values held in step; onNext and onBackPressed switch on them to decide what the button and
     * back do.
     */
    private static final int STEP_SEARCH = 0, STEP_HOTELS = 1, STEP_ROOMS = 2, STEP_SERVICES = 3,
            STEP_SUMMARY = 4, STEP_CONTACTS = 5, STEP_PAYMENT = 6;

    private Booking booking = new Booking();
    private ArrayList<HotelSearch> hotelSearches = new ArrayList<>();
    private BookingPrice bookingPrice;
    /**
     * Keeps the contact form's entries when going back, so the form reopens filled. It is reset to
     * null when another hotel is chosen, so the next form is sized from the new room selection.
     */
    private ArrayList<Contact> contacts;
    private int step;
    /** Requested room whose offered rooms are shown in STEP_ROOMS. */
    private int roomIndex;
    /**
     * Fragment of the current step; the step handlers cast it to read the user's input, so it must
     * always match step.
     */
    private Fragment stepFragment;
    private TextView nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_booking);
        // The up arrow is routed to onBackPressed in onOptionsItemSelected, so it steps back one
        // step instead of closing the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        nextButton = findViewById(R.id.booking_next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNext();
            }
        });
        // The flow always begins with an empty search form.
        showStep(STEP_SEARCH, SearchBookingFragment.newInstance(), R.string.search);
    }

    /**
     * Icons of the hotel features shown on a result row: a fixed mock list on the backend.
     */
    public static ArrayList<String> getMockHotelFeaturesIcons() {
        // Built from the base url at each call, so the four icon urls follow whatever base url is
        // current.
        String images = TravelGuideApiBaseUrl.getBaseUrl() + "images/";
        return new ArrayList<>(Arrays.asList(images + "feature-wifi.png", images + "feature-pool.png",
                images + "feature-restaurant.png", images + "feature-parking.png"));
    }

    /**
     * Records the step and fragment before committing, so onNext and onBackPressed see the new
     * step at once. No back stack is used; every step replaces the previous one outright.
     */
    private void showStep(int step, Fragment fragment, int buttonText) {
        this.step = step;
        this.stepFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.booking_container, fragment).commit();
        // A buttonText of 0 hides the button. The hotel list uses this because tapping a hotel is
        // what advances it.
        if (buttonText == 0) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText(buttonText);
        }
    }

    /**
     * STEP_HOTELS has no case: that step hides the button and advances through onHotelSelected
     * instead.
     */
    private void onNext() {
        switch (step) {
            case STEP_SEARCH:
                getBookingSearch();
                break;
            case STEP_ROOMS:
                chooseRoom();
                break;
            case STEP_SERVICES:
                requestPrice();
                break;
            case STEP_SUMMARY:
                // Without saved contacts, the form is built for one contact per selected room.
                // After coming back from the contact or payment steps, the saved entries are
                // reused.
                if (contacts == null) {
                    showStep(STEP_CONTACTS, BookingContactsFragment.newInstance(booking.getSelectedRooms().size()), R.string.booking_next);
                } else {
                    showStep(STEP_CONTACTS, BookingContactsFragment.newInstance(contacts), R.string.booking_next);
                }
                break;
            case STEP_CONTACTS:
                getBookingContacts();
                break;
            case STEP_PAYMENT:
                book();
                break;
        }
    }

    /**
     * Each step returns to the one before, rebuilt from saved fields. Only the search step falls
     * through to the default, which leaves the activity.
     */
    @Override
    public void onBackPressed() {
        switch (step) {
            case STEP_HOTELS:
                // Reopens the search form with the last search, so it need not be typed again.
                showStep(STEP_SEARCH, SearchBookingFragment.newInstance(booking.getSearchParams()), R.string.search);
                break;
            case STEP_ROOMS:
                // Rooms go back one requested room at a time; from the first room, back to the
                // hotel list kept from the last search.
                if (roomIndex > 0) {
                    showRooms(roomIndex - 1);
                } else {
                    showStep(STEP_HOTELS, HotelsSearchesFragment.newInstance(hotelSearches), 0);
                }
                break;
            case STEP_SERVICES:
                // Returns to the last requested room: with 3 requested rooms, that is index 2.
                showRooms(booking.getHotelDetails().getRooms().size() - 1);
                break;
            case STEP_SUMMARY:
                showServices();
                break;
            case STEP_CONTACTS:
                // Saves the contact form's current entries before leaving, so going forward again
                // shows them.
                contacts = ((BookingContactsFragment) stepFragment).getBookingContacts();
                showStep(STEP_SUMMARY, BookingSummaryFragment.newInstance(bookingPrice, booking.getHotelDetails().getTerms()), R.string.booking_next);
                break;
            case STEP_PAYMENT:
                // getBookingContacts stored contacts before the payment step opened, so the form
                // comes back filled.
                showStep(STEP_CONTACTS, BookingContactsFragment.newInstance(contacts), R.string.booking_next);
                break;
            default:
                super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ---- steps ----

    @Override
    public void getBookingSearch() {
        // An invalid search stops before the booking is touched, so any earlier valid search stays
        // stored.
        BookingSearch search = ((SearchBookingFragment) stepFragment).getBookingSearch();
        if (!BookingSearch.isSearchValid(search)) {
            showError(getString(R.string.booking_invalid_search));
            return;
        }
        // Must be stored before the call, because getSearchFields reads the search from booking.
        booking.setSearchParams(search);
        call(RetrofitUtils.getRestClient().searchHotels(APP, getSearchFields()), new OnAnswer<HotelSearch[]>() {
            @Override
            public void onAnswer(HotelSearch[] answer) {
                // Kept so that back from the first room can show this list without searching
                // again.
                hotelSearches = new ArrayList<>(Arrays.asList(answer));
                showStep(STEP_HOTELS, HotelsSearchesFragment.newInstance(hotelSearches), 0);
            }
        });
    }

    public void onHotelSelected(final HotelSearch hotelSearch) {
        // The booking switches to this hotel only after its details arrive; a failed call leaves
        // the earlier choice intact.
        call(RetrofitUtils.getRestClient().getHotelDetails(APP, hotelSearch.getId(), getSearchFields()), new OnAnswer<Hotel>() {
            @Override
            public void onAnswer(Hotel answer) {
                booking.setHotelSelected(hotelSearch);
                booking.setHotelDetails(answer);
                // A new hotel drops the rooms and contacts from any earlier hotel, since the
                // contacts were sized to those rooms.
                booking.setSelectedRooms(new ArrayList<Room>());
                contacts = null;
                showRooms(0);
            }
        });
    }

    /**
     * getRooms() holds one list of offered rooms per requested room, and roomIndex picks the list.
     * The title counts from 1, so index 0 is shown as room 1.
     */
    private void showRooms(int roomIndex) {
        this.roomIndex = roomIndex;
        String title = booking.getHotelSelected().getName() + ": " + getString(R.string.room) + " " + (roomIndex + 1);
        showStep(STEP_ROOMS, HotelDetailsFragment.newInstance(booking.getHotelDetails().getRooms().get(roomIndex), title), R.string.booking_next);
    }

    /**
     * Takes a room marked selected and free of error from the shown list; if several qualify, the
     * loop keeps the last one.
     */
    private void chooseRoom() {
        Room selectedRoom = null;
        for (Room room : booking.getHotelDetails().getRooms().get(roomIndex)) {
            if (room.getIsSelected() && !room.hasError()) {
                selectedRoom = room;
            }
        }
        if (selectedRoom == null) {
            showError(getString(R.string.booking_no_room_selected));
            return;
        }
        ArrayList<Room> selectedRooms = booking.getSelectedRooms();
        // Drops choices from this index on, so picking again after going back replaces that room.
        // Example: with 3 chosen and roomIndex 1, two are removed and the new choice makes 2; the
        // later rooms are chosen again going forward.
        while (selectedRooms.size() > roomIndex) {
            selectedRooms.remove(selectedRooms.size() - 1);
        }
        selectedRooms.add(selectedRoom);
        // Moves to the next requested room, or to services after the last.
        if (roomIndex + 1 < booking.getHotelDetails().getRooms().size()) {
            showRooms(roomIndex + 1);
        } else {
            showServices();
        }
    }

    /**
     * Services are taken from the first selected room only; the search is passed along with them.
     */
    private void showServices() {
        showStep(STEP_SERVICES, HotelServicesFragment.newInstance(
                booking.getFirstSelectedRoom().getComplementaryServices(), booking.getSearchParams()), R.string.booking_next);
    }

    private void requestPrice() {
        // Sends the search fields, the selected rooms as JSON and the selected services. The price
        // is kept for the summary and for coming back to it.
        call(RetrofitUtils.getRestClient().getHotelPrice(APP, booking.getHotelSelected().getId(), getSearchFields(),
                new Gson().toJson(booking.getSelectedRooms()), getSelectedServicesJson()), new OnAnswer<BookingPrice>() {
            @Override
            public void onAnswer(BookingPrice answer) {
                bookingPrice = answer;
                showStep(STEP_SUMMARY, BookingSummaryFragment.newInstance(bookingPrice, booking.getHotelDetails().getTerms()), R.string.booking_next);
            }
        });
    }

    @Override
    public void getBookingContacts() {
        // Stored before validation, so even invalid entries survive a later back.
        contacts = ((BookingContactsFragment) stepFragment).getBookingContacts();
        String invalidFields = BookingContactsFragment.areContactsValid(contacts, this);
        if (!invalidFields.isEmpty()) {
            showError(invalidFields);
            return;
        }
        // Contact i is attached to selected room i, in the order the rooms were chosen.
        for (int i = 0; i < contacts.size(); i++) {
            booking.getSelectedRooms().get(i).setContact(contacts.get(i));
        }
        // The payment form opens with any billing already stored in the booking.
        showStep(STEP_PAYMENT, BillingInformationFragment.newInstance(booking.getBillingInformation()), R.string.booking_book);
    }

    private void book() {
        // Billing is checked and stored before the call. The request repeats the price call's
        // fields and adds the billing as JSON.
        BillingInformation billingInformation = ((BillingInformationFragment) stepFragment).getBillingInformation();
        String invalidFields = BillingInformation.isInformationValid(billingInformation, this);
        if (!invalidFields.isEmpty()) {
            showError(invalidFields);
            return;
        }
        booking.setBillingInformation(billingInformation);
        call(RetrofitUtils.getRestClient().bookHotel(APP, booking.getHotelSelected().getId(), getSearchFields(),
                new Gson().toJson(booking.getSelectedRooms()), getSelectedServicesJson(),
                new Gson().toJson(billingInformation)), new OnAnswer<JsonObject>() {
            @Override
            public void onAnswer(JsonObject answer) {
                // The result screen opens either way; only a success finishes this activity, so
                // after a refusal back returns to the payment step.
                boolean isBookingSuccessful = answer.get("success").getAsBoolean();
                Intent intent = new Intent(MainBookingActivity.this, BookingResultActivity.class);
                intent.putExtra("isBookingSuccessful", isBookingSuccessful);
                intent.putExtra("message", answer.get("message").getAsString());
                startActivity(intent);
                if (isBookingSuccessful) {
                    finish();
                }
            }
        });
    }

    // ---- backend ----

    private HashMap<String, String> getSearchFields() {
        // Rebuilt from booking for every call, so a changed search reaches all later calls. The
        // dates use the server format, and the room list is sent as JSON.
        BookingSearch search = booking.getSearchParams();
        HashMap<String, String> fields = new HashMap<>();
        fields.put(BookingSearch.FIELD_BOOKING_SEARCH_CHECK_IN, DateTimeUtils.formatDateForServer(search.getCheckIn()));
        fields.put(BookingSearch.FIELD_BOOKING_SEARCH_CHECK_OUT, DateTimeUtils.formatDateForServer(search.getCheckOut()));
        fields.put(BookingSearch.FIELD_BOOKING_SEARCH_ROOMS, new Gson().toJson(search.getRooms()));
        fields.put(BookingSearch.FIELD_BOOKING_SEARCH_ROOMS_AMOUNT, String.valueOf(search.getRoomsNumber()));
        fields.put(BookingSearch.FIELD_BOOKING_SEARCH_CURRENCY_ID, String.valueOf(search.getCurrencyId()));
        fields.put("order", search.getResultsOrder());
        fields.put("lang", LanguageHelper.getLanguageCode());
        return fields;
    }

    /** The complementary services the user added, as the backend reads them. */
    private String getSelectedServicesJson() {
        // Gathers every room's services and keeps only those the user marked; an empty selection
        // still produces the JSON of an empty list.
        ArrayList<ComplementaryService> selectedServices = new ArrayList<>();
        for (ComplementaryService service : booking.getAllRoomsComplementaryServices()) {
            if (service.isSelected()) {
                selectedServices.add(service);
            }
        }
        return ComplementaryService.getComplementaryServicesJson(selectedServices).toString();
    }

    /**
     * Success handler for call(); it only ever receives a non-null body.
     */
    private interface OnAnswer<T> {
        void onAnswer(T answer);
    }

    /**
     * Runs a backend call; the button waits until it answers. Errors are shown with the backend's
     * message.
     */
    private <T> void call(Call<T> call, final OnAnswer<T> onAnswer) {
        // Disabled so a step can't be sent twice while waiting; both callbacks enable it again.
        nextButton.setEnabled(false);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                nextButton.setEnabled(true);
                // A successful status with an empty body is handled as an error too.
                if (response.isSuccessful() && response.body() != null) {
                    onAnswer.onAnswer(response.body());
                } else {
                    String message = RetrofitUtils.getErrorMessage(response);
                    // Without a message from the backend, the generic booking error is shown.
                    showError(message != null ? message : getString(R.string.booking_result_error));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                nextButton.setEnabled(true);
                // A failed connection always shows the retry-with-internet message.
                showError(getString(R.string.error_try_again_with_internet));
            }
        });
    }

    /**
     * Every error in this flow appears in this dialog; OK only closes it.
     */
    private void showError(String message) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.booking_hotels)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
