/*
 * Hosts the main screen: a navigation drawer whose rows stand for section positions, a content
 * frame that holds one section fragment at a time, and the action bar and options menu around
 * them. Drawer clicks, back presses, resumes and restored state all go through switchFragment. It
 * either swaps the fragment and updates the checked row, title and mCurrentPosition, or, for the
 * hotel, tour and restaurant rows, starts a separate activity after an online check.
 * mCurrentPosition and the static elementSwitched are shared with the drawer callbacks and with
 * NavigationAdapter, which highlights the row that elementSwitched names. The activity is also the
 * callback target for the map, list and filter fragments: it passes filter changes on to the map
 * fragment, keeps the filter state they read, and opens the details, search, settings and
 * offline-mode screens.
 */
package mx.jalriro.travelguidebase.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.fragment.CategoriesFragment;
import mx.jalriro.travelguidebase.app.fragment.EventsFragment;
import mx.jalriro.travelguidebase.app.fragment.FavoritesFragment;
import mx.jalriro.travelguidebase.app.fragment.FilterListFragment;
import mx.jalriro.travelguidebase.app.fragment.FilterSelectorFragment;
import mx.jalriro.travelguidebase.app.fragment.MapPlacesListFragment;
import mx.jalriro.travelguidebase.app.fragment.NearbyPlacesMapFragment;
import mx.jalriro.travelguidebase.app.fragment.PromotionsFragment;
import mx.jalriro.travelguidebase.app.interfaces.FilteredPlaces;
import mx.jalriro.travelguidebase.app.util.ConnectivityUtils;
import mx.jalriro.travelguidebase.app.util.ErrorHandlerUtils;
import mx.jalriro.travelguidebase.app.util.GooglePlayServicesCheckHelper;
import mx.jalriro.travelguidebase.app.util.LocationUtils;
import mx.jalriro.travelguidebase.app.util.MessageUtils;
import mx.jalriro.travelguidebase.app.util.OfflineDataUtils;
import mx.jalriro.travelguidebase.app.util.TravelGuidePreferencesLoaderManager;
import mx.jalriro.travelguidebase.app.util.ViewUtils;
import mx.jalriro.travelguidebase.data.preference.TravelGuidePreferenceActivity;
import mx.jalriro.travelguidebase.data.preference.TravelGuidePreferencesSingleton;
import mx.jalriro.travelguidebase.models.general.Category;
import mx.jalriro.travelguidebase.models.general.Place;

/**
 * Main Activity, which allows you to browse every section and handles configuration
 * changes to reflect the application starting state.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
        NearbyPlacesMapFragment.Callbacks, TravelGuidePreferencesLoaderManager.OnTravelGuidePreferencesLoadedListener,
        MapPlacesListFragment.Callbacks
        ,FilterSelectorFragment.Callbacks, FilteredPlaces, FilterListFragment.OnFragmentInteractionListener {
    /**
     * Section positions double as indexes into R.array.sections and as drawer row positions, so
     * their order must match that array; BOOKING_TITLE is a header row with no fragment and no
     * icon.
     */
    private static final int NEARBY_PLACES = 0;
    private static final int ATTRACTIONS = 1;
    private static final int FAVORITES = 2;
    private static final int BOOKING_TITLE = 3;
    private static final int HOTELS = 4;
    private static final int TOURS = 5;
    private static final int RESTAURANTS = 6;
    private static final int EVENTS = 7;
    private static final int PROMOTIONS = 8;

    /**
     * Tags given to fragments in replace(), later used by findFragmentByTag to reach the live map
     * fragment or to detect the QR reader.
     */
    private static final String FRAG_TAG_NEARBY_PLACES = "frag_tag_nearby_places";
    private static final String FRAG_TAG_ATTRACTIONS = "frag_tag_atracions";
    private static final String FRAG_TAG_FAVORITES = "frag_tag_favorotes";
    private static final String FRAG_TAG_PROMOTIONS = "frag_tag_promotions";
    private static final String FRAG_TAG_EVENTS = "frag_tag_events";
    private static final String FRAG_TAG_QR_FILE_READER = "frag_tag_qr_file_reader";

    /**
     * Bundle key under which onSaveInstanceState stores mCurrentPosition for onCreate to restore.
     */
    private static final String STATE_CURRENT_POSITION = "current_position";

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private String[] mSectionTitles;
    private String mTitle;

    private ActionBarDrawerToggle mDrawerToggle;

    private boolean mAreGooglePlayServicesAvailable;
    private GooglePlayServicesCheckHelper mGooglePlayServicesCheckHelper;

    private TravelGuidePreferencesLoaderManager mTravelGuidePreferencesLoaderManager;
    private View mDrawerContainer;
    /**
     * Position of the section now on screen; -1 until the first switchFragment, so the first call
     * never takes the same-position early return.
     */
    private int mCurrentPosition = -1;
    /**
     * Filter state held for fragments through the FilteredPlaces getters and setters; the activity
     * only stores it.
     */
    public Category[] filteredCategories;
    public boolean hasFiltered = false;
    /**
     * Static so the static NavigationAdapter can read it; the adapter paints this row as selected.
     */
    private static int elementSwitched;
    /**
     * Set false on resume and true on pause and stop; onCreate only asks for the user location
     * while it is false.
     */
    private boolean isGPSPaused = false;

    /**
     * Guards the booking rows while a delayed online check is pending, so repeated taps start no
     * second check; every branch that finishes a check resets it.
     */
    private boolean isBookingClicked = false;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the initial launch as done in the preferences singleton; the write is asynchronous
        // and not awaited.
        TravelGuidePreferencesSingleton.getInstance(this).asyncSetIsInitialLaunch(false);
        setContentView(R.layout.activity_main);

        // Starts each activity creation with no offline download flagged, which showOfflineOptions
        // reads to choose between resuming a download and offering a mode switch.
        MessageUtils.setIsDownloadingOffline(false, this);

        mTravelGuidePreferencesLoaderManager = new TravelGuidePreferencesLoaderManager();

        mSectionTitles = getResources().getStringArray(R.array.sections);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerContainer = findViewById(R.id.drawer_container);
        mDrawerList = mDrawerContainer.findViewById(R.id.left_drawer);

        // The adapter holds the same title array as mSectionTitles, so drawer row positions and
        // title indexes line up.
        final NavigationAdapter adapter= new NavigationAdapter(this, mSectionTitles);

        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(this);
        // Single choice mode is needed for setItemChecked and getCheckedItemPosition, which the
        // drawer callbacks and switchFragment use to track the section.
        mDrawerList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        final ActionBar actionBar = getSupportActionBar();

        // The toggle links the drawer to the home button and swaps titles and bar style as the
        // drawer opens and closes.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.drawer_open,
                R.string.drawer_close){

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Restores the section title; this indexes mSectionTitles with mCurrentPosition,
                // so it relies on a section having been set in onCreate.
                String title = mSectionTitles[mCurrentPosition];
                actionBar.setTitle(title);
                // Only the map section goes back to the transparent bar when the drawer closes.
                if (mDrawerList.getCheckedItemPosition() == NEARBY_PLACES) {
                    setTranslucentActionBar(true);
                }

                // Makes the framework call onPrepareOptionsMenu again, which shows the menu items
                // now that the drawer is closed.
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                String title = getString(R.string.app_name);
                actionBar.setTitle(title);
                // While the drawer covers the screen, the attractions and favorites sections get a
                // solid bar behind the app name.
                int currentSectionSelected = mDrawerList.getCheckedItemPosition();
                if (currentSectionSelected == ATTRACTIONS || currentSectionSelected == FAVORITES) {
                    setTranslucentActionBar(false);
                }
                // Rebuilding the menu here hides most items while the drawer is open (see
                // changeMenuItemsVisibility).
                supportInvalidateOptionsMenu();
            }
        };

        // The toggle must be the drawer listener, or its open and close callbacks and icon
        // animation never run.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // A fresh start picks the map section, falling back to attractions when Google Play
        // services are missing, since the map needs them.
        if (savedInstanceState == null) {
            int position = NEARBY_PLACES;
            boolean areServicesAvailable = checkGooglePlayServicesAvailability();
            if (!areServicesAvailable) {
                position = ATTRACTIONS;
            }
            // mCurrentPosition is still -1 here, so switchFragment performs a real fragment
            // replace.
            switchFragment(position);
            mCurrentPosition = position;
        } else {
            // Bundle.getInt returns 0 when the key is missing, which is NEARBY_PLACES.
            int savedPosition = savedInstanceState.getInt(STATE_CURRENT_POSITION);
            // onActivityResult needs a helper even when no check runs on this path.
            mGooglePlayServicesCheckHelper = new GooglePlayServicesCheckHelper(this);
            // Setting mCurrentPosition before switchFragment makes that call take its
            // same-position early return, so no new fragment replaces the one the fragment manager
            // restores from saved state; the call then only closes the drawer.
            mCurrentPosition = savedPosition;
            mDrawerList.setItemChecked(savedPosition, true);
            switchFragment(savedPosition);
            // The restored section gets the bar style it needs: transparent for the map, solid
            // with content padding for the rest.
            setTranslucentActionBar(savedPosition == NEARBY_PLACES);
        }

        // Asks for the user location on each creation; the flag is only changed by later lifecycle
        // callbacks.
        if (!isGPSPaused) {
            LocationUtils.getUserLocation(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The options menu holds the search view and the download, settings, tutorial and about
        // items handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        // A submitted search opens the search results.
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                startActivity(new Intent(MainActivity.this, SearchActivity.class)
                        .putExtra(SearchActivity.EXTRA_QUERY, query));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the default behaviour; only a submitted query
                // starts SearchActivity.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Checks the drawer container, the view passed to openDrawer and closeDrawer, not the
        // ListView inside it.
        boolean isDrawerOpened = mDrawerLayout.isDrawerOpen(mDrawerContainer);
        changeMenuItemsVisibility(menu, !isDrawerOpened);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle icon with the drawer state after the layout has restored it.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle adjust its icon to the new configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button tap that opens or closes the drawer, so the menu
        // switch below never sees it.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        // Only the download item acts in place; the others pick an activity class that is started
        // after the switch.
        boolean handled = false;
        Class activityClass = null;
        switch (item.getItemId()) {
            case R.id.menu_download_db:
                showOfflineOptions();
                handled = true;
                break;
            case R.id.menu_settings:
                activityClass = TravelGuidePreferenceActivity.class;
                handled = true;
                break;
            case R.id.menu_tutorial:
                activityClass = TutorialNewActivity.class;
                handled = true;
                break;
            case R.id.menu_item_about_more:
                activityClass = TravelGuideAboutActivity.class;
                handled = true;
                break;
        }

        Intent intent;

        if (activityClass != null) {
            intent = new Intent(this, activityClass);
            startActivity(intent);
        }

        // Unknown items go to the superclass so fragments and the framework can still handle them.
        return handled ? handled : super.onOptionsItemSelected(item);
    }

    /**
     * Chooses one of three actions: resume an offline download already running, offer to switch to
     * offline mode, or offer to switch back to online mode.
     */
    public void showOfflineOptions(){
        if(MessageUtils.getIsDownloadingOffline(this)) {
            MessageUtils.resumeDownloadingOffline();
        }
        else {
            final Context context = this;

            // A return of 0 from isOfflineModeActive means the app is online, so the dialog offers
            // to download all data for offline use.
            if (OfflineDataUtils.isOfflineModeActive(context) == 0) {
                //ONLINE
                SweetAlertDialog onlineMessage = MessageUtils.getDialogWithTwoOptions(context,
                        getString(R.string.activate_offline),
                        getString(R.string.activate_offline_desc),
                        getString(R.string.ok_button),
                        getString(R.string.cancel_button));
                onlineMessage.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // Starts the full data download with this activity as context once the
                        // user confirms.
                        OfflineDataUtils.getAllData(MainActivity.this);
                    }
                });
            }
            else{
                //OFFLINE
                SweetAlertDialog offlineMessage = MessageUtils.getDialogWithTwoOptions(context,
                        getString(R.string.activate_online),
                        getString(R.string.activate_online_desc),
                        getString(R.string.ok_button),
                        getString(R.string.cancel_button));
                offlineMessage.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // Going online sets the mode to 0, then finishes this activity and starts
                        // WelcomeActivity, so the app restarts from the welcome flow.
                        OfflineDataUtils.setOfflineMode(MainActivity.this, 0);
                        Intent i = new Intent(MainActivity.this, WelcomeActivity.class);
                        MainActivity.this.finish();
                        MainActivity.this.startActivity(i);

                    }
                });

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result goes straight to the superclass while the QR reader fragment is present, so
        // that fragment gets it; otherwise the Play services helper sees it first.
        FragmentManager fm = getSupportFragmentManager();

        Fragment qrFileReaderFragment = fm.findFragmentByTag(FRAG_TAG_QR_FILE_READER);
        if (qrFileReaderFragment != null) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (!mGooglePlayServicesCheckHelper.onActivityResult(requestCode, resultCode)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        // Marks location work as paused and pauses the preferences loader before the superclass
        // pause.
        isGPSPaused = true;
        mTravelGuidePreferencesLoaderManager.onPause();
        super.onPause();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        isGPSPaused = false;
        super.onResume();
        // Gives the error handler this activity as its current context each time the activity
        // returns to the foreground.
        ErrorHandlerUtils.setContext(this);


        // Shows the app name while the drawer is open and the section title otherwise, the same
        // pair the toggle callbacks use.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            getSupportActionBar().setTitle(getString(R.string.app_name));
        } else {
            getSupportActionBar().setTitle(mSectionTitles[mCurrentPosition]);
        }
        // Re-runs switchFragment for the current section; an unchanged position only closes the
        // drawer and re-applies the map styling. A position of 0 or -1 goes to the map section.
        if(mCurrentPosition > 0){
            switchFragment(mCurrentPosition);
        }else {
            switchFragment(NEARBY_PLACES);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the section index that onCreate reads back to restore the screen after recreation.
        outState.putInt(STATE_CURRENT_POSITION, mCurrentPosition);
    }

    /**
     * The superclass is not called, so the default back handling, which finishes the activity,
     * does not run here.
     */
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; otherwise it returns to the map section, or only
        // closes the drawer when already there.
        if (mDrawerLayout.isDrawerOpen(mDrawerContainer)) {
            mDrawerLayout.closeDrawer(mDrawerContainer);
        } else {
            switchFragment(NEARBY_PLACES);
        }
    }

    @Override
    public void onTravelGuidePreferencesLoaded(TravelGuidePreferencesSingleton travelGuidePreferencesSingleton) {
        // The drawer is opened once on a launch the preferences mark as initial, and the flag is
        // cleared so later loads skip this.
        boolean isInitialLaunch = travelGuidePreferencesSingleton.isInitialLaunch();
        if (isInitialLaunch) {
            mDrawerLayout.openDrawer(mDrawerContainer);
            travelGuidePreferencesSingleton.asyncSetIsInitialLaunch(false);
        }
    }

    /**
     * Creates a new helper on every check and keeps it in mGooglePlayServicesCheckHelper, which
     * onActivityResult later calls.
     */
    private boolean checkGooglePlayServicesAvailability() {
        mGooglePlayServicesCheckHelper =
                new GooglePlayServicesCheckHelper(this);
        mAreGooglePlayServicesAvailable =
                mGooglePlayServicesCheckHelper.checkGooglePlayServicesAvailability();
        return mAreGooglePlayServicesAvailable;
    }

    /**
     * Hides and disables every menu item except download and about, which stay usable even with
     * the drawer open.
     */
    private void changeMenuItemsVisibility(Menu menu, boolean visible) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            int itemId = item.getItemId();
            if (itemId != R.id.menu_download_db && itemId != R.id.menu_item_about_more) {
                item.setVisible(visible);
                item.setEnabled(visible);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Records the tapped row before switching; switchFragment overwrites it at its end with
        // the position actually shown.
        elementSwitched = position;
        switchFragment(position);
    }

    /**
     * Switches the bar between transparent over the map and solid above the other sections.
     */
    private void setTranslucentActionBar(boolean translucentActionBar) {
        ActionBar actionBar = getSupportActionBar();
        // The bar overlays the content (AppTheme.Main): only the map runs under it, the other
        // sections start below it.
        findViewById(R.id.content_frame).setPadding(0,
                translucentActionBar ? 0 : ViewUtils.getActionBarHeight(this), 0, 0);
        if (translucentActionBar) {
            actionBar.setBackgroundDrawable(
                    new ColorDrawable(
                            getResources().getColor(R.color.app_color_transparent)));
        } else {
            actionBar.setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        }
    }

    /**
     * Central section switch. A repeated position returns early; fragment sections replace the
     * content frame; booking sections launch an activity; the map section needs Google Play
     * services and otherwise only closes the drawer.
     */
    private void switchFragment(int position) {
        // Re-selecting the shown section replaces nothing: the drawer closes and, for the map, the
        // bar is made transparent again.
        if (position == mCurrentPosition) {
            mDrawerLayout.closeDrawer(mDrawerContainer);
            if (position == NEARBY_PLACES) {
                setTranslucentActionBar(true);
                mDrawerList.setItemChecked(NEARBY_PLACES, false);
            }
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragmentToSet = null;
        String fragmentTag = "";

        switch (position) {
            case NEARBY_PLACES:

                // The check runs again on every switch to the map, since services can change after
                // onCreate.
                boolean areServicesAvailable = checkGooglePlayServicesAvailability();
                if (areServicesAvailable) {
                    fragmentToSet = NearbyPlacesMapFragment.newInstance();
                    fragmentTag = FRAG_TAG_NEARBY_PLACES;
                    // Each fragment section locks the screen to portrait and sets the bar before
                    // the replace below.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    setTranslucentActionBar(true);
                    // The row is unchecked here and checked again after the commit, once the
                    // replace has been queued.
                    mDrawerList.setItemChecked(NEARBY_PLACES, false);
                } else {
                    // Without Play services the switch is abandoned before the shared code at the
                    // end, so mCurrentPosition, the title and elementSwitched stay as they were.
                    mDrawerLayout.closeDrawer(mDrawerContainer);
                    return;
                }
                break;
            case ATTRACTIONS:
                fragmentToSet = CategoriesFragment.newInstance();
                fragmentTag = FRAG_TAG_ATTRACTIONS;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setTranslucentActionBar(false);
                mDrawerList.setItemChecked(ATTRACTIONS, false);
                break;
            case FAVORITES:
                fragmentToSet = FavoritesFragment.newInstance();
                fragmentTag = FRAG_TAG_FAVORITES;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setTranslucentActionBar(false);
                mDrawerList.setItemChecked(FAVORITES, false);
                break;
            case EVENTS:
                fragmentToSet = EventsFragment.newInstance();
                fragmentTag = FRAG_TAG_EVENTS;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setTranslucentActionBar(false);
                mDrawerList.setItemChecked(EVENTS, false);
                break;
            case PROMOTIONS:
                fragmentToSet = PromotionsFragment.newInstance();
                fragmentTag = FRAG_TAG_PROMOTIONS;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setTranslucentActionBar(false);
                mDrawerList.setItemChecked(PROMOTIONS, false);
                break;
            case HOTELS:
                // Booking sections open their own activity, so the current section stays selected
                position = mCurrentPosition;
                if(isBookingClicked) {
                    Log.d("MainActivity", "switchFragment: holden multiple clicks in bookign");
                    break;
                }
                // Set before the delayed check so taps during the next 175 ms hit the guard above.
                isBookingClicked = true;

                // Online mode shows a loading message, then after 175 ms checks the connection on
                // the handler of the thread that made it.
                if(OfflineDataUtils.isOfflineModeActive(this) == 0) {
                    MessageUtils.showLoadingMessage(this, getString(R.string.loading_message));
                    final Context context = this;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Both outcomes dismiss the loading message and clear the guard; only
                            // with a connection is the booking activity started.
                            if (!ConnectivityUtils.isInternetConnectionAvailable(context)) {
                                MessageUtils.dismissLoadingMessage();
                                MessageUtils.showErrorMessage(context,
                                        getString(R.string.internet_required),
                                        getString(R.string.error_try_again_with_internet));
                                        isBookingClicked = false;
                            } else {
                                MessageUtils.dismissLoadingMessage();
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                Intent toMainBooking = new Intent(context, MainBookingActivity.class);
                                MainActivity.this.startActivity(toMainBooking);
                                isBookingClicked = false;
                            }
                        }
                    }, 175L);
                }else{
                    // In offline mode no check runs; the error is shown and the guard cleared at
                    // once.
                    MessageUtils.showErrorMessage(this, getString(R.string.offline_updating_message), "This feature can only be used while in Online Mode.");
                    isBookingClicked = false;
                }
                break;
            case TOURS:
                // Same flow as the hotels case, but a successful check opens MainToursActivity.
                position = mCurrentPosition;
                if(isBookingClicked) {
                    Log.d("MainActivity", "switchFragment: holden multiple clicks in bookign");
                    break;
                }
                isBookingClicked = true;
                if(OfflineDataUtils.isOfflineModeActive(this) == 0) {
                    MessageUtils.showLoadingMessage(this, getString(R.string.loading_message));
                    final Context context = this;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (!ConnectivityUtils.isInternetConnectionAvailable(context)) {
                                MessageUtils.dismissLoadingMessage();
                                MessageUtils.showErrorMessage(context,
                                        getString(R.string.internet_required),
                                        getString(R.string.error_try_again_with_internet));
                                isBookingClicked = false;
                            } else {
                                MessageUtils.dismissLoadingMessage();
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                Intent toMainTours = new Intent(context, MainToursActivity.class);
                                MainActivity.this.startActivity(toMainTours);
                                isBookingClicked = false;
                            }
                        }
                    }, 175L);
                }else{
                    MessageUtils.showErrorMessage(this, getString(R.string.offline_updating_message), "This feature can only be used while in Online Mode.");
                    isBookingClicked = false;
                }
                break;
            case RESTAURANTS:
                // Same flow as the hotels case, but a successful check opens
                // MainRestaurantsActivity.
                position = mCurrentPosition;
                if(isBookingClicked == true) {
                    Log.d("MainActivity", "switchFragment: holden multiple clicks in bookign");
                    break;
                }
                isBookingClicked = true;

                if(OfflineDataUtils.isOfflineModeActive(this) == 0) {
                    MessageUtils.showLoadingMessage(this, getString(R.string.loading_message));
                    final Context context = this;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (!ConnectivityUtils.isInternetConnectionAvailable(context)) {
                                MessageUtils.dismissLoadingMessage();
                                MessageUtils.showErrorMessage(context,
                                        getString(R.string.internet_required),
                                        getString(R.string.error_try_again_with_internet));
                                isBookingClicked = false;
                            } else {
                                MessageUtils.dismissLoadingMessage();
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                Intent toMainRestaurants = new Intent(context, MainRestaurantsActivity.class);
                                MainActivity.this.startActivity(toMainRestaurants);
                                isBookingClicked = false;
                            }
                        }
                    }, 175L);
                }else{
                    MessageUtils.showErrorMessage(this, getString(R.string.offline_updating_message), "This feature can only be used while in Online Mode.");
                    isBookingClicked = false;
                }
                break;
        }

        // Only fragment sections reach this block; booking sections leave fragmentToSet null, so
        // the title, checked row and mCurrentPosition keep the current section.
        if (fragmentToSet != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.content_frame, fragmentToSet,
                    fragmentTag);
            ft.commit();
            mDrawerList.setItemChecked(position, true);
            mTitle = mSectionTitles[position];
            getSupportActionBar().setTitle(mTitle);
            // mCurrentPosition changes only after the commit, which later calls compare against
            // for the same-position early return.
            mCurrentPosition = position;
            mDrawerLayout.closeDrawer(mDrawerContainer);
        }

        // Also runs for booking sections, where position was reset, so the adapter keeps
        // highlighting the shown section.
        elementSwitched = position;
    }

    @Override
    public void onSlideUp() {
        // Locks the drawer closed while the map's sliding panel is expanded, so swipes go to the
        // panel.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onSlideCollapse() {
        // Unlocks the drawer once the panel collapses again.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onPlaceClicked(Place place) {
        // Passes the place id, category name and color to DetailsActivity under its extra keys.
        Intent intent = new Intent(this, DetailsActivity.class);
        intent.putExtra(DetailsActivity.EXTRA_PLACE_ID, place.getId());
        intent.putExtra(DetailsActivity.EXTRA_CATEGORY_NAME, place.getCategoryName());
        intent.putExtra(DetailsActivity.EXTRA_CATEGORY_COLOR, place.getColor());
        startActivity(intent);
    }

    @Override
    public void onFilterSelected(ArrayList<Category> filteredCategories) {
        NearbyPlacesMapFragment mapFragment = (NearbyPlacesMapFragment)
                getSupportFragmentManager().findFragmentByTag(FRAG_TAG_NEARBY_PLACES);

        // Filters are sent only while the map fragment exists and is attached; otherwise the
        // selection is not forwarded.
        if (mapFragment != null && mapFragment.isAdded()) {
            mapFragment.onFilterUpdated(filteredCategories);
        }
    }

    @Override
    public Category[] getFilteredCategories() {
        // Returns the stored array, which stays null until a fragment calls setFilteredCategories.
        if(this.filteredCategories != null){
            return this.filteredCategories;
        }else return null;

    }

    @Override
    public void setFilteredCategories(Category[] filteredCategories) {
        this.filteredCategories = filteredCategories;
    }

    @Override
    public boolean getHasFiltered() {
        return this.hasFiltered;
    }

    @Override
    public void setHasFiltered(boolean _hasFiltered) {
        this.hasFiltered = _hasFiltered;
    }

    @Override
    public void onFragmentInteraction() {
        FragmentManager fm = getSupportFragmentManager();
        // Puts a new map fragment in place directly, bypassing switchFragment, so
        // mCurrentPosition, the title and the checked row stay as they were.
        Fragment fragmentToSet = NearbyPlacesMapFragment.newInstance();
        setTranslucentActionBar(true);
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content_frame, fragmentToSet,
                FRAG_TAG_NEARBY_PLACES);
        ft.commit();
    }

    @Override
    public void onMapFiltersChange() {
        NearbyPlacesMapFragment mapFragment = (NearbyPlacesMapFragment)
                getSupportFragmentManager().findFragmentByTag(FRAG_TAG_NEARBY_PLACES);
        // The change is passed on only when a map fragment is found under its tag.
        if(mapFragment != null)
            mapFragment.onMapFiltersChange();
    }

    /**
     * Builds the drawer rows: one title per section, a highlight on the row named by the static
     * elementSwitched, and a section icon loaded through Picasso.
     */
    static public class NavigationAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private String[] mSectionTitles;
        private Picasso mPicassoInstance;

        public NavigationAdapter(Context context, String[] sectionTitles) {
            mInflater = LayoutInflater.from(context);
            // One Picasso instance is kept for the adapter and reused for every row.
            mPicassoInstance = Picasso.with(context);
            mSectionTitles = sectionTitles;
        }

        @Override
        public int getCount() {
            // The row count follows the title array, so each row position is a section position.
            return mSectionTitles.length;
        }

        @Override
        public Object getItem(int position) {
            return mSectionTitles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // New rows are inflated and given a holder; recycled rows reuse the holder stored in
            // their tag, skipping the view lookup.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.navigation_item, parent,
                        false);
                holder = new ViewHolder();
                holder.sectionTitle = convertView
                        .findViewById(R.id.txt_section_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The row matching elementSwitched gets the darker color, and all others the primary
            // color; a recycled row is always repainted, so a stale highlight does not carry over.
            if(position == elementSwitched) {
                convertView.setBackgroundResource(R.color.colorPrimaryDark);
            } else {
                convertView.setBackgroundResource(R.color.colorPrimary);
            }

            holder.sectionTitle.setText(mSectionTitles[position]);

            // getDimension returns pixels as a float; the cast truncates it to a whole pixel size
            // for the square resize.
            int imageSize = (int) mInflater.getContext().getResources().getDimension(R.dimen.drawer_item_size);

            // The booking title row has no icon
            if(position!=BOOKING_TITLE) {
                mPicassoInstance.load(getImageResourceForSection(position))
                        .resize(imageSize, imageSize)
                        .centerInside()
                        .into((Target) holder.sectionTitle);
            }


            return convertView;
        }

        /**
         * Maps a section position to its icon resource; BOOKING_TITLE and any position outside the
         * listed sections throw IllegalArgumentException.
         */
        private int getImageResourceForSection(int position) {
            switch (position) {
                case NEARBY_PLACES:
                    return R.mipmap.ic_nearby_places_white;
                case ATTRACTIONS:
                    return R.mipmap.ic_attractions_white;
                case FAVORITES:
                    return R.mipmap.ic_favorites_white;
                case HOTELS:
                    return R.drawable.ic_hotel_white;
                case TOURS:
                    return R.drawable.ic_tours_white;
                case RESTAURANTS:
                    return R.drawable.ic_restaurants_white;
                case EVENTS:
                    return R.drawable.ic_events_white;
                case PROMOTIONS:
                    return R.drawable.ic_promotions_white;
                default:
                    throw new IllegalArgumentException("Invalid section position "
                            + position);
            }
        }

        /**
         * Caches the title view of a row so recycled rows skip findViewById.
         */
        static class ViewHolder {
            TextView sectionTitle;
        }
    }

    @Override
    protected void onStop() {
        Log.i("Main", "OnStop Called");
        // Marks location work as paused when the activity is no longer visible, matching onPause.
        isGPSPaused = true;
        super.onStop();

    }
}
