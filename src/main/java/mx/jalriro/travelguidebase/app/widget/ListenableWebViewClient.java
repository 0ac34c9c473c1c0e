/*
 * Forwards WebViewClient's page-started and page-finished callbacks to one listener, after the
 * default handling has run, passing on the URL and favicon but not the WebView.
 */
package mx.jalriro.travelguidebase.app.widget;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebViewClient that tells its listener when a page starts and finishes loading.
 */
public class ListenableWebViewClient extends WebViewClient {

    private final ListenableWebViewClientListener mListener;

    public ListenableWebViewClient(ListenableWebViewClientListener listener) {
        // Stored without a check and called directly in both callbacks, so a null listener makes
        // the first page event throw NullPointerException.
        mListener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mListener.onPageStarted(url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mListener.onPageFinished(url);
    }

    public interface ListenableWebViewClientListener {

        void onPageFinished(String url);

        void onPageStarted(String url, Bitmap favicon);
    }
}
