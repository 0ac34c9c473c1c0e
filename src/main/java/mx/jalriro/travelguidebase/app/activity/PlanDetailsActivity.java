/*
 * Lists the nightly price details passed in the intent, one row each, through PlanDetailsAdapter.
 */
package mx.jalriro.travelguidebase.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import java.util.ArrayList;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.adapter.PlanDetailsAdapter;
import mx.jalriro.travelguidebase.models.hotelBookings.PlanDetail;

/**
 * Price of each night of a booking, from the extra EXTRA_PLAN_DETAILS.
 */
public class PlanDetailsActivity extends AppCompatActivity {

    public static final String EXTRA_PLAN_DETAILS = "planDetails";

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_details);
        // The extra must be an ArrayList of PlanDetail put as a Serializable; the unchecked cast
        // relies on the sender for the element type.
        ArrayList<PlanDetail> planDetails = (ArrayList<PlanDetail>) getIntent().getSerializableExtra(EXTRA_PLAN_DETAILS);
        ((ListView) findViewById(R.id.plan_details_list)).setAdapter(new PlanDetailsAdapter(planDetails, this));
    }
}
