/*
 * Drives the tour booking screens under Robolectric: search by category and currency, pick a tour,
 * quote a date and party, give the contact and pay. The helpers chain, with openTours feeding
 * search, search feeding quoteReef, and book adding the contact and calling pay. Each reads the
 * shown step through step() and moves on with next(). The activity field is set by openTours and
 * stays the same across steps, so a test can call pay() again on the same screen after a refused
 * payment.
 */
package mx.jalriro.travelguidebase.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.fragment.bookingHotels.BillingInformationFragment;
import mx.jalriro.travelguidebase.app.fragment.bookingRestaurants.RestaurantContactsFragment;
import mx.jalriro.travelguidebase.app.fragment.bookingTours.TourDetailsFragment;
import mx.jalriro.travelguidebase.app.fragment.bookingTours.TourResultsFragment;
import mx.jalriro.travelguidebase.app.fragment.bookingTours.TourSearchFragment;
import mx.jalriro.travelguidebase.app.util.MessageUtils;
import mx.jalriro.travelguidebase.models.tourBookings.TourResult;
import mx.jalriro.travelguidebase.testing.AppStart;
import mx.jalriro.travelguidebase.testing.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MainToursActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private MainToursActivity activity;

    /**
     * The fragment in tours_container; each wait below checks its type to know which step is
     * shown.
     */
    private Fragment step() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.tours_container);
    }

    private void next() {
        activity.findViewById(R.id.tours_next_button).performClick();
    }

    /**
     * Reads the content_text view of the latest dialog, the body these tests compare with expected
     * messages.
     */
    private String lastDialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text)).getText().toString();
    }

    /** Starts the app and opens the tours from the drawer. */
    private void openTours() throws Exception {
        MainActivity main = AppStart.launchToMain();
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 5, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        activity = (MainToursActivity) AppStart.next(main);
        AppStart.idleUntil(() -> step() instanceof TourSearchFragment);
    }

    /** Opens the tours, ticks the category and MXN, and searches. */
    private ListView search(String category) throws Exception {
        openTours();
        RecyclerView categories = activity.findViewById(R.id.tour_categories_list);
        // Goes through every category row and ticks only the one whose name equals the argument,
        // so rows are matched by text, not by position.
        for (int i = 0; i < categories.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = categories.findViewHolderForAdapterPosition(i);
            if (((TextView) holder.itemView.findViewById(R.id.tour_category_name)).getText().toString().equals(category))
                holder.itemView.findViewById(R.id.tour_category_checkbox).performClick();
        }
        // The MXN box is ticked in every search, and MXN is the currency of the quoted totals.
        activity.findViewById(R.id.tour_checkbox_mxn).performClick();
        next();
        AppStart.idleUntil(() -> step() instanceof TourResultsFragment);
        return activity.findViewById(R.id.tour_results_list);
    }

    /** Picks a day of March 2027 in the tour's date picker. */
    private void pickDate(int day) {
        activity.findViewById(R.id.tour_details_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 2 is March, because DatePickerDialog months start at zero.
        picker.updateDate(2027, 2, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the chosen date is applied before the next step reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the results, picks the reef tour with the date, 2 adults and 1 child, and asks the price. */
    private void quoteReef(ListView results, int day) throws Exception {
        // Finds the reef tour by name rather than by position and clicks it with a real row view.
        for (int i = 0; i < results.getCount(); i++)
            if (((TourResult) results.getItemAtPosition(i)).getName().equals("Reef snorkelling"))
                results.performItemClick(results.getAdapter().getView(i, null, results), i, results.getItemIdAtPosition(i));
        AppStart.idleUntil(() -> step() instanceof TourDetailsFragment);
        pickDate(day);
        ((Spinner) activity.findViewById(R.id.tour_adults_spinner)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.tour_children_spinner)).setSelection(1);
        next();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Quotes the reef tour, gives the contact and the card, and books. */
    private Intent book() throws Exception {
        // Quotes for day 10, the date with room; the contact step follows an accepted quote.
        quoteReef(search("Sea"), 10);
        AppStart.idleUntil(() -> step() instanceof RestaurantContactsFragment);
        type(R.id.first_contact_first_name, "Ana");
        type(R.id.first_contact_last_name, "Cruz");
        type(R.id.first_contact_email, "ana@example.com");
        type(R.id.first_contact_phone, "9981234567");
        next();
        AppStart.idleUntil(() -> step() instanceof BillingInformationFragment);
        return pay();
    }

    /**
     * Fills the card form, presses next and returns the next started intent. It is kept apart from
     * book so a refused payment can be retried on the same screen.
     */
    private Intent pay() throws Exception {
        type(R.id.billing_card_number, "4111111111111111");
        type(R.id.billing_card_owner, "Ana Cruz");
        ((Spinner) activity.findViewById(R.id.billing_year)).setSelection(2);
        type(R.id.billing_cvv, "123");
        type(R.id.billing_bank, "Island Bank");
        next();
        // Payment and booking complete asynchronously, so this waits until an activity has been
        // started.
        AppStart.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void bookingIsRefusedUnpaidAndBookedWhenPaid() throws Exception {
        // The first payment is refused, the result intent reports failure, and the tours screen
        // stays open for another try.
        Intent refused = book();
        assertEquals(BookingResultActivity.class.getName(), refused.getComponent().getClassName());
        assertFalse(refused.getBooleanExtra("isBookingSuccessful", true));
        BookingResultActivity result = Robolectric.buildActivity(BookingResultActivity.class, refused).setup().get();
        assertEquals("The payment was refused. No booking was made.",
                ((TextView) result.findViewById(R.id.booking_result_message)).getText().toString());
        assertFalse(activity.isFinishing());

        // Now only a charge of exactly 2610.0 in MXN is accepted, the quoted total of 2250 + 360,
        // so success also proves the charged amount and currency.
        backend.getServer().payments = (card, amount, currency) -> amount == 2610.0 && currency.equals("MXN");
        Intent booked = pay();
        assertTrue(booked.getBooleanExtra("isBookingSuccessful", false));
        assertEquals("Booking confirmed: Reef snorkelling, 2027-03-10, $2,610.00 MXN", booked.getStringExtra("message"));
        // A successful booking closes the tours screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchWithOneCategoryListsOnlyItsTours() throws Exception {
        ListView results = search("Land");
        assertEquals(2, results.getCount());
        assertEquals("Private island ride", ((TourResult) results.getItemAtPosition(0)).getName());
        assertEquals("Turtle farm", ((TourResult) results.getItemAtPosition(1)).getName());
        // a tour that can't be booked shows its error instead of its prices
        View row = results.getAdapter().getView(1, null, results);
        assertEquals("Closed for the nesting season.",
                ((TextView) row.findViewById(R.id.tours_search_description)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tour_price).getVisibility());
        // recycled for a bookable tour, the row shows its prices and whole description again
        View recycled = results.getAdapter().getView(0, row, results);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.tour_price).getVisibility());
        assertEquals(Integer.MAX_VALUE, ((TextView) recycled.findViewById(R.id.tours_search_description)).getMaxLines());
    }

    @Test
    public void searchWithoutCategoryIsRefused() throws Exception {
        openTours();
        // No category is ticked, so next must refuse with the invalid-search alert and stay on the
        // search step.
        next();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.tour_search_invalid), lastDialogText());
        assertTrue(step() instanceof TourSearchFragment);
    }

    @Test
    public void sharedQuoteShowsTotalAndFullDateIsRefused() throws Exception {
        ListView results = search("Sea");
        quoteReef(results, 12);
        // Waits for the loading alert to close so the latest dialog is the refusal, not the
        // loading message.
        AppStart.idleUntil(() -> !MessageUtils.isLoadingMessageShowing());
        // Day 12 is full, so the quote is refused with zero places and the details step stays,
        // which lets the test pick day 10 next.
        assertEquals("No room left on 2027-03-12: 0 places", lastDialogText());
        assertTrue(step() instanceof TourDetailsFragment);

        pickDate(10);
        next();
        AppStart.idleUntil(() -> step() instanceof RestaurantContactsFragment);
        // 2 x 900 + 1 x 450 = 2250, IVA 16 % = 360
        assertEquals("Subtotal: $2,250.00 MXN\nIVA: $360.00 MXN\nTotal: $2,610.00 MXN",
                ((TextView) activity.findViewById(R.id.tours_total)).getText().toString());
    }
}
