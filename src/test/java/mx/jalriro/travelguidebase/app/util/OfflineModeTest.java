/*
 * Tests the offline download from the main menu and what it stores. After a confirmed download the
 * app switches to offline mode, restarts at the launcher, and serves the map list and favourites
 * with the backend stopped. A failed download leaves the mode off and the stored places as they
 * were, and the same menu item chosen while offline switches back online. Other tests round-trip
 * downloaded models through a Parcel and write pivot, relation and logo rows into the app database
 * with ORMLite. downloadForOffline and listedPlaces are the shared helpers of the flow tests.
 */
package mx.jalriro.travelguidebase.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.widget.ListAdapter;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.FavoritesTest;
import mx.jalriro.travelguidebase.app.activity.MainActivity;
import mx.jalriro.travelguidebase.app.activity.WelcomeActivity;
import mx.jalriro.travelguidebase.data.DatabaseHelper;
import mx.jalriro.travelguidebase.models.general.DataBaseModel;
import mx.jalriro.travelguidebase.models.general.Favorite;
import mx.jalriro.travelguidebase.models.general.FavoriteLegacy;
import mx.jalriro.travelguidebase.models.general.Logo;
import mx.jalriro.travelguidebase.models.general.Pivot;
import mx.jalriro.travelguidebase.models.general.Place;
import mx.jalriro.travelguidebase.models.general.Price;
import mx.jalriro.travelguidebase.models.general.RelationCategoryPlace;
import mx.jalriro.travelguidebase.network.TravelGuideApiSingleton;
import mx.jalriro.travelguidebase.testing.AppStart;
import mx.jalriro.travelguidebase.testing.BackendRule;
import mx.jalriro.travelguidebase.testing.ShadowZoomButtonsController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowZoomButtonsController.class)
public class OfflineModeTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Main menu "download for offline", confirmed; waits for the result dialog. */
    private Dialog downloadForOffline(MainActivity main) {
        // The menu item opens a choice dialog; its confirm button starts the download.
        shadowOf(main).clickMenuItem(R.id.menu_download_db);
        final Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.confirm_button).performClick();
        // The wait ends once MessageUtils reports the download is no longer running, on success or
        // failure, and the latest dialog is then the result.
        AppStart.idleUntil(() -> !MessageUtils.getIsDownloadingOffline(main));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Counts the rows of the nearby places list panel through the section's child fragment
     * manager. A list with no adapter yet counts as 0, so a polling caller keeps waiting.
     */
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
        // The mode is an int flag: 1 after a successful download, 0 after a failed one or after
        // going back online.
        assertEquals(1, OfflineDataUtils.isOfflineModeActive(main));

        // OK on the success dialog restarts at the launcher.
        result.findViewById(R.id.confirm_button).performClick();
        // Waiting until the success dialog has closed makes the next started activity the restart
        // at the launcher.
        AppStart.idleUntil(() -> !result.isShowing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());

        // With the backend stopped before the relaunch, the places, favourite and details below
        // must come from the downloaded data.
        backend.stop();
        // start runs the launcher from the restart intent and next follows it to the main screen,
        // which must reach all ten places without the backend.
        MainActivity offline = (MainActivity) AppStart.next(AppStart.start(restart));
        AppStart.idleUntil(() -> listedPlaces(offline) == 10);
        // A favourite for place 4 is written straight into the ORMLite table; the favourites
        // screen must then list it under place 4's downloaded name.
        DatabaseHelper.getInstance(offline).getFavoriteDao().create(new Favorite(4, ""));
        FavoritesTest.favorites(offline, 1);
        assertEquals(Collections.singletonList("The Happy Fisherman"), FavoritesTest.shownFavorites(offline));
        // The downloaded places are read back directly: the colour comes with a leading '#', and
        // the latitude is compared within 0.2.
        assertEquals(10, OfflineDataUtils.retrievePlaces(main).size());
        Place beach = OfflineDataUtils.retrievePlaceById(main, 1);
        assertEquals("White Sand Beach", beach.getName());
        assertEquals("#1E88E5", beach.getColor());
        assertEquals(1, beach.getCategories()[0].getId());
        assertEquals(21.2, beach.getLatitude(), 0.2);
    }

    @Test
    public void theDownloadedModelsKeepTheirDataThroughAParcel() {
        MainActivity main = AppStart.launchToMain();
        // The download is fetched straight from the API interface with the argument "camp",
        // outside the menu flow.
        DataBaseModel download = TravelGuideApiSingleton.getApiInterfaceInstance().getDataBase("camp");
        DataBaseModel copy = throughParcel(download);
        // A set of the original and the copy having one element means equals and hashCode treat
        // the two as the same model.
        assertEquals(1, new HashSet<>(Arrays.asList(download, copy)).size());
        assertEquals(10, copy.getPlaces().length);
        assertEquals(download.getDayWorks().length, copy.getDayWorks().length);
        // Nested objects are compared field by field: the first place's logo image URL, the first
        // tag by equality and the contact title.
        assertEquals(download.getPlaces()[0].getLogo().getmUrl_image(), copy.getPlaces()[0].getLogo().getmUrl_image());
        assertEquals(1, new HashSet<>(Arrays.asList(download.getTags()[0], copy.getTags()[0])).size());
        assertEquals(download.getContact().getmTitle(), copy.getContact().getmTitle());
        // A Price parsed from JSON that has no minimum price keeps that field null through the
        // parcel.
        assertNull(throughParcel(new Gson().fromJson("{\"id\":1,\"description\":\"Entry\"}", Price.class)).getmMinPrice());
        // The FavoriteLegacy gets null for its three object arguments and false for its flag; its
        // name must survive the round trip.
        assertEquals("The Happy Fisherman", throughParcel(new FavoriteLegacy(4, 21.2, -86.7, "The Happy Fisherman", null, null, null, false)).getName());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Parcelable> T throughParcel(T model) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(model, 0);
        parcel.setDataPosition(0);
        return (T) parcel.readParcelable(model.getClass().getClassLoader());
    }

    @Test
    public void logosAndLinkRowsAreStoredWhole() throws Exception {
        // Tables are created on the app's own ORMLite connection source, only where absent, before
        // any row is written.
        ConnectionSource source = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getConnectionSource();
        Gson gson = new Gson();
        Dao<Pivot, ?> pivots = table(source, Pivot.class);
        // Both pivot rows for place 4, with different payment methods, must be kept, so place_id
        // alone is not a unique key.
        pivots.create(gson.fromJson("{\"place_id\":4,\"payment_method_id\":1}", Pivot.class));
        pivots.create(gson.fromJson("{\"place_id\":4,\"payment_method_id\":2}", Pivot.class));
        assertEquals(2, pivots.queryForAll().size());
        Dao<RelationCategoryPlace, ?> relations = table(source, RelationCategoryPlace.class);
        // Gson fills the relation model from JSON, including the key named order, before the row
        // is stored.
        relations.create(gson.fromJson("{\"id\":4,\"order\":1}", RelationCategoryPlace.class));
        assertEquals(1, relations.queryForAll().size());
        Dao<Logo, ?> logos = table(source, Logo.class);
        // The logo's image URL, set through the eight-argument constructor, must read back from
        // the table unchanged.
        logos.create(new Logo(1L, "logo.png", 4L, "place", null, 2L, "image.png", "thumb.png"));
        assertEquals("image.png", logos.queryForAll().get(0).getmUrl_image());
    }

    /**
     * Creates the table only if it does not exist and returns a DAO for the model; the id type
     * stays a wildcard, since callers only create and query.
     */
    private static <T> Dao<T, ?> table(ConnectionSource source, Class<T> model) throws Exception {
        TableUtils.createTableIfNotExists(source, model);
        return DaoManager.createDao(source, model);
    }

    @Test
    public void aFailedDownloadStaysOnlineWithItsData() throws Exception {
        MainActivity main = AppStart.launchToMain();
        // The place count is taken while online, so the failed download can be checked against it.
        int stored = DatabaseHelper.getInstance(main).getPlaceDao().queryForAll().size();
        backend.stop();

        // With the backend stopped the download fails; only its effects are checked, not the
        // result dialog.
        downloadForOffline(main);

        assertEquals(0, OfflineDataUtils.isOfflineModeActive(main));
        assertEquals(stored, DatabaseHelper.getInstance(main).getPlaceDao().queryForAll().size());
    }

    @Test
    public void goingBackOnlineRestartsAtTheLauncher() {
        MainActivity main = AppStart.launchToMain();
        // Offline mode is switched on directly, without a download, so the test begins already
        // offline.
        OfflineDataUtils.setOfflineMode(main, 1);

        // While offline, the same menu item and its confirm switch back online with no wait in
        // between.
        shadowOf(main).clickMenuItem(R.id.menu_download_db);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();

        assertEquals(0, OfflineDataUtils.isOfflineModeActive(main));
        // next from the main screen yields the launcher that was started; next from the launcher
        // must then reach MainActivity through the backend.
        Activity welcome = AppStart.next(main);
        assertTrue(welcome instanceof WelcomeActivity);
        // It loads from the backend again and goes on to the main screen.
        assertTrue(AppStart.next(welcome) instanceof MainActivity);
    }
}
