/*
 * Displays one web page in a WebView, taking the URL, action-bar title, optional bar colour and a
 * fullscreen flag from the launching Intent's extras. The two listenable clients call back into
 * onPageStarted, onProgressChanged and onPageFinished. Those callbacks drive the progress bar and,
 * in fullscreen mode, hide the action bar once a page finishes loading. History and the fullscreen
 * flag survive recreation through the instance-state Bundle, while onPause and onResume keep the
 * WebView state in a private Bundle. Back walks the page history before closing the activity.
 */
package mx.jalriro.travelguidebase.app.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.util.BuildVersionUtils;
import mx.jalriro.travelguidebase.app.util.LanguageHelper;
import mx.jalriro.travelguidebase.app.util.TravelGuidePackage;
import mx.jalriro.travelguidebase.app.widget.ListenableWebChromeClient;
import mx.jalriro.travelguidebase.app.widget.ListenableWebViewClient;

public class WebViewActivity extends AppCompatActivity implements ListenableWebViewClient.ListenableWebViewClientListener,
        ListenableWebChromeClient.Listener {

    private static final String STATE_IS_FULLSCREEN = "STATE_IS_FULLSCREEN";

    /**
     * Extra keys are built through TravelGuidePackage.buildExtraKey, so callers must use these
     * constants; the URL and title extras are required.
     */
    public static final String EXTRA_WEB_PAGE_TO_LOAD = TravelGuidePackage
            .buildExtraKey("web_page_to_load");

    public static final String EXTRA_PAGE_TITLE = TravelGuidePackage.buildExtraKey("page_title");
    public static final String EXTRA_ACTION_BAR_COLOR = TravelGuidePackage
            .buildExtraKey("color");
    public static final String EXTRA_IS_FULL_SCREEN = TravelGuidePackage
            .buildExtraKey("is_fullscreen");

    private WebView mWebView;
    private ProgressBar mPageProgress;
    private Bundle mWebViewBundle;
    private ActionBar mActionBar;
    private boolean mIsFullScreen;

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LanguageHelper.returnToLoading(this);

        setContentView(R.layout.activity_webview);

        // Enable Action Bar

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);



        setActionBarColorFromIntent();
        // getPageTitleFromIntent throws IllegalStateException when EXTRA_PAGE_TITLE is absent,
        // which ends onCreate.
        getSupportActionBar().setTitle(getPageTitleFromIntent());



        mPageProgress = findViewById(R.id.progres_web_view);
        mWebView = findViewById(R.id.webView_main);
        // Scale 1 together with overview mode and a wide viewport opens the page zoomed out to fit
        // the screen width.
        mWebView.setInitialScale(1);

        mWebView.setWebChromeClient(new ListenableWebChromeClient(this));

        mWebView.setWebViewClient(new ListenableWebViewClient(this));


        final WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);

        // Built-in zoom stays enabled for pinch gestures, and on Honeycomb and later the on-screen
        // zoom buttons are hidden.
        if (BuildVersionUtils.isHoneycombOrAbove()) {
            settings.setDisplayZoomControls(false);
        }

        // On recreation the saved history is restored instead of reloading the URL, and the
        // fullscreen flag comes from the saved state, not the Intent.
        if (savedInstanceState != null) {

            mWebView.restoreState(savedInstanceState);
            mIsFullScreen = savedInstanceState.getBoolean(STATE_IS_FULLSCREEN);
        }

        else {

            mIsFullScreen = getIsFullScreenFromIntent();
            // getPageFromIntent throws when EXTRA_WEB_PAGE_TO_LOAD is missing, so no page is
            // loaded without a URL.
            mWebView.loadUrl(getPageFromIntent());
        }

        // This field is set after loading starts, and the page callbacks read it later on the main
        // thread.
        mActionBar = getSupportActionBar();
    }

    private String getPageFromIntent() {

        final String pageUrl = getIntent()
                .getStringExtra(WebViewActivity.EXTRA_WEB_PAGE_TO_LOAD);

        if (pageUrl == null) {

            throw new IllegalStateException("You didn't passed a webpage to load");
        }

        return pageUrl;
    }

    private String getPageTitleFromIntent() {

        final String pageTitle = getIntent().getStringExtra(EXTRA_PAGE_TITLE);

        if (pageTitle == null) {

            throw new IllegalStateException("You didn't passed a webpage title");
        }

        return pageTitle;
    }

    /**
     * A NullPointerException raised while reading or applying the colour extra is ignored, so the
     * bar keeps its existing background.
     */
    private void setActionBarColorFromIntent() {

        try {

            String colorStr = getIntent().getStringExtra(EXTRA_ACTION_BAR_COLOR);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(colorStr)));
        }

        catch (final NullPointerException ignored) {

        }
    }

    private boolean getIsFullScreenFromIntent() {

        return getIntent().getBooleanExtra(EXTRA_IS_FULL_SCREEN, false);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                // Finish the current activity to go back
                finish();
                return true;

            default:

                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {

        super.onSaveInstanceState(outState);

        mWebView.saveState(outState);
        outState.putBoolean(STATE_IS_FULLSCREEN, mIsFullScreen);
    }

    @Override
    public void onPause() {

        super.onPause();

        // The state is copied into mWebViewBundle before an empty URL is loaded, which stops the
        // current page while paused. onResume restores the copy.
        mWebViewBundle = new Bundle();
        mWebView.saveState(mWebViewBundle);
        mWebView.loadUrl("");
    }

    @Override
    public void onResume() {

        super.onResume();

        // mWebViewBundle stays null until the first onPause, so the first resume keeps the page
        // started in onCreate.
        if (mWebViewBundle != null) {

            mWebView.restoreState(mWebViewBundle);
        }

        LanguageHelper.returnToLoading(this);
    }

    @Override
    public void onPageFinished(final String url) {

        // Resetting progress to 0 leaves the bar ready for the next onPageStarted.
        mPageProgress.setVisibility(View.GONE);
        mPageProgress.setProgress(0);

        // Hides action bar if we are on fullscreen mode
        if (mIsFullScreen) {

            // The bar is hidden only after a load finishes, so it stays visible while the first
            // page loads.
            mActionBar.hide();
        }
    }

    @Override
    public void onPageStarted(final String url, final Bitmap favicon) {

        mPageProgress.setVisibility(View.VISIBLE);
        // The bar stays indeterminate until the first report reaches onProgressChanged, which
        // switches it to the 0–100 value.
        mPageProgress.setIndeterminate(true);
    }

    @Override
    public void onProgressChanged(final int newProgress) {

        mPageProgress.setIndeterminate(false);
        mPageProgress.setProgress(newProgress);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        // Back is consumed (true) in both branches, and any other key goes to the default
        // handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_BACK)) {

            // If the WebView has a last page to go...
            if (mWebView.canGoBack()) {

                // Go to before the page
                mWebView.goBack();
            }

            // This means is that there isn't an earlier page to navigate
            else {

                // stop building the activity, returning the user earlier
                finish();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
