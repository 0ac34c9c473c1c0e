/*
 * Searches places by the query held in the fragment arguments and passes the loader the device's
 * last known location, or one from LocationUtils.getStateLocation when there is none. The view
 * setup starts the load through the LoaderManager, the refresh button restarts it, and the results
 * feed PlacesAdapter. Row taps go to the host activity through Callback. A row's directions button
 * opens DirectionModeDialogFragment with the coordinates the adapter stored as view tags.
 */
package mx.jalriro.travelguidebase.app.fragment;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.adapter.PlacesAdapter;
import mx.jalriro.travelguidebase.app.fragment.dialog.DirectionModeDialogFragment;
import mx.jalriro.travelguidebase.app.util.LocationUtils;
import mx.jalriro.travelguidebase.loader.SearchResultsLoader;
import mx.jalriro.travelguidebase.models.general.Place;

/**
 * The places whose name matches the query, nearest first; a tap hands the place to the host.
 */
public class SearchResultsFragment extends RefreshListFragment
        implements LoaderManager.LoaderCallbacks<Place[]>, AdapterView.OnItemClickListener,
        View.OnClickListener {

    private static final String FRAG_ARG_QUERY = "frag_arg_query";
    private static final String FRAG_TAG_DIRECTIONS_DIALOG = "frag_tag_directions_dialog";

    private static final int LOADER_ID_SEARCH_RESULTS = 1;

    private PlacesAdapter mAdapter;
    private Callback mCallback;

    public SearchResultsFragment() {
    }

    /**
     * The query is added to the bundle returned by setRefreshParams(true). onCreateLoader reads it
     * back from there, and setArguments keeps it when the system recreates the fragment.
     */
    public static SearchResultsFragment newInstance(String query) {
        Bundle args = setRefreshParams(true);
        args.putString(FRAG_ARG_QUERY, query);

        SearchResultsFragment fragment = new SearchResultsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast is checked at attach time, so a host without Callback fails with a message
        // naming the activity rather than at the first row tap.
        try {
            mCallback = (Callback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity.getClass().getSimpleName() +
                    " must implement " + Callback.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so that taps arriving after detach are dropped by the null check in onItemClick.
        mCallback = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This fragment is passed to the adapter as the listener for the rows' directions buttons;
        // those clicks arrive in onClick.
        mAdapter = new PlacesAdapter(getActivity(), null, this);
        setListAdapter(mAdapter);
        getListView().setOnItemClickListener(this);
        setEmptyText(getString(R.string.no_search_results));

        // The list stays hidden while the search runs; onLoadFinished shows it again.
        setListShown(false);
        // initLoader reuses a loader that already exists with this id, so a recreated view gets
        // the existing results instead of searching again.
        getLoaderManager().initLoader(LOADER_ID_SEARCH_RESULTS, null, this);
    }

    @Override
    public void onRefreshClicked() {
        setListShown(false);
        // restartLoader drops the current loader and calls onCreateLoader again, so a refresh also
        // reads the location again.
        getLoaderManager().restartLoader(LOADER_ID_SEARCH_RESULTS, null, this);
    }

    @Override
    public Loader<Place[]> onCreateLoader(int id, Bundle args) {
        // Coordinates are taken once, when the loader is built; later location changes reach the
        // search only through a refresh.
        Location location = LocationUtils.getLastLocation();
        if (location == null) {
            location = LocationUtils.getStateLocation(getActivity());
        }

        return new SearchResultsLoader(getActivity(), getArguments().getString(FRAG_ARG_QUERY),
                location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onLoadFinished(Loader<Place[]> loader, Place[] results) {
        // No match and a failed search both come as null: the empty text shows.
        mAdapter.setPlaces(results);

        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<Place[]> loader) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mCallback != null) {
            // The adapter item at the tapped position is cast to Place before it goes to the host.
            mCallback.onResultClicked((Place) mAdapter.getItem(position));
        }
    }

    /**
     * The tags are cast to Double, so the adapter must store the coordinates as Double objects.
     * The dialog is shown on the child fragment manager, which ties it to this fragment.
     */
    @Override
    public void onClick(View v) {
        // Only the directions button of each row registers this listener.
        DirectionModeDialogFragment.newInstance((Double) v.getTag(R.id.tag_latitude),
                (Double) v.getTag(R.id.tag_longitude))
                .show(getChildFragmentManager(), FRAG_TAG_DIRECTIONS_DIALOG);
    }

    /**
     * Implemented by the host activity; onAttach enforces this.
     */
    public interface Callback {

        void onResultClicked(Place selectedPlace);

    }
}
