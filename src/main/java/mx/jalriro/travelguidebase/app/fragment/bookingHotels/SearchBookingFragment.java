/*
 * Lets the user edit a BookingSearch: check-in and check-out dates through date pickers, a room
 * count through a spinner that resizes a RecyclerView of RoomSearch entries, and currency and sort
 * order through paired checkboxes. onViewCreated makes sure a search exists, looks up the views,
 * wires the listeners, and then copies the search's values into the widgets. While the list is
 * shown, the adapter holds the live room list, and getRoomsLists copies it back before anything
 * reads the rooms. The isSettingRooms flag stops the spinner handler and the adapter's update
 * callback from triggering each other. The search outlives recreation through the saved-state
 * bundle.
 */
package mx.jalriro.travelguidebase.app.fragment.bookingHotels;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.adapter.RoomSearchAdapter;
import mx.jalriro.travelguidebase.app.util.DateTimeUtils;
import mx.jalriro.travelguidebase.models.hotelBookings.BookingSearch;
import mx.jalriro.travelguidebase.models.hotelBookings.RoomSearch;

public class SearchBookingFragment extends Fragment implements RoomSearchAdapter.OnUpdateListener {
    /**
     * Holds this fragment as the adapter's update listener. It is set in onAttach, which runs
     * before onViewCreated, so setRoomsView always has it to pass on.
     */
    private RoomSearchAdapter.OnUpdateListener update;
    private static final String LOG_TAG = "SearchBookingFrag";
    private static final String STATE_BOOKING_SEARCH = "STATE_BOOKING_SEARCH";
    private OnFragmentInteractionListener mListener;
    BookingSearch bookingSearch;
    /**
     * True while the spinner handler rebuilds the room list; setRoomsView sets it back to false
     * when the rebuild is done.
     */
    boolean isSettingRooms = false;
    // Rooms list
    private RecyclerView.LayoutManager mLayoutManager;
    private RoomSearchAdapter mAdapter;
    private RecyclerView roomsList;
    // Calendar
    TextView firstDay,lastDay,datesErrorMessage;
    // Rooms
    Spinner roomsSpinner;
    // order
    CheckBox orderDesc, orderAsc;
    // Currency
    CheckBox currencyMXN, currencyUSD;

    public SearchBookingFragment() { }

    public static SearchBookingFragment newInstance() {
        return new SearchBookingFragment();
    }

    /**
     * The search goes straight into the field, not into the arguments bundle, so after recreation
     * it comes back only through onSaveInstanceState.
     */
    public static SearchBookingFragment newInstance(BookingSearch bookingSearch) {
        SearchBookingFragment fragment = new SearchBookingFragment();
        fragment.bookingSearch = bookingSearch;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment gets its search back from the saved state.
        if (savedInstanceState != null) {
            bookingSearch = (BookingSearch) savedInstanceState.getSerializable(STATE_BOOKING_SEARCH);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // If the search is null, null is stored, and onViewCreated then creates a default search.
        outState.putSerializable(STATE_BOOKING_SEARCH, bookingSearch);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_search_booking, container, false);

        // Only the rooms list is looked up here; getViewComponents finds the other views from
        // onViewCreated.
        roomsList = layout.findViewById(R.id.booking_rooms_container);

        return layout;
    }

    /**
     * Builds a new adapter over the search's current room list on every call, so edits held only
     * in the old adapter are lost unless getRoomsLists copied them first. Needs roomsList,
     * bookingSearch and update already set.
     */
    private void setRoomsView(){
        // Set rooms view
        mLayoutManager = new LinearLayoutManager(getActivity());
        roomsList.setLayoutManager(mLayoutManager);
        mAdapter = new RoomSearchAdapter(getContext(), bookingSearch.getRooms());
        mAdapter.setOnUpdateListener(update);
        roomsList.setAdapter(mAdapter);
        mLayoutManager.onItemsChanged(roomsList);
        isSettingRooms = false;
    }

    /**
     * Runs when the adapter reports a change. It copies the rooms back and then rebuilds the
     * spinner so its selection matches the new count. If that reselection reaches onItemSelected,
     * the count already equals the list size, so the handler just clears the flag.
     */
    private void autoUpdateRoomsNumber(){
        getRoomsLists();
        inflateRoomsSpinner();
    }

    /**
     * The order matters: the views must be found before listeners are set on them, and
     * setRoomsView needs the bookingSearch that onViewCreated creates first.
     */
    public void getViewComponents(View view) {
        // Days (calendar)
        firstDay = view.findViewById(R.id.booking_from_date);
        lastDay = view.findViewById(R.id.booking_to_date);
        datesErrorMessage = view.findViewById(R.id.booking_dates_error_msg);
        // Rooms
        roomsSpinner = view.findViewById(R.id.booking_rooms_spinner);
        // Currency
        currencyMXN = view.findViewById(R.id.booking_checkbox_mxn);
        currencyUSD = view.findViewById(R.id.booking_checkbox_usd);
        // Sort
        orderDesc = view.findViewById(R.id.booking_checkbox_from_most);
        orderAsc = view.findViewById(R.id.booking_checkbox_from_least);
        setViewsListeners();
        setRoomsView();
        Log.d(LOG_TAG,"All view components gotten");
    }

    private void setViewsListeners(){
        setCurrenciesListeners();
        setOrdersListeners();
        setRoomsNumberListener();
        setDayListeners();
    }

    private void setDayListeners(){
        firstDayListener();
        lastDayListener();
    }

    private void firstDayListener(){
        // The month is zero-based, as the Calendar API expects, so it is passed on unchanged. The
        // time of day stays at the current time because the Calendar comes from getInstance.
        DatePickerDialog.OnDateSetListener myDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar selectedDay = Calendar.getInstance();
                selectedDay.set(year, month, dayOfMonth);
                bookingSearch.setCheckIn(selectedDay);
                setFirstDay();
            }
        };
        firstDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar selectedDay = bookingSearch.getCheckIn();
                //create the dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        SearchBookingFragment.this.getContext(), myDateSetListener,
                        selectedDay.get(Calendar.YEAR), selectedDay.get(Calendar.MONTH),
                        selectedDay.get(Calendar.DAY_OF_MONTH));

                // The current time is the minimum, so no past day can be chosen as check-in.
                // Check-out is not moved when check-in changes; validateDates shows the error
                // message instead.
                Calendar minDay = Calendar.getInstance();
                datePickerDialog.getDatePicker().setMinDate(minDay.getTimeInMillis());
                // show the dialog
                datePickerDialog.show();
            }
        });
    }

    private void lastDayListener(){
        DatePickerDialog.OnDateSetListener myDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar selectedDay = Calendar.getInstance();
                selectedDay.set(year, month, dayOfMonth);
                bookingSearch.setCheckOut(selectedDay);
                setLastDay();
            }
        };
        lastDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar selectedDay = bookingSearch.getCheckOut();
                //create the dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        SearchBookingFragment.this.getContext(), myDateSetListener,
                        selectedDay.get(Calendar.YEAR), selectedDay.get(Calendar.MONTH),
                        selectedDay.get(Calendar.DAY_OF_MONTH));

                Calendar minDay = Calendar.getInstance();
                // The check-in is copied through its millis so that adding a day does not change
                // the stored check-in. A check-in on the 10th makes the 11th the earliest
                // check-out.
                minDay.setTimeInMillis(bookingSearch.getCheckIn().getTimeInMillis());
                minDay.add(Calendar.DAY_OF_YEAR, 1);
                datePickerDialog.getDatePicker().setMinDate(minDay.getTimeInMillis());

                // show the dialog
                datePickerDialog.show();
            }
        });
    }
    
    private void setRoomsNumberListener(){
        roomsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isSettingRooms){
                    isSettingRooms = true;
                    // Spinner position 0 means one room, position 1 means two rooms, and so on.
                    int selectedNumber = position + 1;
                    // Copies the adapter's rooms first, so the comparison and the growth below
                    // work on the latest edits.
                    getRoomsLists();
                    ArrayList<RoomSearch> newRoomsList = bookingSearch.getRooms();
                    if(selectedNumber == bookingSearch.getRoomsNumber()){
                        isSettingRooms = false;
                    } else {
                        // Shrinking replaces the whole list with new empty rooms, so every room
                        // loses its details; going from 3 rooms to 2 gives two fresh RoomSearch
                        // objects.
                        if (selectedNumber < bookingSearch.getRoomsNumber()){
                            newRoomsList = new ArrayList<>();
                            for(int i=0; i < selectedNumber; i++){
                                newRoomsList.add(new RoomSearch());
                            }
                        } else {
                            // Growing keeps the existing rooms and adds to the end; going from 2
                            // rooms to 4 appends two new rooms.
                            for(int i = bookingSearch.getRoomsNumber(); i < selectedNumber; i++){
                                newRoomsList.add(new RoomSearch());
                            }
                        }
                        bookingSearch.setRooms(newRoomsList);
                        setRoomsView();
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    private void setOrdersListeners(){
        orderDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOrderDesc();
            }
        });
        orderAsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOrderAsc();
            }
        });
    }

    private void setCurrenciesListeners() {
        currencyMXN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrencyMXN();
            }
        });
        currencyUSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrencyUSD();
            }
        });
    }


    /**
     * The adapter holds the rooms the user has edited, so this must run before the search's rooms
     * are read. It needs mAdapter, which setRoomsView creates.
     */
    public void getRoomsLists(){
        bookingSearch.setRooms(mAdapter.getRooms());
    }
    
    public void setCurrencyMXN() {
        bookingSearch.setCurrencyId(BookingSearch.MXN_ID);
        setCurrencyView();
    }

    public void setCurrencyUSD() {
        bookingSearch.setCurrencyId(BookingSearch.USD_ID);
        setCurrencyView();
    }

    public void setOrderDesc() {
        // The order is stored as the string that setOrderView matches against.
        bookingSearch.setResultsOrder("desc");
        setOrderView();
    }

    public void setOrderAsc() {
        bookingSearch.setResultsOrder("asc");
        setOrderView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.d(LOG_TAG,"onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
        // Creates a default search only when neither newInstance nor the saved state gave one.
        if(bookingSearch == null)
            bookingSearch = new BookingSearch();
        getViewComponents(view);
        // Runs after getViewComponents, because it needs roomsSpinner and the search's room count.
        inflateRoomsSpinner();
        setCurrencyView();
        setOrderView();
        setFirstDay();
        setLastDay();
    }

    private void setLastDay(){
        lastDay.setText(DateTimeUtils.getDateFormatLanguage(bookingSearch.getCheckOut()));
        validateDates();
    }

    private void setFirstDay(){
        firstDay.setText(DateTimeUtils.getDateFormatLanguage(bookingSearch.getCheckIn()));
        validateDates();
    }

    /**
     * BookingSearch decides whether the dates are valid; this method only shows or hides the
     * message.
     */
    private void validateDates() {
        if(bookingSearch.areDatesValid()){
            datesErrorMessage.setVisibility(View.GONE);
        } else {
            datesErrorMessage.setVisibility(View.VISIBLE);
        }
    }

    // Currency set
    private void setCurrencyView(){
        // Any currency id other than MXN_ID shows USD as checked. The setters only store MXN_ID or
        // USD_ID.
        if(bookingSearch.getCurrencyId() != BookingSearch.MXN_ID){
            currencyUSD.setChecked(true);
            currencyMXN.setChecked(false);
        } else {
            currencyMXN.setChecked(true);
            currencyUSD.setChecked(false);
        }
    }

    private void setOrderView() {
        // Any value other than "desc" checks the ascending box.
        switch (bookingSearch.getResultsOrder()){
            case "desc":
                orderDesc.setChecked(true);
                orderAsc.setChecked(false);
                break;
            case "asc":
            default:
                orderAsc.setChecked(true);
                orderDesc.setChecked(false);
                break;
        }
    }

    // Fill the rooms spinner and select the current rooms number
    private void inflateRoomsSpinner(){
        // spinner items
        List<String> spinnerArray = new ArrayList<>();
        // Adds one text entry per count from MIN_ROOMS to MAX_ROOMS inclusive, so getPosition
        // below finds a count by its string form.
        for(int i=BookingSearch.MIN_ROOMS; i<=BookingSearch.MAX_ROOMS; i++)
            spinnerArray.add(Integer.toString(i));
        // inflate
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getContext(), R.layout.spinner_booking_style, spinnerArray);
        adapter.setDropDownViewResource(R.layout.spinner_booking_style);
        roomsSpinner.setAdapter(adapter);
        // select current rooms number
        int spinnerPosition = adapter.getPosition(Integer.toString(
                bookingSearch.getRoomsNumber()));
        roomsSpinner.setSelection(spinnerPosition);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
            // The fragment registers itself here as the adapter listener, and only when the host
            // implements the interaction interface.
            update = this;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Copies the adapter's rooms first, so the caller sees the rooms as edited. It can only run
     * once the view and adapter exist.
     */
    public BookingSearch getBookingSearch() {
        getRoomsLists();
        return bookingSearch;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onUpdate() {
        // Ignored while the spinner handler is rebuilding, so an adapter update during
        // setRoomsView does not start another rebuild of the spinner and list.
        if(!isSettingRooms){
            autoUpdateRoomsNumber();
        }
    }

    /**
     * The hosting activity must implement this interface, or onAttach throws.
     */
    public interface OnFragmentInteractionListener {
        void getBookingSearch();
    }
}
