/*
 * Runs the hotel booking flow in MainBookingActivity, which is opened from drawer row 4 before
 * each test. The current step is whichever fragment sits in booking_container, and next clicks the
 * shared next button and polls until the expected fragment has a view. Child screens for plans,
 * services and results are built with Robolectric from the intents the shadow recorded, and their
 * result intents are fed back through receiveResult. waitFor sleeps between idles so the backend's
 * answers have time to arrive.
 */
package mx.jalriro.travelguidebase.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.fragment.bookingHotels.BillingInformationFragment;
import mx.jalriro.travelguidebase.app.fragment.bookingHotels.BookingContactsFragment;
import mx.jalriro.travelguidebase.app.fragment.bookingHotels.BookingSummaryFragment;
import mx.jalriro.travelguidebase.app.fragment.bookingHotels.HotelDetailsFragment;
import mx.jalriro.travelguidebase.app.fragment.bookingHotels.HotelServicesFragment;
import mx.jalriro.travelguidebase.app.fragment.bookingHotels.HotelsSearchesFragment;
import mx.jalriro.travelguidebase.models.hotelBookings.ComplementaryService;
import mx.jalriro.travelguidebase.models.hotelBookings.Room;
import mx.jalriro.travelguidebase.testing.AppStart;
import mx.jalriro.travelguidebase.testing.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hotel booking flow from the drawer's hotels row against the backend stand-in: two rooms,
 * 2 adults and 2 adults with a child.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class HotelBookingTest {

    static {
        // Spinners tell their listener of a new selection at layout time, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set in setUp and used by every helper that reads the current step or the started intents.
     */
    private MainBookingActivity activity;

    @Before
    public void setUp() {
        MainActivity main = AppStart.launchToMain();
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 4, 4);
        // Drawer row 4 starts MainBookingActivity, which next hands over. idle then lets its first
        // step lay out.
        activity = (MainBookingActivity) AppStart.next(main);
        idle();
    }

    @Test
    public void searchListsHotelsByPriceWithTheErrorRowLast() throws Exception {
        ListView hotels = searchTwoRooms();
        // Three rows: two priced hotels, then the one that could offer no rooms.
        assertEquals(3, hotels.getAdapter().getCount());
        // Rows are built straight from the adapter, so they reflect its data without the list
        // being laid out.
        View villa = row(hotels, 0), arrecife = row(hotels, 1), posada = row(hotels, 2);
        assertEquals("Villa Mujeres", text(villa, R.id.txt_hotel_title));
        assertEquals("Standard,\nRoom only", text(arrecife, R.id.hotel_search_description));
        // One icon for each of the four mock feature icons.
        assertEquals(4, ((ViewGroup) arrecife.findViewById(R.id.hotel_services_layout)).getChildCount());
        // The first row's lowest nightly price must exceed the second's.
        assertTrue(price(villa) > price(arrecife));
        assertEquals("No rooms for 2 adults and 1 child", text(posada, R.id.hotel_search_description));
        // The error row hides its price.
        assertEquals(View.GONE, posada.findViewById(R.id.lower_night_price).getVisibility());
        // Reusing the error row's view for a priced hotel must show the price again and limit the
        // description to 2 lines, so the adapter has to reset what the error row changed.
        View recycled = hotels.getAdapter().getView(1, posada, hotels);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.lower_night_price).getVisibility());
        assertEquals(2, ((TextView) recycled.findViewById(R.id.hotel_search_description)).getMaxLines());
    }

    @Test
    public void changingThePlanAndAddingAServiceChangeThePrices() throws Exception {
        openArrecife();
        // The first child of the rooms list on the details step is the Standard room.
        RecyclerView rooms = step().getView().findViewById(R.id.rooms_list);
        View standard = rooms.getChildAt(0);
        String roomOnly = text(standard, R.id.room_night_price);
        standard.findViewById(R.id.change_plan_button).performClick();
        // The plans screen is not started. Its for-result intent is read back and used to build
        // the activity by hand.
        Intent plansIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        RoomPlansActivity plans = Robolectric.buildActivity(RoomPlansActivity.class, plansIntent).setup().get();
        ListView plansList = plans.findViewById(R.id.plans_list);
        assertRowDrawsWithoutRelayout(plansList);
        // Picks plan 1 and confirms through onResult. The resulting intent is then delivered to
        // the booking activity.
        shadowOf(plansList).performItemClick(1);
        plans.onResult(null);
        shadowOf(activity).receiveResult(plansIntent, Activity.RESULT_OK, shadowOf(plans).getResultIntent());
        idle();
        // The night price must change with the plan and keep its " USD per night" suffix.
        String breakfast = text(rooms.getChildAt(0), R.id.room_night_price);
        assertNotEquals(roomOnly, breakfast);
        assertTrue(breakfast.endsWith(" USD per night"));

        next(HotelDetailsFragment.class);
        next(HotelServicesFragment.class);
        next(BookingSummaryFragment.class);
        double withoutService = amount(text(step().getView(), R.id.summary_total));
        // Opens the nights breakdown only to check that its list draws without relayout. Back then
        // returns to the services step.
        step().getView().findViewById(R.id.summary_nights).performClick();
        PlanDetailsActivity nights = Robolectric.buildActivity(PlanDetailsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertRowDrawsWithoutRelayout((ListView) nights.findViewById(R.id.plan_details_list));
        activity.onBackPressed();
        idle();
        ListView services = step().getView().findViewById(R.id.services_list);
        assertRowDrawsWithoutRelayout(services);
        shadowOf(services).performItemClick(0);
        Intent serviceIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        ComplementaryServiceActivity transfer = Robolectric.buildActivity(ComplementaryServiceActivity.class, serviceIntent).setup().get();
        ((Spinner) transfer.findViewById(R.id.complement_adults_spinner)).setSelection(2);
        // Lets the adults spinner report the selection at index 2 to its listener before saving.
        idle();
        transfer.findViewById(R.id.save_complement).performClick();
        shadowOf(activity).receiveResult(serviceIntent, Activity.RESULT_OK, shadowOf(transfer).getResultIntent());
        idle();
        next(BookingSummaryFragment.class);
        assertEquals("Extra services: $35.00 USD", text(step().getView(), R.id.summary_complements));
        // The total must rise by exactly the 35 USD of the added service.
        assertEquals(withoutService + 35.0, amount(text(step().getView(), R.id.summary_total)), 0.001);
    }

    @Test
    public void aServiceWithoutMaximumIsChosenThenEditedAgain() throws Exception {
        openArrecife();
        next(HotelDetailsFragment.class);
        next(HotelServicesFragment.class);
        ListView services = step().getView().findViewById(R.id.services_list);
        // Row 1 of the services list is the bikes service.
        shadowOf(services).performItemClick(1);
        Intent serviceIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The bikes as a backend sends them with no max_per_reservation.
        ComplementaryService bikes = (ComplementaryService) serviceIntent.getSerializableExtra("complementaryService");
        // Clears the maximum in the intent's copy of the service before the service screen reads
        // it.
        bikes.setMaxNumber(ComplementaryService.NOT_MAX_DEFINED);
        serviceIntent.putExtra("complementaryService", bikes);
        ComplementaryServiceActivity choice = Robolectric.buildActivity(ComplementaryServiceActivity.class, serviceIntent).setup().get();
        ((Spinner) choice.findViewById(R.id.complement_units_spinner)).setSelection(6);
        // Picks the first enabled day of the calendar.
        enabledDay((ViewGroup) choice.findViewById(R.id.calendarView)).performClick();
        idle();
        choice.findViewById(R.id.save_complement).performClick();
        shadowOf(activity).receiveResult(serviceIntent, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        idle();

        // Opening the same service again must preselect the chosen units, shown as "6", and leave
        // saving enabled.
        shadowOf(services).performItemClick(1);
        Intent editIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        ComplementaryServiceActivity edit = Robolectric.buildActivity(ComplementaryServiceActivity.class, editIntent).setup().get();
        idle();
        assertEquals("6", ((Spinner) edit.findViewById(R.id.complement_units_spinner)).getSelectedItem());
        assertTrue(edit.findViewById(R.id.save_complement).isEnabled());
    }

    @Test
    public void openingTheHotelAgainStartsNoNewImageThreads() throws Exception {
        openArrecife();
        // The image thread count after the first opening must not grow when the same hotel is
        // opened again from the results list.
        long threads = AppStart.imageThreads();
        activity.onBackPressed();
        idle();
        // Back has returned to the results step, whose fragment view is the ListView itself.
        shadowOf((ListView) step().getView()).performItemClick(1);
        waitFor(() -> step() instanceof HotelDetailsFragment && step().getView() != null);
        idle();
        assertEquals(threads, AppStart.imageThreads());
    }

    @Test
    public void bookingRefusesInvalidDataThenEndsOnTheResultScreen() throws Exception {
        openArrecife();
        next(HotelDetailsFragment.class);
        next(HotelServicesFragment.class);
        next(BookingSummaryFragment.class);
        next(BookingContactsFragment.class);
        // Pressing next with empty contacts stays on this step and shows a dialog naming each
        // missing field of contact 1.
        activity.findViewById(R.id.booking_next_button).performClick();
        idle();
        assertTrue(dialogMessage().contains("Contact 1: First name,\nContact 1: Last name,\nContact 1: Email,\nContact 1: Phone."));
        View contacts = step().getView();
        type(contacts, R.id.first_contact_first_name, "Ana");
        type(contacts, R.id.first_contact_last_name, "Pérez");
        type(contacts, R.id.first_contact_email, "ana@example.com");
        // A phone number with spaces and an extension must be accepted, since next has to reach
        // the billing step.
        type(contacts, R.id.first_contact_phone, "998 123 4567 ext 12");
        next(BillingInformationFragment.class);

        View billing = step().getView();
        // Letters in the card number and the CVV make exactly those two fields fail, as the dialog
        // message shows.
        type(billing, R.id.billing_card_number, "4111abcd11111111");
        type(billing, R.id.billing_card_owner, "Ana Perez");
        type(billing, R.id.billing_cvv, "12a");
        type(billing, R.id.billing_bank, "Banco");
        ((Spinner) billing.findViewById(R.id.billing_year)).setSelection(1);
        activity.findViewById(R.id.booking_next_button).performClick();
        idle();
        assertEquals("Please check: \nCard number,\nCVV.", dialogMessage());

        type(billing, R.id.billing_card_number, "4111111111111111");
        type(billing, R.id.billing_cvv, "123");
        // With the server's payment answer as it starts out, the result screen reports a decline
        // and the booking activity stays open for another try.
        BookingResultActivity refused = book();
        assertEquals("The payment was declined; the booking was not made.", text(refused.getWindow().getDecorView(), R.id.booking_result_message));
        assertFalse(activity.isFinishing());

        // Replaces the server's payment check with one that always approves. The second attempt
        // then confirms booking H-1 and finishes the booking activity.
        backend.getServer().payments = (card, amount, currency) -> true;
        BookingResultActivity booked = book();
        assertTrue(text(booked.getWindow().getDecorView(), R.id.booking_result_message).startsWith("Booking H-1 confirmed: Hotel Arrecife"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRoomWithoutAChosenOrDefaultPlanTakesItsFirstPlan() {
        // A room whose JSON names no chosen or default plan falls back to its first plan, id 111.
        Room room = new Gson().fromJson("{\"id\":11,\"plans\":[{\"id\":111},{\"id\":112}]}", Room.class);
        assertEquals(111, room.getSelectedPlan().getId());
    }

    // ---- helpers ----

    /** Runs the main looper, with the next frames (layout, where spinners report a selection). */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Idles the main looper until the backend has answered and the condition holds. */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 250 times, 20 ms apart, or about 5 s in all, then asserts. A condition that
        // is never met fails the test instead of hanging it.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.call());
    }

    private Fragment step() {
        // Right after a fragment transaction the returned step may still have no view, which is
        // why callers also check getView.
        return activity.getSupportFragmentManager().findFragmentById(R.id.booking_container);
    }

    private void next(final Class<? extends Fragment> nextStep) throws Exception {
        // Advances with the shared next button and waits until the expected step's view is up.
        activity.findViewById(R.id.booking_next_button).performClick();
        waitFor(() -> nextStep.isInstance(step()) && step().getView() != null);
    }

    private ListView searchTwoRooms() throws Exception {
        // Selects index 1 of the rooms spinner (two rooms), 2 adults in each room and one child in
        // the second room. Each idle lets new room rows and spinners appear before they are used.
        View search = step().getView();
        ((Spinner) search.findViewById(R.id.booking_rooms_spinner)).setSelection(1);
        idle();
        RecyclerView rooms = search.findViewById(R.id.booking_rooms_container);
        ((Spinner) rooms.getChildAt(0).findViewById(R.id.room_adults_spinner)).setSelection(1);
        ((Spinner) rooms.getChildAt(1).findViewById(R.id.room_adults_spinner)).setSelection(1);
        ((Spinner) rooms.getChildAt(1).findViewById(R.id.room_children_spinner)).setSelection(1);
        idle();
        ((Spinner) rooms.getChildAt(1).findViewById(R.id.room_1st_age_spinner)).setSelection(5);
        // The child's age spinner appears only after the child count is reported, so idling is
        // needed both before and after setting the age.
        idle();
        next(HotelsSearchesFragment.class);
        return (ListView) step().getView();
    }

    private void openArrecife() throws Exception {
        ListView hotels = searchTwoRooms();
        // Row 1 of the results is Hotel Arrecife.
        shadowOf(hotels).performItemClick(1);
        waitFor(() -> step() instanceof HotelDetailsFragment && step().getView() != null);
        idle();
    }

    private BookingResultActivity book() throws Exception {
        // Waits until the result activity has been requested, then builds it from that intent.
        activity.findViewById(R.id.booking_next_button).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(BookingResultActivity.class, result).setup().get();
    }

    /** The first day of the calendar that can be picked. */
    private static View enabledDay(ViewGroup group) {
        // Searches depth-first in child order and returns the first enabled, shown
        // CheckedTextView, or null if there is none.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View day = child instanceof ViewGroup ? enabledDay((ViewGroup) child) : child;
            if (day instanceof CheckedTextView && day.isEnabled() && day.isShown()) return day;
        }
        return null;
    }

    /** Drawing a row changes no data, so the list asks for no new layout (and no new rows). */
    private void assertRowDrawsWithoutRelayout(ListView list) {
        // Idles first so pending layout is done. Otherwise isLayoutRequested could already be true
        // before getView runs.
        idle();
        list.getAdapter().getView(0, null, list);
        assertFalse(list.isLayoutRequested());
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    private static double price(View hotelRow) {
        return amount(text(hotelRow, R.id.lower_night_price));
    }

    /** The amount of "$1,234.50 USD" or "Total: $1,234.50 USD". */
    private static double amount(String text) {
        // Takes the text after the first '$' up to the next space and drops commas. For example,
        // "Total: $1,234.50 USD" gives "1,234.50", which parses to 1234.5.
        return Double.parseDouble(text.substring(text.indexOf('$') + 1, text.indexOf(' ', text.indexOf('$'))).replace(",", ""));
    }

    private static String dialogMessage() {
        // Reads only the latest dialog shown, so any earlier dialogs are not checked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }
}
