/*
 * Shows a tour and collects the booking options that fit its type, writing them into the same Tour
 * given to newInstance. onCreateView fills the texts, shows or hides the date, special-date,
 * people, private and children sections from the tour type and children flag, and fills each
 * spinner with string entries. The date row opens showDatePicker, which stores an allowed date on
 * the tour at once. The other choices are read only when getTourOptions is called, which needs the
 * views that onCreateView builds.
 */
package mx.jalriro.travelguidebase.app.fragment.bookingTours;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.util.DateTimeUtils;
import mx.jalriro.travelguidebase.app.util.MessageUtils;
import mx.jalriro.travelguidebase.models.tourBookings.Tour;
import mx.jalriro.travelguidebase.models.tourBookings.TourDate;
import mx.jalriro.travelguidebase.models.tourBookings.TourVehicle;

/**
 * A tour's description and the options its type asks for: shared tours a date, adults and
 * children; private tours a date, vehicle, number of vehicles, pickup address and time; special
 * tours one of their dates, adults and children. getTourOptions() writes them into the tour.
 */
public class TourDetailsFragment extends Fragment {

    // Upper bound of a count the tour gives no maximum for
    private static final int MAX_COUNT = 10;

    private Tour tour;
    private TextView dateView;
    private Spinner adultsSpinner, childrenSpinner, specialDatesSpinner, vehicleSpinner,
            vehiclesNumberSpinner, pickupSpinner;
    private EditText addressView;
    /**
     * Kept from onCreateView so getTourOptions knows whether to read the children spinner or count
     * zero.
     */
    private boolean allowsChildren;

    public TourDetailsFragment() { }

    public static TourDetailsFragment newInstance(Tour tour) {
        TourDetailsFragment fragment = new TourDetailsFragment();
        fragment.tour = tour;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_tour_details, container, false);
        ((TextView) layout.findViewById(R.id.tour_details_name)).setText(tour.getName());
        ((TextView) layout.findViewById(R.id.tour_details_description))
                .setText(Html.fromHtml(tour.getDescriptionWithExtras(getContext())));
        // The terms row is filled only when the tour has terms; otherwise it keeps the layout's
        // text.
        if (tour.getTermsAndConditions() != null)
            ((TextView) layout.findViewById(R.id.tour_details_terms)).setText(getString(R.string.terms_and_conditions)
                    + ": " + tour.getTermsAndConditions().getTourTerms() + "\n" + tour.getTermsAndConditions().getTravelGuideTerms());

        dateView = layout.findViewById(R.id.tour_details_date);
        adultsSpinner = layout.findViewById(R.id.tour_adults_spinner);
        childrenSpinner = layout.findViewById(R.id.tour_children_spinner);
        specialDatesSpinner = layout.findViewById(R.id.tour_special_dates_spinner);
        vehicleSpinner = layout.findViewById(R.id.tour_vehicle_spinner);
        vehiclesNumberSpinner = layout.findViewById(R.id.tour_vehicles_number_spinner);
        pickupSpinner = layout.findViewById(R.id.tour_pickup_spinner);
        addressView = layout.findViewById(R.id.tour_address);

        // Any type that is neither special nor private shows the date row and people spinners and
        // hides both the special and private sections.
        boolean isSpecial = tour.getTourTypeId() == Tour.TOUR_TYPE_SPECIAL;
        boolean isPrivate = tour.getTourTypeId() == Tour.TOUR_TYPE_PRIVATE;
        layout.findViewById(R.id.tour_date_layout).setVisibility(isSpecial ? View.GONE : View.VISIBLE);
        layout.findViewById(R.id.tour_special_layout).setVisibility(isSpecial ? View.VISIBLE : View.GONE);
        layout.findViewById(R.id.tour_people_layout).setVisibility(isPrivate ? View.GONE : View.VISIBLE);
        layout.findViewById(R.id.tour_private_layout).setVisibility(isPrivate ? View.VISIBLE : View.GONE);
        // True only when the tour's value equals ALLOWS_CHILDREN; any other value hides the
        // children row.
        allowsChildren = Integer.valueOf(Tour.ALLOWS_CHILDREN).equals(tour.getAllowingChildren());
        layout.findViewById(R.id.tour_children_layout).setVisibility(allowsChildren ? View.VISIBLE : View.GONE);

        // Missing limits fall back: a minimum of zero or less becomes 1 and a maximum of zero or
        // less becomes MAX_COUNT, e.g. 0 and 0 give the choices 1 to 10.
        setSpinner(adultsSpinner, counts(tour.getSharedMinAdults() > 0 ? tour.getSharedMinAdults() : 1,
                tour.getSharedMaxAdults() > 0 ? tour.getSharedMaxAdults() : MAX_COUNT));
        // Children may start at 0, and only a negative maximum falls back to MAX_COUNT. So a
        // maximum of 0 gives the single choice 0, and -1 gives 0 to 10.
        setSpinner(childrenSpinner, counts(Math.max(tour.getSharedMinChildren(), 0),
                tour.getSharedMaxChildren() >= 0 ? tour.getSharedMaxChildren() : MAX_COUNT));
        if (isSpecial) {
            ArrayList<String> dates = new ArrayList<>();
            // Each entry is the date with max people minus reservations, e.g. 20 and 5 show (15).
            // Entries keep the order of getSpecialDates, so a position maps back to its TourDate.
            for (TourDate tourDate : tour.getSpecialDates())
                dates.add(tourDate.getDate() + " (" + (tourDate.getMaxPeople() - tourDate.getReservations()) + ")");
            setSpinner(specialDatesSpinner, dates);
        }
        if (isPrivate) {
            ArrayList<String> vehicles = new ArrayList<>();
            // Listed in the order of getTourVehicles, which getTourOptions relies on to map the
            // spinner position back to a vehicle.
            for (TourVehicle vehicle : tour.getTourVehicles())
                vehicles.add(vehicle.getName() + ": $" + vehicle.getPrice());
            setSpinner(vehicleSpinner, vehicles);
            int minVehicles = tour.getMinVehicles() > 0 ? tour.getMinVehicles() : 1;
            // The maximum is raised to at least the minimum, so minimum 2 with maximum 0 offers
            // just 2.
            setSpinner(vehiclesNumberSpinner, counts(minVehicles, Math.max(tour.getMaxVehicles(), minVehicles)));
            setSpinner(pickupSpinner, tour.getPrivateTourHours());
        }
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
        return layout;
    }

    /**
     * Inclusive range as strings, because getTourOptions parses the selected items back to int. A
     * start greater than the end gives an empty list.
     */
    private static ArrayList<String> counts(int from, int to) {
        ArrayList<String> counts = new ArrayList<>();
        for (int i = from; i <= to; i++)
            counts.add(String.valueOf(i));
        return counts;
    }

    private void setSpinner(Spinner spinner, ArrayList<String> items) {
        spinner.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_booking_style,
                items != null ? items : new ArrayList<String>()));
    }

    private void showDatePicker() {
        Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth);
                // Formatted in the server format so it can be matched against the tour's blocked
                // dates, which are compared as strings.
                String date = DateTimeUtils.formatDateForServer(picked);
                // The tour does not run on its locked dates.
                if (tour.getBlockedDates() != null && tour.getBlockedDates().contains(date)) {
                    MessageUtils.showErrorMessage(getContext(), getString(R.string.tour_date),
                            getString(R.string.tour_date_locked));
                    // A blocked date leaves the tour's earlier date and the row text unchanged.
                    return;
                }
                tour.setSelectedDate(date);
                dateView.setText(DateTimeUtils.getDateFormatLanguage(picked));
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // The picker opens on today and its minimum is one second before now, so today is the
        // earliest selectable day. No maximum is set.
        dialog.getDatePicker().setMinDate(today.getTimeInMillis() - 1000);
        dialog.show();
    }

    /**
     * Writes the chosen options into the tour and returns it.
     */
    public Tour getTourOptions() {
        // Shared and special tours read people. Private tours read vehicle, count, address and
        // pickup hour, and their adult and children numbers are left as they were.
        if (tour.getTourTypeId() != Tour.TOUR_TYPE_PRIVATE) {
            tour.setAdultsNumber(Integer.parseInt((String) adultsSpinner.getSelectedItem()));
            tour.setChildrenNumber(allowsChildren
                    ? Integer.parseInt((String) childrenSpinner.getSelectedItem()) : 0);
        } else {
            // The position indexes getTourVehicles in the order the spinner was filled; with no
            // vehicles the selection is set to null.
            tour.setSelectedVehicle(tour.getTourVehicles().isEmpty() ? null
                    : tour.getTourVehicles().get(vehicleSpinner.getSelectedItemPosition()));
            tour.setVehicleNumberSelected(Integer.parseInt((String) vehiclesNumberSpinner.getSelectedItem()));
            tour.setAddress(addressView.getText().toString());
            tour.setPrivateTourHour((String) pickupSpinner.getSelectedItem());
        }
        // The special date is taken only for special tours with at least one date, again by
        // spinner position.
        if (tour.getTourTypeId() == Tour.TOUR_TYPE_SPECIAL && !tour.getSpecialDates().isEmpty())
            tour.setSelectedDateSpecial(tour.getSpecialDates().get(specialDatesSpinner.getSelectedItemPosition()));
        return tour;
    }
}
