/*
 * Form for the restaurant booking's contact details: first and last name, phone, email and special
 * requests. The fragment holds one Contact, given through newInstance or restored from saved
 * state. It fills the five inputs from that Contact when the view is created and writes the typed
 * values back into the same object when getRestaurantContact is called. The static isContactValid
 * checks any contact on its own and returns an error message, or an empty string when nothing is
 * wrong. The host activity must implement OnFragmentInteractionListener.
 */
package mx.jalriro.travelguidebase.app.fragment.bookingRestaurants;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.models.hotelBookings.Contact;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link RestaurantContactsFragment#newInstance(Contact)} factory method to
 * create an instance of this fragment.
 */
public class RestaurantContactsFragment extends Fragment {

    private EditText firstContactFirstName;
    private EditText firstContactLastName;
    private EditText firstContactPhone;
    private EditText firstContactEmail;
    private EditText firstContactRequest;
    private OnFragmentInteractionListener mListener;
    /**
     * The one Contact both shown and edited; getRestaurantContact mutates it in place and returns
     * this same instance.
     */
    private Contact restaurantContact;
    private static final String STATE_RESTAURANT_CONTACT = "STATE_RESTAURANT_CONTACT";

    public RestaurantContactsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment RestaurantContactsFragment.
     */
    public static RestaurantContactsFragment newInstance(Contact restaurantContact) {
        RestaurantContactsFragment fragment = new RestaurantContactsFragment();
        // Stored in a field, so after recreation it comes back only through onSaveInstanceState
        // and onCreate.
        fragment.setRestaurantContact(restaurantContact);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment gets its contact back from the saved state.
        if (savedInstanceState != null) {
            restaurantContact = (Contact) savedInstanceState.getSerializable(STATE_RESTAURANT_CONTACT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Typed text is copied into the contact only by getRestaurantContact, so the saved contact
        // may hold older values than the inputs.
        outState.putSerializable(STATE_RESTAURANT_CONTACT, restaurantContact);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_restaurant_contacts, container, false);
        getElementsFirstContactLayout(view);
        // Requires the views bound by the previous call and a non-null contact.
        setContactView();
        return view;
    }

    private void getElementsFirstContactLayout(View view) {
        firstContactFirstName = view.findViewById(R.id.first_contact_first_name);
        firstContactLastName = view.findViewById(R.id.first_contact_last_name);
        firstContactEmail = view.findViewById(R.id.first_contact_email);
        firstContactPhone = view.findViewById(R.id.first_contact_phone);
        firstContactRequest = view.findViewById(R.id.first_contact_requests);
    }


    private void setContactView() {
            firstContactFirstName.setText(restaurantContact.getFirstName());
            firstContactLastName.setText(restaurantContact.getLastName());
            firstContactPhone.setText(restaurantContact.getPhone());
            firstContactEmail.setText(restaurantContact.getEmail());
            firstContactRequest.setText(restaurantContact.getSpecialRequest());
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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


    public Contact getRestaurantContact() {
         // Reads the EditTexts, so it works only while the fragment's view exists; before
         // onCreateView the input fields are still null.
         getFirstContactInputs();

        return restaurantContact;
    }


    /**
     * Overwrites all five contact fields with the current text, storing empty strings for blank
     * inputs.
     */
    private void getFirstContactInputs(){
        restaurantContact.setFirstName(firstContactFirstName.getText().toString());
        restaurantContact.setLastName(firstContactLastName.getText().toString());
        restaurantContact.setEmail(firstContactEmail.getText().toString());
        restaurantContact.setPhone(firstContactPhone.getText().toString());
        restaurantContact.setSpecialRequest(firstContactRequest.getText().toString());
    }


    public void setRestaurantContact(Contact restaurantContact) {
        this.restaurantContact = restaurantContact;
    }


    /**
     * Returns an empty string when the contact passes or is marked as copied, so callers can test
     * for emptiness before proceeding.
     */
    public static String isContactValid(Contact contact, Context context) {
        StringBuilder errorMessage = new StringBuilder();
        String caption = context.getString(R.string.contact);
        // A copied contact skips every field check and is always reported valid.
        if(!contact.isCopied()) {
            // Each failing field adds a new line of the form "caption : field," so several errors
            // stack in check order: first name, last name, email, phone.
            if (contact.getFirstName() == null || contact.getFirstName().trim().isEmpty()) {
                errorMessage.append("\n");
                errorMessage.append(caption);
                errorMessage.append(" ");
                errorMessage.append(": ");
                errorMessage.append(context.getString(R.string.first_name));
                errorMessage.append(",");
            }
            if (contact.getLastName() == null || contact.getLastName().trim().isEmpty()) {
                errorMessage.append("\n");
                errorMessage.append(caption);
                errorMessage.append(" ");
                errorMessage.append(": ");
                errorMessage.append(context.getString(R.string.last_name));
                errorMessage.append(",");
            }
            // The email is uppercased before matching, so the pattern's A-Z classes also accept
            // lower case; it needs one @, a domain containing a dot, and a final part of 2 to 6
            // letters.
            if (contact.getEmail() == null || contact.getEmail().trim().isEmpty() || !contact.getEmail().toUpperCase().matches("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$")) {
                errorMessage.append("\n");
                errorMessage.append(caption);
                errorMessage.append(" ");
                errorMessage.append(": ");
                errorMessage.append(context.getString(R.string.email));
                errorMessage.append(",");
            }
            // The length test uses the trimmed text, while the pattern sees the text with all
            // whitespace removed. The pattern allows an optional leading +, digit groups or
            // parenthesized groups joined by optional dashes, one decimal part per group, and an
            // optional X or EXT suffix with 1 to 5 digits. For example, "+12 (34) 567-890" becomes
            // "+12(34)567-890" and matches.
            if (contact.getPhone() == null || contact.getPhone().trim().length() < 6 || !contact.getPhone().toUpperCase().replaceAll("\\s+", "").matches("^[+]?(?:\\(\\d+(?:\\.\\d+)?\\)|\\d+(?:\\.\\d+)?)(?:[ -]?(?:\\(\\d+(?:\\.\\d+)?\\)|\\d+(?:\\.\\d+)?))*(?:[ ]?(?:X|EXT)\\.?[ ]?\\d{1,5})?$")) {
                errorMessage.append("\n");
                errorMessage.append(caption);
                errorMessage.append(" ");
                errorMessage.append(": ");
                errorMessage.append(context.getString(R.string.phone));
                errorMessage.append(",");
            }
        }
        // A trailing comma appears only when some field failed, so a valid contact returns the
        // empty builder untouched. Otherwise the last comma becomes a period and the invalid-input
        // heading is put in front, giving for a missing last name alone "heading: \ncaption : last
        // name.".
        if (errorMessage.toString().endsWith(",")) {
            errorMessage.setLength(errorMessage.length() - 1);
            errorMessage.append(".");
            errorMessage.insert(0, context.getString(R.string.an_invalid_input) + ": ");
        }
        return errorMessage.toString();
    }




    /**
     * Implemented by the host activity; its single callback takes no arguments.
     */
    public interface OnFragmentInteractionListener {
        void getBookingContacts();
    }
}
