package mx.jalriro.travelguidebase.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.widget.ListAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.FavoritesTest;
import mx.jalriro.travelguidebase.app.activity.MainActivity;
import mx.jalriro.travelguidebase.app.activity.WelcomeActivity;
import mx.jalriro.travelguidebase.data.DatabaseHelper;
import mx.jalriro.travelguidebase.models.general.Favorite;
import mx.jalriro.travelguidebase.models.general.Place;
import mx.jalriro.travelguidebase.testing.AppStart;
import mx.jalriro.travelguidebase.testing.BackendRule;
import mx.jalriro.travelguidebase.testing.ShadowZoomButtonsController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowZoomButtonsController.class)
public class OfflineModeTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Main menu "download for offline", confirmed; waits for the result dialog. */
    private Dialog downloadForOffline(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_download_db);
        final Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.confirm_button).performClick();
        AppStart.idleUntil(() -> !MessageUtils.getIsDownloadingOffline(main));
        return ShadowDialog.getLatestDialog();
    }

    private static int listedPlaces(MainActivity main) {
        Fragment section = main.getSupportFragmentManager().findFragmentByTag("frag_tag_nearby_places");
        Fragment list = section.getChildFragmentManager().findFragmentByTag("frag_tag_map_list");
        ListAdapter adapter = ((ListFragment) list).getListView().getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Test
    public void theDownloadServesTheMapListAndFavoritesWithoutTheBackend() throws Exception {
        MainActivity main = AppStart.launchToMain();
        Dialog result = downloadForOffline(main);
        assertEquals(1, OfflineDataUtils.isOfflineModeActive(main));

        // OK on the success dialog restarts at the launcher.
        result.findViewById(R.id.confirm_button).performClick();
        AppStart.idleUntil(() -> !result.isShowing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());

        backend.stop();
        MainActivity offline = (MainActivity) AppStart.next(AppStart.start(restart));
        AppStart.idleUntil(() -> listedPlaces(offline) == 10);
        DatabaseHelper.getInstance(offline).getFavoriteDao().create(new Favorite(4, ""));
        FavoritesTest.favorites(offline, 1);
        assertEquals(Collections.singletonList("The Happy Fisherman"), FavoritesTest.shownFavorites(offline));
        assertEquals(10, OfflineDataUtils.retrievePlace(main).size());
        Place beach = OfflineDataUtils.retrievePlaceById(main, 1);
        assertEquals("White Sand Beach", beach.getName());
        assertEquals("#1E88E5", beach.getColor());
        assertEquals(1, beach.getCategories()[0].getId());
        assertEquals(21.2, beach.getLatitude(), 0.2);
    }

    @Test
    public void aFailedDownloadStaysOnlineWithItsData() throws Exception {
        MainActivity main = AppStart.launchToMain();
        int stored = DatabaseHelper.getInstance(main).getPlaceDao().queryForAll().size();
        backend.stop();

        downloadForOffline(main);

        assertEquals(0, OfflineDataUtils.isOfflineModeActive(main));
        assertEquals(stored, DatabaseHelper.getInstance(main).getPlaceDao().queryForAll().size());
    }

    @Test
    public void goingBackOnlineRestartsAtTheLauncher() {
        MainActivity main = AppStart.launchToMain();
        OfflineDataUtils.setOfflineMode(main, 1);

        shadowOf(main).clickMenuItem(R.id.menu_download_db);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();

        assertEquals(0, OfflineDataUtils.isOfflineModeActive(main));
        Activity welcome = AppStart.next(main);
        assertTrue(welcome instanceof WelcomeActivity);
        // It loads from the backend again and goes on to the main screen.
        assertTrue(AppStart.next(welcome) instanceof MainActivity);
    }
}
