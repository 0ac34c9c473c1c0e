/*
 * Shows events fetched page by page from the travel guide API in a list with sticky month-and-year
 * headers, plus a bottom button for retrying when the network is missing. EventsLoader fetches one
 * page of MAX_ITEMS events in the background. onLoadFinished appends each result to
 * mEventArrayList, which EventAdapter reads directly, and copies it into mEvent so
 * onSaveInstanceState can store it. The scroll listener and the refresh handlers set mPage where
 * needed and call restartLoader, which builds a fresh loader from the current mPage through
 * onCreateLoader, so the page must be set before that call. mLoading and mContItems keep a second
 * request from starting until the previous one has finished and grown the list.
 */
package mx.jalriro.travelguidebase.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.util.BuildVersionUtils;
import mx.jalriro.travelguidebase.app.util.CommonIntents;
import mx.jalriro.travelguidebase.app.util.ConnectivityUtils;
import mx.jalriro.travelguidebase.app.util.LanguageHelper;
import mx.jalriro.travelguidebase.app.util.PackageManagerUtils;
import mx.jalriro.travelguidebase.models.general.Event;
import mx.jalriro.travelguidebase.network.TravelGuideApiSingleton;

import retrofit.RetrofitError;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class EventsFragment extends StickyRefreshListFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        LoaderManager.LoaderCallbacks<Event[]>, NavItemFragment {

    /**
     * Bundle keys for the state written in onSaveInstanceState and read back in onViewCreated.
     */
    private static final String EVENTS_ARRAY = "events_array";
    private static final String IS_LIST_SHOWING = "is_list_showing";
    private static final String STATE_ACTION_MODE_ON = "action_mode_on";
    private static final String STATE_LIST_POSITION = "list_position";
    private static final String PAGE_EVENTS = "page_events";
    private static final String CONT_EVENTS = "cont_events";
    /**
     * The refresh button built in onCreate gets this resource id so onClick can tell it apart from
     * the map views by id.
     */
    private static final int ID_BUTTON_REFRESH_LIST = R.id.bubble_image;
    private static final String TAG_EVENT_TASK = "event_task";
    /**
     * Rows shown by the list; EventAdapter reads this field rather than its own copy, so appending
     * here is what the list displays.
     */
    private ArrayList<Event> mEventArrayList;
    private EventAdapter mAdapter;
    private boolean mIsListShown;
    private View mFooterView;
    private int mSelectedPosition = 0;
    /**
     * Array copy of mEventArrayList, rebuilt after each delivery and used only for saving to the
     * Bundle; it stays null until the first load finishes, so a recreation before then restores no
     * rows.
     */
    private Event[] mEvent;
    /**
     * Month numbers 1 to 12 indexed from 0, read by getMonthId.
     */
    private int[] mMonths = {1,2,3,4,5,6,7,8,9,10,11,12};
    /**
     * True from the moment a request is queued until onLoadFinished runs; the scroll listener
     * starts no new request while it is set.
     */
    public boolean mLoading = false;
    /**
     * One-based page number for the loader; it is read when the loader is created, so it is
     * incremented before restartLoader to get the next page and left alone to retry the current
     * one.
     */
    private int mPage = 1;
    /**
     * Becomes 1 after the first delivery creates the adapter, so later deliveries reuse it; saved
     * and restored with the state.
     */
    private int mCont = 0;
    /**
     * List size when the last request was queued. While the list size still equals it, the
     * previous request added nothing and the scroll listener asks for no further page; for example
     * after page 2 returns no rows, the size stays 25 and equals this value.
     */
    private int mContItems = 0;
    private Button btnRefresh;
    /**
     * Set when the view is rebuilt from saved state; onLoadFinished then skips
     * notifyDataSetChanged.
     */
    private boolean mRotate = false;
    /**
     * Page size sent to the API with every request.
     */
    private static final int MAX_ITEMS = 25;
    /**
     * Two-digit month strings matched against Event.getMonth() in getMonthString and getMonthId.
     */
    private static final String JANUARY = "01";
    private static final String FEBRUARY = "02";
    private static final String MARCH = "03";
    private static final String APRIL = "04";
    private static final String MAY = "05";
    private static final String JUNE = "06";
    private static final String JULY = "07";
    private static final String AUGUST = "08";
    private static final String SEPTEMBER = "09";
    private static final String OCTOBER = "10";
    private static final String NOVEMBER = "11";
    private static final String DECEMBER = "12";


    /**
     * Creates new EventsFragment fragment
     *
     * @return new {@link mx.jalriro.travelguidebase.app.fragment.EventsFragment} instance
     */
    public static EventsFragment newInstance() {
        EventsFragment fragment = new EventsFragment();
        Bundle bundle = setRefreshParams( true );
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public StickyListHeadersListView getListView() {
        return super.getListView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requests portrait orientation for the whole host activity, not only for this fragment.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Built before the view exists so onViewCreated can place it and the state restore can
        // show it; it starts hidden and is shown when the list is empty after a restore or a load
        // cannot go ahead offline.
        btnRefresh = new Button(getActivity());
        btnRefresh.setId( ID_BUTTON_REFRESH_LIST );
        btnRefresh.setOnClickListener( this );
        btnRefresh.setVisibility(View.GONE);
        btnRefresh.setText(R.string.refresh);
        btnRefresh.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Its height uses the same dimension that setPaddingListView adds under the list, so the
        // padding leaves exactly room for the button.
        btnRefresh.setHeight(getResources().getDimensionPixelOffset( R.dimen.padding_bottom));

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The root view must be a ViewGroup; the button sits in a bottom-aligned vertical layout
        // added as the root's last child.
        ViewGroup rootView = (ViewGroup) view;
        LinearLayout parent = new LinearLayout(getActivity());
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setGravity( Gravity.BOTTOM );
        parent.addView(btnRefresh);

        rootView.addView(parent);

        LayoutInflater inflater = (LayoutInflater) view.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Footer shown while a page loads; it is added before each restartLoader and removed in
        // onLoadFinished.
        mFooterView = inflater.inflate(R.layout.footer_loading_events, null, false);

        //Charge data in the screen rotate
        if (savedInstanceState == null) {
            mEventArrayList = new ArrayList<>();
        } else {
            // After recreation onActivityCreated starts no loader, so rows come only from the
            // saved array; offline, the refresh button is shown at once.
            mEventArrayList = new ArrayList<>();
            mRotate = true;
            if(!ConnectivityUtils.isInternetConnectionAvailable(getActivity())){
                btnRefresh.setVisibility(View.VISIBLE);
            }

            Parcelable[ ] parcelableEvents = savedInstanceState
                    .getParcelableArray(EVENTS_ARRAY);

            mIsListShown = savedInstanceState.getBoolean(IS_LIST_SHOWING);

            // A null array means no load had finished before the state was saved, so page and
            // counter keep their defaults and the list stays empty.
            if (parcelableEvents != null) {
                mPage = savedInstanceState.getInt(PAGE_EVENTS);
                mCont = savedInstanceState.getInt(CONT_EVENTS);
                mEvent = new Event[parcelableEvents.length];

                // Each Parcelable is cast back to Event; the array was saved from mEvent, so only
                // Event instances are expected.
                for (int i = 0; i < parcelableEvents.length; i++) {
                    mEvent[i] = (Event) parcelableEvents[i];
                }

                mEventArrayList = new ArrayList<>();
                for (int i = 0; i < parcelableEvents.length; i++) {
                    mEventArrayList.add(mEvent[i]);
                }

                mAdapter = new EventAdapter(getActivity(), mEventArrayList);
                setListAdapter(mAdapter);
                setPaddingListView(false);
            }
            // An empty restored list shows the retry button together with bottom padding so the
            // button does not cover the list.
            if(mEventArrayList.size() == 0){
                btnRefresh.setVisibility(View.VISIBLE);//visibilidad button a visible
                setPaddingListView(true);
            }
        }

        StickyListHeadersListView stickyListHeadersListView = getListView();


        // Restores the shown or hidden state saved earlier; on a first start mIsListShown is false
        // until the first delivery.
        setListShown(mIsListShown);

        stickyListHeadersListView.setOnItemClickListener(this);

        // Newer platforms get multiple choice with a long-click listener; older ones get a context
        // menu instead.
        if (BuildVersionUtils.isHoneycombOrAbove()) {
            stickyListHeadersListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

            stickyListHeadersListView.setOnItemLongClickListener(this);
        } else {
            registerForContextMenu(stickyListHeadersListView);
        }

        if (savedInstanceState != null) {
            mSelectedPosition = savedInstanceState.getInt(STATE_LIST_POSITION);
        }

        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last visible position is the last one in the adapter, for example
                // 20 + 5 == 25. With an empty list both sides are 0, but mContItems is also 0
                // then, so no request starts.
                boolean loadMore = firstVisibleItem + visibleItemCount == totalItemCount;
                if (ConnectivityUtils.isInternetConnectionAvailable(getActivity())) {
                    if (!mLoading && loadMore && (mEventArrayList != null) &&
                            (mContItems != mEventArrayList.size())) {
                        // Charge more events in the list when the bottom is reached
                        mLoading = true;

                        LoaderManager loaderManager = getLoaderManager();

                        // Incremented before restartLoader because onCreateLoader reads mPage when
                        // it builds the new loader.
                        mPage++;

                        getListView().addFooterView(mFooterView);
                        loaderManager.restartLoader(0, null, EventsFragment.this);
                        // Records the size before the new page arrives; until onLoadFinished
                        // appends rows, the size equals this and blocks a second request.
                        mContItems = mEventArrayList.size();
                        setPaddingListView(false);
                    }
                } else {
                    // Offline at the bottom, the button is offered only if the last request added
                    // rows, the same test as the online branch.
                    if (mContItems != mEventArrayList.size()) {
                        btnRefresh.setVisibility(View.VISIBLE);//visibilidad button a visible
                        setPaddingListView(true);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LoaderManager loaderManager = getLoaderManager();

        // Only on a fresh start; a recreated fragment shows its saved rows and loads again from
        // scrolling or the button.
        if (savedInstanceState == null) {
            loaderManager.initLoader(0, null, this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(IS_LIST_SHOWING, mIsListShown);
        // mEvent is null until the first delivery; the restore then treats the state as having no
        // rows.
        outState.putParcelableArray(EVENTS_ARRAY, mEvent);
        outState.putInt(STATE_LIST_POSITION, mSelectedPosition);
        outState.putBoolean(STATE_ACTION_MODE_ON, false);
        outState.putInt(PAGE_EVENTS, mPage);
        outState.putInt(CONT_EVENTS, mCont);
    }

    @Override
    public void onClick(View v) {
        // The two checks are independent, and a view matches at most one of the two distinct ids.
        if(v.getId() == ID_BUTTON_REFRESH_LIST ){
            refreshListErrorList();
        }
        if(v.getId() == R.id.map){
            // The row position stored in the view's tag under R.id.map by getView selects the
            // event; its latitude and longitude strings are parsed with Double.valueOf, which
            // throws on text that is not a number.
            Intent intent = CommonIntents.makeMapsIntent( Double.valueOf(mEventArrayList.get((Integer) v.getTag(R.id.map)).getEventPlace().getmLatitude()),
                                                          Double.valueOf(mEventArrayList.get((Integer) v.getTag(R.id.map)).getEventPlace().getmLongitude()),
                                                          mEventArrayList.get((Integer) v.getTag(R.id.map)).getEventPlace().getmName() );

            // Starts the activity only when some app can handle the intent; otherwise a short
            // toast is shown.
            if (PackageManagerUtils.isIntentAvailable( getActivity() , intent )) {
                startActivity(intent);
            } else {
                Toast.makeText( getActivity() , getActivity().getString(R.string.app_map), Toast.LENGTH_SHORT ).show();
            }
        }
    }

    @Override
    public Loader<Event[]> onCreateLoader(int id, Bundle args) {
        // Builds a fresh loader for the current mPage each time restartLoader runs; the loader
        // keeps that page for its lifetime.
        return new EventsLoader( getActivity(), mPage, MAX_ITEMS  );
    }

    @Override
    public void onLoadFinished( Loader<Event[]>  loader, Event[] event) {

        // EventsLoader turns a null result into an empty array before delivery, so from that
        // loader a failed or empty fetch arrives here with length 0 rather than null.
        if(event != null) {  // Control for refresh button
            btnRefresh.setVisibility(View.GONE);

            // Appends rather than replaces: each delivery is one more page after the rows already
            // shown.
            for (int i = 0; i < event.length; i++) {
                mEventArrayList.add(event[i]);
            }
            // Rebuilds the array copy that onSaveInstanceState stores.
            mEvent = new Event[mEventArrayList.size()];
            for (int i = 0; i < mEventArrayList.size(); i++) {
                mEvent[i] = mEventArrayList.get(i);
            }
            // Only the first delivery creates and sets the adapter; later ones reach the list
            // through the shared mEventArrayList.
            if (mCont == 0) {
                mAdapter = new EventAdapter(getActivity(), mEventArrayList);
                setListAdapter(mAdapter);
                mCont++;
            }

            if (!mRotate) {
                mAdapter.notifyDataSetChanged();
            }
            // A zero-length delivery with rows already present changes nothing here; with no rows
            // at all the button is hidden, padding removed and setListShow(false) called.
            if (event.length == 0) {
                if (mEventArrayList.size() > 0) {

                } else {
                    btnRefresh.setVisibility(View.GONE);
                    setPaddingListView(false);
                    setListShow(false);
                }
            }else {
                setListShow(true);
            }
        }else {
            setListShow(true);
        }

        // Every delivery, empty or not, shows the list, drops the loading footer and clears
        // mLoading so another page may be requested.
        mIsListShown = true;
        setListShown(true);

        getListView().removeFooterView(mFooterView);
        mLoading = false;
    }

    @Override
    public void onLoaderReset( Loader<Event[]> loader) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    /**
     * When online, requests the current page again without changing mPage; offline it does
     * nothing. Used by onRefreshClicked and by refreshListErrorList for an empty list.
     */
    private void refreshListError() {

        if (ConnectivityUtils.isInternetConnectionAvailable(getActivity())) {
            mLoading = true;

            LoaderManager loaderManager = getLoaderManager();

            getListView().addFooterView(mFooterView);
            loaderManager.restartLoader(0, null, EventsFragment.this);
            if (mEventArrayList != null) {
                mContItems = mEventArrayList.size();
            }
        }
    }

    /**
     * Handler for the bottom button. It moves to the next page only if the previous load added
     * rows; an empty list, as after a recreation with no saved events, loads the current page
     * again. Otherwise it only hides the button and removes the padding.
     */
    private void refreshListErrorList(){

        // Offline, the button stays as it is and nothing is requested.
        if(ConnectivityUtils.isInternetConnectionAvailable(getActivity())) {
            if (mContItems != mEventArrayList.size()) {
                //Hide the refresh button while loading
                btnRefresh.setVisibility(View.GONE);

                mLoading = true;

                LoaderManager loaderManager = getLoaderManager();

                getListView().addFooterView(mFooterView);

                mPage++;
                loaderManager.restartLoader(0, null, EventsFragment.this);
                if (mEventArrayList != null) {
                    mContItems = mEventArrayList.size();
                }
            } else if (mEventArrayList.size() == 0) {
                refreshListError();
            }
            setPaddingListView(false);
            btnRefresh.setVisibility(View.GONE);//visibility of button to hidden
        }

    }

    /**
     * Method to set String the month title in the list multiple language
     * @param monthTitle two-digit month number
     * @return String
     */
    public String getMonthString(String monthTitle) {

        // Any string other than "01" to "12" leaves the id at 0, which is not a valid resource id,
        // so getString throws; a null argument throws from the string switch itself.
        int strResId = 0;
        
        switch (monthTitle) {
            case JANUARY:
                strResId = R.string.january;
                break;
            case FEBRUARY:
                strResId = R.string.february;
                break;
            case MARCH:
                strResId = R.string.march;
                break;
            case APRIL:
                strResId = R.string.april;
                break;
            case MAY:
                strResId = R.string.may;
                break;
            case JUNE:
                strResId = R.string.june;
                break;
            case JULY:
                strResId = R.string.july;
                break;
            case AUGUST:
                strResId = R.string.august;
                break;
            case SEPTEMBER:
                strResId = R.string.september;
                break;
            case OCTOBER:
                strResId = R.string.october;
                break;
            case NOVEMBER:
                strResId = R.string.november;
                break;
            case DECEMBER:
                strResId = R.string.december;
                break;
        }

        return getActivity().getResources().getString(strResId);
    }

    /**
     * Returns 1 to 12 for "01" to "12", for example "03" gives mMonths[2] = 3, and 0 for any other
     * string; getHeaderId builds its header ids from this.
     */
    public int getMonthId(String monthTitle) {
        int monthId = 0;
        switch (monthTitle) {
            case JANUARY:
                monthId = mMonths[0];
                break;
            case FEBRUARY:
                monthId = mMonths[1];
                break;
            case MARCH:
                monthId = mMonths[2];
                break;
            case APRIL:
                monthId = mMonths[3];
                break;
            case MAY:
                monthId = mMonths[4];
                break;
            case JUNE:
                monthId = mMonths[5];
                break;
            case JULY:
                monthId = mMonths[6];
                break;
            case AUGUST:
                monthId = mMonths[7];
                break;
            case SEPTEMBER:
                monthId = mMonths[8];
                break;
            case OCTOBER:
                monthId = mMonths[9];
                break;
            case NOVEMBER:
                monthId = mMonths[10];
                break;
            case DECEMBER:
                monthId = mMonths[11];
                break;
        }
        return monthId;
    }

    /**
     * With the button visible, the list gets bottom padding the height of the button and stops
     * clipping to it, so rows still scroll through the padded area and the last row can be
     * scrolled above the button; hiding restores zero padding and clipping.
     */
    private void setPaddingListView(boolean show){
        if(show){
            // If the button is show the bottom of the list push
            getListView().setClipToPadding(false);
            getListView().setPadding(0, 0, 0, getResources().getDimensionPixelOffset( R.dimen.padding_bottom ));
        } else {
            getListView().setClipToPadding(true);
            getListView().setPadding( 0, 0, 0, 0 );
        }
    }

    /**
     * Fetches one page of events in the background; page and size are fixed when the loader is
     * built.
     */
    public static class EventsLoader extends AsyncTaskLoader <Event[]> {
        /**
         * Last result handed on; when it is non-null, onStartLoading does not fetch again.
         */
        private Event[] mEvents;
        private int page;
        private int size;

        public EventsLoader(Context context , int page , int size ) {
            super(context);
            this.page = page;
            this.size = size;
        }

        @Override
        public Event[] loadInBackground() {
            Event [] events = null;

            try {
                // Asks the API for one page, passing the fixed "camp" argument, the current
                // language code, the page and the size.
                events = TravelGuideApiSingleton.getApiInterfaceInstance()
                        .getEvents( "camp" , LanguageHelper.getLanguageCode() , page , size );

                // An empty page, or a first event with no day, is turned into an exception caught
                // below, so it ends as a null result like any other failure; a null array from the
                // API fails on this line too.
                if ( events.length == 0 || TextUtils.isEmpty(events[0].getDay())) {
                     throw new NullPointerException("JSON malformed");
                }
            } catch (RetrofitError e) {
                // Only network errors are logged, but every RetrofitError ends in a null result.
                switch (e.getKind()) {
                    case NETWORK:
                        Log.e(TAG_EVENT_TASK, "Error retrofit network");
                        break;
                }
                events = null;
            } catch (Exception e) {
                Log.e(TAG_EVENT_TASK, "Error exception task event");
                events = null;
            }
            return events;
        }


        @Override
        public void deliverResult(Event[] events) {
            if ( isReset() ) {
                return;
            }
            // Null becomes an empty array so onLoadFinished always gets a non-null array from this
            // loader.
            if (events == null){
                events = new Event[0];
            }

            // Results are handed on only while the loader is started; otherwise they are
            // discarded, not kept. A handed-on result is kept so a restart does not fetch it again.
            if ( isStarted() ) {
                mEvents = events;
                super.deliverResult(events);
            }

        }

        @Override
        public void onStartLoading() {
            // A kept result is not handed on again: onLoadFinished appends every result it gets.
            // With no kept result, every start forces a fresh fetch.
            if (takeContentChanged()  ||  mEvents == null){
                forceLoad();
            }
        }

        @Override
        public void onStopLoading() {
            // Stopping cancels a load in progress.
            cancelLoad();
        }

        @Override
        protected void onReset() {
            // Reset clears the kept result so the next start fetches again.
            super.onReset();
            onStopLoading();
            mEvents = null;
        }
    }

    @Override
    public void onRefreshClicked() {
        super.onRefreshClicked();
        // Reloads the current page without advancing mPage.
        refreshListError();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Adapter over the fragment's mEventArrayList that groups rows under sticky headers by month
     * and year.
     */
    public class EventAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        private ArrayList<Event> events;
        private LayoutInflater mInflater;
        /**
         * cont and year record the year of the first row getHeaderId is asked about; header ids
         * are measured from that year.
         */
        private int cont =0;
        private String year = "";

        public EventAdapter(Context context, ArrayList<Event> events) {
            mInflater = LayoutInflater.from(context);
            this.events = events;
        }

        public void addEvent(Event[] events){
        }

        @Override
        public int getCount() {
            // Reads the fragment's list rather than the events field, so rows appended by
            // onLoadFinished are counted.
            return mEventArrayList == null ? 0 : mEventArrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return mEventArrayList == null ? null : mEventArrayList.get( i );
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Inflates and caches child views only for a new row; recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_list_event, parent, false);
                holder = new ViewHolder();
                holder.title = convertView.findViewById( R.id.title );
                holder.hour  = convertView.findViewById( R.id.hour );
                holder.place = convertView.findViewById( R.id.place );
                holder.day = convertView.findViewById(R.id.day);
                holder.map = convertView.findViewById( R.id.map );
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Event event = (Event) getItem( i );

            holder.title.setText( event.getTitle() );
            holder.hour.setText( event.getHour() );
            holder.place.setText( event.getEventPlace().getmName() );
            holder.day.setText(event.getDay());
            holder.map.setOnClickListener( EventsFragment.this );
            // Stores this row's position under the R.id.map key for onClick to find the event; set
            // on every bind because recycled views move between positions.
            holder.map.setTag(R.id.map, i);

            return convertView;
        }

        @Override
        public View getHeaderView(int i, View convertView, ViewGroup parent ) {
            HeaderViewHolder holder;

            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = mInflater.inflate(R.layout.header_events, parent , false);

                holder.title_header = convertView.findViewById(R.id.title_header);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            //set header text as month name and year
            Event event = (Event) getItem( i );
            // Header text is the localized month name from getMonthString followed by the event's
            // year, for example "03" and "2016" give the March name and 2016.
            String headerText = event.getMonth();
            //return a string from the id of the recovered month
            headerText = getMonthString(headerText);
            holder.title_header.setText(headerText +" "+event.getYear());
            return convertView;
        }

        @Override
        public long getHeaderId(int i) {
            Event event = (Event) getItem( i );
            // For example, if the first year seen is 2016, March 2016 gets 3, February 2017 gets 2
            // + 12 = 14 and November 2015 gets 11 - 12 = -1, so the same month in different years
            // never shares a header. A non-numeric year makes Long.parseLong throw
            // NumberFormatException.
            if(cont == 0){
                year = event.getYear();
                cont++;
            }
            // Each year after the first one seen moves its month ids up by 12, so a row keeps its
            // id whatever rows were asked before it.
            return getMonthId(event.getMonth()) + 12 * (Long.parseLong(event.getYear()) - Long.parseLong(year));
        }
        /**
         * Cached child views of one row, stored as that row's tag.
         */
        public class ViewHolder {
            TextView title;
            TextView hour;
            TextView place;
            TextView map;
            TextView day;
        }
        /**
         * Cached title view of one header, stored as that header's tag.
         */
        public class HeaderViewHolder {
            TextView title_header;
        }
    }
}
