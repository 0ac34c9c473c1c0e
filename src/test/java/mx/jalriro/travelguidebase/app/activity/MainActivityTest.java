/*
 * Checks that with offline mode switched on, the drawer's booking row opens no new screen and
 * shows the offline-updating alert instead.
 */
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
import mx.jalriro.travelguidebase.testing.AppStart;
import mx.jalriro.travelguidebase.testing.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void bookingRowsShowAnErrorOffline() {
        MainActivity main = AppStart.launchToMain();
        ListView drawer = main.findViewById(R.id.left_drawer);

        // Offline mode is set after the main screen is up, so the launch is unaffected and only
        // the click below sees it.
        OfflineDataUtils.setOfflineMode(main, 1);
        drawer.performItemClick(null, 6, 6);
        // Moves the main looper 200 ms ahead so the work the click posts has run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.offline_updating_message),
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
    }
}
