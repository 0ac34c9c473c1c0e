package mx.jalriro.travelguidebase.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import mx.jalriro.travelguidebase.R;

/**
 * Host of the restaurant booking flow, started from the drawer of MainActivity.
 */
public class MainRestaurantsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_restaurants);
    }
}
