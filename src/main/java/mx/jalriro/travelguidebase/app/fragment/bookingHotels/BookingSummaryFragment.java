/*
 * Shows the price breakdown of a quoted booking as "label: value" lines, followed by the
 * reservation terms. A nights entry opens PlanDetailsActivity with the plan details of the price.
 * Values are shown as the strings BookingPrice returns, with no arithmetic or formatting here.
 * Both objects come from newInstance and must be set before the view is created.
 */
package mx.jalriro.travelguidebase.app.fragment.bookingHotels;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.activity.PlanDetailsActivity;
import mx.jalriro.travelguidebase.models.hotelBookings.BookingPrice;
import mx.jalriro.travelguidebase.models.hotelBookings.HotelReservationTerms;

/**
 * Totals of the booking as the hotel quoted them, its nightly prices and its terms.
 */
public class BookingSummaryFragment extends Fragment {

    private BookingPrice bookingPrice;
    private HotelReservationTerms terms;

    public BookingSummaryFragment() { }

    /**
     * Both objects are kept in fields, not in an arguments bundle.
     */
    public static BookingSummaryFragment newInstance(BookingPrice bookingPrice, HotelReservationTerms terms) {
        BookingSummaryFragment fragment = new BookingSummaryFragment();
        fragment.bookingPrice = bookingPrice;
        fragment.terms = terms;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_booking_summary, container, false);
        setLine(layout, R.id.summary_subtotal, R.string.booking_subtotal, bookingPrice.getSubtotal());
        setLine(layout, R.id.summary_iva, R.string.booking_iva, bookingPrice.getTotalIva());
        setLine(layout, R.id.summary_ish, R.string.booking_ish, bookingPrice.getTotalIsh());
        // A charge of "300.00" with breakfast and parking included reads "300.00 (breakfast,
        // parking)"; with no included services only the amount is shown.
        String services = bookingPrice.getTotalServicesCharge();
        if (!bookingPrice.getIncludedServices().isEmpty()) {
            services += " (" + TextUtils.join(", ", bookingPrice.getIncludedServices()) + ")";
        }
        setLine(layout, R.id.summary_services, R.string.booking_services_charge, services);
        setLine(layout, R.id.summary_complements, R.string.booking_complements, bookingPrice.getTotalComplementaryServices());
        setLine(layout, R.id.summary_total, R.string.booking_total, bookingPrice.getTotal());
        ((TextView) layout.findViewById(R.id.summary_terms)).setText(terms.getMessage(getContext()));
        layout.findViewById(R.id.summary_nights).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra carries only the plan details of this price.
                Intent intent = new Intent(getActivity(), PlanDetailsActivity.class);
                intent.putExtra(PlanDetailsActivity.EXTRA_PLAN_DETAILS, bookingPrice.getPlanDetails());
                startActivity(intent);
            }
        });
        return layout;
    }

    /**
     * Joins the resolved label, a colon and the value: the label "Total" with the value "1500.00"
     * gives "Total: 1500.00".
     */
    private void setLine(View layout, int viewId, int label, String value) {
        ((TextView) layout.findViewById(viewId)).setText(getString(label) + ": " + value);
    }
}
