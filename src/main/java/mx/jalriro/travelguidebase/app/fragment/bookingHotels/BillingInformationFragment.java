/*
 * Form for the booking's payment card, filled from a BillingInformation object and written back
 * into that same object. onCreateView builds a month spinner from 1 to 12 and a year spinner of
 * YEARS_SHOWN years starting at the current year, then selects the stored values.
 * getBillingInformation reads the fields, trims the text and turns spinner positions back into
 * month and year numbers. The views must exist before getBillingInformation is called.
 */
package mx.jalriro.travelguidebase.app.fragment.bookingHotels;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.models.hotelBookings.BillingInformation;

/**
 * Payment details of a booking: card number, owner, expiration month (1-12) and year, CVV, bank
 * and an optional email.
 */
public class BillingInformationFragment extends Fragment {

    /**
     * The year spinner covers firstYear through firstYear + 11.
     */
    private static final int YEARS_SHOWN = 12;

    /**
     * newInstance replaces this default with the caller's object, and getBillingInformation edits
     * that object in place.
     */
    private BillingInformation billingInformation = new BillingInformation();
    private EditText cardNumber, cardOwner, ccv, bank, email;
    private Spinner month, year;
    private int firstYear;

    public BillingInformationFragment() { }

    public static BillingInformationFragment newInstance(BillingInformation billingInformation) {
        BillingInformationFragment fragment = new BillingInformationFragment();
        fragment.billingInformation = billingInformation;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_billing_information, container, false);
        cardNumber = layout.findViewById(R.id.billing_card_number);
        cardOwner = layout.findViewById(R.id.billing_card_owner);
        month = layout.findViewById(R.id.billing_month);
        year = layout.findViewById(R.id.billing_year);
        ccv = layout.findViewById(R.id.billing_cvv);
        bank = layout.findViewById(R.id.billing_bank);
        email = layout.findViewById(R.id.billing_email);
        // Kept in a field so that positions and years convert both ways from the same base.
        firstYear = Calendar.getInstance().get(Calendar.YEAR);
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) months.add(Integer.toString(i));
        List<String> years = new ArrayList<>();
        for (int i = 0; i < YEARS_SHOWN; i++) years.add(Integer.toString(firstYear + i));
        month.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_booking_style, months));
        year.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_booking_style, years));
        cardNumber.setText(billingInformation.getCardNumber());
        cardOwner.setText(billingInformation.getCardOwner());
        // -1 marks an unset value and leaves the first entry selected. A stored month of 12
        // selects position 11.
        if (billingInformation.getMonth() != -1) month.setSelection(billingInformation.getMonth() - 1);
        // The position is the offset from firstYear: a stored year of firstYear + 3 selects
        // position 3, the fourth entry.
        if (billingInformation.getYear() != -1) year.setSelection(billingInformation.getYear() - firstYear);
        ccv.setText(billingInformation.getCcv());
        bank.setText(billingInformation.getBank());
        email.setText(billingInformation.getEmail());
        return layout;
    }

    public BillingInformation getBillingInformation() {
        billingInformation.setCardNumber(cardNumber.getText().toString().trim());
        billingInformation.setCardOwner(cardOwner.getText().toString().trim());
        // Position 0 becomes month 1. An unset month left on the first entry is therefore saved as
        // 1, and an unset year is saved as firstYear.
        billingInformation.setMonth(month.getSelectedItemPosition() + 1);
        billingInformation.setYear(firstYear + year.getSelectedItemPosition());
        billingInformation.setCcv(ccv.getText().toString().trim());
        billingInformation.setBank(bank.getText().toString().trim());
        billingInformation.setEmail(email.getText().toString().trim());
        return billingInformation;
    }
}
