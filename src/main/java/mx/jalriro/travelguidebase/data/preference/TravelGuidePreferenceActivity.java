package mx.jalriro.travelguidebase.data.preference;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.adapter.SettingsAdapter;

/**
 * The settings screen, opened from the main menu. Its rows are R.array.settings_rows in the order
 * SettingsAdapter dispatches on.
 */
public class TravelGuidePreferenceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        RecyclerView settingsList = findViewById(R.id.settings_list);
        settingsList.setLayoutManager(new LinearLayoutManager(this));
        settingsList.setAdapter(new SettingsAdapter(getResources().getStringArray(R.array.settings_rows),
                this));
    }
}
