package mx.jalriro.travelguidebase.app.widget;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A WebChromeClient that tells its listener the loading progress of the page (0 to 100).
 */
public class ListenableWebChromeClient extends WebChromeClient {

    private final Listener mListener;

    public ListenableWebChromeClient(Listener listener) {
        mListener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        mListener.onProgressChanged(newProgress);
    }

    public interface Listener {

        void onProgressChanged(int newProgress);
    }
}
