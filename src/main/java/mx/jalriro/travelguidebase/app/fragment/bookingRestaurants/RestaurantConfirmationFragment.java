/*
 * Shows a summary of a restaurant booking (contact name, phone, email, formatted date and chosen
 * time) and lets the user confirm it. The booking is handed in through newInstance rather than
 * fragment arguments, so after recreation onCreate rebuilds it from the three serializable parts
 * that onSaveInstanceState stored. onCreateView binds the views, fills them from the booking and
 * wires two click handlers. The terms link opens a dialog with the restaurant's terms text, and
 * the confirm button reports to the host activity only once the policies checkbox is ticked. The
 * host must implement OnFragmentInteractionListener, which onAttach checks.
 */
package mx.jalriro.travelguidebase.app.fragment.bookingRestaurants;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.fragment.dialog.BookingTermsDialogFragment;
import mx.jalriro.travelguidebase.app.util.DateTimeUtils;
import mx.jalriro.travelguidebase.app.util.MessageUtils;
import mx.jalriro.travelguidebase.models.hotelBookings.Contact;
import mx.jalriro.travelguidebase.models.restaurantBookings.Restaurant;
import mx.jalriro.travelguidebase.models.restaurantBookings.RestaurantBooking;
import mx.jalriro.travelguidebase.models.restaurantBookings.RestaurantSearch;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link RestaurantConfirmationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RestaurantConfirmationFragment extends Fragment {

    private TextView dateView;
    private TextView nameView;
    private TextView hourView;
    private TextView phoneView;
    private TextView mailView;
    private AppCompatCheckBox policiesCheckbox;
    private TextView termsAndConditionsView;
    private TextView confirmButton;
    private OnFragmentInteractionListener mListener;
    /**
     * Set by newInstance or rebuilt in onCreate; the view-filling, saving and click code all
     * dereference it, so it must be non-null before onCreateView or onSaveInstanceState runs.
     */
    private RestaurantBooking booking;
    /**
     * Bundle keys; saving and restoring must use the same three keys, or the rebuilt booking gets
     * null parts.
     */
    private static final String STATE_SEARCH_PARAMS = "STATE_SEARCH_PARAMS";
    private static final String STATE_SELECTED_RESTAURANT = "STATE_SELECTED_RESTAURANT";
    private static final String STATE_RESTAURANT_CONTACT = "STATE_RESTAURANT_CONTACT";

    public RestaurantConfirmationFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A new instance of fragment RestaurantConfirmationFragment.
     */
    public static RestaurantConfirmationFragment newInstance(RestaurantBooking booking) {
        // The booking is kept in a plain field, not in the arguments Bundle, so it survives
        // recreation only through onSaveInstanceState.
        RestaurantConfirmationFragment fragment = new RestaurantConfirmationFragment();
        fragment.setBooking(booking);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment rebuilds its booking from the parts the summary reads.
        if (savedInstanceState != null) {
            // Only the search params, selected restaurant and contact are restored; any other
            // booking field keeps whatever a fresh RestaurantBooking starts with.
            booking = new RestaurantBooking();
            booking.setSearchParams((RestaurantSearch) savedInstanceState.getSerializable(STATE_SEARCH_PARAMS));
            booking.setSelectedRestaurant((Restaurant) savedInstanceState.getSerializable(STATE_SELECTED_RESTAURANT));
            booking.setRestaurantContact((Contact) savedInstanceState.getSerializable(STATE_RESTAURANT_CONTACT));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_SEARCH_PARAMS, booking.getSearchParams());
        outState.putSerializable(STATE_SELECTED_RESTAURANT, booking.getSelectedRestaurant());
        outState.putSerializable(STATE_RESTAURANT_CONTACT, booking.getRestaurantContact());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurant_confirmation, container, false);
        dateView = view.findViewById(R.id.restaurant_confirmation_date);
        nameView = view.findViewById(R.id.restaurant_confirmation_name);
        hourView = view.findViewById(R.id.restaurant_confirmation_time);
        mailView = view.findViewById(R.id.restaurant_confirmation_email);
        phoneView = view.findViewById(R.id.restaurant_confirmation_phone);
        policiesCheckbox = view.findViewById(R.id.restaurant_confirmation_accept_terms);
        confirmButton = view.findViewById(R.id.booking_confirm_button);
        termsAndConditionsView = view.findViewById(R.id.booking_terms_and_condition);
        // The views must be found first, since these helpers write to them and attach listeners to
        // them.
        setBillingViews();
        setConfirmButtonListener();
        setTermsAndConditionView();
        return view;
    }

    private void setTermsAndConditionView(){
        termsAndConditionsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires a selected restaurant with a non-null terms object; only the terms text
                // itself is tested for null or empty, and nothing happens when it is blank.
                String terms = booking.getSelectedRestaurant().getTerms().getTravelGuideTerms();
                if(terms != null && !terms.isEmpty()){
                    // The dialog text is the app name, a space, the terms heading and a colon,
                    // then the terms on the next line and a trailing newline.
                    String title = getString(R.string.app_name) + " "+ getString(R.string.terms_and_conditions) + ":\n";
                    BookingTermsDialogFragment dialogFragment = BookingTermsDialogFragment.newInstance(title + terms + "\n");
                    // The terms heading string also serves as the dialog's fragment tag.
                    dialogFragment.show(getActivity().getSupportFragmentManager(), getContext().getString(R.string.terms_and_conditions));
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, so later listener calls can assume a host that implements the
        // callback.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public RestaurantBooking getBooking() {
        return booking;
    }

    public void setBooking(RestaurantBooking booking) {
        this.booking = booking;
    }


    private void setBillingViews(){
            // First and last name are joined with one space; string concatenation turns a null
            // part into the text "null".
            nameView.setText(booking.getRestaurantContact().getFirstName()+" "+booking.getRestaurantContact().getLastName());
            dateView.setText(getFormattedDate());
            phoneView.setText(booking.getRestaurantContact().getPhone());
            mailView.setText(booking.getRestaurantContact().getEmail());
            // Needs the selected restaurant to carry a selected time.
            hourView.setText(booking.getSelectedRestaurant().getSelectedTime().getTimeString());
    }


    private String getFormattedDate(){
        // The search's selected date string is parsed with the yyyy-MM-dd pattern and then
        // reformatted by DateTimeUtils for display.
        return DateTimeUtils.getDateFormatLanguage(DateTimeUtils.getDateFromString(booking.getSearchParams().getSelectedDate(), "yyyy-MM-dd"));
    }

    private void setConfirmButtonListener(){
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(policiesCheckbox.isChecked()){
                    // This branch runs only when the box is checked, so the listener always
                    // receives 1 here.
                    mListener.confirmRestaurantBooking( policiesCheckbox.isChecked() ? 1: 0);
                }else{
                    // When the box is unchecked, nothing is sent to the host; an information
                    // message asks the user to accept the terms instead.
                    MessageUtils.showMessage(getContext(),getString(R.string.information),getString(R.string.accept_terms_message),false);
                }

            }
        });
    }


    /**
     * Implemented by the host activity, which receives 1 when the user accepted the terms.
     */
    public interface OnFragmentInteractionListener {
        void confirmRestaurantBooking(int terms);
    }
}
