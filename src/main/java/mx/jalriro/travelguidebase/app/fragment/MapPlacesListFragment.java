/*
 * Shows a list of places near the device's position, fetched by one loader either by category
 * filter or by text query. onViewCreated reads the fragment arguments into mFilterList or
 * mLastQuery and then builds a GoogleApiClient. Once it connects, onConnected resolves a location
 * and restarts the loader. onCreateLoader passes that latitude and longitude to MapPlacesLoader,
 * and onLoadFinished stores the result in mMapPlaces, which the inner adapter reads directly. Row
 * clicks go to the host activity through Callbacks, and each row's directions button opens a
 * dialog using coordinates kept in its view tags.
 */
package mx.jalriro.travelguidebase.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.fragment.dialog.DirectionModeDialogFragment;
import mx.jalriro.travelguidebase.app.util.BuildVersionUtils;
import mx.jalriro.travelguidebase.app.util.LocationUtils;
import mx.jalriro.travelguidebase.app.util.SelectableBackgroundGenerator;
import mx.jalriro.travelguidebase.loader.MapPlacesLoader;
import mx.jalriro.travelguidebase.models.general.Category;
import mx.jalriro.travelguidebase.models.general.Place;

public class MapPlacesListFragment extends RefreshListFragment
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Place[]>,
        View.OnClickListener {

    /**
     * Argument keys read back by getFilterFromArgs and getQueryFromArgs.
     */
    private static final String FRAG_ARG_FILTER_LIST = "frag_arg_filter_list";
    private static final String FRAG_ARG_QUERY = "frag_arg_query";

    private static final String FRAG_TAG_DIRECTIONS_DIALOGS = "frag_tag_directions_dialog";

    /**
     * Single loader id shared by every load, so restartLoader discards the previous request and a
     * new filter or query replaces the old results.
     */
    private static final int LOADER_ID_PLACES_FETCHER = 1;

    private PlacesAdapter mAdapter;
    private Callbacks mCallbacks;

    private GoogleApiClient mGoogleApiClient;

    private Location mLastKnownLocation;

    private ArrayList<Category> mFilterList;
    private String mLastQuery;
    /**
     * Latest loader result, null until the first load finishes; the adapter reports zero rows
     * while it is null.
     */
    private Place[] mMapPlaces;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public MapPlacesListFragment() {
    }

    /**
     * Stores neither filter nor query, so onViewCreated finds no query and getFilterFromArgs
     * returns null, giving the loader a null filter.
     */
    public static MapPlacesListFragment newInstance() {
        Bundle args = setRefreshParams(false);

        MapPlacesListFragment fragment = new MapPlacesListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Elements are copied into a new list before being put in the bundle; a null filterList leaves
     * the key absent, which later reads back as null.
     */
    public static MapPlacesListFragment newInstance(ArrayList<Category> filterList) {
        Bundle args = setRefreshParams(false);

        if(filterList != null) {
            ArrayList<Category> filterListArg = new ArrayList<Category>();
            for(Category category : filterList) {
                filterListArg.add(category);
            }

            args.putParcelableArrayList(FRAG_ARG_FILTER_LIST, filterListArg);
        }

        MapPlacesListFragment fragment = new MapPlacesListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * An empty or null query is treated as no query by onViewCreated, which then takes the filter
     * path and finds no filter.
     */
    public static MapPlacesListFragment newInstance(String query) {
        Bundle args = setRefreshParams(false);
        args.putString(FRAG_ARG_QUERY, query);

        MapPlacesListFragment fragment = new MapPlacesListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement Callbacks; a failed cast is rethrown with a message
            // naming the activity class.
            mCallbacks = (Callbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity.getClass().getSimpleName() +
                    " must implement " + Callbacks.class.getSimpleName());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdapter = new PlacesAdapter();
        setListAdapter(mAdapter);

        getListView().setOnItemClickListener(this);

        // The list stays hidden until onLoadFinished shows it.
        setListShown(false);

        // A non-empty query wins, and any filter argument is then ignored.
        if (TextUtils.isEmpty(getQueryFromArgs())) {
            mFilterList = getFilterFromArgs();
        } else {
            // Store initial query
            mLastQuery = getQueryFromArgs();
        }

        // No load starts here; the first restartLoader happens in onConnected after the client
        // connects.
        getLocation();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so onItemClick stops forwarding clicks once the fragment is detached.
        mCallbacks = null;
    }

    private void fetchPlaces() {
        getLoaderManager().initLoader(LOADER_ID_PLACES_FETCHER, null, this);
    }

    public void updatePlacesFetched(ArrayList<Category> filterList) {
        mFilterList = filterList;
        // Setting an empty query makes onCreateLoader and onRefreshClicked take the filter path.
        mLastQuery = "";

        getLoaderManager().restartLoader(LOADER_ID_PLACES_FETCHER, null, this);
    }

    public void updateOnSearch(String query) {
        // Clearing the filter makes this a pure search; the loader gets only the query.
        mFilterList = null;
        mLastQuery = query;

        getLoaderManager().restartLoader(LOADER_ID_PLACES_FETCHER, null, this);
    }

    @Override
    public void onRefreshClicked() {
        if (TextUtils.isEmpty(mLastQuery)) {
            updatePlacesFetched(mFilterList);
        } else {
            updateOnSearch(mLastQuery);
        }
    }

    @Override
    public Loader<Place[]> onCreateLoader(int loaderId, Bundle args) {
        // Hides the list again on every restart, so each reload shows the loading state until
        // onLoadFinished.
        setListShown(false);

        // The location is re-read on each loader creation, so a refresh uses the newest last-known
        // position.
        getLastKnownLocation();

        if (TextUtils.isEmpty(mLastQuery)) {
            return new MapPlacesLoader(getActivity(), mLastKnownLocation.getLatitude(),
                    mLastKnownLocation.getLongitude(), mFilterList);
        } else {
            return new MapPlacesLoader(getActivity(), mLastKnownLocation.getLatitude(),
                    mLastKnownLocation.getLongitude(), mLastQuery);
        }
    }

    @Override
    public void onLoaderReset(Loader<Place[]> loader) {

    }

    @Override
    public void onLoadFinished(Loader<Place[]> loader, Place[] places) {
        mMapPlaces = places;

        // The adapter indexes mMapPlaces directly, so notifying it after the swap is enough to
        // rebind the rows.
        mAdapter.notifyDataSetChanged();

        setListShown(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mCallbacks != null) {
            // getItem returns the Place at that index of mMapPlaces.
            Place place = (Place) mAdapter.getItem(position);
            mCallbacks.onPlaceClicked(place);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the directions button, wired in getView, registers this listener, so any other id
        // is rejected.
        switch (v.getId()) {

            case R.id.bttn_directions:
                // Coordinates come from the tags set in getView as Double objects, unboxed here
                // for the dialog.
                DirectionModeDialogFragment directionsFragment =
                        DirectionModeDialogFragment.newInstance((Double) v.getTag(R.id.tag_latitude),
                                (Double) v.getTag(R.id.tag_longitude));
                directionsFragment.show(getChildFragmentManager(), FRAG_TAG_DIRECTIONS_DIALOGS);
                break;

            default:
                throw new IllegalArgumentException("Invalid view click registered " + v.getId());

        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failed connection never reaches onConnected, so no load is started and only the toast
        // is shown.
        Toast.makeText(getActivity(), R.string.error_fetching_entries, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnected(Bundle connectionHint) {
        getLastKnownLocation();

        // Start loading
        if (isAdded()) {
            if (TextUtils.isEmpty(mLastQuery)) {
                updatePlacesFetched(mFilterList);
            } else {
                updateOnSearch(mLastQuery);
            }
        }
    }

    /**
     * Falls back to LocationUtils.getStateLocation when LocationUtils has no last location.
     */
    private void getLastKnownLocation() {
        mLastKnownLocation = LocationUtils.getLastLocation();

        if (mLastKnownLocation == null) {
            mLastKnownLocation = LocationUtils.getStateLocation(getActivity());
        }
    }

    private void getLocation() {
        // The client is built only while no location is cached; its successful connection is what
        // triggers loading.
        if (mLastKnownLocation == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            mGoogleApiClient.connect();
        }
    }

    private ArrayList<Category> getFilterFromArgs() {
        // Parcelables are cast back to Category; a missing or empty list both return null, so an
        // empty filter behaves like no filter.
        ArrayList<Parcelable> filterArg = getArguments().getParcelableArrayList(FRAG_ARG_FILTER_LIST);
        if (filterArg != null && filterArg.size() > 0) {
            ArrayList<Category> filterList = new ArrayList<Category>();
            for (Parcelable parcelable : filterArg) {
                filterList.add((Category) parcelable);
            }

            return filterList;
        } else {
            return null;
        }
    }

    private String getQueryFromArgs() {
        return getArguments().getString(FRAG_ARG_QUERY);
    }

    /**
     * Implemented by the host activity to receive the place a user taps.
     */
    public static interface Callbacks {

        void onPlaceClicked(Place place);

    }

    /**
     * Reads the enclosing fragment's mMapPlaces instead of holding its own copy, so it must be
     * notified whenever that array changes.
     */
    private class PlacesAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Picasso mPicasso;
        private int mDimen;

        public PlacesAdapter() {
            mInflater = LayoutInflater.from(getActivity());
            mPicasso = Picasso.with(getActivity());

            // getDimension returns pixels as a float; the cast truncates it to the square size
            // used for every thumbnail.
            mDimen = (int) getResources().getDimension(R.dimen.item_image_dimen);
        }

        @Override
        public int getCount() {
            return mMapPlaces == null ? 0 : mMapPlaces.length;
        }

        @Override
        public Object getItem(int position) {
            return mMapPlaces == null ? null : mMapPlaces[position];
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they are not stable across reloads.
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View rowView = convertView;

            // New rows look up their child views once and keep them in a ViewHolder tag; recycled
            // rows reuse that holder.
            if (rowView == null) {
                rowView = mInflater.inflate(R.layout.item_list_place, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.placeName = rowView.findViewById(R.id.txt_place_title);
                viewHolder.placeImage = rowView.findViewById(R.id.mgv_place);
                viewHolder.walkingTimeToPlace = rowView.findViewById(R.id.txt_walking_time);
                viewHolder.distanceToPlace = rowView.findViewById(R.id.txt_distance_to_place);
                viewHolder.placeRouteButton = rowView.findViewById(R.id.bttn_directions);

                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) rowView.getTag();
            }

            Place place = (Place) getItem(position);

            // Places without a thumbnail show the default drawable; others load the URL with a
            // placeholder while loading and the default drawable on error, both center-cropped to
            // mDimen by mDimen.
            if (TextUtils.isEmpty(place.getThumbnail())) {
                mPicasso.load(R.drawable.ic_image_default_no_dpi).resize(mDimen, mDimen)
                        .centerCrop().noFade().into(viewHolder.placeImage);
            } else {
                mPicasso.load(place.getThumbnail())
                        .placeholder(R.drawable.empty_photo)
                        .error(R.drawable.ic_image_default_no_dpi)
                        .resize(mDimen, mDimen)
                        .centerCrop()
                        .noFade()
                        .into(viewHolder.placeImage);
            }
            viewHolder.placeName.setText(place.getName());
            viewHolder.walkingTimeToPlace.setText(place.getTimeToPlaceWalking());
            viewHolder.distanceToPlace.setText(place.getDistanceToPlace());
            // Coordinates are re-tagged on every bind because rows are recycled, and onClick reads
            // them back from the button.
            viewHolder.placeRouteButton.setTag(R.id.tag_latitude, Double.valueOf(place.getLatitude()));
            viewHolder.placeRouteButton.setTag(R.id.tag_longitude, Double.valueOf(place.getLongitude()));
            viewHolder.placeRouteButton.setOnClickListener(MapPlacesListFragment.this);

            // Set places colors
            if (BuildVersionUtils.isJellyBeanOrAbove()) {
                rowView.setBackground(SelectableBackgroundGenerator.
                        generateSelectorBackground(getResources(), place.getColor()));
            } else {
                rowView.setBackgroundDrawable(SelectableBackgroundGenerator.
                        generateSelectorBackground(getResources(), place.getColor()));
            }
            CircleImageView placeImage = viewHolder.placeImage;
            try {
                // Color.parseColor throws IllegalArgumentException for strings it cannot parse,
                // which the catch below absorbs.
                placeImage.setBorderColor(Color.parseColor(place.getColor()));
            } catch (Exception exception) {
                // Invalid color: keep the default border
            }

            return rowView;
        }

        /**
         * Caches a row's child views so getView avoids repeated findViewById calls on recycled
         * rows.
         */
        class ViewHolder {

            TextView placeName;
            TextView walkingTimeToPlace;
            TextView distanceToPlace;
            CircleImageView placeImage;
            ImageButton placeRouteButton;

        }

    }
}
