/*
 * Drives the launcher flow end to end under Robolectric against the backend that the BackendRule
 * serves. A first launch goes through the tutorial to the main screen and its drawer sections, and
 * later launches skip the tutorial. A Spanish locale adds a second language for the same place,
 * favourites kept by the old version are copied across, and a launch with the backend down shows
 * an error and stores nothing. Each test starts at the launcher through AppStart and follows each
 * started activity with next. idleUntil polls wherever results arrive asynchronously.
 */
package mx.jalriro.travelguidebase.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import cn.pedant.SweetAlert.SweetAlertDialog;
import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.fragment.CategoriesFragment;
import mx.jalriro.travelguidebase.app.util.UpdateUtils;
import mx.jalriro.travelguidebase.data.DatabaseHelper;
import mx.jalriro.travelguidebase.data.preference.TravelGuidePreferencesSingleton;
import mx.jalriro.travelguidebase.models.general.Category;
import mx.jalriro.travelguidebase.models.general.Favorite;
import mx.jalriro.travelguidebase.provider.TravelGuideContract;
import mx.jalriro.travelguidebase.testing.AppStart;
import mx.jalriro.travelguidebase.testing.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * JUnit applies the rule around each test; the last test calls stop() on it before launching,
     * so the app finds no backend.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void firstLaunchShowsTutorialThenMainWithTheStandInCategories() {
        // On a first launch the activity that follows the launcher is the new tutorial, and its
        // back button is gone. The later-launch test sees the opposite: the forward button is gone
        // instead.
        Activity tutorial = AppStart.next(AppStart.launch());
        assertTrue(tutorial instanceof TutorialNewActivity);
        assertEquals(View.GONE, tutorial.findViewById(R.id.back_button).getVisibility());
        View mapList = tutorial.findViewById(R.id.list_items_map);
        // isShown requires the view and every ancestor to be visible, so the map list must really
        // be on screen after the title click.
        tutorial.findViewById(R.id.title_map).performClick();
        assertTrue(mapList.isShown());

        tutorial.findViewById(R.id.forward_button).performClick();
        final MainActivity main = (MainActivity) AppStart.next(tutorial);
        ListView drawer = main.findViewById(R.id.left_drawer);
        // The drawer adapter holds nine rows; clicking position 1 puts a CategoriesFragment into
        // the content frame.
        assertEquals(9, drawer.getAdapter().getCount());
        drawer.performItemClick(null, 1, 1);
        // Committing the pending transaction at once lets findFragmentById return the new
        // CategoriesFragment rather than the previous content.
        main.getSupportFragmentManager().executePendingTransactions();
        final CategoriesFragment attractions = (CategoriesFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        // Categories load asynchronously, so the adapter is read only after it reports items; then
        // exactly four are expected, the first titled Beaches with an icon.
        AppStart.idleUntil(() -> attractions.getListAdapter().getCount() > 0);
        ListView list = attractions.getListView();
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Beaches", ((Category) list.getAdapter().getItem(0)).getTitle());
        assertNotNull(((Category) list.getAdapter().getItem(0)).getIcon());
        // getView builds a fresh row for drawer position 1 instead of reading one on screen. Index
        // 0 of getCompoundDrawables is the left drawable, which is filled in later, hence the
        // wait.
        final TextView row = drawer.getAdapter().getView(1, null, drawer).findViewById(R.id.txt_section_text);
        AppStart.idleUntil(() -> row.getCompoundDrawables()[0] != null);
    }

    @Test
    public void laterLaunchGoesStraightToMainAndTheTutorialOnlyGoesBack() {
        // A first full launch to the main screen comes first, so the second launch below goes
        // straight to MainActivity.
        AppStart.launchToMain();

        MainActivity main = (MainActivity) AppStart.next(AppStart.launch());
        shadowOf(main).clickMenuItem(R.id.menu_tutorial);
        // The menu click only records an intent; AppStart.start turns that intent into a running
        // tutorial activity.
        Activity tutorial = AppStart.start(shadowOf(main).getNextStartedActivity());
        // Opened from the menu, the tutorial hides its forward button, and its back button
        // finishes it.
        assertEquals(View.GONE, tutorial.findViewById(R.id.forward_button).getVisibility());
        tutorial.findViewById(R.id.back_button).performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void launchInASecondLanguageKeepsThePlacesImagesAndNamesApart() {
        AppStart.launchToMain();
        // The default locale is changed only around the launch and restored in finally, so later
        // tests run in US English even if the launch throws.
        Locale.setDefault(new Locale("es", "MX"));
        try {
            AppStart.next(AppStart.launch());
        } finally {
            Locale.setDefault(Locale.US);
        }

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Cursor images = resolver.query(TravelGuideContract.Place.buildPlaceImageUri(1), null, null, null, null);
        Set<String> urls = new HashSet<>();
        while (images.moveToNext()) urls.add(images.getString(0));
        images.close();
        assertEquals(2, urls.size());
        // The raw selection picks the Spanish row of place 1, which must exist with its own name
        // beside the English one.
        Cursor place = resolver.query(TravelGuideContract.Place.buildPlaceUri(1), null,
                "language = 'es'", null, null);
        assertTrue(place.moveToFirst());
        assertEquals("Playa Arena Blanca", place.getString(place.getColumnIndex("name")));
        place.close();
    }

    @Test
    public void launchCopiesTheFavouritesOfTheOldVersionOnce() throws Exception {
        // This favourite is written through the provider's favourite URI before any launch; the
        // launch must carry it into the ORMLite Favorite table.
        ContentValues old = new ContentValues();
        old.put("place_id", 3);
        old.put("name", "Old favourite");
        old.put("language_code", "en");
        old.put("latitude", 21.2);
        old.put("longitude", -86.7);
        old.put("image", "");
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(TravelGuideContract.Favorite.buildFavoriteUri(3), old);

        Activity welcome = AppStart.launch();
        AppStart.next(welcome);

        List<Favorite> favorites = DatabaseHelper.getInstance(welcome).getFavoriteDao().queryForAll();
        // Exactly one Favorite, with place id 3, means the row was copied a single time.
        // isAnUpdate must read false once the launch has finished.
        assertEquals(1, favorites.size());
        assertEquals(3, favorites.get(0).getPlaceId());
        assertFalse(UpdateUtils.isAnUpdate(welcome));
    }

    @Test
    public void launchWithBackendDownAndNoDataShowsTheErrorAndStoresNothing() {
        // Stopping the backend before the first launch leaves the app with neither network data
        // nor anything stored.
        backend.stop();
        Activity welcome = AppStart.launch();
        // The error dialog appears asynchronously, so the test polls ShadowDialog until a latest
        // dialog exists.
        AppStart.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        SweetAlertDialog error = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(welcome.getString(R.string.internet_required), error.getTitleText());
        // The launch must stop at the error: no activity is started, the English last-update value
        // is still -1, the category table is empty and the welcome screen is not finishing.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertEquals(-1, TravelGuidePreferencesSingleton.getInstance(welcome).getLastUpdateEnglish());
        Cursor categories = RuntimeEnvironment.getApplication().getContentResolver()
                .query(TravelGuideContract.Category.CONTENT_URI, null, null, null, null);
        assertEquals(0, categories.getCount());
        categories.close();
        assertFalse(welcome.isFinishing());
    }
}
