/*
 * Shows the app's about screen: a styled version header, a contact text fetched by a loader, and
 * an options menu of secondary actions. onCreate builds the header and starts the loader;
 * onLoadFinished then shows the loaded description as HTML, or the copy cached in preferences by
 * an earlier load, adds auto-detected links and hides the progress bar. Menu items open dialogs,
 * open WebViewActivity with a page address, or hand off to mail, store and share intents, most of
 * them after sending an analytics event.
 */
package mx.jalriro.travelguidebase.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.analytics.AnalyticsConstants;
import mx.jalriro.travelguidebase.app.analytics.AnalyticsSingleton;
import mx.jalriro.travelguidebase.app.fragment.dialog.ChangeLogDialogFragment;
import mx.jalriro.travelguidebase.app.fragment.dialog.OpenSourceLicensesDialogFragment;
import mx.jalriro.travelguidebase.app.util.CommonIntentTasks;
import mx.jalriro.travelguidebase.app.util.CommonIntents;
import mx.jalriro.travelguidebase.app.util.LanguageHelper;
import mx.jalriro.travelguidebase.app.util.PackageManagerUtils;
import mx.jalriro.travelguidebase.data.preference.TravelGuidePreferencesSingleton;
import mx.jalriro.travelguidebase.loader.ContactLoader;
import mx.jalriro.travelguidebase.models.about.ContactObject;
import mx.jalriro.travelguidebase.network.TravelGuideApiBaseUrl;

/**
 * The activity itself is the loader callback, so the ContactObject result arrives in
 * onLoadFinished below.
 */
public class TravelGuideAboutActivity extends AppCompatActivity
        implements LoaderManager.LoaderCallbacks<ContactObject> {

    /**
     * Passed to initLoader; on a recreated activity the loader manager can hand back the loader
     * already registered under this id instead of building a new one.
     */
    private static final int LOADER_ID_CONTACT = 1;
    private static final String FRAG_TAG_CHANGELOG_DIALOG = "frag_tag_changelog_dialog";
    private static final String FRAG_TAG_OPEN_SOURCE_LICENSES_DIALOG =
            "frag_tag_open_source_licenses_dialog";

    /**
     * Set in onCreate and written by onLoadFinished, which shows the text and hides the progress
     * bar once data or the cache is available.
     */
    private TextView mContactTxt;
    private ProgressBar mContactProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LanguageHelper.returnToLoading(this);
        setContentView(R.layout.activity_travel_guide_about);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.action_bar_title_about);
        actionBar.setDisplayHomeAsUpEnabled(true);

        mContactTxt = findViewById(R.id.txt_contact);
        mContactProgress = findViewById(R.id.prg_contact_txt);
        // The header depends only on a string resource and the package version, so it is built
        // before the loader starts.
        configureAboutTextSpans();

        // Init the loader
        getSupportLoaderManager().initLoader(LOADER_ID_CONTACT, null, this);
    }

    /**
     * Runs on every start, so a screen view is sent each time the screen comes back to the
     * foreground.
     */
    @Override
    public void onStart(){
        super.onStart();

        AnalyticsSingleton.getInstance(getApplicationContext())
                .sendScreenView(AnalyticsConstants.Screen.ABOUT);
    }

    @Override
    public void onResume(){
        super.onResume();
        LanguageHelper.returnToLoading(this);
    }


    private void configureAboutTextSpans() {
        final TextView aboutTxt = findViewById(R.id.txt_about);
        final String versionName = getString(R.string.version_about,
                PackageManagerUtils.getCurrentVersion(this));
        final SpannableString aboutString = new SpannableString(versionName);

        // The formatted version_about string must contain a newline; otherwise indexOf gives -1
        // and setSpan rejects the negative end. For "ABC\nxyz" the index is 3.
        final int firstLineEndIndex = versionName.indexOf('\n');

        // Configure first line style (bold large)
        aboutString.setSpan(new StyleSpan(Typeface.BOLD), 0,
                firstLineEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Continuing the example, characters 0 to 3 ("ABC") get both bold and the large text
        // style.
        aboutString.setSpan(new TextAppearanceSpan(this, R.style.largeText), 0,
                firstLineEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Configure the second line (medium)
        final TextAppearanceSpan secondLineStyle =
                new TextAppearanceSpan(this, R.style.mediumText);
        // The medium style covers 3 to 7, from the newline to the end, so the second line gets its
        // own appearance separate from the first.
        aboutString.setSpan(secondLineStyle, firstLineEndIndex, versionName.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        aboutTxt.setTextColor(Color.BLACK);
        aboutTxt.setText(aboutString);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_travelguide_about, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Every handled item returns true to consume the click; unknown ids go to the superclass.
     * Feedback and rate send no analytics event, while the other four send one before acting.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_changelog:
                AnalyticsSingleton.getInstance(this)
                        .sendEvent(AnalyticsConstants.Event.ABOUT_SCREEN,
                                AnalyticsConstants.Action.ACTION_SHOW_CHANGELOG);
                showChangelogDialog();
                return true;
            case R.id.menu_feedback:
                sendFeedback();
                return true;
            case R.id.menu_licenses:
                AnalyticsSingleton.getInstance(this)
                        .sendEvent(AnalyticsConstants.Event.ABOUT_SCREEN,
                                AnalyticsConstants.Action.ACTION_SHOW_OPEN_SOURCE_LICENSES);
                showOpenSourceLicensesDialog();
                return true;
            case R.id.menu_privacy:
                AnalyticsSingleton.getInstance(this)
                        .sendEvent(AnalyticsConstants.Event.ABOUT_SCREEN,
                                AnalyticsConstants.Action.ACTION_SHOW_PRIVACY_POLICY);
                showPrivacyPolicy();
                return true;
            // Both branches consume the click; when no app can handle the store intent, a toast is
            // shown instead of calling startActivity.
            case R.id.menu_rate:
                Intent intent =
                        CommonIntents.makeGooglePlayAppIntent(getApplicationContext()
                                .getPackageName());
                if (PackageManagerUtils.isIntentAvailable(this, intent)) {
                    startActivity(intent);
                    return true;
                } else {
                    Toast.makeText(this, R.string.error_app_not_available, Toast.LENGTH_SHORT)
                            .show();
                    return true;
                }
            case R.id.menu_share_app:
                AnalyticsSingleton.getInstance(this)
                        .sendEvent(AnalyticsConstants.Event.ABOUT_SCREEN,
                                AnalyticsConstants.Action.ACTION_SHARE);
                shareApp();
                return true;
            case R.id.menu_terms_and_conditions:
                AnalyticsSingleton.getInstance(this)
                        .sendEvent(AnalyticsConstants.Event.ABOUT_SCREEN,
                                AnalyticsConstants.Action.ACTION_SHOW_TERMS_AND_CONDITIONS);
                showTermsAndConditions();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens a {@link WebViewActivity} with the privacy policy page.
     */
    private void showPrivacyPolicy() {
        // The page address comes from TravelGuideApiBaseUrl and the title from a string resource;
        // WebViewActivity reads both extras.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_WEB_PAGE_TO_LOAD,
                TravelGuideApiBaseUrl.getPrivacyPolicyPage());
        intent.putExtra(WebViewActivity.EXTRA_PAGE_TITLE,
                getString(R.string.privacy_policy));

        startActivity(intent);
    }

    /**
     * Opens a {@link WebViewActivity} with the terms and conditions page.
     */
    private void showTermsAndConditions() {
        // Same pattern as the privacy policy, with the terms and conditions address and title.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_WEB_PAGE_TO_LOAD,
                TravelGuideApiBaseUrl.getTermsAndConditionPage());
        intent.putExtra(WebViewActivity.EXTRA_PAGE_TITLE,
                getString(R.string.terms_and_conditions));

        startActivity(intent);
    }

    /**
     * Shows a dialog with the licenses of open source libraries that the base app is using.
     */
    private void showOpenSourceLicensesDialog() {
        // The tag lets the fragment manager find this dialog again after it is shown.
        OpenSourceLicensesDialogFragment.newInstance()
                .show(getSupportFragmentManager(), FRAG_TAG_OPEN_SOURCE_LICENSES_DIALOG);
    }

    /**
     * Shows a dialog with a history of changes and new features in the app.
     */
    private void showChangelogDialog() {
        ChangeLogDialogFragment.newInstance()
                .show(getSupportFragmentManager(), FRAG_TAG_CHANGELOG_DIALOG);
    }

    /**
     * Sends feedback about the app to the service mail.
     */
    private final void sendFeedback() {
        // The service address is the only recipient in the array; the last argument is a string
        // resource passed to the helper together with the recipient and subject text.
        CommonIntentTasks
                .sendMail(this, new String[]{getString(R.string.service_mail)},
                        getString(R.string.comments_about_app),
                        null,
                        getString(R.string.error_email_app_not_available));
    }

    /**
     * Starts an intent choosing activity to share this app with other apps.
     */
    private final void shareApp() {
        Intent intent =
                CommonIntents.makeShareTextIntentCompat(this,
                        getString(R.string.share_this_app_message));

        // Availability is checked on the raw share intent before it is wrapped in a chooser, so a
        // toast appears when no app can receive the text.
        if (PackageManagerUtils.isIntentAvailable(this, intent)) {
            startActivity(Intent.createChooser(intent, getString(R.string.share_this_app)));
        } else {
            Toast.makeText(this, R.string.error_share_app_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /*
    ***********************************************************************************************
    ********************************   Loader callbacks   *****************************************
    ***********************************************************************************************
     */


    @Override
    public Loader<ContactObject> onCreateLoader(int id, Bundle args) {
        // Creates a new loader.
        return new ContactLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<ContactObject> loader, ContactObject data) {

        final TravelGuidePreferencesSingleton preferences =
                TravelGuidePreferencesSingleton.getInstance(this);

        // If we got a description, cache it in the preferences; otherwise fall back to the
        // previously cached one.

        final String parsedMessage;
        // Both a null result and a result without a description fall back to the preferences
        // cache.
        if (data != null && data.getDescription() != null) {
            parsedMessage = data.getDescription();

            // Each successful description overwrites the cache, so later loads that return nothing
            // still show the latest text.
            preferences.setContactCache(parsedMessage);
        } else {
            parsedMessage = preferences.getContactCache();
        }

        // Without this movement method, links in the TextView would be drawn but not respond to
        // taps.
        mContactTxt.setMovementMethod(LinkMovementMethod.getInstance());
        // The description is treated as HTML, so its anchor tags become URLSpans in this copy.
        final SpannableString message = new SpannableString(Html.fromHtml(parsedMessage, null, null));
        // Linkify drops the links a text already has, so it runs on a plain copy, and only its
        // links outside the message's own anchors are added.
        final SpannableString links = new SpannableString(message.toString());
        Linkify.addLinks(links, Linkify.ALL);
        // Example: if the message has an HTML anchor on "site" and also contains a plain e-mail
        // address, Linkify on the plain copy finds the address and possibly a link over "site";
        // only the address span is copied, because the range over "site" already holds a URLSpan
        // in the message.
        for (URLSpan link : links.getSpans(0, links.length(), URLSpan.class)) {
            int start = links.getSpanStart(link);
            int end = links.getSpanEnd(link);
            // Any existing URLSpan in that range blocks the copy, so an HTML link is never doubled
            // or overridden.
            if (message.getSpans(start, end, URLSpan.class).length == 0) {
                message.setSpan(link, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Set after the loop so the TextView receives the message with both HTML and detected
        // links.
        mContactTxt.setText(message);

        // Hide the progress Bar.
        mContactProgress.setVisibility(View.GONE);
    }

    /**
     * Nothing to release: the loaded object is only read inside onLoadFinished and never stored in
     * a field.
     */
    @Override
    public void onLoaderReset(Loader<ContactObject> loader) {
    }
}
