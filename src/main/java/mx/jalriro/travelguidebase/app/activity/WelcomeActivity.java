package mx.jalriro.travelguidebase.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.util.TravelGuidePackage;

/**
 * The launcher: loads the catalogue of the language before the app goes on.
 */
public class WelcomeActivity extends AppCompatActivity {

    /**
     * Also the name of DatabaseHelper's file.
     */
    public static final String APPNAME = "travelguideislamujeres";

    public static final String EXTRA_LANGUAGE_CODE = TravelGuidePackage.buildExtraKey("language_code");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
    }
}
