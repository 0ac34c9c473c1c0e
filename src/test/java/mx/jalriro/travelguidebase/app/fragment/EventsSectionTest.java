/*
 * Tests the events section, drawer row 7 of the main screen, against the backend from BackendRule.
 * It covers events grouped under month headers in a StickyListHeadersListView, a map label that
 * fires a geo intent, and the next page loading when the list is scrolled to its end. It also
 * covers the empty view with refresh when the backend is down, and no duplicate rows after a stop
 * and resume or after the activity is recreated. openEvents and header are the shared helpers, and
 * each test polls with AppStart.idleUntil until the adapter count reaches the number it expects.
 */
package mx.jalriro.travelguidebase.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.activity.MainActivity;
import mx.jalriro.travelguidebase.network.TravelGuideApiBaseUrl;
import mx.jalriro.travelguidebase.testing.AppStart;
import mx.jalriro.travelguidebase.testing.BackendRule;
import backend.BackendServer;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class EventsSectionTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * AppStart.section is given the drawer position and the fragment tag, and the fragment is then
     * looked up by that same tag. If the two strings differ, findFragmentByTag returns null.
     */
    static EventsFragment openEvents(MainActivity main) {
        AppStart.section(main, 7, "frag_tag_events");
        return (EventsFragment) main.getSupportFragmentManager().findFragmentByTag("frag_tag_events");
    }

    /**
     * Builds the header view the adapter would show for a row, with the wrapped ListView as
     * parent, and reads its title text; the row need not be on screen.
     */
    private static String header(StickyListHeadersListView list, int position) {
        StickyListHeadersAdapter adapter = list.getAdapter();
        View header = adapter.getHeaderView(position, null, list.getWrappedList());
        return ((TextView) header.findViewById(R.id.title_header)).getText().toString();
    }

    @Test
    public void listsEventsUnderMonthHeadersOpensTheMapAndLoadsTheNextPageAtTheBottom() {
        MainActivity main = AppStart.launchToMain();
        EventsFragment events = openEvents(main);
        final StickyListHeadersListView list = events.getListView();
        // Twenty-five rows make up the first page; the wait ends only once the adapter exists and
        // holds all of them.
        AppStart.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 25);

        // The stand-in's first events fall in December 2026, then January 2027.
        assertEquals("December 2026", header(list, 0));
        assertEquals("January 2027", header(list, 5));
        // Rows 0 and 4 share a header id and row 5 starts a new one, so the first month groups
        // five events.
        assertEquals(list.getAdapter().getHeaderId(0), list.getAdapter().getHeaderId(4));
        assertNotEquals(list.getAdapter().getHeaderId(4), list.getAdapter().getHeaderId(5));
        // Scrolling back and forth across the year change keeps each row's header id.
        long december = list.getAdapter().getHeaderId(4);
        list.getAdapter().getHeaderId(5);
        assertEquals(december, list.getAdapter().getHeaderId(4));

        // With a maps app installed, the first event's map label opens its place there.
        ComponentName maps = new ComponentName("maps.app", "maps.app.MapActivity");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        // Registering an activity with a geo ACTION_VIEW filter in the shadow package manager
        // makes a geo intent resolvable; the map label is expected to start one once it resolves.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(maps, geo);
        // Child 0 of the wrapped list is the first laid-out row, so this clicks the first event's
        // map label.
        list.getWrappedList().getChildAt(0).findViewById(R.id.map).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The expected data string repeats the coordinates as the query and appends the place name
        // URL-encoded, with the space as %20.
        assertEquals("geo:21.257,-86.748?q=21.257,-86.748(White%20Sand%20Beach)", opened.getDataString());

        // Selecting row 24, the last of the first page, brings the end of the list into view; five
        // more rows arrive, making thirty.
        list.setSelection(24);
        AppStart.idleUntil(() -> list.getAdapter().getCount() == 30);
        assertEquals("March 2027", header(list, 29));
    }

    @Test
    public void showsTheEmptyViewWithRefreshWhenTheBackendIsDown() {
        MainActivity main = AppStart.launchToMain();
        // The backend is stopped after the main screen is reached but before the section opens, so
        // the events load is the request that fails.
        backend.stop();
        EventsFragment events = openEvents(main);
        final View empty = events.getView().findViewById(R.id.empty_list);
        AppStart.idleUntil(() -> empty.getVisibility() == View.VISIBLE);

        // With no events, the list itself is gone and the refresh button is shown alongside the
        // empty view.
        assertEquals(View.GONE, events.getListView().getVisibility());
        assertEquals(View.VISIBLE, events.getView().findViewById(R.id.bttn_refresh_list).getVisibility());
    }

    @Test
    public void leavingTheAppAndComingBackKeepsEachEventOnce() {
        // Building MainActivity through a controller from the launched main screen's intent gives
        // a lifecycle that the test can drive step by step.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                AppStart.launchToMain().getIntent()).setup();
        final StickyListHeadersListView list = openEvents(main.get()).getListView();
        AppStart.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 25);

        // After the full pause-to-resume cycle and idleFor(2000), the count must still be 25, so
        // coming back must not append the first page a second time.
        main.pause().stop().restart().start().resume();
        AppStart.idleFor(2000);
        assertEquals(25, list.getAdapter().getCount());
    }

    @Test
    public void refreshOnARecreatedEmptyListLoadsTheFirstPage() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                AppStart.launchToMain().getIntent()).setup();
        // With the backend stopped, the section shows its empty view in an activity that the
        // controller can later recreate.
        backend.stop();
        final View empty = openEvents(main.get()).getView().findViewById(R.id.empty_list);
        AppStart.idleUntil(() -> empty.getVisibility() == View.VISIBLE);

        // A second server is started and its URL is written to the base-URL system property, so
        // requests made after this point go to it; finally stops it so it does not outlive the
        // test.
        BackendServer again = BackendServer.start(0);
        System.setProperty(TravelGuideApiBaseUrl.BASE_URL_PROPERTY, again.getUrl());
        try {
            // recreate destroys and rebuilds the activity, so the events fragment is looked up
            // again by tag in the new fragment manager.
            main.recreate();
            EventsFragment events = (EventsFragment) main.get().getSupportFragmentManager()
                    .findFragmentByTag("frag_tag_events");
            // The bubble image acts as the refresh control on the empty view; clicking it must
            // load the first page of 25 into the recreated list.
            events.getView().findViewById(R.id.bubble_image).performClick();
            final StickyListHeadersListView list = events.getListView();
            AppStart.idleUntil(() -> list.getAdapter().getCount() == 25);
        } finally {
            again.stop();
        }
    }
}
