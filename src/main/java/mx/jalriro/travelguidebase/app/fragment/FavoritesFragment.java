/*
 * Shows the places the user saved as favorites in a sticky-header list, with walking time,
 * distance and a directions button on each row. On resume the stored favorite place ids are read
 * from the local database, and their Place data is fetched either from the REST API
 * (processRetrofit) or from offline storage (processDatabase). A FavoritesAdapter is then built
 * with the device coordinates that getLocation found through Play Services, the location providers
 * or a LocationUtils fallback. The Play Services connection callbacks start FavoritesLoader, whose
 * result only triggers the empty state when there are no ids. Rows are removed through a context
 * menu or, where BuildVersionUtils reports Honeycomb or above, a multi-select ActionMode;
 * DeleteFavoritesTask deletes them in the background and then calls onResume to reload.
 * isAlreadyLoading keeps two loads from overlapping, and dbHelper must be created in
 * onActivityCreated before onResume reads ids through it.
 */
package mx.jalriro.travelguidebase.app.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.activity.DetailsActivity;
import mx.jalriro.travelguidebase.app.analytics.AnalyticsConstants;
import mx.jalriro.travelguidebase.app.analytics.AnalyticsSingleton;
import mx.jalriro.travelguidebase.app.fragment.dialog.DirectionModeDialogFragment;
import mx.jalriro.travelguidebase.app.util.AsyncTaskUtils;
import mx.jalriro.travelguidebase.app.util.BuildVersionUtils;
import mx.jalriro.travelguidebase.app.util.LanguageHelper;
import mx.jalriro.travelguidebase.app.util.LocationUtils;
import mx.jalriro.travelguidebase.app.util.MessageUtils;
import mx.jalriro.travelguidebase.app.util.OfflineDataUtils;
import mx.jalriro.travelguidebase.app.util.RetrofitUtils;
import mx.jalriro.travelguidebase.data.DatabaseHelper;
import mx.jalriro.travelguidebase.models.general.Category;
import mx.jalriro.travelguidebase.models.general.Favorite;
import mx.jalriro.travelguidebase.models.general.Place;
import mx.jalriro.travelguidebase.provider.TravelGuideContract;

import retrofit2.Call;
import retrofit2.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 	- Fragment which shows the items that the user marked as favorites
 * */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FavoritesFragment extends StickyRefreshListFragment implements NavItemFragment, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LoaderManager.LoaderCallbacks<long[]>, View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, android.support.v7.view.ActionMode.Callback {

    /**
     * Keys for the saved-state bundle. onSaveInstanceState writes them, and onViewCreated reads
     * back the favorites array, the action-mode flag and the list position.
     */
    private static final String FAVORITES_ARRAY = "favorites_array";
    private static final String FRAG_TAG_DIRECTIONS_DIALOG = "frag_tag_directions_dialog";
    private static final String STATE_ACTION_MODE_ON = "action_mode_on";
    private static final String STATE_LIST_POSITION = "list_position";
    private static final String STATE_CHECKED_ITEM_COUNT = "checked_item_count";
    private static final String IS_LIST_SHOWING = "is_list_showing";

    /**
     * The same id is used by initLoader and restartLoader, so a refresh replaces the one
     * FavoritesLoader instead of adding a second.
     */
    private static final int LOADER_ID_FAVORITES = 1;
    /**
     * Non-null only while the contextual selection bar is open. onItemClick, onItemLongClick and
     * onItemCheckedStateChanged branch on it, and onDestroyActionMode sets it back to null.
     */
    private ActionMode mActionMode;
    private int mSelectedPosition = 0;
    private GoogleApiClient mGoogleApiClient;
    private Location mLastKnownLocation;
    /**
     * Device coordinates filled in by getLocation and passed to each new FavoritesAdapter, which
     * measures walking time and distance from them. They stay 0 until getLocation runs.
     */
    private double mLongitud = 0;
    private double mLatitud = 0;
    private Resources mResources;
    private FavoritesAdapter mAdapter;
    /**
     * Places currently listed. processRetrofit or processDatabase replace it, onSaveInstanceState
     * saves it as a parcelable array, and onItemClick empties it after opening details.
     */
    private Place[] mFavorites;
    private DatabaseHelper dbHelper;
    /**
     * Set in onViewCreated. onResume loads only once the view exists, because the results go
     * straight into the list adapter.
     */
    private boolean isViewCreated = false;
    private boolean mIsListShown;
    /**
     * Stops a second load from starting while a network request is pending. Every callback path of
     * processRetrofit clears it, and onResume clears it before the synchronous processDatabase
     * call.
     */
    private boolean isAlreadyLoading;
    /**
     * Color sent to DetailsActivity when the tapped place has no usable category color. onResume
     * resets it to the accent color string.
     */
    private String colorHex = "#bebebe";
    /**
     * Set when a tap starts DetailsActivity, so further taps are ignored until onResume clears it.
     * This keeps a double tap from opening two details screens.
     */
    private boolean mClickListened = false;

    public FavoritesFragment() {

    }

    /**
     * Use this factory rather than the bare constructor so the fragment receives the refresh
     * arguments built by StickyRefreshListFragment.setRefreshParams(true).
     */
    public static FavoritesFragment newInstance() {
        Bundle args = StickyRefreshListFragment.setRefreshParams(true);
        FavoritesFragment favoritesFragment = new FavoritesFragment();
        favoritesFragment.setArguments(args);
        return favoritesFragment;
    }

    /**
     * Builds the Play Services client and fills mLastKnownLocation, mLongitud and mLatitud. It
     * tries, in order, the fused provider, the GPS provider's last fix, the network provider's
     * last fix and finally LocationUtils.getStateLocation, and the first non-null location wins.
     * The client is only built here; onStart connects it.
     */
    @SuppressLint("MissingPermission")
    private void getLocation() {
        // Build Google API Client
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        //GoogleApiClient end
        // The fused provider answers only a connected client; this one is not connected yet.
        mLastKnownLocation = mGoogleApiClient.isConnected()
                ? LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient) : null;
        if (mLastKnownLocation != null && (!String.valueOf(mLastKnownLocation.getLongitude()).isEmpty())
                && (!String.valueOf(mLastKnownLocation.getLatitude()).isEmpty())) {
            mLongitud = mLastKnownLocation.getLongitude();
            mLatitud = mLastKnownLocation.getLatitude();
        } else {
            // Fallback through LocationManager, GPS first and then network. Each returns null when
            // that provider has no stored fix.
            LocationManager locationManager;
            Context context = getActivity();
            locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
            mLastKnownLocation = locationManager.getLastKnownLocation(locationManager.GPS_PROVIDER);
            if (mLastKnownLocation == null) {
                locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
                mLastKnownLocation = locationManager.getLastKnownLocation(locationManager.NETWORK_PROVIDER);
                if (mLastKnownLocation != null) {
                    mLongitud = mLastKnownLocation.getLongitude();
                    mLatitud = mLastKnownLocation.getLatitude();
                }
            } else {
                mLongitud = mLastKnownLocation.getLongitude();
                mLatitud = mLastKnownLocation.getLatitude();
            }
        }
        // Last resort when every provider came back empty. Its result is dereferenced without a
        // check, so getStateLocation must return a location.
        if (mLastKnownLocation == null) {
            mLastKnownLocation = LocationUtils.getStateLocation(getActivity());
            mLongitud = mLastKnownLocation.getLongitude();
            mLatitud = mLastKnownLocation.getLatitude();

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.d("FavoritesFragment", "onActivityCreated");
        Log.d("FavoritesFragment", savedInstanceState != null ? savedInstanceState.toString() : "null");
        // The helper must exist before onResume, which reads the stored favorite ids through it.
        // onActivityCreated runs earlier in the lifecycle than onResume.
        dbHelper = new DatabaseHelper(FavoritesFragment.this.getContext());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        Log.d("FavoritesFragment", "onStart");
        super.onStart();
        // onViewCreated has already built the client by the time onStart runs, so normally this
        // branch connects it. Connecting ends in onConnected or onConnectionFailed, and both call
        // fetchFavorites.
        if (mGoogleApiClient != null) {
            //Starts the connection to Google Services
            mGoogleApiClient.connect();
        } else {
            getLocation();
        }
    }

    /**
     * Main loading path. It reads the favorite place ids from the local database and fetches their
     * Place data from the REST API or from offline storage, depending on OfflineDataUtils.
     * DeleteFavoritesTask calls it again after deleting, so removed rows disappear. It is skipped
     * while a load is pending or before the view exists.
     */
    @SuppressLint("ResourceType")
    @Override
    public void onResume() {
        Log.d("FavoritesFragment", "onResume");
        super.onResume();
        //Obtain Category color
        mClickListened = false;
        // The color is reset every time the screen returns, so a color chosen in onItemClick does
        // not carry over to the next tap.
        colorHex = getString(R.color.colorAccent);
        if(!isAlreadyLoading && isViewCreated)
        {
            isAlreadyLoading = true;
            Log.d("FavoritesFragment", "brujeria arcana y alquimia");
            ArrayList<Integer> ids = new ArrayList<>();
            // The cast keeps only the low 32 bits of each id, so place ids must fit in an int; for
            // example 4294967338L would become 42.
            if(getStoredFavorites() != null){
                long[] favoritesArray = getStoredFavorites();
                for (long favoriteId : favoritesArray) {
                    ids.add((int) favoriteId);
                }
            }
            // A non-empty id list shows the loading message. Every exit of processRetrofit and
            // processDatabase dismisses it.
            if(ids.size() != 0) {
                MessageUtils.showLoadingMessage(getActivity(), getString(R.string.loading_message));
                int[] idsArray  = new int[ids.size()];
                for(int i = 0; i < ids.size(); i++)
                {
                    idsArray[i] = ids.get(i);
                }
                // A return value of 0 selects the online request; any other value reads the places
                // from local storage.
                if(OfflineDataUtils.isOfflineModeActive(getContext()) == 0) {
                    processRetrofit(idsArray);
                }
                else {
                    // processDatabase finishes on this thread, so the guard is cleared before the
                    // call instead of inside a callback.
                    isAlreadyLoading = false;
                    processDatabase(idsArray);
                }
            }
            else
            {
                // No stored favorites means nothing to fetch. The guard is released and
                // setListShow(false) is called, the same outcome as a failed request.
                isAlreadyLoading = false;
                setListShow(false);
            }
        }
        else
        {
            // Reached while a request is still pending or before the view exists.
            setListShow(false);
        }

        AnalyticsSingleton.getInstance(getActivity()).sendScreenView(AnalyticsConstants.Screen.FAVORITES);
    }

    /**
     * Wires the list for item clicks and for multi-choice with long-click or a context menu. It
     * also restores the action mode and the selected position from a saved bundle.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d("FavoritesFragment", "onViewCreated()");
        isViewCreated = true;
        getLocation();
        if(savedInstanceState == null)
        {
            getLocation();
        }
        else
        {
            // A saved favorites array means the list was shown before. The adapter is rebuilt from
            // the current mFavorites field and the current coordinates.
            Parcelable[] favoriteParcel = savedInstanceState.getParcelableArray(FAVORITES_ARRAY);
            mIsListShown = true;
            if(favoriteParcel == null){
                getLocation();
            }
            else{
                mAdapter = new FavoritesAdapter(getActivity(), mFavorites, mLongitud, mLatitud);
                setListAdapter(mAdapter);
            }

        }

        StickyListHeadersListView listView = getListView();
        setListShown(true);
        listView.setOnItemClickListener(this);

        // From Honeycomb on, multi-choice mode and long-click drive ActionMode deletion. Otherwise
        // the context menu handled by onContextItemSelected is registered.
        if (BuildVersionUtils.isHoneycombOrAbove()) {

            listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            listView.setOnItemLongClickListener(this);
        } else {
            registerForContextMenu(listView);
        }
        boolean actionModeOn = false;
        if (savedInstanceState != null) {
            actionModeOn = savedInstanceState.getBoolean(STATE_ACTION_MODE_ON);
            mSelectedPosition = savedInstanceState.getInt(STATE_LIST_POSITION);
        }

        // Reopens the selection bar when the bundle says it was open. Its title uses the saved
        // checked count, which defaults to 0.
        if (actionModeOn) {
            mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this);
            int checkedItemCount = savedInstanceState.getInt(STATE_CHECKED_ITEM_COUNT, 0);
            mActionMode.setTitle(getString(R.string.selected_items_count, checkedItemCount));
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("FavoritesFragment", "onSaveInstanceState");
        Log.d("FavoritesFragment", "bundle" + (outState != null? outState.toString(): "null"));
        Log.d("FavoritesFragment", "favoritesLenght OUT?" + (mFavorites != null ? mFavorites.length: "null"));
        outState.putBoolean(IS_LIST_SHOWING, mIsListShown);
        // Place must be Parcelable for this call. The array may be null if nothing has loaded yet.
        outState.putParcelableArray(FAVORITES_ARRAY, mFavorites);
        outState.putInt(STATE_LIST_POSITION, mSelectedPosition);

        // The action-mode flag is always written as false, so a recreated fragment starts without
        // the selection bar.
        outState.putBoolean(STATE_ACTION_MODE_ON, false);
    }

    /**
     * Delete one or more favorites
     * @param selectedFavoritesId Id(s) of the favorites to be deleted
     * @category Favorites
     */
    private void deleteFavorites(Long[] selectedFavoritesId) {
        Log.d("FavoritesFragment", "deleteFavorites(Long[]...");
        // The task gets the application context for its own DatabaseHelper. It also gets this
        // fragment so it can call onResume when the deletes finish.
        Context appContext = getActivity().getApplicationContext();
        AsyncTaskUtils.executeAsyncTask(
                new DeleteFavoritesTask(appContext, selectedFavoritesId, this),
                new Void[0]);
    }

    /**
     * Handles left button options menu
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.favorites_menu, menu);
    }

    /**
     * Handles option selection from the left default button
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Log.d("FavoritesFragment", "onContextItemSelected");
        /**
         * This type of menu can only be activated on Android versions prior to 3.0
         */
        if (item.getItemId() != R.id.menu_delete_favorite) {
            return super.onContextItemSelected(item);
        }
        // info.position is the adapter position. It is used to look up the Place, whose id is
        // passed to the delete task as a one-element array.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int selectedPosition = info.position;
        Place itemToRemove = (Place) mAdapter.getItem(selectedPosition);
        deleteFavorites(new Long[]{itemToRemove.getId()});
        return true;
    }

    /**
     * Unchecks every row and then calls onItemCheckedStateChanged. onDestroyActionMode sets
     * mActionMode to null first, so that call neither finishes the mode again nor updates a title.
     */
    private void clearChoices() {
        StickyListHeadersListView listView = getListView();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            listView.setItemChecked(i, false);
        }
        onItemCheckedStateChanged();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        Log.d("FavoritesFragment", "onActionItemClicked");

        // Only the delete item is handled. Returning false for any other item leaves the mode
        // open.
        if (item.getItemId() != R.id.menu_delete_favorite) {
            return false;
        }

        StickyListHeadersListView listView = getListView();
        int itemCount = listView.getCount();
        ArrayList<Long> selectedFavorites = new ArrayList();
        // getCheckedItemPositions is sparse, and get(i) is false for rows never checked, so
        // walking 0..count-1 collects every selected row. For example, with rows 0 and 2 checked
        // in a list of 3, the ids of those two places are deleted.
        SparseBooleanArray checkedItemsPositions = listView.getCheckedItemPositions();
        for (int i = 0; i < itemCount; i++) {
            if (checkedItemsPositions.get(i)) {
                Place itemToRemove = (Place) mAdapter.getItem(i);
                selectedFavorites.add(itemToRemove.getId());
            }
        }
        Long[] selectedFavoritesId = new Long[selectedFavorites.size()];
        selectedFavorites.toArray(selectedFavoritesId);
        deleteFavorites(selectedFavoritesId);
        // Finishing the mode triggers onDestroyActionMode, which clears the checks while the
        // delete task runs in the background.
        mode.finish();
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        Log.d("FavoritesFragment", "onCreateActionMode");
        mode.getMenuInflater().inflate(R.menu.favorites_menu, menu);
        return true;

    }

    /**
     * Handles ActionMode actions
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    /**
     * Handles action destroy ActionMode
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Set to null before clearChoices so the checked-state handler sees no active mode.
        mActionMode = null;
        clearChoices();
    }

    /**
     * Handles long-click for all items on the list
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the selection bar on the first long press and toggles the pressed row. Returning
        // true consumes the press, so onItemClick is not also called for it.
        Log.d("FavoritesFragment", "onItemLongClick");
        Place selectedItem = (Place) mAdapter.getItem(position);
        if (mActionMode == null) {
            mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this);
        }

        StickyListHeadersListView listView = getListView();
        // Inverts the row's current checked state, so a second long press on the same row
        // deselects it.
        boolean isSelected = !listView.getCheckedItemPositions().get(position);
        listView.setItemChecked(position, isSelected);
        onItemCheckedStateChanged();

        return true;
    }

    @SuppressLint("NewApi")
    /**Handles element checked state change
     *
     */
    private void onItemCheckedStateChanged() {
        // Ends the selection bar once no row is checked; otherwise it updates the title with the
        // new count. With no active mode, the title update does nothing.
        StickyListHeadersListView listView = getListView();
        /**If after the user made a change the ammount of items selected turned to be zero
         *  and the user has entered action mode turn off actionMode
         */
        if (listView.getCheckedItemCount() == 0 && mActionMode != null) {
            mActionMode.finish();
        } else {
            //item clicked didn't finish action mode
            refreshActionModeTitle();
        }
    }

    /**
     * Disconnects from Google Services when the fragment stops
     */
    @Override
    public void onStop() {
        Log.d("FavoritesFragment", "onStop");
        super.onStop();
        // Paired with connect in onStart. The client object is kept, so the next onStart
        // reconnects the same client.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Fetches all favorite places and fills list
     */
    private void fetchFavorites() {
        Log.d("FavoritesFragment", "fetchFavorites()" + " // mIsListShown" + mIsListShown);
        mListShown = true;
        setListShown(true);
        // initLoader reuses a loader already registered under this id, so repeated connection
        // callbacks do not start new loads.
        getLoaderManager().initLoader(LOADER_ID_FAVORITES, null, this);
    }

    private void refreshFavorites() {
        Log.d("FavoritesFragment", "refreshFavoritess");
        mListShown = true;
        setListShown(true);
        // restartLoader discards any existing loader with this id and creates a new
        // FavoritesLoader, so the stored ids are read again.
        getLoaderManager().restartLoader(LOADER_ID_FAVORITES, null, this);
    }

    @Override
    public void onRefreshClicked() {
        // The superclass refresh handling runs first, and then the loader is restarted.
        super.onRefreshClicked();
        refreshFavorites();
    }

    //Loader implementation - Start
    @Override
    public Loader<long[]> onCreateLoader(int id, Bundle args) {
        Log.d("FavoritesFragment", "onCreateLoader");
        // Each loader creates its own DatabaseHelper from this context.
        return new FavoritesLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<long[]> loader, long[] data) {
        Log.d("FavoritesFragment", "onLoadFinished");
        Log.d("FavoritesFragment", "favs lenght?" + (data != null ? data.length : "null"));
        // The loader result only decides the empty case. A null or zero-length array calls
        // setListShow(false), while a non-empty array changes nothing here, because the places
        // themselves are loaded in onResume.
        if (data == null) {
            setListShow(false);
        } else {
            int[] arrayID = new int[data.length];
            for(int i=0; i < data.length; i++)
            {
                arrayID[i] = (int) data[i];
            }

                if(data.length <= 0)
                {
                    setListShow(false);
                }
        }
    }

    @Override
    public void onLoaderReset(Loader<long[]> loader) {
        Log.d("FavoritesFragment", "LoaderReset");
    }
    //Loader implementation - End

    /**
     * Handles on click events on direction button
     */
    @Override
    public void onClick(View v) {
        Log.d("FavoritesFragment", "onClick(View view)");
        switch (v.getId()) {
            case R.id.color_bttn_directions:
                // The coordinates come from the tags that FavoritesAdapter.getView set on this
                // route button. They are read back as Double, the boxed type setTag stored.
                DirectionModeDialogFragment gDirectionFragment = DirectionModeDialogFragment.newInstance(
                    (Double) v.getTag(R.id.tag_latitude),
                    (Double) v.getTag(R.id.tag_longitude)
                );
                gDirectionFragment.show(getChildFragmentManager(), FRAG_TAG_DIRECTIONS_DIALOG);
                break;
            default:
                break;
        }
    }

    /**
     * Handles item selection
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("FavoritesFragment", "onItemClick");
        // Taps are ignored after one has already opened details, until onResume resets the flag.
        // While the selection bar is open, a tap only updates the selection count.
        if (!mClickListened) {
            if (mActionMode == null) {
                Place selected = (Place) mAdapter.getItem(position);

                if (BuildVersionUtils.isHoneycombOrAbove()) {
                    // In multi-choice mode a plain tap also checks the row, so it is unchecked
                    // here before leaving the screen.
                    getListView().setItemChecked(position, false);
                }

                // Values sent when the place has no categories: id -1 and an empty name.
                long categoryIdSelected = -1;
                String categoryNameSelected = "";

                Category[] categories = selected.getCategories();
                if (selected.getCategories() != null && selected.getCategories().length > 0) {
                    Category firstCategory = categories[0];
                    // Only a six-character color string is used, prefixed with '#'. For example,
                    // "1e88e5" becomes "#1e88e5", while null or any other length keeps the current
                    // colorHex.
                    colorHex = firstCategory.getColor() != null && firstCategory.getColor().length() == 6 ? ("#" + firstCategory.getColor()) : colorHex;
                    categoryNameSelected = firstCategory.getTitle();
                    categoryIdSelected = firstCategory.getId();
                }

                Intent detailsIntent = new Intent(getActivity(), DetailsActivity.class);
                detailsIntent.putExtra(DetailsActivity.EXTRA_PLACE_ID, selected.getId());
                detailsIntent.putExtra(DetailsActivity.EXTRA_CATEGORY_NAME, categoryNameSelected);
                detailsIntent.putExtra(DetailsActivity.EXTRA_CATEGORY_COLOR, colorHex);
                detailsIntent.putExtra(DetailsActivity.EXTRA_CATEGORY_ID, categoryIdSelected);

                mClickListened = true;
                startActivity(detailsIntent);
                // The listed array is emptied after opening details. On return, onResume finds no
                // load pending and fetches the places again.
                mFavorites = new Place[0];
            } else {
                onItemCheckedStateChanged();
            }
        }
    }

    private void refreshActionModeTitle() {
        if (mActionMode != null) {
            StickyListHeadersListView listView = getListView();
            int checkedCount = listView.getCheckedItemCount();
            // The title shows the checked count through the selected_items_count format string.
            mActionMode.setTitle(getString(R.string.selected_items_count, checkedCount));
        }
    }

    /**
     * It handles the push of the main back button
     */
    @Override
    public boolean onBackPressed() {
        Log.d("FavoritesFragment", "onBackPressed()");
        // Always returns false; this fragment takes no action on back.
        return false;
    }

    /**
     * Adapter over a Place array for the sticky-header list. Walking time and distance are
     * computed once in the constructor from the coordinates passed in and written into each Place,
     * so new coordinates need a new adapter.
     */
    public class FavoritesAdapter extends BaseAdapter
            implements StickyListHeadersAdapter {
        private LayoutInflater mInflater;
        private Picasso mPicasso;
        //Items that the list will display
        private Place[] mFavorites;
        private double actualLongitud;
        private double actualLatitud;
        //Constants for section header
        private final int RECOMMENDATION_ID = 1;
        /**
         * The single header id that getHeaderId returns for every row.
         */
        private final int FAVORITE_ID = 2;

        public FavoritesAdapter(Context context, Place[] favorites, double longitud, double latitud) {
            mInflater = LayoutInflater.from(context);
            mPicasso = new Picasso.Builder(getActivity()).debugging(false).build();
            mFavorites = favorites;
            actualLongitud = longitud;
            actualLatitud = latitud;
            setTimeFavorites();
            // Also sets the enclosing fragment's mResources from the given context.
            mResources = context.getResources();
        }

        /**
         * Writes results into each Place. The walking-time text comes from
         * LocationUtils.parseWalkingMinutes and the distance text from
         * LocationUtils.parseDistance, both measured from the place's coordinates to
         * actualLatitud/actualLongitud. A null or empty array only logs an error.
         */
        private void setTimeFavorites() {
            //Check if favorites is null
            Log.d("FavoritesFragment", "FavAdap setTimeFavorites()");
            if (null != mFavorites && mFavorites.length > 0) {
                //Loop all the favorite places
                for (Place place : mFavorites) {
                    String parsedMinutes = LocationUtils.parseWalkingMinutes(
                            LocationUtils.timeToPlaceWalking(place.getLatitude(), place.getLongitude(),
                                    actualLatitud,
                                    actualLongitud),
                            getContext()
                    );
                    //Set the walking time to the place
                    place.setTimeToPlaceWalking(parsedMinutes);
                    //Set the distance to the place
                    place.setDistanceToPlace(
                            LocationUtils.parseDistance(
                                    LocationUtils.distanceToPlace(
                                            place.getLatitude(), place.getLongitude(),
                                            actualLatitud, actualLongitud)
                            )
                    );
                }
            } else {
                Log.e("FavoritesFragment", "mFavorites was null and times couldn't be loaded.");
            }
        }

        @Override
        public int getCount() {
            // A null array counts as empty, so the list never asks getView or getItem for a row of
            // it.
            return mFavorites == null ? 0 : mFavorites.length;
        }

        @Override
        public Object getItem(int i) {
            return mFavorites == null ? null : mFavorites[i];
        }

        @Override
        public long getItemId(int i) {
            // The row position is used as the id. The delete paths read Place ids through getItem
            // instead.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            Log.d("FavoritesFragment", "favAdap getView()");
            ViewHolder holder;
            // View-holder pattern: findViewById runs only when a row is inflated, and recycled
            // rows reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_list_place_color,
                        viewGroup, false);
                holder = new ViewHolder();
                holder.placeName = convertView.findViewById(R.id.color_txt_place_title);
                holder.placeImage = convertView.findViewById(R.id.color_mgv_place);
                holder.walkingTime = convertView.findViewById(R.id.color_txt_walking_time);
                holder.walkingTimeImage = convertView.findViewById(R.id.color_img_walking_time_place);
                holder.distanceToPlace = convertView.findViewById(R.id.color_txt_distance_to_place);
                holder.placeRouteButton = convertView.findViewById(R.id.color_bttn_directions);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Place selectedPlace = (Place) getItem(i);
            holder.placeName.setText(selectedPlace.getName());
            // A place with no logo gets the app icon. Otherwise its thumbnail URL loads, with a
            // placeholder shown while fetching and the app icon on error.
            if (selectedPlace.getLogo() == null) {
                //If place doesn't have logo set default logo
                mPicasso.load(R.drawable.ic_icon_app_001).noFade().into(holder.placeImage);
            } else {
                mPicasso.load(selectedPlace.getLogo().getmUrl_thumbnail())
                        .placeholder(R.drawable.empty_photo)
                        .error(R.drawable.ic_icon_app_001)
                        .noFade()
                        .into(holder.placeImage);
            }
            //Si el tiempo promedio para llegar al sitio es igual a "-"
            if (selectedPlace.getTimeToPlaceWalking().equals("-")) {
                //En ese caso no se muestra el texto de tiempo de llegada al sitio
                holder.walkingTime.setVisibility(View.INVISIBLE);
                holder.walkingTimeImage.setVisibility(View.INVISIBLE);
            } else {
                holder.walkingTime.setVisibility(View.VISIBLE);
                holder.walkingTimeImage.setVisibility(View.VISIBLE);
                holder.walkingTime.setText(selectedPlace.getTimeToPlaceWalking());
            }
            holder.distanceToPlace.setText(selectedPlace.getDistanceToPlace());

            // Each bind re-tags the recycled button with this row's coordinates, so onClick always
            // reads the place currently shown.
            holder.placeRouteButton.setTag(R.id.tag_latitude, selectedPlace.getLatitude());
            holder.placeRouteButton.setTag(R.id.tag_longitude, selectedPlace.getLongitude());
            holder.placeRouteButton.setOnClickListener(FavoritesFragment.this);
            return convertView;
        }

        @Override
        public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
            Log.d("FavoritesFragment", "getHeaderView()");
            // The inflated or reused header view is flattened and hidden, but the method returns a
            // fresh empty View, so no visible header appears.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.header_favorites, viewGroup, false);
                //Set view holder for saving up memory
                HeaderViewHolder holder = new HeaderViewHolder();
                holder.title = convertView.findViewById(R.id.txt_favorites_section);
                convertView.setTag(holder);
            } else {
                //If view is not empty get the view holder already created and use it
                HeaderViewHolder holder = (HeaderViewHolder) convertView.getTag();
            }
            //set padding to 0 up and down on the list
            convertView.setMinimumHeight(0);
            convertView.setPadding(0, 0, 0, 0);
            //Hide view
            convertView.setVisibility(View.GONE);

            Place place = (Place) getItem(i);

            return new View(getContext());
        }

        @Override
        public long getHeaderId(int i)
        {
            Log.d("FavoritesFragment", "favadap getHeaderId");
            Place place = (Place) getItem(i);
            // Every row reports FAVORITE_ID, so the whole list forms one section under one header.
            return FAVORITE_ID;
        }

        /**
         * Child views of one row, found once per inflated row and kept in the row's tag.
         */
        public class ViewHolder {
            TextView placeName;
            CircleImageView placeImage;
            TextView walkingTime;
            ImageView walkingTimeImage;
            TextView distanceToPlace;
            ImageButton placeRouteButton;
        }

        public class HeaderViewHolder {
            TextView title;
        }
    }

    //region Play Service and Location Listeners
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Refer to the reference doc for ConnectionResult to see what error codes might
        // be returned in onConnectionFailed.
        Log.d("FavoritesFragment", "Loader: onConnectionFailed");
        // Loading does not depend on the location result: a failed connection starts the loader
        // just as a successful one does.
        fetchFavorites();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d("FavoritesFragment", "Loader: onConnected");
        // Location is not read again after connecting, so the coordinates remain those found by
        // getLocation.
        fetchFavorites();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Only logs; nothing is reloaded on suspension.
        Log.d("FavoritesFragment", "Loader: onConnectionSuspeded");
    }
    //endregion


    public static class DeleteFavoritesTask extends AsyncTask<Void, Void, Void> {
        /**
         * The class is static, so it has no implicit fragment reference; the fragment is held
         * explicitly in mParent for the refresh in onPostExecute.
         */
        private final Context mAppContext;
        private final Long[] mFavoritesId;
        private DatabaseHelper dbHelper;
        private FavoritesFragment mParent;

        /**
         *
         * @param appContext application context
         * @param favoritesIds List of place IDs
         * @param parent reference to a parent/caller fragment
         */
        public DeleteFavoritesTask(Context appContext, Long[] favoritesIds, FavoritesFragment parent) {
            mAppContext = appContext;
            mFavoritesId = favoritesIds;
            mParent = parent;
            dbHelper = new DatabaseHelper(appContext);
        }

        @Override
        public Void doInBackground(Void... dummy) {
            // A null or empty id array deletes nothing, and onPostExecute still runs and
            // refreshes.
            if (mFavoritesId == null || mFavoritesId.length == 0) {
                return null;
            }

            int rowsAffected;
            // Each id is deleted separately. An SQLException is logged with its SQL state and the
            // loop moves on to the next id, so one failure does not stop the rest.
            for (long id : mFavoritesId) {
                try {
                    rowsAffected = dbHelper.getFavoriteDao().deleteById(id);
                    if (rowsAffected >= 1) {
                        Log.d("delete to db", String.valueOf(id));
                    } else {
                        Log.d("delete to db", "nop");
                    }
                } catch (SQLException ex) {
                    Log.e("Bad SQL", ex.getSQLState());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void dummy) {
            Log.d("wassup", "mi hommie delete favs post");
            try {

                // Runs on the main thread and re-runs the fragment's loading path so the list
                // drops deleted rows. Any exception from that call is caught and ignored.
                mParent.onResume();
            }
            catch (Exception e)
            {

            }
        }

    }

    /**
     * Loads the stored favorite place ids off the main thread and caches the last non-null result
     * in mFavorites for redelivery.
     */
    public static class FavoritesLoader extends AsyncTaskLoader<long[]> {
        DatabaseHelper dbHelper;
        Context context;
        private long[] mFavorites;

        public FavoritesLoader(Context context) {
            super(context);
            Log.d("FavoritesFragment", "FavoritesLoader(Context context)");
            this.context = context;
            dbHelper = new DatabaseHelper(context);
        }

        /**
         * An empty table gives an empty array, while a null list or an SQLException gives null, so
         * callers can tell "no favorites" from "no result".
         */
        private long[] getStoredFavorites() {
            Log.d("FavoritesFragment", "getStoredFavorites()");
            long[] arrayFavorites = null;
            try {
                List<Favorite> storedFavorites = dbHelper.getFavoriteDao().queryForAll();
                if (storedFavorites != null) {
                    arrayFavorites = new long[storedFavorites.size()];
                    for (int i = 0; i < storedFavorites.size(); i++) {
                        arrayFavorites[i] = storedFavorites.get(i).getPlaceId();
                    }
                    Log.d("arrayFavorites", Arrays.toString(storedFavorites.toArray()));
                    Log.d("save to db", String.valueOf(arrayFavorites.length));
                    return arrayFavorites;
                } else {
                    Log.d("save to db", "nop");

                }

            } catch (SQLException ex) {
                Log.e("Bad SQL", ex.getSQLState());
            }
            if (arrayFavorites != null){
                Log.d("FavoritesFragment", "FavoritesLoader returnFavorites" );
                return arrayFavorites;
            }
            else
            {
                Log.d("FavoritesFragment", "return null FavoritesLoader" );
                return null;
            }

        }

        /**
         * Sorts the given array in place by Place's natural order (its compareTo) and returns the
         * same array; the coordinate arguments do not enter the comparison. If Place is not
         * Comparable, Arrays.sort throws ClassCastException and null is returned.
         */
        public Place[] sortFavoritesByDistance(double longitude, double latitude, Place[] favorites) {
            for (Place place : favorites) {
            }
            try {
                //Sort places by their natural order
                Arrays.sort(favorites);
            } catch (ClassCastException e) {

                return null;
            }
            return favorites;
        }


        @Override
        public long[] loadInBackground() {
            Log.d("FavoritesFragment", "FavoritesLoader LoadInBackground");
            // A null query result keeps the previously cached array, so a failed read redelivers
            // the old ids. Null is returned only when there is no cache yet.
            long[] favorites = getStoredFavorites();

            if (favorites!= null) {
                mFavorites = favorites;
            }
            return mFavorites;
        }

        /**
         * Maps each category id to its title; a duplicate id keeps the last title seen. Null or
         * empty input returns null rather than an empty map.
         */
        private HashMap<Long, String> generateCategoryNameMap(ArrayList<Category> categories) {
            if (null != categories && !categories.isEmpty()) {
                HashMap<Long, String> placeCategoryNames = new HashMap<Long, String>();
                for (Category c : categories) {
                    placeCategoryNames.put(c.getId(), c.getTitle());
                }
                return placeCategoryNames;
            }
            return null;
        }

        /**
         * Same shape as the name map, but maps each category id to its raw color string.
         */
        private HashMap<Long, String> generateCategoryColorMap(ArrayList<Category> categories) {
            if (null != categories && !categories.isEmpty()) {
                HashMap<Long, String> placeCategoryColors = new HashMap<>();
                for (Category c : categories) {
                    placeCategoryColors.put(c.getId(), c.getColor());
                }
                return placeCategoryColors;
            }
            return null;
        }

        /**
         * Builds an SQL IN clause from the places' numeric ids. For example, ids 3 and 7 give
         * "place_id IN  (3,7)", with two spaces because " IN " and " (" are appended separately.
         * Null or empty input returns null.
         */
        private String generateFavoritesSelection(Place[] favorites) {
            Log.d("FavoritesFragment", "generateFavoritesSelection");
            if (favorites == null || favorites.length == 0) {
                return null;
            }
            StringBuilder selection = new StringBuilder();
            selection.append("place_id");
            selection.append(" IN ");

            selection.append(" (");
            for (int i = 0; i < favorites.length; i++) {
                long currentId = favorites[i].getId();
                if (i < favorites.length - 1) {
                    selection.append(currentId);
                    selection.append(",");
                } else {
                    selection.append(currentId);
                }
            }
            selection.append(")");
            return selection.toString();
        }

        private HashMap<Long, Long> generateRelationPlaceCategory(Place[] favorites) {
            Uri uri = TravelGuideContract.PlaceRelation.CONTENT_URI;
            String selection;
            selection = generateFavoritesSelection(favorites);

            // A null selection, produced by an empty favorites array, sends the provider query
            // with no filter.
            Cursor relCategoryPlaceCursor = getContext().getContentResolver().query(
                    uri,
                    null,
                    selection,
                    null,
                    null
            );
            if (null == relCategoryPlaceCursor) {
                return null;
            }
            // Walks exactly getCount rows from the first. A place with several category rows keeps
            // the category of the last row read, because put overwrites.
            relCategoryPlaceCursor.moveToFirst();
            int relCursorLength = relCategoryPlaceCursor.getCount();
            if (relCursorLength > 0) {
                HashMap<Long, Long> relationships = new HashMap<Long, Long>();
                for (int i = 0; i < relCursorLength; i++) {
                    long placeId = relCategoryPlaceCursor.getLong(relCategoryPlaceCursor.getColumnIndexOrThrow("place_id"));
                    long categoryId = relCategoryPlaceCursor.getLong(relCategoryPlaceCursor.getColumnIndexOrThrow("category_id"));
                    //Set relationship with the category
                    relationships.put(placeId, categoryId);
                    relCategoryPlaceCursor.moveToNext();
                }
                relCategoryPlaceCursor.close();
                return relationships;
            }
            // Zero rows give null, not an empty map.
            return null;
        }

        @Override
        public void deliverResult(long[] data) {
            Log.d("FavoritesFragment", "Loader: Deliver Result");
            // After a reset, the helper is closed and the data dropped. While stopped, the result
            // is held back, and the cached mFavorites is delivered on the next start.
            if (isReset()) {

                if (dbHelper != null)
                    dbHelper.close();
                return;
            }
            if (isStarted()) {
                super.deliverResult(data);
            }
        }

        /**
         * Delivers the stored favorites, loading them first if none are cached, and forces a
         * new load when the content changed or the database helper is gone.
         */
        @Override
        public void onStartLoading() {
            Log.d("FavoritesFragment", "Loader: onStartLoading");

            if (mFavorites != null) {
                deliverResult(mFavorites);
            } else {
                // With no cache, loadInBackground is called directly on the starting thread so
                // that a result exists to deliver. A null result is delivered as null.
                loadInBackground();
                deliverResult(mFavorites);
            }
            // takeContentChanged reports a change flagged while the loader was stopped, and a null
            // helper means onReset ran. Either one forces a background reload, whose result
            // arrives through deliverResult.
            if (takeContentChanged() || dbHelper == null) {
                forceLoad();
            }
            if (mFavorites != null) {
                deliverResult(mFavorites);
            }
        }

        /**
         * Cancels the current load.
         */
        @Override
        public void onStopLoading() {
            Log.d("FavoritesFragment", "Loader: onStopLoading");
            cancelLoad();
        }

        @Override
        protected void onReset() {
            super.onReset();
            Log.d("FavoritesFragment", "Loader: onReset()");
            // Cancels any running load, then closes and drops the helper. A later onStartLoading
            // sees the null helper and forces a reload.
            onStopLoading();

            if (dbHelper != null && dbHelper.isOpen()) {
                dbHelper.close();
            }
            dbHelper = null;

        }

    }

    /**
     * Online path: sends the ids and the current language code to the REST client and builds a new
     * adapter from the returned places. Every branch dismisses the loading message and clears
     * isAlreadyLoading. Null and empty id arrays skip the request and show an empty adapter.
     */
    public void processRetrofit(int[] ids)
    {
        Log.d("FavoritesFragment", "ProcessRetrofit // alreadyLoading?" + isAlreadyLoading);
        if (ids != null) {
            if (ids.length > 0) {
                // Headers are passed on each call: a form-encoded content type, a JSON accept type
                // and a bearer authorization value.
                RetrofitUtils
                        .getRestClient()
                        .getPlacesForID(
                                "application/x-www-form-urlencoded",
                                "application/json",
                                "Bearer " + "YOUR_API_TOKEN",
                                ids,
                                LanguageHelper.getLanguageCode())
                        .enqueue(new retrofit2.Callback<Place[]>() {
                            @Override
                            public void onResponse(Call<Place[]> call, Response<Place[]> response) {

                                // A null or empty body, or an answer arriving after the user left
                                // the screen, is handled like a failed request and ends in the
                                // empty state.
                                if (getActivity() != null && response.body() != null && response.body().length > 0) {
                                    mFavorites = response.body();
                                    if(mFavorites != null) {
                                        if (mFavorites.length > 0) {
                                            FavoritesFragment.this.setListShown(true);
                                        } else {
                                            FavoritesFragment.this.setListShow(true);
                                        }
                                    }
                                    else
                                    {
                                        FavoritesFragment.this.setListShow(true);
                                    }
                                    // A new adapter is built for each response, so walking times
                                    // and distances use the latest mLongitud and mLatitud.
                                    mAdapter = new FavoritesAdapter(
                                            getActivity(),
                                            mFavorites,
                                            mLongitud,
                                            mLatitud
                                    );
                                    mAdapter.notifyDataSetChanged();
                                    setListAdapter(mAdapter);
                                } else {
                                    onFailure(call, new Throwable());
                                }
                                // Runs after both branches, so the message and the guard are
                                // cleared even when onFailure was called from here; onFailure
                                // makes the same calls again.
                                MessageUtils.dismissLoadingMessage();
                                isAlreadyLoading = false;
                            }

                            @Override
                            public void onFailure(Call<Place[]> call, Throwable t) {
                                Log.d("Error favorites", "No se obtuvieron places");
                                MessageUtils.dismissLoadingMessage();
                                isAlreadyLoading = false;
                                // Network errors and empty answers both end here with
                                // setListShow(false).
                                setListShow(false);
                            }
                        });
            } else {
                Log.d("FavoritesFragment", "No ids alfa");
                // Non-null but empty ids: an empty adapter replaces the list, and no request is
                // sent.
                mFavorites = new Place[0];
                mAdapter = new FavoritesAdapter(getActivity(), mFavorites, mLongitud, mLatitud);
                setListAdapter(mAdapter);


                setListShow(true);
                setListShown(true);
                isAlreadyLoading = false;
                MessageUtils.dismissLoadingMessage();
            }

        } else {
            Log.d("FavoritesFragment", "No ids beta");
            mFavorites = new Place[0];
            mAdapter = new FavoritesAdapter(getActivity(), mFavorites, mLongitud, mLatitud);
            setListAdapter(mAdapter);
            setListShown(true);
            isAlreadyLoading = false;
            MessageUtils.dismissLoadingMessage();
        }
    }

    /**
     * Offline path: builds each Place from local storage through
     * OfflineDataUtils.retrievePlaceById and lists them with the current coordinates. It runs on
     * the calling thread, and onResume clears isAlreadyLoading before calling it, so the main
     * branch leaves the flag alone.
     */
    public void processDatabase(int[] ids)
    {
        Log.d("FavoritesFragment", "processDatabase // alreadyLoading?" + isAlreadyLoading);
        if (ids != null) {
            if (ids.length > 0) {
                ArrayList<Place> rawPlaces= new ArrayList<Place>();
                for(int idplace : ids)
                {
                    rawPlaces.add(OfflineDataUtils.retrievePlaceById(getActivity(), idplace));
                }

                // With at least one id, the list holds one entry per id, so mFavorites is non-null
                // here.
                mFavorites = rawPlaces.isEmpty() ? null: rawPlaces.toArray(new Place[rawPlaces.size()]);
                if(mFavorites != null) {
                    if (mFavorites.length > 0) {
                        FavoritesFragment.this.setListShown(true);
                    } else {
                        FavoritesFragment.this.setListShow(true);
                    }
                }
                else
                {
                    FavoritesFragment.this.setListShow(true);
                }

                mAdapter = new FavoritesAdapter(getActivity(), mFavorites, mLongitud, mLatitud);

                // The adapter is notified before it is attached, and the loading message is then
                // dismissed because this synchronous branch is done.
                mAdapter.notifyDataSetChanged();
                setListAdapter(mAdapter);
                MessageUtils.dismissLoadingMessage();
            } else {
                Log.d("FavoritesFragment", "No ids offline alfa");
                mFavorites = new Place[0];
                mAdapter = new FavoritesAdapter(getActivity(), mFavorites, mLongitud, mLatitud);
                setListAdapter(mAdapter);

                setListShow(true);
                setListShown(true);
                isAlreadyLoading = false;
                MessageUtils.dismissLoadingMessage();
            }

        } else {
            Log.d("FavoritesFragment", "No ids offline beta");
            mFavorites = new Place[0];
            mAdapter = new FavoritesAdapter(getActivity(), mFavorites, mLongitud, mLatitud);
            setListAdapter(mAdapter);
            setListShown(true);
            isAlreadyLoading = false;
            MessageUtils.dismissLoadingMessage();
        }
    }

    /**
     * Same query as FavoritesLoader.getStoredFavorites, but run on the calling thread with the
     * fragment's helper from onActivityCreated. It returns the place ids, an empty array when
     * there are no favorites, or null on an SQLException or a null list.
     */
    private long[] getStoredFavorites() {
        Log.d("FavoritesFragment", "getStoredFavorites()");
        long[] arrayFavorites = null;
        try {
            List<Favorite> storedFavorites = dbHelper.getFavoriteDao().queryForAll();
            if (storedFavorites != null) {
                arrayFavorites = new long[storedFavorites.size()];
                for (int i = 0; i < storedFavorites.size(); i++) {
                    arrayFavorites[i] = storedFavorites.get(i).getPlaceId();
                }
                Log.d("arrayFavorites", Arrays.toString(storedFavorites.toArray()));
                Log.d("save to db", String.valueOf(arrayFavorites.length));
                return arrayFavorites;
            } else {
                Log.d("save to db", "nop");

            }

        } catch (SQLException ex) {
            Log.e("Bad SQL", ex.getSQLState());
        }
        if (arrayFavorites != null){
            Log.d("FavoritesFragment", "FavoritesLoader " );
            return arrayFavorites;
        }
        else
        {
            Log.d("FavoritesFragment", "return null" );
            return null;
        }

    }
}
