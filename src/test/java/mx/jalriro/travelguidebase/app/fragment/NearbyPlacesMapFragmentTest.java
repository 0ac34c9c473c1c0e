/*
 * Runs the nearby places section inside the main screen under Robolectric with the
 * ShadowZoomButtonsController shadow, and reads its child fragments by tag: the map, the list
 * panel and the filter dialogs. Each test reaches the section through startSection, which also
 * keeps the main activity in a field for later intent and filter checks. The tests call idle after
 * each step that changes what is shown, then read views and adapters. The offline test calls
 * startSection a second time after switching offline mode on, so the section is built again with
 * the osmdroid map.
 */
package mx.jalriro.travelguidebase.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.bonuspack.clustering.RadiusMarkerClusterer;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.activity.DetailsActivity;
import mx.jalriro.travelguidebase.app.activity.MainActivity;
import mx.jalriro.travelguidebase.app.util.OfflineDataUtils;
import mx.jalriro.travelguidebase.models.general.Category;
import mx.jalriro.travelguidebase.models.general.Place;
import mx.jalriro.travelguidebase.models.general.Tag;
import mx.jalriro.travelguidebase.testing.AppStart;
import mx.jalriro.travelguidebase.testing.BackendRule;
import mx.jalriro.travelguidebase.testing.ListRows;
import mx.jalriro.travelguidebase.testing.ShadowZoomButtonsController;

/**
 * The nearby places section (drawer row 0) over the stand-in's catalogue, stored as the app stores
 * it: map markers, the list panel nearest first, details from a row or an info window, the
 * category filter and the offline map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowZoomButtonsController.class)
public class NearbyPlacesMapFragmentTest {

    /**
     * Serves the catalogue that launchToMain stores; no test in this class stops it.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set by startSection; intent checks and onFilterSelected go through it, so every test calls
     * startSection first.
     */
    private MainActivity main;

    /** From the launcher (the stand-in's catalogue is stored) to the map, drawer row 0. */
    private NearbyPlacesMapFragment startSection() {
        // No drawer row is chosen here: the main screen that launchToMain ends on already carries
        // this section under its tag.
        main = AppStart.launchToMain();
        idle();
        return (NearbyPlacesMapFragment) main.getSupportFragmentManager()
                .findFragmentByTag("frag_tag_nearby_places");
    }

    /**
     * Forty rounds of draining the main looper, with a 10 ms sleep between them, give about 400 ms
     * for work that arrives between rounds to be run.
     */
    private static void idle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is rethrown as an unchecked exception, so the test fails instead of
                // continuing with the interrupt swallowed.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The map, list and filter fragments live in the section's child fragment manager, not the
     * activity's, so they are looked up there.
     */
    private static Fragment child(NearbyPlacesMapFragment section, String tag) {
        return section.getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Reads every item from the list panel's adapter rather than only the rows laid out, so the
     * names do not depend on the list's height.
     */
    private static List<String> listedNames(NearbyPlacesMapFragment section) {
        ListView list = ((MapPlacesListFragment) child(section, "frag_tag_map_list")).getListView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Place) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * Markers are matched among the map view's direct children by a content description equal to
     * the title; if none matches, the test fails at once.
     */
    private static View marker(ViewGroup map, String title) {
        for (int i = 0; i < map.getChildCount(); i++) {
            if (title.equals(map.getChildAt(i).getContentDescription())) return map.getChildAt(i);
        }
        throw new AssertionError("no marker " + title);
    }

    @Test
    public void mapShowsEveryPlaceAndListIsNearestFirst() {
        NearbyPlacesMapFragment section = startSection();

        ViewGroup map = (ViewGroup) child(section, "frag_tag_map").getView();
        // one marker per lone place, one per group of places (the three eateries and two sights
        // near the centre); together they stand for all ten places
        assertEquals(6, map.getChildCount());
        marker(map, "White Sand Beach");

        ListView list = ((MapPlacesListFragment) child(section, "frag_tag_map_list")).getListView();
        // The list holds all ten places even though the map shows only six markers.
        assertEquals(10, list.getAdapter().getCount());
        // each place carries its thumbnail for its marker and row
        Place nearest = (Place) list.getAdapter().getItem(0);
        // The thumbnail itself is the assertion message, so a failure prints the actual path; the
        // expected suffix is built from the place's own id.
        assertTrue(nearest.getThumbnail(), nearest.getThumbnail().endsWith("/images/place-" + nearest.getId() + "-a.png"));
        // Starting at 1 compares each neighbouring pair, so the distances must never decrease down
        // the list.
        for (int i = 1; i < 10; i++) {
            assertTrue(((Place) list.getAdapter().getItem(i - 1)).getPlaceDistance()
                    <= ((Place) list.getAdapter().getItem(i)).getPlaceDistance());
        }

        // sliding the panel up shows the list
        section.getView().findViewById(R.id.txt_sliding_handler).performClick();
        assertEquals(View.VISIBLE, section.getView().findViewById(R.id.sliding_panel_content).getVisibility());
    }

    @Test
    public void infoWindowAndListRowOpenDetails() {
        NearbyPlacesMapFragment section = startSection();

        ViewGroup map = (ViewGroup) child(section, "frag_tag_map").getView();
        // Clicking the marker adds its info window as the map's last child, and clicking that
        // window must start DetailsActivity for place 1.
        marker(map, "White Sand Beach").performClick();
        map.getChildAt(map.getChildCount() - 1).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The place id extra is read as a long with -1 as the fallback, so an intent without the
        // extra fails against 1.
        assertEquals(1L, details.getLongExtra(DetailsActivity.EXTRA_PLACE_ID, -1));

        ListView list = ((MapPlacesListFragment) child(section, "frag_tag_map_list")).getListView();
        // The shadow clicks position 0, the nearest place, and the started intent must carry that
        // place's id.
        shadowOf(list).performItemClick(0);
        details = shadowOf(main).getNextStartedActivity();
        assertEquals(((Place) list.getAdapter().getItem(0)).getId(),
                details.getLongExtra(DetailsActivity.EXTRA_PLACE_ID, -1));
    }

    @Test
    public void categoryFilterLeavesOnlyItsPlaces() {
        NearbyPlacesMapFragment section = startSection();

        // The menu handler is called directly with a RoboMenuItem, so no options menu has to be
        // inflated.
        section.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter_categories));
        idle();
        FilterSelectorFragment selector = (FilterSelectorFragment) child(section, "frag_tag_filter_selector");
        AlertDialog dialog = (AlertDialog) selector.getDialog();
        // findList walks the dialog's decor view depth first and returns the first ListView, which
        // holds the categories.
        ListView categories = findList(dialog.getWindow().getDecorView());
        // Position 0 selects the first category and the positive button applies it.
        shadowOf(categories).performItemClick(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        List<String> names = listedNames(section);
        // Three places remain after the first category is applied, and the map is left with three
        // children for them.
        assertEquals(3, names.size());
        assertTrue(names.containsAll(java.util.Arrays.asList("White Sand Beach", "Coral Reef", "Hidden Cove")));
        assertEquals(3, ((ViewGroup) child(section, "frag_tag_map").getView()).getChildCount());
        // The activity records the applied selection as exactly one filtered category.
        assertEquals(1, main.getFilteredCategories().length);
    }

    @Test
    public void tagFilterFromTheFilterList() {
        NearbyPlacesMapFragment section = startSection();

        section.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter_list));
        idle();
        View filters = child(section, "frag_tag_filter_list").getView();
        android.support.v7.widget.RecyclerView rows = filters.findViewById(R.id.list_filter);
        // ListRows.layout is run so that findViewHolderForAdapterPosition finds bound holders. It
        // is run again after the header click, because expanding adds rows.
        ListRows.layout(rows);
        // header "Food" expands its tags; the second of them is picked
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.filter_header).performClick();
        ListRows.layout(rows);
        // With the header at adapter position 1 expanded, its first tag sits at 2 and the second
        // at 3.
        rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.filter_item_tag).performClick();
        filters.findViewById(R.id.bttn_filter_apply).performClick();
        idle();

        List<String> names = listedNames(section);
        // Exactly two places carry the picked tag.
        assertEquals(2, names.size());
        assertTrue(names.containsAll(java.util.Arrays.asList("Doña Luz's Kitchen", "La Brisa Taco Stand")));
    }

    @Test
    public void categoryWithoutTagsAfterOneWithTags() {
        NearbyPlacesMapFragment section = startSection();

        // as the category dialog hands them over: Beaches with its tags, Nature whose places carry none
        Category beaches = new Category(1, "Beaches", "1E88E5", 1);
        beaches.setTags(new Tag[]{new Tag(1, "Swimming"), new Tag(2, "Snorkel")});
        beaches.setIsSelected(true);
        Category nature = new Category(4, "Nature", "43A047", 4);
        nature.setTags(new Tag[0]);
        nature.setIsSelected(true);
        // onFilterSelected gets both categories directly. The result must equal the Beaches-only
        // filter: Nature, selected with no tags, adds no places.
        main.onFilterSelected(new ArrayList<>(java.util.Arrays.asList(beaches, nature)));
        idle();

        List<String> names = listedNames(section);
        assertEquals(3, names.size());
        assertTrue(names.containsAll(java.util.Arrays.asList("White Sand Beach", "Coral Reef", "Hidden Cove")));
    }

    @Test
    public void offlineModeShowsTheOsmdroidMapWithMarkers() {
        // The first startSection brings the catalogue in online. After offline mode is switched
        // on, a second startSection launches again and the section must build the
        // OfflineMapFragment.
        startSection();
        OfflineDataUtils.setOfflineMode(RuntimeEnvironment.getApplication(), 1);
        NearbyPlacesMapFragment section = startSection();

        Fragment mapFragment = child(section, "frag_tag_map");
        assertTrue(mapFragment instanceof OfflineMapFragment);
        MapView map = mapFragment.getView().findViewById(R.id.map_view);
        RadiusMarkerClusterer markers = null;
        // The marker clusterer is taken from the map's overlays; if several are present, the last
        // one wins.
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof RadiusMarkerClusterer) markers = (RadiusMarkerClusterer) overlay;
        }
        // All ten places are items of the clusterer here, while the online map showed them as six
        // markers.
        assertEquals(10, markers.getItems().size());
        // each marker takes its category's colour
        for (Object marker : markers.getItems()) {
            // mIcon is a private field read through ReflectionHelpers, and getTint is called on it
            // by name. A non-null result is how the category colour is checked.
            Drawable icon = ReflectionHelpers.getField(marker, "mIcon");
            assertNotNull(ReflectionHelpers.callInstanceMethod(icon, "getTint"));
        }
        assertEquals(13, map.getZoomLevel());
    }

    /**
     * Depth-first search that returns the first ListView at or under the given view, the view
     * itself included, or null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
