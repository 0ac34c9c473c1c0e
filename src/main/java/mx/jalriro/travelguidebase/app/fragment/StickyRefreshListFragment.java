package mx.jalriro.travelguidebase.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mx.jalriro.travelguidebase.R;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * A list with sticky section headers, a progress indicator and an empty view. setListShown
 * switches between progress and content, setListShow between the list and the empty view. When
 * the arguments made by setRefreshParams(true) enable it, the empty view offers a refresh button
 * that calls onRefreshClicked.
 */
public class StickyRefreshListFragment extends Fragment {

    private static final String ARG_REFRESH_ENABLED = "refresh_enabled";

    private StickyListHeadersListView mListView;

    private View mProgressView;

    private View mListContainer;

    private View mEmptyView;

    protected boolean mListShown;

    public static Bundle setRefreshParams(boolean refreshEnabled) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_REFRESH_ENABLED, refreshEnabled);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sticky_refresh_list, container, false);
        mListView = root.findViewById(R.id.list_sticky);
        mProgressView = root.findViewById(R.id.progress_list);
        mListContainer = root.findViewById(R.id.container_list);
        mEmptyView = root.findViewById(R.id.empty_list);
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

    public StickyListHeadersListView getListView() {
        return mListView;
    }

    /**
     * Sets the adapter and shows the list rather than the empty view.
     */
    public void setListAdapter(StickyListHeadersAdapter adapter) {
        mListView.setAdapter(adapter);
        setListShow(true);
    }

    /**
     * @param shown true shows the content (the list or the empty view), false the progress
     *              indicator.
     */
    public void setListShown(boolean shown) {
        if (mListShown == shown) {
            return;
        }
        mListShown = shown;
        mProgressView.setVisibility(shown ? View.GONE : View.VISIBLE);
        mListContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * @param show true shows the list, false the empty view in its place.
     */
    public void setListShow(boolean show) {
        mListView.setVisibility(show ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Called when the user taps the refresh button. Subclasses reload their data.
     */
    public void onRefreshClicked() {
    }
}
