/*
 * Lets the user configure one complementary service attached to a hotel booking search and hands
 * it back to the caller as an activity result. onCreate needs both objects as serializable extras,
 * then shows or hides sections for adults, children, units and dates according to what the service
 * allows. Spinner and calendar listeners write choices straight into the service object and update
 * four modified flags. checkSaveEnabled turns those flags into the save button's state. Saving
 * returns the edited service; removing returns it with an isRemoved marker, and both report
 * RESULT_OK.
 */
package mx.jalriro.travelguidebase.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.activity.helpers.CalendarDecorator;
import mx.jalriro.travelguidebase.app.util.BuildVersionUtils;
import mx.jalriro.travelguidebase.app.util.SelectableBackgroundGenerator;
import mx.jalriro.travelguidebase.models.hotelBookings.BookingSearch;
import mx.jalriro.travelguidebase.models.hotelBookings.ComplementaryService;

public class ComplementaryServiceActivity extends AppCompatActivity {

    private final String TAG = ComplementaryServiceActivity.class.getSimpleName();
    private static final int MAX_UNITS = 10;

    private LinearLayout datesLayout;

    private LinearLayout adultsLayout;
    private Spinner adultsSpinner;

    private LinearLayout childrenLayout;
    private Spinner childrenSpinner;

    private LinearLayout unitsLayout;
    private Spinner unitsSpinner;

    private MaterialCalendarView materialCalendarView;

    private TextView saveButton;
    private TextView removeButton;

    /**
     * Calendars currently selected in the calendar view, kept in step by the date listener; only
     * its size is read, to set datesModified.
     */
    private ArrayList<Calendar> selectedDates = new ArrayList<>();
    private BookingSearch bookingSearch;
    private ComplementaryService complementaryService;

    /**
     * Each flag says whether its section counts as answered for saving; hidden sections set theirs
     * to true so they never block the save button.
     */
    private boolean adultsModified = false;
    private boolean datesModified = false;
    private boolean childrenModified = false;
    private boolean unitsModified = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complementary_service);

        datesLayout = findViewById(R.id.complement_dates_layout);

        adultsLayout = findViewById(R.id.complement_adults_layout);
        adultsSpinner = findViewById(R.id.complement_adults_spinner);

        childrenLayout = findViewById(R.id.complement_children_layout);
        childrenSpinner = findViewById(R.id.complement_children_spinner);

        unitsLayout = findViewById(R.id.complement_units_layout);
        unitsSpinner = findViewById(R.id.complement_units_spinner);

        materialCalendarView = findViewById(R.id.calendarView);

        saveButton = findViewById(R.id.save_complement);
        removeButton = findViewById(R.id.remove_complement);


        Log.i(TAG, "onCreate: intent? " + getIntent().toString());
        complementaryService = (ComplementaryService) getIntent().getSerializableExtra("complementaryService");
        bookingSearch = (BookingSearch) getIntent().getSerializableExtra("bookingSearch");
        // Without either extra there is nothing to edit, so the screen closes at once without
        // setting a result.
        if (complementaryService == null || bookingSearch == null) {
            Log.e(TAG, "onCreate: complementary was null");
            finish();
        } else {
            checkRemoveVisibility();

            checkAdultsVisibility();

            checkChildrenVisibility();

            checkUnitsVisibility();

            checkCalendarVisibility();

            // An already selected service starts with save enabled; otherwise save waits until a
            // listener calls checkSaveEnabled.
            enableSaveButton(complementaryService.isSelected());

        }
    }

    private void checkAdultsVisibility() {
        if (complementaryService.isAllowingAdults()) {
            adultsLayout.setVisibility(View.VISIBLE);
            setAdultSpinnerData();
            setAdultsSpinnerListener();
        } else {
            adultsLayout.setVisibility(View.GONE);
            adultsModified = true;
        }
    }

    private void setAdultSpinnerData() {

        List<String> spinnerList = new ArrayList<>();
        // Entries run from 0 to the booked adults count, so a spinner position equals the number
        // it shows; e.g. 2 adults gives "0", "1", "2".
        for (int i = 0; i <= bookingSearch.getAdultsNumber(); i++) {
            spinnerList.add(Integer.toString(i));
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_booking_style, spinnerList);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_booking_style);
        adultsSpinner.setAdapter(spinnerAdapter);
        // Preselects the entry whose text matches the adults count already stored in the service.
        adultsSpinner.setSelection(spinnerAdapter.getPosition(Integer.toString(complementaryService.getAdultsNumber())));
    }

    private void setAdultsSpinnerListener() {
        adultsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 means zero adults, which does not count as a change.
                adultsModified = position != 0;
                // Because entries start at 0, the position is stored directly as the count.
                complementaryService.setAdultsNumber(position);
                checkSaveEnabled();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setChildrenSpinnerData() {

        List<String> spinnerList = new ArrayList<>();
        // Same 0-to-count layout as the adults spinner, bounded by the booking's children.
        for (int i = 0; i <= bookingSearch.getChildrenNumber(); i++) {
            spinnerList.add(Integer.toString(i));
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_booking_style, spinnerList);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_booking_style);
        childrenSpinner.setAdapter(spinnerAdapter);
        childrenSpinner.setSelection(spinnerAdapter.getPosition(Integer.toString(complementaryService.getChildrenNumber())));
    }

    private void setChildrenSpinnerListener() {
        childrenSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                childrenModified = position != 0;
                complementaryService.setChildrenNumber(position);
                checkSaveEnabled();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setUnitsSpinnerData() {

        List<String> spinnerList = new ArrayList<>();
        // When no maximum is defined, up to MAX_UNITS can be chosen.
        int maxNumber = complementaryService.getMaxNumber() != ComplementaryService.NOT_MAX_DEFINED ? complementaryService.getMaxNumber() : MAX_UNITS;

        // The loop is inclusive, so with no maximum defined there are 11 entries, 0 through 10.
        for (int i = 0; i <= maxNumber; i++) {
            spinnerList.add(Integer.toString(i));
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_booking_style, spinnerList);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_booking_style);
        unitsSpinner.setAdapter(spinnerAdapter);
        unitsSpinner.setSelection(spinnerAdapter.getPosition(Integer.toString(complementaryService.getUnitsNumber())));
    }

    private void setUnitsSpinnerListener() {
        unitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                unitsModified = position != 0;
                complementaryService.setUnitsNumber(position);
                checkSaveEnabled();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void checkChildrenVisibility() {
        if (complementaryService.isAllowingChildren()) {
            // If children are allowed but none are booked, the section is hidden and
            // childrenModified stays false, so saving then relies on an adults choice in
            // checkSaveEnabled.
            if (bookingSearch.getChildrenNumber() > 0) {
                childrenLayout.setVisibility(View.VISIBLE);
                setChildrenSpinnerData();
                setChildrenSpinnerListener();
            } else {
                childrenLayout.setVisibility(View.GONE);
            }
        } else {
            // A service that does not take children never waits on a children choice.
            childrenModified = true;
            childrenLayout.setVisibility(View.GONE);
        }
    }

    private void checkUnitsVisibility() {
        if (complementaryService.isAllowingUnits()) {
            unitsLayout.setVisibility(View.VISIBLE);
            setUnitsSpinnerData();
            setUnitsSpinnerListener();
        } else {
            unitsModified = true;
            unitsLayout.setVisibility(View.GONE);
        }
    }

    private void checkRemoveVisibility() {
        if (complementaryService.isSelected()) {
            removeButton.setVisibility(View.VISIBLE);
        } else {
            removeButton.setVisibility(View.GONE);
        }
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeServiceResult();
            }
        });
    }

    private void checkCalendarVisibility() {
        if (complementaryService.isAllowingDates()) {
            datesLayout.setVisibility(View.VISIBLE);
            setCalendarViews();
        } else {
            datesModified = true;
            datesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the save result from the service loaded in onCreate and closes the screen.
     */
    public void onResult(View view) {
        Intent returnIntent = new Intent();

        // Dates are read from the calendar's own selection at save time, not from selectedDates.
        if (complementaryService.isAllowingDates()) {
            ArrayList<Calendar> calendars = new ArrayList<>();
            for (CalendarDay calendarDay : materialCalendarView.getSelectedDates()) {
                calendars.add(calendarDay.getCalendar());
            }

            complementaryService.setSelectedDates(calendars);
        }

        returnIntent.putExtra("complementaryService", complementaryService);
        // The days extra is always an empty list and daysNumber is always 1; the chosen dates
        // travel inside the service object.
        returnIntent.putExtra("days", new ArrayList<Calendar>());
        returnIntent.putExtra("daysNumber", 1);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    public void removeServiceResult() {
        Intent returnIntent = new Intent();
        Log.d(TAG, "removeServiceResult: clicked");
        // Both outcomes report RESULT_OK, so the caller tells removal apart by this flag.
        returnIntent.putExtra("isRemoved", true);
        returnIntent.putExtra("complementaryService", complementaryService);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    public void setCalendarViews() {
        Date checkIn = bookingSearch.getCheckIn().getTime();
        Date checkOut = bookingSearch.getCheckOut().getTime();
        if (complementaryService.isAllowingDates()) {
            // The decorator receives the stay range from check-in to check-out, the service's
            // dates and the resources.
            materialCalendarView.addDecorator(new CalendarDecorator(checkIn, checkOut, complementaryService.getDates(), getResources()));
        } else {
            materialCalendarView.addDecorator(new CalendarDecorator(checkIn, checkOut, new ArrayList<Calendar>(), getResources()));
        }
        // Multiple selection lets the user pick several days for the same service.
        materialCalendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);
        materialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView materialCalendarView, @NonNull CalendarDay calendarDay, boolean selected) {
                if (selected) {
                    // Removal relies on Calendar equality, so deselecting a day drops an equal
                    // entry added earlier.
                    selectedDates.add(calendarDay.getCalendar());
                } else {
                    selectedDates.remove(calendarDay.getCalendar());
                }
                checkDates();
            }
        });
        // Previously saved dates are reselected and recorded, so reopening a saved service keeps
        // its dates.
        if (!complementaryService.getSelectedDates().isEmpty())
            for (Calendar calendar : complementaryService.getSelectedDates()) {
                materialCalendarView.setDateSelected(calendar, true);
                selectedDates.add(calendar);
            }
        // Any restored date already marks the dates section as answered.
        datesModified = selectedDates.size() > 0;

    }

    public void checkDates() {
        // At least one selected date, saved before or picked here, counts as a date change.
        datesModified = selectedDates.size() > 0;
        checkSaveEnabled();
    }

    public void checkSaveEnabled() {
        // Save is enabled directly when every section is answered. Otherwise, if adults and
        // children are both allowed, dates and units must be answered plus at least one of adults
        // or children. For example, 2 adults, 0 children, one date and units hidden enables save.
        // In every other case save stays disabled.
        if (adultsModified && childrenModified && datesModified && unitsModified) {
            enableSaveButton(true);
        } else if (complementaryService.isAllowingAdults() && complementaryService.isAllowingChildren()) {
            if (datesModified && unitsModified && (adultsModified || childrenModified)) {
                enableSaveButton(true);
            } else {
                enableSaveButton(false);
            }
        } else {
            enableSaveButton(false);
        }
    }

    private void enableSaveButton(boolean enable) {
        if (enable) {
            saveButton.setEnabled(true);
            // setBackground exists from Jelly Bean on; older versions take the older
            // setBackgroundDrawable call.
            if (BuildVersionUtils.isJellyBeanOrAbove()) {
                // Enabled look: a selector background built from the primary color, with
                // primary-colored text.
                saveButton.setBackground(SelectableBackgroundGenerator.generateSelectorBackground(this, getResources().getColor(R.color.colorPrimary)));
            } else {
                saveButton.setBackgroundDrawable(SelectableBackgroundGenerator.generateSelectorBackground(this, getResources().getColor(R.color.colorPrimary)));
            }
            saveButton.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            // Disabled look: a flat gray background with accent-colored text.
            saveButton.setEnabled(false);
            if (BuildVersionUtils.isJellyBeanOrAbove()) {
                saveButton.setBackground(new ColorDrawable(getResources().getColor(R.color.gray_btn_bg_color)));
            } else {
                saveButton.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray_btn_bg_color)));
            }
            saveButton.setTextColor(getResources().getColor(R.color.colorAccent));
        }

    }
}
