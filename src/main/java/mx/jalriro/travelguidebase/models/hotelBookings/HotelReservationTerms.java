/*
 * Holds the hotel's own terms, a list of fee terms and a plan text, filled by Gson from the hotel,
 * fees and plan keys, and turns them into one readable message with getMessage. isHotelValid
 * decides whether the hotel section appears at all.
 */
package mx.jalriro.travelguidebase.models.hotelBookings;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import mx.jalriro.travelguidebase.R;

public class HotelReservationTerms implements Serializable {

    private final String FIELD_TERMS_HOTEL = "hotel";
    private final String FIELD_TERMS_FEES = "fees";
    private final String FIELD_TERMS_PLAN = "plan";

    @SerializedName("hotel")
    private BookingTermsAndCondition hotel = new BookingTermsAndCondition();
    @SerializedName("fees")
    private ArrayList<BookingTermsAndCondition> fees = new ArrayList<>();
    @SerializedName("plan")
    private String plan = "";

    public BookingTermsAndCondition getHotel() {
        return hotel;
    }

    public void setHotel(BookingTermsAndCondition hotel) {
        this.hotel = hotel;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public ArrayList<BookingTermsAndCondition> getFees() {
        return fees;
    }

    public void setFees(ArrayList<BookingTermsAndCondition> fees) {
        this.fees = fees;
    }

    /**
     * Builds the text in up to three sections, each started with a localized heading from the
     * Context's string resources: hotel only when isHotelValid is true, fees whenever the list is
     * non-empty, and plan last. Each non-empty payment or cancellation text is written as its
     * label, ": ", a newline, the text, ". " and a newline; null or empty texts are skipped. With
     * nothing to show the result is an empty string.
     */
    public String getMessage(Context context){
        StringBuilder sb = new StringBuilder();
        if(isHotelValid()){
            sb.append(context.getString(R.string.hotel_terms));
            sb.append(": ");
            sb.append("\n");
            if(hotel.getPayment() != null && !hotel.getPayment().isEmpty()){
                sb.append(context.getString(R.string.terms_payment));
                sb.append(": ");
                sb.append("\n");
                sb.append(hotel.getPayment());
                sb.append(". ");
                sb.append("\n");
            }
            if(hotel.getCancelation() != null && !hotel.getCancelation().isEmpty()){
                sb.append(context.getString(R.string.terms_cancellation));
                sb.append(": ");
                sb.append("\n");
                sb.append(hotel.getCancelation());
                sb.append(". ");
                sb.append("\n");
            }
        }
        // The fees heading is written even if every entry has empty payment and cancellation
        // texts, since only the list's size is checked.
        if(fees != null && !fees.isEmpty()){
            sb.append("\n");
            sb.append(context.getString(R.string.fees_terms));
            sb.append(": ");
            sb.append("\n");
            for(BookingTermsAndCondition term : fees){
                if(term.getPayment() != null && !term.getPayment().isEmpty()){
                    sb.append(context.getString(R.string.terms_payment));
                    sb.append(": ");
                    sb.append("\n");
                    sb.append(term.getPayment());
                    sb.append(". ");
                    sb.append("\n");
                }
                if(term.getCancelation() != null && !term.getCancelation().isEmpty()){
                    sb.append(context.getString(R.string.terms_cancellation));
                    sb.append(": ");
                    sb.append("\n");
                    sb.append(term.getCancelation());
                    sb.append(". ");
                    sb.append("\n");
                }
            }
        }
        // The plan text is appended without the trailing ". " and newline used for the other
        // entries.
        if(plan != null && !plan.isEmpty()){
            sb.append("\n");
            sb.append(context.getString(R.string.plan_terms));
            sb.append(": ");
            sb.append("\n");
            sb.append(plan);
        }
        return sb.toString();
    }

    /**
     * True only when the hotel terms exist and have a non-empty payment or cancellation text; a
     * null hotel returns false, so getMessage never reads its fields.
     */
    private boolean isHotelValid(){
        if(hotel == null){
            return false;
        }
        if(hotel.getPayment() != null && !hotel.getPayment().isEmpty()){
            return true;
        }
        if(hotel.getCancelation() != null && !hotel.getCancelation().isEmpty()){
            return true;
        }
        return false;
    }

}
