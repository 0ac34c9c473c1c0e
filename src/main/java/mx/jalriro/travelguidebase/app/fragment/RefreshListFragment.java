package mx.jalriro.travelguidebase.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mx.jalriro.travelguidebase.R;

/**
 * A list with a progress indicator and an empty view. When the arguments made by
 * setRefreshParams(true) enable it, the empty view offers a refresh button that calls
 * onRefreshClicked.
 */
public abstract class RefreshListFragment extends ListFragment {

    private static final String ARG_REFRESH_ENABLED = "refresh_enabled";

    private View mProgressView;

    private View mListContainer;

    private TextView mEmptyText;

    private boolean mListShown;

    public static Bundle setRefreshParams(boolean refreshEnabled) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_REFRESH_ENABLED, refreshEnabled);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_refresh_list, container, false);
        mProgressView = root.findViewById(R.id.progress_list);
        mListContainer = root.findViewById(R.id.container_list);
        mEmptyText = root.findViewById(R.id.txt_empty_list);
        View refreshButton = root.findViewById(R.id.bttn_refresh_list);
        refreshButton.setVisibility(isRefreshEnabled() ? View.VISIBLE : View.GONE);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefreshClicked();
            }
        });
        mListShown = false;
        return root;
    }

    private boolean isRefreshEnabled() {
        return getArguments() != null && getArguments().getBoolean(ARG_REFRESH_ENABLED);
    }

    /**
     * @param shown true shows the list (or its empty view), false the progress indicator.
     */
    @Override
    public void setListShown(boolean shown) {
        if (mListShown == shown) {
            return;
        }
        mListShown = shown;
        mProgressView.setVisibility(shown ? View.GONE : View.VISIBLE);
        mListContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEmptyText(CharSequence text) {
        mEmptyText.setText(text);
    }

    /**
     * Called when the user taps the refresh button.
     */
    public abstract void onRefreshClicked();
}
