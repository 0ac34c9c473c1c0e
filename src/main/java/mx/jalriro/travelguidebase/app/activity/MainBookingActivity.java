package mx.jalriro.travelguidebase.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

import mx.jalriro.travelguidebase.R;

/**
 * Hosts the hotel booking flow.
 */
public class MainBookingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_booking);
    }

    /**
     * Icons of the hotel features shown on a result row. No feature icons are served yet.
     */
    public static ArrayList<String> getMockHotelFeaturesIcons() {
        return new ArrayList<>();
    }
}
