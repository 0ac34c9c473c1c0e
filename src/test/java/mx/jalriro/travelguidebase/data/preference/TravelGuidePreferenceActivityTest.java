/*
 * Robolectric tests that open the settings screen from the main menu's settings item and check its
 * RecyclerView: the row texts, how a reused header view is rebound, and what tapping the privacy,
 * contact and changelog rows opens. The BackendRule field gives each test its own backend and a
 * fresh database helper before anything launches. Setup goes from the launcher to MainActivity
 * through AppStart, taps the menu item, then starts whatever activity that tap launched. The row
 * helpers look up view holders by adapter position, so they only work after setup has laid out the
 * list.
 */
package mx.jalriro.travelguidebase.data.preference;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Scanner;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.activity.InformationWebviewActivity;
import mx.jalriro.travelguidebase.app.activity.MainActivity;
import mx.jalriro.travelguidebase.app.activity.WebViewActivity;
import mx.jalriro.travelguidebase.app.adapter.SettingsAdapter;
import mx.jalriro.travelguidebase.data.DatabaseHelper;
import mx.jalriro.travelguidebase.models.general.TranslationPrivacyPolicy;
import mx.jalriro.travelguidebase.testing.AppStart;
import mx.jalriro.travelguidebase.testing.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TravelGuidePreferenceActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private TravelGuidePreferenceActivity settings;
    private RecyclerView list;

    @Before
    public void openSettingsFromTheMainMenu() {
        MainActivity main = AppStart.launchToMain();
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        settings = (TravelGuidePreferenceActivity) AppStart.next(main);
        list = (RecyclerView) settings.findViewById(R.id.settings_list);
        // The exact 5000-pixel height makes the list create view holders for all twelve rows; a
        // shorter height would leave later positions without a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
    }

    /**
     * Returns the laid-out row view for the position; it throws a NullPointerException if no
     * holder exists for that position.
     */
    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowText(int position) {
        return ((TextView) row(position).findViewById(R.id.list_item_settings_text)).getText().toString();
    }

    @Test
    public void listsTheTwelveRowsInTheAdaptersOrder() {
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("Privacy policy", rowText(1));
        assertEquals("Changelog", rowText(8));
        assertEquals("Update database", rowText(11));
        // The launcher has loaded the data, so the last update is a date.
        assertNotEquals("Last update: \n-", rowText(10));
        // An index of 0 means the text begins with the prefix, after which the date follows.
        assertEquals(0, rowText(10).indexOf("Last update: \n"));
    }

    @Test
    public void aHeaderRowsViewShownAgainForAnOrdinaryRowLooksLikeOne() {
        // Binds the header's holder (position 0) to the ordinary row at position 1, which checks
        // that binding resets the header styling. Its text color and left padding must then match
        // row 2, and its next arrow must be visible.
        SettingsAdapter.ViewHolder header = (SettingsAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        ((SettingsAdapter) list.getAdapter()).bindViewHolder(header, 1);
        TextView ordinary = (TextView) row(2).findViewById(R.id.list_item_settings_text);
        assertEquals(ordinary.getCurrentTextColor(), header.mTextView.getCurrentTextColor());
        assertEquals(ordinary.getPaddingLeft(), header.mTextView.getPaddingLeft());
        assertEquals(View.VISIBLE, header.imageViewNext.getVisibility());
    }

    @Test
    public void privacyShowsTheStoredPolicyOfTheUsersLanguage() throws Exception {
        // Two policies share use_term_id 1, one for "en" and one for "es"; the test expects the
        // "en" text, so the stored entry is chosen by language.
        DatabaseHelper.getInstance(settings).getTranslationPrivacyDao().createOrUpdate(new Gson().fromJson(
                "{\"id\":11,\"use_term_id\":1,\"description\":\"<p>Our policy</p>\",\"locale\":\"en\"}",
                TranslationPrivacyPolicy.class));
        DatabaseHelper.getInstance(settings).getTranslationPrivacyDao().createOrUpdate(new Gson().fromJson(
                "{\"id\":10,\"use_term_id\":1,\"description\":\"<p>Nuestra política</p>\",\"locale\":\"es\"}",
                TranslationPrivacyPolicy.class));

        row(1).performClick();
        // Reads the intent the click queued; nothing is started until the controller below builds
        // it.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(InformationWebviewActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<InformationWebviewActivity> page =
                Robolectric.buildActivity(InformationWebviewActivity.class, intent).setup();
        // A rotation keeps the page.
        page.recreate();
        WebView webView = (WebView) page.get().findViewById(R.id.webView_information);
        assertEquals("<p>Our policy</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertEquals("Privacy policy", page.get().getSupportActionBar().getTitle().toString());
    }

    @Test
    public void withNothingStoredPrivacyAndContactComeFromTheBackend() {
        // With no policy stored, the privacy intent is already queued when the click returns, and
        // it points at the backend's pages/privacy URL.
        row(1).performClick();
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(backend.getUrl() + "pages/privacy", privacy.getStringExtra(WebViewActivity.EXTRA_WEB_PAGE_TO_LOAD));

        row(3).performClick();
        // The contact tap queues its intent only after background work finishes, so the test runs
        // the looper until it appears; the page arrives in the "CONTENT" extra.
        AppStart.idleUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent contact = shadowOf(settings).getNextStartedActivity();
        assertEquals(InformationWebviewActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("<p>Write to guia@example.org or call 998 100 0000.</p>", contact.getStringExtra("CONTENT"));
    }

    @Test
    public void changelogShowsTheRawChangelog() throws Exception {
        InputStream raw = settings.getResources().openRawResource(R.raw.changelog);
        // The "\A" delimiter matches only the start of input, so next() returns the whole
        // resource.
        String changelog = new Scanner(raw, "UTF-8").useDelimiter("\\A").next();

        row(8).performClick();
        AppStart.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        final TextView message = (TextView) dialog.findViewById(android.R.id.message);
        // The dialog first shows the loading text, so the test waits until the message changes
        // before comparing.
        AppStart.idleUntil(() -> !message.getText().toString().equals(settings.getString(R.string.loading_changelog)));
        assertEquals(changelog, message.getText().toString());
    }
}
