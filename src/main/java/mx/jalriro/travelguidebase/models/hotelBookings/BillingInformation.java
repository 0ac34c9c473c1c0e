/*
 * Holds the card number, owner, expiry, security code, bank and email a user enters for a booking,
 * and checks them in one static pass. Gson maps the string fields by the key constants. The expiry
 * month and year are also kept as ints, where -1 means unset. isInformationValid reads everything
 * through the getters and builds a localized message naming each bad field, and returns an empty
 * string when every check passes.
 */
package mx.jalriro.travelguidebase.models.hotelBookings;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;

import mx.jalriro.travelguidebase.R;

/**
 * Class to store user billing information at the moment of a booking.
 *
 */
public class BillingInformation implements Serializable {

    public static final String BILLING_CARD_NUMBER = "number";
    public static final String BILLING_CARD_OWNER = "name";
    public static final String BILLING_CARD_MONTH = "month";
    public static final String BILLING_CARD_YEAR = "year";
    public static final String BILLING_CARD_CCV = "ccv";
    public static final String BILLING_CARD_EMAIL = "email";
    public static final String BILLING_BANK = "bank";

    @SerializedName(BILLING_CARD_NUMBER)
    private String cardNumber = new String();
    @SerializedName(BILLING_CARD_OWNER)
    private String cardOwner = new String();
    @SerializedName(BILLING_CARD_MONTH)
    private String month;
    @SerializedName(BILLING_CARD_YEAR)
    private String year;
    @SerializedName(BILLING_BANK)
    private String bank = new String();
    @SerializedName(BILLING_CARD_EMAIL)
    private String email = new String();
    /**
     * -1 marks that setYear or setMonth was never called; isInformationValid reports a missing
     * expiration date when it sees this value.
     */
    private int yearInt = -1;
    private int monthInt = -1;
    @SerializedName(BILLING_CARD_CCV)
    private String ccv = new String();
    private int ccvNumber = -1;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardOwner() {
        return cardOwner;
    }

    public void setCardOwner(String cardOwner) {
        this.cardOwner = cardOwner;
    }

    public int getMonth() {
        return monthInt;
    }

    /**
     * Updates the int used by validation and the string Gson writes under "month" together, so
     * setMonth(4) stores 4 and "4".
     */
    public void setMonth(int month) {
        this.monthInt = month;
        this.month = String.valueOf(month);
    }

    public int getCcvNumber() {
        return ccvNumber;
    }

    public void setCcvNumber(int ccvNumber) {
        this.ccvNumber = ccvNumber;
    }

    public int getYear() {
        return yearInt;
    }

    /**
     * Same pairing as setMonth: the int drives validation and the string is what Gson writes under
     * "year".
     */
    public void setYear(int year) {
        this.yearInt = year;
        this.year = String.valueOf(year);
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCcv() {
        return ccv;
    }

    public void setCcv(String ccv) {
        this.ccv = ccv;
    }

    /**
     * Returns "" when valid, otherwise a message listing each failed field, so callers test the
     * result with isEmpty(). Card number, owner, expiry, ccv and bank are required, and email is
     * checked only when present. cardNumber, cardOwner and ccv must be non-null because methods
     * are called on them directly.
     */
    public static String isInformationValid(BillingInformation billingInformation, Context context) {
        String cardNumber = billingInformation.getCardNumber();
        String ccv = billingInformation.getCcv();
        String ccvNumberString = String.valueOf(billingInformation.getCcvNumber());
        String email = billingInformation.getEmail();
        String cardOwner = billingInformation.getCardOwner();
        String bank = billingInformation.getBank();
        String missingFields = "";

        // The card number must be exactly 16 digits long.
        if (cardNumber.isEmpty() ||
                cardNumber.length() != 16 ||
                !cardNumber.matches("[0-9]+")) {
            missingFields += context.getString(R.string.credit_card_number) + ",\n";
        }
        if (cardOwner.isEmpty()) {
            missingFields += context.getString(R.string.credit_card_owner) + ",\n";
        }
        if (billingInformation.getYear() == -1 || billingInformation.getMonth() == -1) {
            missingFields += context.getString(R.string.credit_card_expiration_date) + ",\n";

        } else {
            // Calendar.set is lenient, so month 12 rolls over to January 1 of the following year,
            // and the time of day stays the current one taken by getInstance.
            Calendar calendar = Calendar.getInstance();
            Calendar expirationDate = Calendar.getInstance();
            // getMonth() is 1 to 12 and Calendar months are zero-based, so month 4 (April) sets
            // May: the date is day 1 of the month after the expiration month.
            expirationDate.set(billingInformation.getYear(), billingInformation.getMonth(), 1);
            expirationDate.getActualMaximum(Calendar.DAY_OF_MONTH);

            // The card stays valid through its whole expiration month and counts as expired once
            // the current time passes day 1 of the next month.
            if (calendar.after(expirationDate)) {
                missingFields += context.getString(R.string.credit_card_expiration_date) + ",\n";
            }
        }

        // The ccv string must be 3 or 4 digits long.
        if (ccv.length() < 3 ||
                ccv.length() > 4 ||
                !ccv.matches("[0-9]+")) {
            missingFields += context.getString(R.string.credit_card_cvv) + ",\n";
        }
        if (bank == null || bank.isEmpty()) {
            missingFields += context.getString(R.string.bank) + ",\n";
        }

        if (email != null && !(email.isEmpty())) {
            String emailUpperCase = email.toUpperCase();

            String emailVerify = "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$";
            if (!emailUpperCase.matches(emailVerify)) {
                missingFields += context.getString(R.string.email) + ",\n";
            }
        }
        // Each entry ends in ",\n"; trim drops the final newline and the trailing comma becomes a
        // period. If the owner and ccv fail, the result is the prefix, ": \n", the owner label and
        // ",\n", then the ccv label and ".".
        if (!missingFields.isEmpty()) {
            missingFields = context.getString(R.string.an_invalid_input) + ": \n" + missingFields.trim();
            if (missingFields.endsWith(",")) {
                missingFields = missingFields.substring(0, missingFields.length() - 1) + ".";
            }
        }
        return missingFields;
    }
}
