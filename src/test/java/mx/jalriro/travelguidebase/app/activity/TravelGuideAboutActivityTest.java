package mx.jalriro.travelguidebase.app.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.data.preference.TravelGuidePreferencesSingleton;
import mx.jalriro.travelguidebase.testing.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TravelGuideAboutActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void languageDataLoaded() {
        // As after the launcher's first load, so the screens do not go back to loading.
        TravelGuidePreferencesSingleton.getInstance(RuntimeEnvironment.getApplication())
                .setLastUpdate("en", System.currentTimeMillis());
    }

    private TravelGuideAboutActivity openAbout() throws InterruptedException {
        TravelGuideAboutActivity about =
                Robolectric.buildActivity(TravelGuideAboutActivity.class).setup().get();
        ProgressBar progress = (ProgressBar) about.findViewById(R.id.prg_contact_txt);
        for (int i = 0; i < 200 && progress.getVisibility() != View.GONE; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return about;
    }

    @Test
    public void showsVersionAndContactFromTheBackend() throws Exception {
        TravelGuideAboutActivity about = openAbout();

        String version = ((TextView) about.findViewById(R.id.txt_about)).getText().toString();
        assertTrue(version, version.contains("2.0.4"));
        assertEquals("Write to guia@example.org or call 998 100 0000.",
                ((TextView) about.findViewById(R.id.txt_contact)).getText().toString().trim());
        assertTrue(TravelGuidePreferencesSingleton.getInstance(about).getContactCache()
                .contains("guia@example.org"));
    }

    @Test
    public void showsTheCachedContactWhenTheBackendIsDown() throws Exception {
        TravelGuidePreferencesSingleton.getInstance(RuntimeEnvironment.getApplication())
                .setContactCache("<p>Cached contact</p>");
        backend.stop();

        TravelGuideAboutActivity about = openAbout();

        assertEquals("Cached contact",
                ((TextView) about.findViewById(R.id.txt_contact)).getText().toString().trim());
    }

    @Test
    public void privacyOpensTheBackendPageInTheWebView() throws Exception {
        TravelGuideAboutActivity about = openAbout();
        shadowOf(about).clickMenuItem(R.id.menu_privacy);
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.webView_main);
        assertEquals(backend.getUrl() + "pages/privacy", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Privacy policy", page.getSupportActionBar().getTitle().toString());

        // The progress bar follows the page.
        ProgressBar progress = (ProgressBar) page.findViewById(R.id.progres_web_view);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, backend.getUrl() + "pages/privacy", null);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 60);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(60, progress.getProgress());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, backend.getUrl() + "pages/privacy");
        assertEquals(View.GONE, progress.getVisibility());
    }
}
