/*
 * Shows a title in the host's action bar and an HTML description in a WebView. newInstance stores
 * both strings under the "Title" and "Description" keys, and readBundle reads the same keys back
 * while onCreateView builds the view. When there is no arguments bundle, the inflated layout is
 * returned with nothing loaded and the action bar left as it was.
 */
package mx.jalriro.travelguidebase.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import mx.jalriro.travelguidebase.R;

/**
 * A simple {@link Fragment} subclass that shows an HTML description in a WebView.
 */
public class InformationWebviewFragment extends Fragment {

    WebView webView;
    private String title;
    private String description;

    public InformationWebviewFragment() {
        // Required empty public constructor
    }


     public static InformationWebviewFragment newInstance(String title, String description){

        Bundle arguments = new Bundle();
        arguments.putString("Title", title);
        arguments.putString("Description", description);
        InformationWebviewFragment informationWebviewFragment = new InformationWebviewFragment();
        informationWebviewFragment.setArguments(arguments);
        return informationWebviewFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_information_webview, container, false);
        if(readBundle(getArguments())) {
            // The cast needs the host to be an AppCompatActivity with a support action bar set.
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            activity.getSupportActionBar().setTitle(title);
            webView = rootView.findViewById(R.id.webView_information);
            // The description is loaded as HTML text in UTF-8 with no base URL.
            webView.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
        }
            return rootView;
    }

    /**
     * Read arguments
     * @return true if the arguments bundle was present
     */
    private boolean readBundle(Bundle bundle) {
        if (bundle != null) {
            // A missing key leaves the field null.
            title = bundle.getString("Title");
            description = bundle.getString("Description");
            return true;
        }
        return false;
    }

}
