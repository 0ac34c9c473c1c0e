package mx.jalriro.travelguidebase.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;
import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.util.OfflineDataUtils;
import mx.jalriro.travelguidebase.data.preference.TravelGuidePreferenceActivity;
import mx.jalriro.travelguidebase.testing.AppStart;
import mx.jalriro.travelguidebase.testing.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void bookingRowsOpenTheirScreenOnlineAndAnErrorOffline() {
        MainActivity main = AppStart.launchToMain();
        ListView drawer = main.findViewById(R.id.left_drawer);

        drawer.performItemClick(null, 4, 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainBookingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        OfflineDataUtils.setOfflineMode(main, 1);
        drawer.performItemClick(null, 6, 6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.offline_updating_message),
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
    }

    @Test
    public void optionsMenuOpensSettingsAndOffersOfflineMode() {
        MainActivity main = AppStart.launchToMain();

        shadowOf(main).clickMenuItem(R.id.menu_settings);
        assertEquals(TravelGuidePreferenceActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        shadowOf(main).clickMenuItem(R.id.menu_download_db);
        assertEquals(main.getString(R.string.activate_offline),
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
    }
}
