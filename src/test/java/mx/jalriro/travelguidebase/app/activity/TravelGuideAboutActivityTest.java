/*
 * Checks the about screen opened from the main menu: the version and contact text it shows, the
 * cached contact used when the server is stopped, the links kept in that contact, and the privacy
 * page shown in the web view. openAbout is the shared entry. It waits on the contact progress bar,
 * so every check sees a contact that is already loaded or taken from the cache.
 */
package mx.jalriro.travelguidebase.app.activity;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.data.preference.TravelGuidePreferencesSingleton;
import mx.jalriro.travelguidebase.testing.AppStart;
import mx.jalriro.travelguidebase.testing.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TravelGuideAboutActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The main screen's "about" menu item, then waits for the contact text. */
    private static TravelGuideAboutActivity openAbout(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_item_about_more);
        TravelGuideAboutActivity about = (TravelGuideAboutActivity) AppStart.next(main);
        ProgressBar progress = (ProgressBar) about.findViewById(R.id.prg_contact_txt);
        // The progress bar goes away once the contact has been shown, whether from the server or
        // from the cache.
        AppStart.idleUntil(() -> progress.getVisibility() == View.GONE);
        return about;
    }

    @Test
    public void showsVersionAndContactFromTheBackend() {
        TravelGuideAboutActivity about = openAbout(AppStart.launchToMain());

        String version = ((TextView) about.findViewById(R.id.txt_about)).getText().toString();
        assertTrue(version, version.contains("2.0.4"));
        assertEquals("Write to guia@example.org or call 998 100 0000.",
                ((TextView) about.findViewById(R.id.txt_contact)).getText().toString().trim());
        // A fetched contact is also written to the preferences cache, which the next two tests
        // fill by hand instead.
        assertTrue(TravelGuidePreferencesSingleton.getInstance(about).getContactCache()
                .contains("guia@example.org"));
    }

    @Test
    public void showsTheCachedContactWhenTheBackendIsDown() {
        MainActivity main = AppStart.launchToMain();
        // The cache is filled and the server stopped before the about screen opens, so only the
        // cache can supply the text; the HTML paragraph tags do not appear in the shown text.
        TravelGuidePreferencesSingleton.getInstance(main).setContactCache("<p>Cached contact</p>");
        backend.stop();

        TravelGuideAboutActivity about = openAbout(main);

        assertEquals("Cached contact",
                ((TextView) about.findViewById(R.id.txt_contact)).getText().toString().trim());
    }

    @Test
    public void theContactKeepsItsOwnLinksBesideTheFoundOnes() {
        MainActivity main = AppStart.launchToMain();
        // One link comes from the HTML anchor and one from the plain email address, so links from
        // both sources must survive together.
        TravelGuidePreferencesSingleton.getInstance(main).setContactCache(
                "<p><a href=\"https://example.org/map\">Our map</a> or guia@example.org</p>");
        backend.stop();

        Spanned contact = (Spanned) ((TextView) openAbout(main).findViewById(R.id.txt_contact)).getText();
        List<String> links = new ArrayList<>();
        for (URLSpan link : contact.getSpans(0, contact.length(), URLSpan.class)) links.add(link.getURL());
        // Sorted so the check does not depend on the order in which getSpans returns the spans.
        Collections.sort(links);
        assertEquals(Arrays.asList("https://example.org/map", "mailto:guia@example.org"), links);
    }

    @Test
    public void privacyOpensTheBackendPageInTheWebView() {
        TravelGuideAboutActivity about = openAbout(AppStart.launchToMain());
        shadowOf(about).clickMenuItem(R.id.menu_privacy);
        WebViewActivity page = (WebViewActivity) AppStart.next(about);
        WebView webView = (WebView) page.findViewById(R.id.webView_main);
        assertEquals(backend.getUrl() + "pages/privacy", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Privacy policy", page.getSupportActionBar().getTitle().toString());

        // The progress bar follows the page.
        ProgressBar progress = (ProgressBar) page.findViewById(R.id.progres_web_view);
        // Robolectric's WebView loads nothing, so the page callbacks are called by hand through
        // the clients the activity installed.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, backend.getUrl() + "pages/privacy", null);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 60);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(60, progress.getProgress());
        // Finishing the page hides the bar again.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, backend.getUrl() + "pages/privacy");
        assertEquals(View.GONE, progress.getVisibility());
    }
}
