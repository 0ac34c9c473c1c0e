/*
 * Drives the restaurant booking screens through their real views under Robolectric and checks what
 * each step leads to. Each test starts the app and opens the restaurant screen from the main
 * drawer. The helpers chain, with toConfirmation building on searchSeafood, and each reads the
 * shown step through current(). The controller and activity fields are set by searchSeafood, so it
 * must run before current(), confirm or startedActivity. Outcomes are read from the intent the
 * activity starts, and the result screen is built from that same intent.
 */
package mx.jalriro.travelguidebase.app.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.fragment.bookingRestaurants.RestaurantConfirmationFragment;
import mx.jalriro.travelguidebase.app.fragment.bookingRestaurants.RestaurantContactsFragment;
import mx.jalriro.travelguidebase.app.fragment.bookingRestaurants.RestaurantResultsFragment;
import mx.jalriro.travelguidebase.app.fragment.bookingRestaurants.RestaurantSearchFragment;
import mx.jalriro.travelguidebase.app.util.MessageUtils;
import mx.jalriro.travelguidebase.app.util.RetrofitUtils;
import mx.jalriro.travelguidebase.models.restaurantBookings.Restaurant;
import mx.jalriro.travelguidebase.testing.AppStart;
import mx.jalriro.travelguidebase.testing.BackendRule;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The restaurant booking flow against the backend stand-in: search, choice, contact,
 * confirmation, result.
 */
@RunWith(RobolectricTestRunner.class)
public class MainRestaurantsActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Kept so the rotation test can recreate the same activity; searchSeafood sets it.
     */
    private ActivityController<MainRestaurantsActivity> controller;
    private MainRestaurantsActivity activity;
    /** A coming day on which every seafood restaurant but La Brisa (closed on Sundays) opens. */
    private final LocalDate date = nextOpenDay();

    /**
     * Starts two days ahead and skips a Tuesday; e.g. if today is Sunday, two days on is Tuesday,
     * so Wednesday is used. As a field initializer it is computed again for each test instance.
     */
    private static LocalDate nextOpenDay() {
        LocalDate day = LocalDate.now().plusDays(2);
        while (day.getDayOfWeek() == DayOfWeek.TUESDAY) day = day.plusDays(1);
        return day;
    }

    @Test
    public void searchByDateAndCategoryListsTheMatchingRestaurants() {
        ListView list = searchSeafood();

        // Ticking the first category on this date yields exactly two rows in this order, and each
        // row carries the searched date as its selected date.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("El Pescador Feliz", ((Restaurant) list.getAdapter().getItem(0)).getName());
        assertEquals("La Brisa Marisquería", ((Restaurant) list.getAdapter().getItem(1)).getName());
        assertEquals(date.toString(), ((Restaurant) list.getAdapter().getItem(0)).getSelectedDate());
    }

    @Test
    public void acceptedTermsBookTheTable() {
        toConfirmation(2);
        confirm(true);

        Intent result = startedActivity();
        assertTrue(result.getBooleanExtra("isBookingSuccessful", false));
        // Builds the result screen from the started intent to check the text it composes: party
        // size, restaurant, date and the 13:00 slot chosen as time index 0.
        BookingResultActivity resultActivity = Robolectric.buildActivity(BookingResultActivity.class, result).setup().get();
        String message = ((TextView) resultActivity.findViewById(R.id.booking_result_message)).getText().toString();
        assertTrue(message, message.startsWith("Table for 2 at El Pescador Feliz on " + date + " at 13:00"));
    }

    @Test
    public void withoutTheTermsTheConfirmationAsksForThem() {
        toConfirmation(2);
        confirm(false);

        // Without the tick, the terms alert is shown through MessageUtils and no next screen is
        // started.
        assertTrue(MessageUtils.getAlertDialog().isShowing());
        assertEquals(activity.getString(R.string.accept_terms_message),
                ((TextView) MessageUtils.getAlertDialog().findViewById(R.id.content_text)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPartyLargerThanWhatIsFreeIsRefused() throws Exception {
        // 8 of the 12 places at 13:00 are taken first
        assertTrue(RetrofitUtils.getRestClient().bookRestaurant("camp", 1, date.toString(), 100, 8,
                "{\"first_name\":\"Eva\",\"last_name\":\"Paz\",\"email\":\"eva@example.org\",\"phone\":\"9981112233\"}",
                1, "en").execute().body().get("success").getAsBoolean());

        // 12 - 8 = 4 free places at 13:00, so a party of 5 is refused and the failure message
        // reaches the result intent.
        toConfirmation(5);
        confirm(true);

        Intent result = startedActivity();
        assertFalse(result.getBooleanExtra("isBookingSuccessful", true));
        assertEquals("Only 4 places are left at 13:00.", result.getStringExtra("message"));
    }

    @Test
    public void theConfirmationAndTheContactOutliveARotation() {
        toConfirmation(2);
        // With the server stopped, a step that fetched again after recreate could not reach the
        // confirmation, so the check shows the step was restored rather than rebuilt.
        backend.stop(); // the steps stay as they were, the search is not shown again
        activity = controller.recreate().get();
        assertEquals("Ana Ruiz", ((TextView) current().getView().findViewById(R.id.restaurant_confirmation_name)).getText().toString());

        // Back from the restored confirmation returns to the contact step with the typed first
        // name still in its field.
        activity.onBackPressed();
        assertEquals("Ana", ((EditText) current().getView().findViewById(R.id.first_contact_first_name)).getText().toString());
    }

    private ListView searchSeafood() {
        MainActivity main = AppStart.launchToMain();
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 6, 6);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        AppStart.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Robolectric does not launch the next activity on its own, so the started intent is fed
        // to a new controller.
        controller = Robolectric.buildActivity(MainRestaurantsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        activity = controller.get();
        AppStart.idleUntil(() -> current() instanceof RestaurantSearchFragment);

        current().getView().findViewById(R.id.restaurant_search_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, hence getMonthValue() - 1; e.g. March, value 3,
        // is passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView categories = (RecyclerView) current().getView().findViewById(R.id.restaurant_search_categories);
        ((CheckBox) categories.getChildAt(0).findViewById(R.id.tour_category_checkbox)).performClick();
        activity.findViewById(R.id.restaurants_next_button).performClick();

        // The search completes asynchronously, so this waits for the results step.
        AppStart.idleUntil(() -> current() instanceof RestaurantResultsFragment);
        return ((ListFragment) current()).getListView();
    }

    /** Books El Pescador Feliz at 13:00 for the given party, up to the confirmation step. */
    private void toConfirmation(int people) {
        ListView list = searchSeafood();
        // Clicks the first result with a real row view, which opens the time and party dialog.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) choice.findViewById(R.id.restaurant_time_spinner)).setSelection(0);
        ((Spinner) choice.findViewById(R.id.restaurant_people_spinner)).setSelection(people - 1);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idleUntil(() -> current() instanceof RestaurantContactsFragment);

        type(R.id.first_contact_first_name, "Ana");
        type(R.id.first_contact_last_name, "Ruiz");
        type(R.id.first_contact_email, "ana@example.org");
        type(R.id.first_contact_phone, "998 123 4567");
        activity.findViewById(R.id.restaurants_next_button).performClick();
        AppStart.idleUntil(() -> current() instanceof RestaurantConfirmationFragment);
    }

    private void confirm(boolean acceptTerms) {
        if (acceptTerms) {
            current().getView().findViewById(R.id.restaurant_confirmation_accept_terms).performClick();
        }
        current().getView().findViewById(R.id.booking_confirm_button).performClick();
        // Idles so the alert or request from the confirm click has started before the caller
        // checks.
        shadowOf(getMainLooper()).idle();
    }

    private Intent startedActivity() {
        // The booking call completes asynchronously; peek waits without consuming, then get takes
        // the intent off the queue.
        AppStart.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private void type(int id, String text) {
        ((EditText) current().getView().findViewById(id)).setText(text);
    }

    /**
     * The step fragment in restaurants_container, or null if none has been added yet.
     */
    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.restaurants_container);
    }

}
