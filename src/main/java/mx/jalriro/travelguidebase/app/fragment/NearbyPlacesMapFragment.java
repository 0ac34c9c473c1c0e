/*
 * Hosts the child fragments of the nearby section: one map fragment, chosen once by offline mode,
 * and the places list are added together, while FilterListFragment and the FilterSelectorFragment
 * dialog are added on demand. mFilterList is the current category filter: onCreate seeds it from
 * the host when a filter is active, it is handed to the places loader and the list fragment, and
 * onFilterUpdated replaces it and restarts the loader. getLocation supplies the position used for
 * the loader, the markers and the camera. The host activity must implement both Callbacks and
 * FilteredPlaces.
 */
package mx.jalriro.travelguidebase.app.fragment;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.Arrays;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.interfaces.FilteredPlaces;
import mx.jalriro.travelguidebase.app.util.LocationUtils;
import mx.jalriro.travelguidebase.app.util.OfflineDataUtils;
import mx.jalriro.travelguidebase.loader.MapPlacesLoader;
import mx.jalriro.travelguidebase.models.general.Category;
import mx.jalriro.travelguidebase.models.general.Place;

/**
 * Nearby places section: the map of the places around the user (Google map online, the offline
 * osmdroid map in offline mode) with a sliding panel listing them nearest first. The categories
 * filter is kept on the host activity through FilteredPlaces.
 */
public class NearbyPlacesMapFragment extends Fragment implements LoaderManager.LoaderCallbacks<Place[]>,
        View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Child fragments are looked up by these tags, so restored fragments are found instead of
     * being added a second time.
     */
    private static final String FRAG_TAG_MAP = "frag_tag_map";
    private static final String FRAG_TAG_MAP_LIST = "frag_tag_map_list";
    private static final String FRAG_TAG_FILTER_LIST = "frag_tag_filter_list";
    private static final String FRAG_TAG_FILTER_SELECTOR = "frag_tag_filter_selector";

    /**
     * Loaded with initLoader in onActivityCreated and restarted by onFilterUpdated whenever the
     * filter changes.
     */
    private static final int LOADER_ID_MAP_PLACES = 2;
    /**
     * Zoom level passed to both map kinds when centring on the user.
     */
    private static final int MAP_ZOOM = 13;

    private Callbacks mCallbacks;
    /**
     * Null or empty means no category filter; passed unchanged to MapPlacesLoader and
     * MapPlacesListFragment.
     */
    private ArrayList<Category> mFilterList;
    private View mSlidingPanelContent;
    private View mFilterContainer;

    public static NearbyPlacesMapFragment newInstance() {
        return new NearbyPlacesMapFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);

        FilteredPlaces filteredPlaces = (FilteredPlaces) getActivity();
        // Seeds the filter only when the host both says it has filtered and holds categories;
        // otherwise mFilterList stays null and every place is shown.
        if (filteredPlaces.getHasFiltered() && filteredPlaces.getFilteredCategories() != null) {
            mFilterList = new ArrayList<>(Arrays.asList(filteredPlaces.getFilteredCategories()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby_places_map, container, false);
        mSlidingPanelContent = view.findViewById(R.id.sliding_panel_content);
        mFilterContainer = view.findViewById(R.id.filter_container);
        view.findViewById(R.id.txt_sliding_handler).setOnClickListener(this);
        ((EditText) view.findViewById(R.id.edit_search_places)).setOnEditorActionListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentManager fm = getChildFragmentManager();
        // The child manager restores its fragments on recreation, so the map and list are added
        // only when none exist yet.
        if (fm.findFragmentByTag(FRAG_TAG_MAP) == null) {
            // An offline-mode result of 0 picks the Google map; any other value picks the offline
            // map.
            Fragment mapFragment = OfflineDataUtils.isOfflineModeActive(getActivity()) == 0
                    ? GoogleMapFragment.newInstance() : OfflineMapFragment.newInstance();
            // commitNow is used so the findFragmentByTag call just below already sees the map
            // fragment.
            fm.beginTransaction()
                    .add(R.id.map_container, mapFragment, FRAG_TAG_MAP)
                    .add(R.id.list_container, MapPlacesListFragment.newInstance(mFilterList), FRAG_TAG_MAP_LIST)
                    .commitNow();
        }

        // Looked up again so a fragment restored by the system is handled as well as one just
        // added.
        final Fragment mapFragment = fm.findFragmentByTag(FRAG_TAG_MAP);
        if (mapFragment instanceof GoogleMapFragment) {
            // setUpMap must run before setPlaces draws any marker
            final Location location = getLocation();
            ((GoogleMapFragment) mapFragment).getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    ((GoogleMapFragment) mapFragment).setUpMap(googleMap);
                }
            });
            ((GoogleMapFragment) mapFragment).moveCamera(location.getLatitude(), location.getLongitude(), MAP_ZOOM);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(LOADER_ID_MAP_PLACES, null, this);
    }

    /**
     * Prefers the last known fix and falls back to the state location; callers read latitude and
     * longitude directly, so the fallback must not be null.
     */
    private Location getLocation() {
        Location location = LocationUtils.getLastLocation();
        if (location == null) {
            location = LocationUtils.getStateLocation(getActivity());
        }
        return location;
    }

    @Override
    public Loader<Place[]> onCreateLoader(int id, Bundle args) {
        Location location = getLocation();
        // The loader keeps the filter it was created with; a new filter only takes effect through
        // restartLoader in onFilterUpdated.
        return new MapPlacesLoader(getActivity(), location.getLatitude(), location.getLongitude(), mFilterList);
    }

    @Override
    public void onLoadFinished(Loader<Place[]> loader, Place[] places) {
        Location location = getLocation();
        // A null result becomes an empty array, so the map fragments always receive an array to
        // draw.
        Place[] mapPlaces = places == null ? new Place[0] : places;
        // Only the offline map is centred here; the Google map's camera is moved once in
        // onViewCreated.
        Fragment mapFragment = getChildFragmentManager().findFragmentByTag(FRAG_TAG_MAP);
        if (mapFragment instanceof GoogleMapFragment) {
            ((GoogleMapFragment) mapFragment).setPlaces(mapPlaces, location);
        } else if (mapFragment instanceof OfflineMapFragment) {
            ((OfflineMapFragment) mapFragment).setPlaces(mapPlaces, location);
            ((OfflineMapFragment) mapFragment).moveCamera(location.getLatitude(), location.getLongitude(), MAP_ZOOM);
        }
    }

    @Override
    public void onLoaderReset(Loader<Place[]> loader) {

    }

    @Override
    public void onClick(View v) {
        // The handler slides the list panel up or down
        if (mSlidingPanelContent.getVisibility() == View.VISIBLE) {
            mSlidingPanelContent.setVisibility(View.GONE);
            // Null once the fragment is detached, so the slide still happens but is not reported.
            if (mCallbacks != null) {
                mCallbacks.onSlideCollapse();
            }
        } else {
            mSlidingPanelContent.setVisibility(View.VISIBLE);
            if (mCallbacks != null) {
                mCallbacks.onSlideUp();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The list fragment is added together with the map in onViewCreated, so it exists whenever
        // the view does.
        MapPlacesListFragment listFragment = (MapPlacesListFragment)
                getChildFragmentManager().findFragmentByTag(FRAG_TAG_MAP_LIST);
        String query = v.getText().toString().trim();
        // A blank or whitespace-only query restores the filtered places instead of searching.
        if (TextUtils.isEmpty(query)) {
            listFragment.updatePlacesFetched(mFilterList);
        } else {
            listFragment.updateOnSearch(query);
        }
        // Returning true consumes every editor action, not only the search key.
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_nearby_places_map, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_filter_list:
                FragmentManager fm = getChildFragmentManager();
                // Toggles the filter panel; the FilterListFragment is added only the first time,
                // and later toggles just change visibility, so it keeps its loaded adapter.
                if (mFilterContainer.getVisibility() == View.VISIBLE) {
                    mFilterContainer.setVisibility(View.GONE);
                } else {
                    if (fm.findFragmentByTag(FRAG_TAG_FILTER_LIST) == null) {
                        fm.beginTransaction().add(R.id.filter_container, FilterListFragment.newInstance(),
                                FRAG_TAG_FILTER_LIST).commit();
                    }
                    mFilterContainer.setVisibility(View.VISIBLE);
                }
                return true;
            case R.id.menu_filter_categories:
                // A new dialog instance is shown on each tap; its choices come back through its
                // Callbacks on the host.
                FilterSelectorFragment.newInstance().show(getChildFragmentManager(), FRAG_TAG_FILTER_SELECTOR);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows only the places of the given categories (all places for an empty list) on the map and
     * in the list, and keeps the filter on the host.
     */
    public void onFilterUpdated(ArrayList<Category> filterList) {
        // The caller's list object itself is kept.
        mFilterList = filterList;

        FilteredPlaces filteredPlaces = (FilteredPlaces) getActivity();
        filteredPlaces.setFilteredCategories(filterList.toArray(new Category[filterList.size()]));
        // An empty list stores hasFiltered as false, so a later onCreate does not seed a filter
        // from it.
        filteredPlaces.setHasFiltered(!filterList.isEmpty());

        // restartLoader makes onCreateLoader build a new loader with the new mFilterList;
        // initLoader would keep the old one.
        getLoaderManager().restartLoader(LOADER_ID_MAP_PLACES, null, this);
        MapPlacesListFragment listFragment = (MapPlacesListFragment)
                getChildFragmentManager().findFragmentByTag(FRAG_TAG_MAP_LIST);
        // The list is refreshed directly as well, because it is a separate fragment from the map
        // that the loader result feeds.
        listFragment.updatePlacesFetched(mFilterList);
    }

    /**
     * Takes the filter the filter list left on the host and closes the list.
     */
    public void onMapFiltersChange() {
        // Closes the filter panel before the new filter is applied.
        mFilterContainer.setVisibility(View.GONE);

        Category[] categories = ((FilteredPlaces) getActivity()).getFilteredCategories();
        // A null array, as left by Clear, becomes an empty list, which turns into no filter and
        // hasFiltered false.
        onFilterUpdated(categories == null ? new ArrayList<Category>()
                : new ArrayList<>(Arrays.asList(categories)));
    }

    /**
     * Implemented by the host activity; onAttach casts to it and throws ClassCastException
     * otherwise.
     */
    public interface Callbacks {

        void onSlideUp();

        void onSlideCollapse();
    }
}
