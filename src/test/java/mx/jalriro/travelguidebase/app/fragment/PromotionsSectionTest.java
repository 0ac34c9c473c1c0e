/*
 * Tests the promotions section, drawer row 8. Its category list opens PromotionsListActivity,
 * which loads promotions page by page into a StickyListHeadersListView with one extra row for the
 * pages still to load. A click on a promotion opens ImageActivity. Two tests check that recreating
 * the list activity during the first load, and a stop and resume, neither lose nor duplicate the
 * first page. Every test waits for the categories, clicks the first, and reaches the list fragment
 * through findList.
 */
package mx.jalriro.travelguidebase.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import mx.jalriro.travelguidebase.app.activity.ImageActivity;
import mx.jalriro.travelguidebase.app.activity.MainActivity;
import mx.jalriro.travelguidebase.app.activity.PromotionsListActivity;
import mx.jalriro.travelguidebase.models.general.Promotion;
import mx.jalriro.travelguidebase.network.TravelGuideApiBaseUrl;
import mx.jalriro.travelguidebase.testing.AppStart;
import mx.jalriro.travelguidebase.testing.BackendRule;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class PromotionsSectionTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void categoryOpensItsPagedListAndAPromotionOpensItsImage() {
        final MainActivity main = AppStart.launchToMain();
        // AppStart.section returns the ListView of the section it opened, here the promotion
        // categories.
        final ListView categories = AppStart.section(main, 8, "frag_tag_promotions");
        AppStart.idleUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0);
        // The click passes the first child row as the view, with position 0 and id 0;
        // AppStart.next then returns the activity the main screen started.
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        Activity listActivity = AppStart.next(main);
        assertTrue(listActivity instanceof PromotionsListActivity);

        // The first page (five promotions) ends with the row that stands for the pages still to come.
        final StickyListHeadersListView list = findList(listActivity).getListView();
        AppStart.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);

        // Scrolling the last promotion into view brings that row on screen, which loads page two.
        list.setSelection(4);
        // Advances the main looper's clock by 100 ms, running what was posted in that span, so the
        // list can lay out the newly selected rows before the poll.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        AppStart.idleUntil(() -> list.getAdapter().getCount() > 6);
        // Position 5 held the loading row; once page two arrives it holds the sixth promotion, and
        // the loading row has moved further down.
        assertEquals("Promotion 6", ((Promotion) list.getAdapter().getItem(5)).getName());

        // Clicking position 0 of the wrapped list opens the first promotion's image, whose title
        // extra is that promotion's name.
        list.getWrappedList().performItemClick(null, 0, 0);
        Activity image = AppStart.next(listActivity);
        assertTrue(image instanceof ImageActivity);
        assertEquals("Promotion 1", image.getIntent().getStringExtra(ImageActivity.EXTRA_IMAGE_TITLE));
    }

    @Test
    public void turningTheScreenWhileTheFirstPageLoadsStillShowsIt() throws Exception {
        final MainActivity main = AppStart.launchToMain();
        final ListView categories = AppStart.section(main, 8, "frag_tag_promotions");
        AppStart.idleUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0);
        // The click only records an intent; the list activity is built from it further down, so
        // its first request goes to whatever base URL is set at that moment.
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        ActivityController<PromotionsListActivity> listActivity;
        // A server that takes the request and does not answer keeps the first page loading.
        try (ServerSocket silent = new ServerSocket(0)) {
            // The base URL points at the silent socket only while the list activity is set up, so
            // the first page request is left pending.
            System.setProperty(TravelGuideApiBaseUrl.BASE_URL_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort() + "/");
            listActivity = Robolectric.buildActivity(PromotionsListActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup();
            // The backend URL is restored before recreate so the rebuilt activity's request can
            // succeed; try-with-resources closes the socket afterwards.
            System.setProperty(TravelGuideApiBaseUrl.BASE_URL_PROPERTY, backend.getUrl());
            // recreate destroys and rebuilds the activity and its fragments while the first page
            // is still loading, as a screen rotation does.
            listActivity.recreate();
        }
        // The fragment is looked up only after recreate, on the rebuilt activity that
        // listActivity.get() now returns.
        final StickyListHeadersListView list = findList(listActivity.get()).getListView();
        AppStart.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
    }

    @Test
    public void leavingTheAppAndComingBackKeepsEachPromotionOnce() {
        final MainActivity main = AppStart.launchToMain();
        final ListView categories = AppStart.section(main, 8, "frag_tag_promotions");
        AppStart.idleUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0);
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        ActivityController<PromotionsListActivity> listActivity = Robolectric.buildActivity(
                PromotionsListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        final StickyListHeadersListView list = findList(listActivity.get()).getListView();
        AppStart.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);

        // After the full pause-to-resume cycle and idleFor(2000), six rows must remain, so
        // returning must not append the first page again.
        listActivity.pause().stop().restart().start().resume();
        AppStart.idleFor(2000);
        assertEquals(6, list.getAdapter().getCount());
    }

    /**
     * Scans the activity's support fragments for the first PromotionsListFragment; an activity
     * that is not an AppCompatActivity makes the cast throw.
     */
    private static PromotionsListFragment findList(Activity activity) {
        for (Fragment f : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof PromotionsListFragment) return (PromotionsListFragment) f;
        }
        throw new AssertionError("no PromotionsListFragment");
    }
}
