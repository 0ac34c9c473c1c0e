/*
 * Tests the main screen's Favorites section. Favorite rows are written straight into the DAO from
 * DatabaseHelper, and the test then reads what FavoritesFragment lists. AttractionsTest also uses
 * the helpers favorites, list and shownFavorites. favorites opens section 2 under the tag
 * frag_tag_favorotes, and list unwraps the fragment's list view to reach the ListView whose rows
 * ListRows reads.
 */
package mx.jalriro.travelguidebase.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.activity.MainActivity;
import mx.jalriro.travelguidebase.app.fragment.FavoritesFragment;
import mx.jalriro.travelguidebase.data.DatabaseHelper;
import mx.jalriro.travelguidebase.models.general.Favorite;
import mx.jalriro.travelguidebase.testing.AppStart;
import mx.jalriro.travelguidebase.testing.BackendRule;
import mx.jalriro.travelguidebase.testing.ListRows;

/**
 * The Favorites section of the main screen: saved favourites with their distances, deleting
 * through the action mode, and the empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void savedFavouritesAreListedWithTheirDistancesAndOneCanBeDeleted() throws Exception {
        MainActivity main = AppStart.launchToMain();
        // Places 1 and 4 are saved before the section opens, so its first load must include both.
        save(1, 4);

        favorites(main, 2);
        List<String> names = shownFavorites(main);
        assertTrue(names.toString(), names.containsAll(Arrays.asList("White Sand Beach", "The Happy Fisherman")));
        ListView list = list(main);
        // Each distance must end in either " km" or " m".
        for (String distance : ListRows.texts(list, R.id.color_txt_distance_to_place)) {
            assertTrue(distance, distance.endsWith(" km") || distance.endsWith(" m"));
        }

        View row = ListRows.row(list, "The Happy Fisherman");
        int position = list.getPositionForView(row);
        // Calls the long-click listener directly with the row's position to start the action mode.
        // Its delete item is found through the window's decor view, not inside the fragment.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        View delete = main.getWindow().getDecorView().findViewById(R.id.menu_delete_favorite);
        delete.performClick();

        // Deletion completes asynchronously, so the list is fetched and counted again until one
        // row remains.
        AppStart.idleUntil(() -> list(main).getCount() == 1);
        assertEquals(Collections.singletonList("White Sand Beach"), shownFavorites(main));
    }

    @Test
    public void aFavouriteSavedWhileTheEmptyListIsAwayIsShownOnReturn() throws Exception {
        // Builds a second MainActivity from the launched intent so the controller can drive its
        // pause and resume.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                AppStart.launchToMain().getIntent()).setup();
        favorites(main.get(), 0);
        // Saves place 4 while the section shows its empty state.
        save(4);

        // The pause and resume must reload the favourites saved while the screen was away.
        main.pause().resume();
        AppStart.idleUntil(() -> list(main.get()).getCount() == 1);
        assertEquals(Collections.singletonList("The Happy Fisherman"), shownFavorites(main.get()));
    }

    @Test
    public void leavingBeforeTheFavouritesArriveEndsTheLoadingQuietly() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                AppStart.launchToMain().getIntent()).setup();
        save(1);
        ListView drawer = (ListView) main.get().findViewById(R.id.left_drawer);
        // Lays out the drawer first so that the child at position 2, the Favorites row, exists to
        // be clicked.
        drawer.performItemClick(ListRows.layout(drawer).getChildAt(2), 2, 2);
        // The user leaves once the screen is up, before the server's answer is handled.
        drawer.post(() -> drawer.post(() -> main.pause().stop().destroy()));
        // The answer comes after the screen is gone and must not break the app.
        AppStart.idleFor(2000);
    }

    /**
     * Stores each place id with an empty string as the second field, in the same database the app
     * reads.
     */
    private static void save(long... placeIds) throws Exception {
        for (long placeId : placeIds) {
            DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getFavoriteDao()
                    .create(new Favorite(placeId, ""));
        }
    }

    /** Opens the Favorites section and waits until it lists the given number of places. */
    public static void favorites(MainActivity main, int count) {
        AppStart.section(main, 2, "frag_tag_favorotes");
        // Waits only when rows are expected. list can return null before the wrapped list exists,
        // hence the null check.
        if (count > 0) AppStart.idleUntil(() -> list(main) != null && list(main).getCount() == count);
    }

    static ListView list(MainActivity main) {
        FavoritesFragment fragment = (FavoritesFragment) main.getSupportFragmentManager()
                .findFragmentByTag("frag_tag_favorotes");
        // The fragment's list view wraps the plain ListView that ListRows works on.
        return fragment.getListView().getWrappedList();
    }

    public static List<String> shownFavorites(MainActivity main) {
        return ListRows.texts(list(main), R.id.color_txt_place_title);
    }
}
