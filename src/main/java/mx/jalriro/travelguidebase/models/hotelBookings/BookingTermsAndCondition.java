/*
 * Holds a booking's payment and cancellation texts, which Gson maps from "payment" and
 * "cancelation"; both start empty.
 */
package mx.jalriro.travelguidebase.models.hotelBookings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Terms and conditions for a booking
 *
 */
public class BookingTermsAndCondition implements Serializable {

    private final String FIELD_TERMS_PAYMENT = "payment";
    private final String FIELD_TERMS_CANCEL = "cancelation";

    @SerializedName(FIELD_TERMS_PAYMENT)
    private String payment = "";
    @SerializedName(FIELD_TERMS_CANCEL)
    private String cancelation = "";

    public BookingTermsAndCondition() {}

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getCancelation() {
        return cancelation;
    }

    public void setCancelation(String cancelation) {
        this.cancelation = cancelation;
    }
}
