/*
 * Drives the attractions screens end to end against the backend that BackendRule sets up for each
 * test. Each test either launches to the main screen and opens section 1, or starts
 * PlacesListActivity or DetailsActivity directly with extras for the Beaches category and place 1.
 * Lists fill asynchronously, so each check first waits through AppStart.idleUntil for a row count
 * or a shown text, and only then reads rows through ListRows.
 */
package mx.jalriro.travelguidebase.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.activity.DetailsActivity;
import mx.jalriro.travelguidebase.app.activity.ImagePagerActivity;
import mx.jalriro.travelguidebase.app.activity.MainActivity;
import mx.jalriro.travelguidebase.app.activity.PlacesListActivity;
import mx.jalriro.travelguidebase.testing.AppStart;
import mx.jalriro.travelguidebase.testing.BackendRule;
import mx.jalriro.travelguidebase.testing.ListRows;

/**
 * Attractions from the main screen: category, subcategories, the places list with its tags, and
 * the details of a place with its images, contact actions and favourite toggle.
 */
@RunWith(RobolectricTestRunner.class)
public class AttractionsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void categoryThenSubcategoryListsItsPlacesAndOpensTheDetails() {
        MainActivity main = AppStart.launchToMain();
        // Opens main-screen section 1 under the fragment tag frag_tag_atracions and takes its list
        // of categories.
        ListView categories = AppStart.section(main, 1, "frag_tag_atracions");
        // Categories come from the backend, so rows are clicked only once the adapter is
        // non-empty.
        AppStart.idleUntil(() -> categories.getCount() > 0);
        ListRows.click(categories, "Beaches");

        Activity subCategories = AppStart.next(main);
        ListView tags = (ListView) subCategories.findViewById(android.R.id.list);
        // Waiting for exactly two rows makes sure both subcategories have loaded, not just the
        // first.
        AppStart.idleUntil(() -> tags.getCount() == 2);
        assertEquals(Arrays.asList("Swimming", "Snorkel"), ListRows.texts(tags, R.id.txt_subcategory_name));
        ListRows.click(tags, "Swimming");

        PlacesListActivity places = (PlacesListActivity) AppStart.next(subCategories);
        // The list holds only the two places tagged Swimming, in that order, and the chosen
        // subcategory appears as the single selected tag.
        assertEquals(Arrays.asList("Hidden Cove", "White Sand Beach"), placeNames(places, 2));
        assertEquals(Collections.singletonList("Swimming"),
                ListRows.texts((GridView) places.findViewById(R.id.grid_tags_selected), R.id.tag_name));
        ListRows.click((ListView) places.findViewById(R.id.list_places), "White Sand Beach");

        DetailsActivity details = (DetailsActivity) AppStart.next(places);
        awaitDetails(details);
        assertEquals("Calm beach with turquoise water.", text(details, R.id.txt_details_description));
        List<String> attributes = ListRows.texts((ListView) details.findViewById(R.id.list_details),
                R.id.txt_attribute_title);
        // The list itself is the failure message, so a failing run shows which attribute rows did
        // appear.
        assertTrue(attributes.toString(), attributes.containsAll(Arrays.asList("9981000001", "Av. del Mar s/n")));
    }

    @Test
    public void openingTheCategoriesAgainStartsNoNewImageThreads() {
        MainActivity main = AppStart.launchToMain();
        AppStart.section(main, 1, "frag_tag_atracions");
        // The image thread count after the first visit must stay the same after leaving for
        // section 8 and coming back to section 1.
        long threads = AppStart.imageThreads();
        AppStart.section(main, 8, "frag_tag_promotions");
        AppStart.section(main, 1, "frag_tag_atracions");
        assertEquals(threads, AppStart.imageThreads());
    }

    @Test
    public void selectingATagNarrowsTheListAndRemovingItRestoresIt() {
        AppStart.launchToMain();
        // Starts the places list directly for category 1 with no tag selected, so all three
        // Beaches places are expected.
        PlacesListActivity places = (PlacesListActivity) AppStart.start(
                new Intent(backendContext(), PlacesListActivity.class)
                        .putExtra(PlacesListActivity.EXTRA_CATEGORY_ID, 1L)
                        .putExtra(PlacesListActivity.EXTRA_CATEGORY_NAME, "Beaches")
                        .putExtra(PlacesListActivity.EXTRA_CATEGORY_COLOR, "#1E88E5"));
        List<String> all = placeNames(places, 3);
        assertTrue(all.containsAll(Arrays.asList("White Sand Beach", "Coral Reef", "Hidden Cove")));

        GridView suggest = (GridView) places.findViewById(R.id.grid_tags_suggest);
        // Adding the Snorkel suggestion narrows the three places to the two carrying that tag.
        ListRows.row(suggest, "Snorkel").findViewById(R.id.add).performClick();
        assertEquals(Arrays.asList("Hidden Cove", "Coral Reef"), placeNames(places, 2));

        GridView selected = (GridView) places.findViewById(R.id.grid_tags_selected);
        // Removing the tag through its quit control must restore the full list in its original
        // order and empty the selected grid.
        ListRows.row(selected, "Snorkel").findViewById(R.id.quit).performClick();
        assertEquals(all, placeNames(places, 3));
        assertEquals(0, selected.getCount());
    }

    @Test
    public void contactRowsDialAndShowTheAddressAndTheImageOpensThePagerOnIt() {
        DetailsActivity details = openDetails();
        ListView attributes = (ListView) details.findViewById(R.id.list_details);

        // Registers a dialer for exactly the tel: intent of this place, so a dial intent for that
        // number has an activity to resolve to. The started intent is then read back from the
        // shadow rather than launched.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(details.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:9981000001")), dialer);
        ListRows.click(attributes, "9981000001");
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:9981000001"), dial.getData());

        ViewPager images = (ViewPager) details.findViewById(R.id.pager_details_images);
        // Selects the second image and lays out the pager so its page views exist before one is
        // clicked. The image pager must then open on index 1 of its 2 images.
        images.setCurrentItem(1);
        ListRows.layout(images);
        images.getChildAt(images.getChildCount() - 1).performClick();
        ImagePagerActivity pager = (ImagePagerActivity) AppStart.next(details);
        ViewPager pages = (ViewPager) pager.findViewById(R.id.pager_images);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void favouriteToggleAddsThePlaceToTheFavoritesSectionAndRemovesIt() {
        DetailsActivity details = openDetails();
        // Marks place 1 as a favourite through the options menu.
        shadowOf(details).clickMenuItem(R.id.menu_favorite);

        // A freshly started MainActivity loads the favourites again, so the saved place must show
        // in the Favorites section.
        MainActivity main = (MainActivity) AppStart.start(new Intent(details, MainActivity.class));
        FavoritesTest.favorites(main, 1);
        assertEquals(Collections.singletonList("White Sand Beach"), FavoritesTest.shownFavorites(main));

        // Reopening the details must show the toggle checked. A second click removes the
        // favourite.
        details = openDetails();
        assertTrue(shadowOf(details).getOptionsMenu().findItem(R.id.menu_favorite).isChecked());
        shadowOf(details).clickMenuItem(R.id.menu_favorite);

        MainActivity again = (MainActivity) AppStart.start(new Intent(details, MainActivity.class));
        FavoritesTest.favorites(again, 0);
        // favorites does not wait when the count is 0, so this waits for the empty view to be
        // shown instead.
        AppStart.idleUntil(() -> again.findViewById(R.id.empty_list).isShown());
    }

    /**
     * Starts the details for place 1 of Beaches and waits for the backend's name to arrive, so
     * callers get filled views.
     */
    private static DetailsActivity openDetails() {
        AppStart.launchToMain();
        DetailsActivity details = (DetailsActivity) AppStart.start(
                new Intent(backendContext(), DetailsActivity.class)
                        .putExtra(DetailsActivity.EXTRA_PLACE_ID, 1L)
                        .putExtra(DetailsActivity.EXTRA_CATEGORY_NAME, "Beaches")
                        .putExtra(DetailsActivity.EXTRA_CATEGORY_COLOR, "#1E88E5")
                        .putExtra(DetailsActivity.EXTRA_CATEGORY_ID, 1L));
        awaitDetails(details);
        return details;
    }

    private static void awaitDetails(DetailsActivity details) {
        AppStart.idleUntil(() -> "White Sand Beach".equals(text(details, R.id.txt_details_name)));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits for an exact row count before reading titles, since an earlier read could see a partly
     * filled list.
     */
    private static List<String> placeNames(PlacesListActivity places, int count) {
        ListView list = (ListView) places.findViewById(R.id.list_places);
        AppStart.idleUntil(() -> list.getCount() == count);
        return ListRows.texts(list, R.id.txt_place_title);
    }

    private static android.content.Context backendContext() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
