/*
 * Shows an HTML text in a WebView, with the action bar titled from the "TITLE" extra and the page
 * built from the "CONTENT" extra. Both values are kept across re-creations through saved state.
 */
package mx.jalriro.travelguidebase.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import mx.jalriro.travelguidebase.R;

public class InformationWebviewActivity extends AppCompatActivity {

    String title;
    String content;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(savedInstanceState == null) {

            Bundle extras = getIntent().getExtras();

            // With no extras at all, both fields become empty strings. With extras present, a
            // missing key gives null.
            if(extras == null) {
                this.title= "";
                this.content= "";

            } else {
                this.title= extras.getString("TITLE");
                this.content= extras.getString("CONTENT");
            }

        } else {
            // Saved under the same keys as the extras, as serializable strings.
            this.title= (String) savedInstanceState.getSerializable("TITLE");
            this.content= (String) savedInstanceState.getSerializable("CONTENT");
        }

        setContentView(R.layout.activity_information_webview);

        setTheme(R.style.PreferenceTheme);

        getSupportActionBar().setTitle(title);
        webView = findViewById(R.id.webView_information);
        // The content is rendered as UTF-8 HTML with no base URL for resolving relative links.
        webView.loadDataWithBaseURL(null, this.content, "text/html", "utf-8", null);


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("TITLE", title);
        outState.putSerializable("CONTENT", content);
    }
}
