/*
 * Shows a hotel booking form for one to five contacts and keeps a list of Contact objects in step
 * with it. A newInstance method supplies the list, onCreateView looks up each slot's views, fills
 * them from the list and hides slots past the list's size, and then attaches checkbox listeners
 * that let slots two to five repeat the first contact. The list is shared state for the whole
 * class: the listeners replace its entries, getBookingContacts rebuilds the entries from the text
 * fields, and onSaveInstanceState serializes it so that onCreate can restore it. The static
 * areContactsValid checks a list and builds one localized error message from every empty or
 * malformed field.
 */
package mx.jalriro.travelguidebase.app.fragment.bookingHotels;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.models.hotelBookings.Contact;

/**
 * Holds five fixed contact slots, indexed into bookingContacts by the *_CONTACT constants. Only
 * the first slot has a special-request field, and only slots two to five have a repeat checkbox.
 */
public class BookingContactsFragment extends Fragment {
    //Contacts Layouts
    public static final int FIRST_CONTACT = 0;
    /**
     * Container of the first contact's inputs. It is disabled when the list size is outside one to
     * five.
     */
    private LinearLayout firstContactFields;
    private EditText firstContactFirstName;
    private EditText firstContactLastName;
    private EditText firstContactEmail;
    private EditText firstContactPhone;
    /**
     * Only the first contact carries a special request, so the other slots have no matching field.
     */
    private EditText firstContactRequest;

    public static final int SECOND_CONTACT = 1;
    /**
     * Whole second slot, hidden by setViewsData when the list has fewer than two entries.
     */
    private LinearLayout secondContactLayout;
    /**
     * When ticked, the second contact repeats the first and its own inputs are hidden.
     */
    private CheckBox secondContactRepeats;
    /**
     * Inputs of the second slot, hidden while secondContactRepeats is ticked.
     */
    private LinearLayout secondContactFields;
    private EditText secondContactFirstName;
    private EditText secondContactLastName;
    private EditText secondContactEmail;
    private EditText secondContactPhone;

    public static final int THIRD_CONTACT = 2;
    /**
     * Third, fourth and fifth slots follow the same layout, checkbox and fields pattern as the
     * second.
     */
    private LinearLayout thirdContactLayout;
    private CheckBox thirdContactRepeats;
    private LinearLayout thirdContactFields;
    private EditText thirdContactFirstName;
    private EditText thirdContactLastName;
    private EditText thirdContactEmail;
    private EditText thirdContactPhone;

    public static final int FOURTH_CONTACT = 3;
    private LinearLayout fourthContactLayout;
    private CheckBox fourthContactRepeats;
    private LinearLayout fourthContactFields;
    private EditText fourthContactFirstName;
    private EditText fourthContactLastName;
    private EditText fourthContactEmail;
    private EditText fourthContactPhone;

    public static final int FIFTH_CONTACT = 4;
    private LinearLayout fifthContactLayout;
    private CheckBox fifthContactRepeats;
    private LinearLayout fifthContactFields;
    private EditText fifthContactFirstName;
    private EditText fifthContactLastName;
    private EditText fifthContactEmail;
    private EditText fifthContactPhone;

    /**
     * One entry per shown slot, and its size decides how many slots appear. Entries are replaced
     * through set rather than edited in place.
     */
    private ArrayList<Contact> bookingContacts = new ArrayList<>();
    /**
     * Bundle key under which the list is serialized across recreation.
     */
    private static final String STATE_BOOKING_CONTACTS = "STATE_BOOKING_CONTACTS";
    /**
     * Host callback, set in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * The framework recreates fragments through this no-argument constructor, so contacts arrive
     * through setBookingContacts or the saved state and not through constructor arguments.
     */
    public BookingContactsFragment() {}

    /**
     * @param contactsNumber Number of contacts.
     * @return A new instance of fragment BookingContactsFragment.
     */
    public static BookingContactsFragment newInstance(int contactsNumber) {
        // Builds contactsNumber blank contacts and marks every one after the first as copied, so
        // slots two onward open with their repeat box ticked. For example, 3 gives [blank, copied,
        // copied]. A value of 0 or less gives an empty list, which setViewsData treats as out of
        // range.
        BookingContactsFragment fragment = new BookingContactsFragment();
        ArrayList<Contact> bookingContacts = new ArrayList<>();
        for (int i = 0; i < contactsNumber; i++){
            Contact bookingContact = new Contact();
            if (i != 0){
                bookingContact.setCopied(true);
            }
            bookingContacts.add(bookingContact);
        }
        fragment.setBookingContacts(bookingContacts);
        return fragment;
    }

    /**
     * Uses the caller's list as it is; the fragment keeps the same reference, so later updates by
     * getBookingContacts appear in that list too.
     */
    public static BookingContactsFragment newInstance(ArrayList<Contact> bookingContacts){
        BookingContactsFragment fragment = new BookingContactsFragment();
        fragment.setBookingContacts(bookingContacts);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment gets its contacts back from the saved state.
        if (savedInstanceState != null) {
            // On recreation, the list serialized by onSaveInstanceState replaces the empty
            // default, so the slot count and copied flags carry over.
            bookingContacts = (ArrayList<Contact>) savedInstanceState.getSerializable(STATE_BOOKING_CONTACTS);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the list is saved. Text typed since the last getBookingContacts call or checkbox
        // change has not been read into it.
        outState.putSerializable(STATE_BOOKING_CONTACTS, bookingContacts);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_booking_contacts, container, false);
        // Every slot's views must be looked up before setViewsData and the listener setup use
        // those fields.
        getElementsFirstContactLayout(view);
        getElementsSecondContactLayout(view);
        getElementsThirdContactLayout(view);
        getElementsFourthContactLayout(view);
        getElementsFifthContactLayout(view);
        // Runs before the listeners are attached, so the setChecked calls made while filling the
        // views do not fire them and replace list entries.
        setViewsData();
        setSecondContactCheckboxListener();
        setThirdContactCheckboxListener();
        setFourthContactCheckboxListener();
        setFifthContactCheckboxListener();
        return view;
    }

    /**
     * Ticking stores a new Contact built from the first entry as it is in the list, which may not
     * include text typed since the last read; getContactsFromViews copies again from fresh input.
     * Unticking stores a blank Contact but leaves the slot's text fields as they were, and
     * getContactsFromViews reads them later.
     */
    private void setSecondContactCheckboxListener() {
        secondContactRepeats.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    bookingContacts.set(SECOND_CONTACT, new Contact(bookingContacts.get(FIRST_CONTACT)));
                    secondContactFields.setVisibility(View.GONE);
                } else {
                    bookingContacts.set(SECOND_CONTACT, new Contact());
                    secondContactFields.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Same behaviour as the second slot, for index THIRD_CONTACT.
     */
    private void setThirdContactCheckboxListener() {
        thirdContactRepeats.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    bookingContacts.set(THIRD_CONTACT, new Contact(bookingContacts.get(FIRST_CONTACT)));
                    thirdContactFields.setVisibility(View.GONE);
                } else {
                    bookingContacts.set(THIRD_CONTACT, new Contact());
                    thirdContactFields.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Same behaviour as the second slot, for index FOURTH_CONTACT.
     */
    private void setFourthContactCheckboxListener() {
        fourthContactRepeats.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    bookingContacts.set(FOURTH_CONTACT, new Contact(bookingContacts.get(FIRST_CONTACT)));
                    fourthContactFields.setVisibility(View.GONE);
                } else {
                    bookingContacts.set(FOURTH_CONTACT, new Contact());
                    fourthContactFields.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Same behaviour as the second slot, for index FIFTH_CONTACT.
     */
    private void setFifthContactCheckboxListener() {
        fifthContactRepeats.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    bookingContacts.set(FIFTH_CONTACT, new Contact(bookingContacts.get(FIRST_CONTACT)));
                    fifthContactFields.setVisibility(View.GONE);
                } else {
                    bookingContacts.set(FIFTH_CONTACT, new Contact());
                    fifthContactFields.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * A list size n from one to five fills slots one to n and hides the others. For example, size
     * 3 fills and shows slots one to three and hides four and five. The fill methods index the
     * list directly, so they are called only for slots that exist.
     */
    private void setViewsData() {
        switch (bookingContacts.size()) {
            case 1:
                setFirstContactTexts();
                secondContactLayout.setVisibility(View.GONE);
                thirdContactLayout.setVisibility(View.GONE);
                fourthContactLayout.setVisibility(View.GONE);
                fifthContactLayout.setVisibility(View.GONE);
                break;
            case 2:
                setFirstContactTexts();
                setSecondContactText();
                secondContactLayout.setVisibility(View.VISIBLE);
                thirdContactLayout.setVisibility(View.GONE);
                fourthContactLayout.setVisibility(View.GONE);
                fifthContactLayout.setVisibility(View.GONE);
                break;
            case 3:
                setFirstContactTexts();
                setSecondContactText();
                setThirdContactText();
                secondContactLayout.setVisibility(View.VISIBLE);
                thirdContactLayout.setVisibility(View.VISIBLE);
                fourthContactLayout.setVisibility(View.GONE);
                fifthContactLayout.setVisibility(View.GONE);
                break;
            case 4:
                setFirstContactTexts();
                setSecondContactText();
                setThirdContactText();
                setFourthContactText();
                secondContactLayout.setVisibility(View.VISIBLE);
                thirdContactLayout.setVisibility(View.VISIBLE);
                fourthContactLayout.setVisibility(View.VISIBLE);
                fifthContactLayout.setVisibility(View.GONE);
                break;
            case 5:
                setFirstContactTexts();
                setSecondContactText();
                setThirdContactText();
                setFourthContactText();
                setFifthContactText();
                secondContactLayout.setVisibility(View.VISIBLE);
                thirdContactLayout.setVisibility(View.VISIBLE);
                fourthContactLayout.setVisibility(View.VISIBLE);
                fifthContactLayout.setVisibility(View.VISIBLE);
                break;
            default:
                // Any other size, including an empty list, only disables the first contact's
                // container and leaves slot visibility as the layout defines it.
                firstContactFields.setEnabled(false);
        }
    }

    /**
     * A copied entry ticks the box and hides the inputs without touching their text. Otherwise the
     * inputs are shown, the box is cleared and the four fields are filled from the entry.
     */
    private void setFifthContactText() {
        Contact fifthContact = bookingContacts.get(FIFTH_CONTACT);
        if (fifthContact.isCopied()){
            fifthContactRepeats.setChecked(true);
            fifthContactFields.setVisibility(View.GONE);
        } else {
            fifthContactFields.setVisibility(View.VISIBLE);
            fifthContactRepeats.setChecked(false);
            fifthContactFirstName.setText(fifthContact.getFirstName());
            fifthContactLastName.setText(fifthContact.getLastName());
            fifthContactPhone.setText(fifthContact.getPhone());
            fifthContactEmail.setText(fifthContact.getEmail());
        }

    }

    /**
     * Same fill rule as the fifth slot, applied to index FOURTH_CONTACT.
     */
    private void setFourthContactText() {
        Contact forthContact = bookingContacts.get(FOURTH_CONTACT);
        if (forthContact.isCopied()){
            fourthContactRepeats.setChecked(true);
            fourthContactFields.setVisibility(View.GONE);
        } else {
            fourthContactFields.setVisibility(View.VISIBLE);
            fourthContactRepeats.setChecked(false);
            fourthContactFirstName.setText(forthContact.getFirstName());
            fourthContactLastName.setText(forthContact.getLastName());
            fourthContactPhone.setText(forthContact.getPhone());
            fourthContactEmail.setText(forthContact.getEmail());
        }
    }

    /**
     * Same fill rule as the fifth slot, applied to index THIRD_CONTACT.
     */
    private void setThirdContactText() {
        Contact thirdContact = bookingContacts.get(THIRD_CONTACT);
        if (thirdContact.isCopied()){
            thirdContactRepeats.setChecked(true);
            thirdContactFields.setVisibility(View.GONE);
        } else {
            thirdContactFields.setVisibility(View.VISIBLE);
            thirdContactRepeats.setChecked(false);
            thirdContactFirstName.setText(thirdContact.getFirstName());
            thirdContactLastName.setText(thirdContact.getLastName());
            thirdContactPhone.setText(thirdContact.getPhone());
            thirdContactEmail.setText(thirdContact.getEmail());
        }
    }

    /**
     * Same fill rule as the fifth slot, applied to index SECOND_CONTACT.
     */
    private void setSecondContactText() {
        Contact secondContact = bookingContacts.get(SECOND_CONTACT);
        if (secondContact.isCopied()){
            secondContactRepeats.setChecked(true);
            secondContactFields.setVisibility(View.GONE);
        } else {
            secondContactFields.setVisibility(View.VISIBLE);
            secondContactRepeats.setChecked(false);
            secondContactFirstName.setText(secondContact.getFirstName());
            secondContactLastName.setText(secondContact.getLastName());
            secondContactPhone.setText(secondContact.getPhone());
            secondContactEmail.setText(secondContact.getEmail());
        }
    }

    /**
     * The first slot has no copied state, so its five fields, including the special request, are
     * always filled from entry zero.
     */
    private void setFirstContactTexts() {
        Contact firstContact = bookingContacts.get(FIRST_CONTACT);
        firstContactFirstName.setText(firstContact.getFirstName());
        firstContactLastName.setText(firstContact.getLastName());
        firstContactPhone.setText(firstContact.getPhone());
        firstContactEmail.setText(firstContact.getEmail());
        firstContactRequest.setText(firstContact.getSpecialRequest());
    }

    /**
     * Binds the first slot's views from the inflated layout. The other lookup methods do the same
     * for their slot's ids and also fetch the slot's outer layout and checkbox.
     */
    private void getElementsFirstContactLayout(View view) {
        firstContactFields = view.findViewById(R.id.first_contact_field);
        firstContactFirstName = view.findViewById(R.id.first_contact_first_name);
        firstContactLastName = view.findViewById(R.id.first_contact_last_name);
        firstContactEmail = view.findViewById(R.id.first_contact_email);
        firstContactPhone = view.findViewById(R.id.first_contact_phone);
        firstContactRequest = view.findViewById(R.id.first_contact_requests);
    }

    /**
     * Binds the second slot; the checkbox id follows the fill_* naming rather than *_contact_*.
     */
    private void getElementsSecondContactLayout(View view) {
        secondContactLayout = view.findViewById(R.id.second_contact_layout);
        secondContactRepeats = view.findViewById(R.id.fill_second_contact);
        secondContactFields = view.findViewById(R.id.second_contact_field);
        secondContactFirstName = view.findViewById(R.id.second_contact_first_name);
        secondContactLastName = view.findViewById(R.id.second_contact_last_name);
        secondContactEmail = view.findViewById(R.id.second_contact_email);
        secondContactPhone = view.findViewById(R.id.second_contact_phone);
    }

    private void getElementsThirdContactLayout(View view) {
        thirdContactLayout = view.findViewById(R.id.third_contact_layout);
        thirdContactRepeats = view.findViewById(R.id.fill_third_contact);
        thirdContactFields = view.findViewById(R.id.third_contact_field);
        thirdContactFirstName = view.findViewById(R.id.third_contact_first_name);
        thirdContactLastName = view.findViewById(R.id.third_contact_last_name);
        thirdContactEmail = view.findViewById(R.id.third_contact_email);
        thirdContactPhone = view.findViewById(R.id.third_contact_phone);
    }

    private void getElementsFourthContactLayout(View view) {
        fourthContactLayout = view.findViewById(R.id.fourth_contact_layout);
        fourthContactRepeats = view.findViewById(R.id.fill_fourth_contact);
        fourthContactFields = view.findViewById(R.id.fourth_contact_field);
        fourthContactFirstName = view.findViewById(R.id.fourth_contact_first_name);
        fourthContactLastName = view.findViewById(R.id.fourth_contact_last_name);
        fourthContactEmail = view.findViewById(R.id.fourth_contact_email);
        fourthContactPhone = view.findViewById(R.id.fourth_contact_phone);
    }

    private void getElementsFifthContactLayout(View view) {
        fifthContactLayout = view.findViewById(R.id.fifth_contact_layout);
        fifthContactRepeats = view.findViewById(R.id.fill_fifth_contact);
        fifthContactFields = view.findViewById(R.id.fifth_contact_field);
        fifthContactFirstName = view.findViewById(R.id.fifth_contact_first_name);
        fifthContactLastName = view.findViewById(R.id.fifth_contact_last_name);
        fifthContactEmail = view.findViewById(R.id.fifth_contact_email);
        fifthContactPhone = view.findViewById(R.id.fifth_contact_phone);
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
        // Drops the host reference so the fragment holds no link to a context it has left.
        super.onDetach();
        mListener = null;
    }

    /**
     * Callback contract that the host activity must implement for onAttach to succeed.
     */
    public interface OnFragmentInteractionListener {
        void getBookingContacts();
    }

    //Methods for User Actions
    public ArrayList<Contact> getBookingContacts() {
        // Reads the current inputs into the list before returning it. The fragment's own list is
        // returned, so changes by the caller affect the fragment. The views must exist, so this
        // needs onCreateView to have run first.
        getContactsFromViews();
        return bookingContacts;
    }

    /**
     * The first contact is read first so that any ticked slot copies the freshly typed values. For
     * example, with size 2 and the box ticked, entry one becomes new Contact(entry zero just
     * read). Sizes outside one to five leave the list unchanged.
     */
    private void getContactsFromViews() {
        switch (bookingContacts.size()) {
            case 1:
                getFirstContactInputs();
                break;
            case 2:
                getFirstContactInputs();
                if (secondContactRepeats.isChecked()){
                    // A ticked slot ignores its own text fields, even if they still hold text from
                    // before the box was ticked.
                    bookingContacts.set(SECOND_CONTACT, new Contact(bookingContacts.get(FIRST_CONTACT)));
                } else {
                    getSecondContactInputs();
                }
                break;
            case 3:
                getFirstContactInputs();
                if (secondContactRepeats.isChecked()){
                    bookingContacts.set(SECOND_CONTACT, new Contact(bookingContacts.get(FIRST_CONTACT)));
                } else {
                    getSecondContactInputs();
                }
                if (thirdContactRepeats.isChecked()){
                    bookingContacts.set(THIRD_CONTACT, new Contact(bookingContacts.get(FIRST_CONTACT)));
                } else {
                    getThirdContactInputs();
                }
                break;
            case 4:
                getFirstContactInputs();
                if (secondContactRepeats.isChecked()){
                    bookingContacts.set(SECOND_CONTACT, new Contact(bookingContacts.get(FIRST_CONTACT)));
                } else {
                    getSecondContactInputs();
                }
                if (thirdContactRepeats.isChecked()){
                    bookingContacts.set(THIRD_CONTACT, new Contact(bookingContacts.get(FIRST_CONTACT)));
                } else {
                    getThirdContactInputs();
                }
                if (fourthContactRepeats.isChecked()){
                    bookingContacts.set(FOURTH_CONTACT, new Contact(bookingContacts.get(FIRST_CONTACT)));
                } else {
                    getFourthContactInputs();
                }
                break;
            case 5:
                getFirstContactInputs();
                if (secondContactRepeats.isChecked()){
                    bookingContacts.set(SECOND_CONTACT, new Contact(bookingContacts.get(FIRST_CONTACT)));
                } else {
                    getSecondContactInputs();
                }
                if (thirdContactRepeats.isChecked()){
                    bookingContacts.set(THIRD_CONTACT, new Contact(bookingContacts.get(FIRST_CONTACT)));
                } else {
                    getThirdContactInputs();
                }
                if (fourthContactRepeats.isChecked()){
                    bookingContacts.set(FOURTH_CONTACT, new Contact(bookingContacts.get(FIRST_CONTACT)));
                } else {
                    getFourthContactInputs();
                }
                if (fifthContactRepeats.isChecked()){
                    bookingContacts.set(FIFTH_CONTACT, new Contact(bookingContacts.get(FIRST_CONTACT)));
                } else {
                    getFifthContactInputs();
                }
                break;
        }
    }

    /**
     * Builds a fresh Contact instead of updating the old entry, so only the five values read here
     * carry into the list.
     */
    private void getFirstContactInputs() {
        Contact firstContact = new Contact();
        firstContact.setFirstName(firstContactFirstName.getText().toString());
        firstContact.setLastName(firstContactLastName.getText().toString());
        firstContact.setEmail(firstContactEmail.getText().toString());
        firstContact.setPhone(firstContactPhone.getText().toString());
        firstContact.setSpecialRequest(firstContactRequest.getText().toString());
        bookingContacts.set(FIRST_CONTACT, firstContact);
    }

    /**
     * Like the first-slot reader but without a special request. It stores the four typed values at
     * SECOND_CONTACT, and the third to fifth readers repeat it for their indexes.
     */
    private void getSecondContactInputs() {
        Contact secondContact = new Contact();
        secondContact.setFirstName(secondContactFirstName.getText().toString());
        secondContact.setLastName(secondContactLastName.getText().toString());
        secondContact.setEmail(secondContactEmail.getText().toString());
        secondContact.setPhone(secondContactPhone.getText().toString());
        bookingContacts.set(SECOND_CONTACT, secondContact);
    }

    private void getThirdContactInputs() {
        Contact thirdContact = new Contact();
        thirdContact.setFirstName(thirdContactFirstName.getText().toString());
        thirdContact.setLastName(thirdContactLastName.getText().toString());
        thirdContact.setEmail(thirdContactEmail.getText().toString());
        thirdContact.setPhone(thirdContactPhone.getText().toString());
        bookingContacts.set(THIRD_CONTACT, thirdContact);
    }

    private void getFourthContactInputs() {
        Contact fourthContact = new Contact();
        fourthContact.setFirstName(fourthContactFirstName.getText().toString());
        fourthContact.setLastName(fourthContactLastName.getText().toString());
        fourthContact.setEmail(fourthContactEmail.getText().toString());
        fourthContact.setPhone(fourthContactPhone.getText().toString());
        bookingContacts.set(FOURTH_CONTACT, fourthContact);
    }

    private void getFifthContactInputs() {
        Contact fifthContact = new Contact();
        fifthContact.setFirstName(fifthContactFirstName.getText().toString());
        fifthContact.setLastName(fifthContactLastName.getText().toString());
        fifthContact.setEmail(fifthContactEmail.getText().toString());
        fifthContact.setPhone(fifthContactPhone.getText().toString());
        bookingContacts.set(FIFTH_CONTACT, fifthContact);
    }

    /**
     * Stores the reference given. The views are filled from it only in onCreateView, so calling
     * this after the view exists does not refresh the form.
     */
    public void setBookingContacts(ArrayList<Contact> bookingContacts) {
        this.bookingContacts = bookingContacts;
    }

    /**
     * Checks each contact that is not marked copied, and each failed field adds a line of the form
     * "\n<contact> <n>: <field>," with n counted from one. Copied entries are skipped entirely.
     */
    public static String areContactsValid(ArrayList<Contact> bookingContacts, Context context) {
        StringBuilder errorMessage = new StringBuilder();
        String contact = context.getString(R.string.contact);
        for(int i = 0; i < bookingContacts.size(); i++){
            Contact thisContact = bookingContacts.get(i);
            if (!thisContact.isCopied()){
                // A null or whitespace-only first name fails. The last name uses the same test.
                if (thisContact.getFirstName() == null || thisContact.getFirstName().trim().isEmpty()){
                    errorMessage.append("\n").append(contact).append(" ").append(i + 1).append(": ")
                            .append(context.getString(R.string.first_name)).append(",");
                }
                if (thisContact.getLastName() == null || thisContact.getLastName().trim().isEmpty()){
                    errorMessage.append("\n").append(contact).append(" ").append(i + 1).append(": ")
                            .append(context.getString(R.string.last_name)).append(",");
                }
                if (thisContact.getEmail() == null || thisContact.getEmail().trim().isEmpty() ||
                        !thisContact.getEmail().toUpperCase().matches("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$")){
                    errorMessage.append("\n").append(contact).append(" ").append(i + 1).append(": ")
                            .append(context.getString(R.string.email)).append(",");
                }
                // The trimmed phone must be at least 6 characters. All whitespace is then removed
                // before matching: an optional +, digit groups or parenthesized groups joined by
                // an optional hyphen, and an optional X or EXT extension of 1 to 5 digits. For
                // example, "+52 (33) 1234-5678" becomes "+52(33)1234-5678" and passes.
                if (thisContact.getPhone() == null || thisContact.getPhone().trim().length() < 6 ||
                        !thisContact.getPhone().toUpperCase().replaceAll("\\s+", "")
                            .matches("^[+]?(?:\\(\\d+(?:\\.\\d+)?\\)|\\d+(?:\\.\\d+)?)(?:[ -]?(?:\\(\\d+(?:\\.\\d+)?\\)|\\d+(?:\\.\\d+)?))*(?:[ ]?(?:X|EXT)\\.?[ ]?\\d{1,5})?$")){
                    errorMessage.append("\n").append(contact).append(" ").append(i + 1).append(": ")
                            .append(context.getString(R.string.phone)).append(",");
                }
            }
        }
        // A trailing comma exists only if some field failed, so a valid list skips this block.
        // Otherwise the last comma becomes a period and the invalid-input label is prepended,
        // giving "<invalid>: \n<contact> 2: <email>,\n<contact> 2: <phone>."
        if (errorMessage.toString().endsWith(",")){
            errorMessage.setLength(errorMessage.length() - 1);
            errorMessage.append(".");
            errorMessage.insert(0, context.getString(R.string.an_invalid_input) + ": ");
        }
        // An empty result means every contact that is not copied passed all four checks.
        return errorMessage.toString();
    }
}
