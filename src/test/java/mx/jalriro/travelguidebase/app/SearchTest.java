/*
 * Checks searching from the main screen against the backend from BackendRule. A query typed in the
 * action-bar SearchView opens a results activity that lists the matching place names. A
 * voice-search intent with no match ends on the empty state. Results arrive asynchronously, so
 * each check waits through AppStart.idleUntil before reading the list.
 */
package mx.jalriro.travelguidebase.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.activity.DetailsActivity;
import mx.jalriro.travelguidebase.app.activity.MainActivity;
import mx.jalriro.travelguidebase.testing.AppStart;
import mx.jalriro.travelguidebase.testing.BackendRule;
import mx.jalriro.travelguidebase.testing.ListRows;

/**
 * Search from the main screen's action bar, and from the voice-search action.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void searchListsThePlacesWhoseNameMatchesAndOpensOne() {
        MainActivity main = AppStart.launchToMain();
        MenuItem search = shadowOf(main).getOptionsMenu().findItem(R.id.menu_search);
        // The SearchView exists only once the menu item is expanded. Passing true submits the
        // query rather than just filling the field.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("sand", true);

        Activity results = AppStart.next(main);
        ListView list = (ListView) results.findViewById(android.R.id.list);
        AppStart.idleUntil(() -> list.getCount() > 0);
        assertEquals(Collections.singletonList("White Sand Beach"), ListRows.texts(list, R.id.txt_place_title));

        ListRows.click(list, "White Sand Beach");
        // The details intent is read back rather than started. It must target DetailsActivity with
        // place id 1.
        Intent details = shadowOf(results).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1L, details.getLongExtra(DetailsActivity.EXTRA_PLACE_ID, -1));
    }

    @Test
    public void voiceSearchWithoutMatchShowsTheEmptyState() {
        MainActivity main = AppStart.launchToMain();
        // Limiting the intent to the app's own package means resolveActivity picks the app's
        // handler. That component is then started directly.
        Intent voice = new Intent("com.google.android.gms.actions.SEARCH_ACTION")
                .setPackage(main.getPackageName()).putExtra("query", "zzz");
        voice.setComponent(voice.resolveActivity(main.getPackageManager()));

        Activity results = AppStart.start(voice);
        TextView empty = (TextView) results.findViewById(R.id.txt_empty_list);
        // The empty text is shown only after the backend's empty answer has been handled.
        AppStart.idleUntil(empty::isShown);
        assertEquals(results.getString(R.string.no_search_results), empty.getText().toString());
        assertTrue(((ListView) results.findViewById(android.R.id.list)).getCount() == 0);
    }
}
