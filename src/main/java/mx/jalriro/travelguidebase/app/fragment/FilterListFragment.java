/*
 * Loads the categories through a loader and flattens every category's tags into one list for the
 * FilterAdapter, then waits for the Apply or Clear button. The host activity must implement both
 * OnFragmentInteractionListener and FilteredPlaces: onAttach casts it to the first and onClick
 * casts it to the second. Clicks that arrive before the load finishes do nothing, because the
 * adapter is still null. On Apply, the categories to hand over are read from
 * FilterUtils.getCategories right after mAdapter.updateSelections runs, so those two calls must
 * stay in that order.
 */
package mx.jalriro.travelguidebase.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.adapter.FilterAdapter;
import mx.jalriro.travelguidebase.app.interfaces.FilteredPlaces;
import mx.jalriro.travelguidebase.app.util.FilterUtils;
import mx.jalriro.travelguidebase.loader.filter.FilterCategoriesBundle;
import mx.jalriro.travelguidebase.loader.filter.FilterCategoriesLoader;
import mx.jalriro.travelguidebase.models.general.Category;
import mx.jalriro.travelguidebase.models.general.Tag;

/**
 * Lists the categories and their tags so the user can narrow the places on the nearby map. Apply
 * leaves the chosen categories, with only their chosen tags selected, on the host (FilteredPlaces)
 * and tells it the map filters changed; Clear drops the filter and opens a fresh map.
 */
public class FilterListFragment extends Fragment implements LoaderManager.LoaderCallbacks<FilterCategoriesBundle>,
        View.OnClickListener {

    /**
     * Id of the one loader this fragment runs; getLoaderManager keeps loaders per fragment, so it
     * only has to be unique here.
     */
    private static final int LOADER_ID_FILTER_CATEGORIES = 3;

    private OnFragmentInteractionListener mListener;
    private RecyclerView mRecyclerView;
    private FilterAdapter mAdapter;

    public static FilterListFragment newInstance() {
        return new FilterListFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement
        // OnFragmentInteractionListener.
        mListener = (OnFragmentInteractionListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_list, container, false);
        mRecyclerView = view.findViewById(R.id.list_filter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        view.findViewById(R.id.bttn_filter_apply).setOnClickListener(this);
        view.findViewById(R.id.bttn_filter_clear).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses a loader that already exists under this id, so after recreation
        // onLoadFinished can receive the cached bundle without loading again.
        getLoaderManager().initLoader(LOADER_ID_FILTER_CATEGORIES, null, this);
    }

    @Override
    public Loader<FilterCategoriesBundle> onCreateLoader(int id, Bundle args) {
        return new FilterCategoriesLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<FilterCategoriesBundle> loader, FilterCategoriesBundle bundle) {
        // Expects a non-null bundle whose categories and tag arrays are non-null; the loop below
        // dereferences each of them.
        Category[] categories = bundle.getCategories();
        // The adapter reads the tags as one list, each category's tags together in category order
        List<Tag> tags = new ArrayList<>();
        for (Category category : categories) {
            tags.addAll(Arrays.asList(category.getTags()));
        }
        // The adapter receives the categories both as the array and as a separate mutable
        // ArrayList built from it, plus the flat tags list; for example, A with tags [a1, a2] and
        // B with [b1] give tags [a1, a2, b1].
        mAdapter = new FilterAdapter(categories, getActivity(), new ArrayList<>(Arrays.asList(categories)), tags);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onLoaderReset(Loader<FilterCategoriesBundle> loader) {

    }

    @Override
    public void onClick(View v) {
        // Clicks before onLoadFinished are ignored, since there are no selections to read yet.
        if (mAdapter == null) {
            return;
        }
        FilteredPlaces filteredPlaces = (FilteredPlaces) getActivity();
        // Only the apply and clear buttons have this listener, so any other id here means Clear.
        if (v.getId() == R.id.bttn_filter_apply) {
            mAdapter.updateSelections();
            List<Category> categories = FilterUtils.getCategories();
            for (Category category : categories) {
                for (Tag tag : category.getTags()) {
                    // Overwrites each tag's isSelected with its filter choice, so a tag that was
                    // selected but not ticked becomes unselected; with a1 ticked and a2 not, a1 is
                    // true and a2 is false.
                    tag.setIsSelected(tag.isSelectedForFilter());
                }
            }
            // hasFiltered is not set here; NearbyPlacesMapFragment.onMapFiltersChange derives it
            // from this array when it runs.
            filteredPlaces.setFilteredCategories(categories.toArray(new Category[categories.size()]));
            mListener.onMapFiltersChange();
        } else {
            // Clearing drops both the categories and the hasFiltered flag, so
            // NearbyPlacesMapFragment.onCreate finds no filter to seed.
            filteredPlaces.setFilteredCategories(null);
            filteredPlaces.setHasFiltered(false);
            mListener.onFragmentInteraction();
        }
    }

    public interface OnFragmentInteractionListener {

        void onFragmentInteraction();

        void onMapFiltersChange();
    }
}
