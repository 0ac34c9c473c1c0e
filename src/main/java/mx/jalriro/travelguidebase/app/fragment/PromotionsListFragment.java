/*
 * Shows the promotions of one category page by page and opens an image screen for the tapped
 * promotion. Each page is fetched by a new PromotionsPageLoader under one loader id, built with
 * mActualPage as its page number. The total page count is taken from the first promotion of each
 * response. onScroll asks for the next page when the last row is visible, pages remain and the
 * previous page did not fail. A failed page clears mDidLastPageLoad and marks the adapter, whose
 * retry callback restarts the loader for the same page. The paging state and the loaded promotions
 * are saved in onSaveInstanceState and handed back to the adapter in onViewCreated.
 */
package mx.jalriro.travelguidebase.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.activity.ImageActivity;
import mx.jalriro.travelguidebase.app.adapter.PromotionsPagedAdapter;
import mx.jalriro.travelguidebase.loader.PageLoader;
import mx.jalriro.travelguidebase.loader.PageLoaderBundle;
import mx.jalriro.travelguidebase.models.general.Promotion;
import mx.jalriro.travelguidebase.network.TravelGuideApiSingleton;

import retrofit.RetrofitError;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class PromotionsListFragment extends StickyRefreshListFragment
        implements LoaderManager.LoaderCallbacks<PromotionsListFragment.PromotionsPageBundle>,
        AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener,
        PromotionsPagedAdapter.OnRetryPageFetchListener {

    private static final String FRAG_ARG_CATEGORY_ID = "frag_arg_category_id";
    private static final String FRAG_ARG_CATEGORY_COLOR = "frag_arg_category_color";

    private static final String FETCHED_PROMOTIONS = "fetched_promotions";
    private static final String TOTAL_OF_PAGES = "total_of_pages";
    private static final String ACTUAL_PAGE = "actual_page";
    private static final String IS_LIST_SHOWING = "is_list_showing";
    private static final String DID_LAST_PAGE_LOAD = "did_last_page_load";

    private static final int LOADER_ID_PROMOTIONS_FETCHER = 1;

    private PromotionsPagedAdapter mAdapter;

    /**
     * Marks the total page count as unknown until the first page arrives; onCreateLoader and
     * arePagesToFetch both depend on it.
     */
    private final int NOT_SET = -1;
    private Promotion[] mPromotionsFetched;
    private int mTotalOfPages = NOT_SET;
    /**
     * Number of pages loaded so far, also passed as the page number of the next request, so the
     * first request asks for page 0.
     */
    private int mActualPage = 0;

    private boolean mIsListShowing;
    /**
     * Starts true so scrolling may fetch; a failed page sets it false, which stops
     * scroll-triggered fetches until a retry succeeds.
     */
    private boolean mDidLastPageLoad = true;
    /**
     * The last page handled by onLoadFinished. PageLoader hands its kept page on again when the
     * screen comes back, and that page is already in the list.
     */
    private PromotionsPageBundle mLastPageHandled;

    /**
     * The category colour is kept in the arguments for the adapter and for the bar of the image
     * screen.
     */
    public static PromotionsListFragment newInstance(long categoryId, int categoryColor) {
        Bundle args = setRefreshParams(false);
        args.putInt(FRAG_ARG_CATEGORY_COLOR, categoryColor);
        args.putLong(FRAG_ARG_CATEGORY_ID, categoryId);

        PromotionsListFragment fragment = new PromotionsListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private int getCategoryColorFromArgs() {
        return getArguments().getInt(FRAG_ARG_CATEGORY_COLOR);
    }

    private long getCategoryIdFromArgs() {
        return getArguments().getLong(FRAG_ARG_CATEGORY_ID);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdapter = new PromotionsPagedAdapter(getActivity());
        mAdapter.setRetryFetchPageListener(this);
        setListAdapter(mAdapter);

        if (savedInstanceState != null) {
            Parcelable[] parcelables = savedInstanceState.getParcelableArray(FETCHED_PROMOTIONS);
            // Copying with Promotion[].class turns the saved Parcelable[] into a typed array; it
            // stays null when nothing was saved.
            mPromotionsFetched = parcelables == null ? null : Arrays.copyOf(parcelables, parcelables.length, Promotion[].class);
            mTotalOfPages = savedInstanceState.getInt(TOTAL_OF_PAGES);
            mActualPage = savedInstanceState.getInt(ACTUAL_PAGE);
            mIsListShowing = savedInstanceState.getBoolean(IS_LIST_SHOWING);
            mDidLastPageLoad = savedInstanceState.getBoolean(DID_LAST_PAGE_LOAD);

            // The second argument is the number of pages still to load, e.g. 5 total with 2 loaded
            // gives 3.
            // Nothing is saved before the first page has arrived; it is then fetched again.
            if (mPromotionsFetched != null)
                mAdapter.restoreElements(mPromotionsFetched, mTotalOfPages - mActualPage,
                        getCategoryColorFromArgs(), mDidLastPageLoad);
            else fetchNextPage();
        } else fetchNextPage();

        StickyListHeadersListView list = getListView();
        list.setOnItemClickListener(this);
        list.setOnScrollListener(this);

        // On a fresh start fetchNextPage has already hidden the list; after recreation the saved
        // flag decides.
        setListShown(mIsListShowing);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(ACTUAL_PAGE, mActualPage);

        outState.putInt(TOTAL_OF_PAGES, mTotalOfPages);

        if (mAdapter != null) {
            ArrayList<Promotion> promotions = mAdapter.getElementsList();

            // When the adapter holds no list, FETCHED_PROMOTIONS stays absent, and the next
            // onViewCreated fetches again.
            if (promotions != null) {
                Promotion[] array = new Promotion[promotions.size()];
                promotions.toArray(array);

                outState.putParcelableArray(FETCHED_PROMOTIONS, array);
            }
        }

        outState.putBoolean(IS_LIST_SHOWING, mIsListShowing);

        outState.putBoolean(DID_LAST_PAGE_LOAD, mDidLastPageLoad);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Promotion promotion = (Promotion) mAdapter.getItem(position);

        Intent i = new Intent(getActivity(), ImageActivity.class);

        i.putExtra(ImageActivity.EXTRA_IMAGE_PATH, promotion.getImage());
        i.putExtra(ImageActivity.EXTRA_IMAGE_TITLE, promotion.getName());
        i.putExtra(ImageActivity.EXTRA_IS_FROM_DB, false);
        i.putExtra(ImageActivity.EXTRA_BAR_COLOR, getCategoryColorFromArgs());

        startActivity(i);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with 20 rows the last position is 19, and a fetch is considered only when row
        // 19 is the last visible one.
        int lastListItemVisible = getListView().getLastVisiblePosition();
        int lastPosition = mAdapter.getCount() - 1;

        boolean isListBottom = lastListItemVisible == lastPosition;

        // Before the first page the total is NOT_SET (-1), so arePagesToFetch is false and
        // scrolling starts nothing.
        if (isListBottom && arePagesToFetch() && mDidLastPageLoad) fetchNextPage();
    }

    @Override
    public void onRefreshClicked() {
        // The list is hidden first; fetchNextPage hides it only when no page has loaded yet.
        mIsListShowing = false;
        setListShown(mIsListShowing);

        fetchNextPage();
    }

    @Override
    public void onRetryPageFetch() {
        retryFetchNextPage();
    }

    private void fetchNextPage() {
        // Only the first page replaces the whole list with the progress view; later pages load
        // while the list stays visible.
        if (mActualPage == 0) {
            mIsListShowing = false;
            setListShown(mIsListShowing);
        }

        LoaderManager lm = getLoaderManager();
        Loader loader = lm.getLoader(LOADER_ID_PROMOTIONS_FETCHER);

        // restartLoader makes onCreateLoader build a new loader with the current mActualPage;
        // initLoader on an existing id would just return the old loader and its page.
        if (loader != null) lm.restartLoader(LOADER_ID_PROMOTIONS_FETCHER, null, this);
        else lm.initLoader(LOADER_ID_PROMOTIONS_FETCHER, null, this);
    }

    /**
     * Takes the same steps as fetchNextPage and is reached from the adapter's retry callback;
     * since a failed page does not advance mActualPage, it asks for the same page again.
     */
    public void retryFetchNextPage() {
        if (mActualPage == 0) {
            mIsListShowing = false;
            setListShown(mIsListShowing);
        }

        LoaderManager lm = getLoaderManager();
        Loader loader = lm.getLoader(LOADER_ID_PROMOTIONS_FETCHER);

        if (loader != null) lm.restartLoader(LOADER_ID_PROMOTIONS_FETCHER, null, this);
        else lm.initLoader(LOADER_ID_PROMOTIONS_FETCHER, null, this);
    }

    /**
     * Example: 5 pages in total with 2 loaded returns true; with 5 loaded it returns false.
     */
    private boolean arePagesToFetch() {
        return mActualPage < mTotalOfPages;
    }

    @Override
    public Loader<PromotionsPageBundle> onCreateLoader(int id, Bundle args) {
        // Once the total is known and every page is loaded (e.g. 3 of 3), no loader is built.
        if (mTotalOfPages != NOT_SET && mActualPage >= mTotalOfPages) return null;

        return new PromotionsPageLoader(getActivity(), mActualPage, getCategoryIdFromArgs());
    }

    @Override
    public void onLoadFinished(Loader<PromotionsPageBundle> loader, PromotionsPageBundle data) {
        // The check compares references, so only the very same bundle object is skipped; a new
        // response is always handled.
        if (data == mLastPageHandled) return;
        mLastPageHandled = data;

        // A missing page without an exception is reported as no entries; any exception is reported
        // as a fetch error.
        if (data.getException() != null || data.getElement() == null) {
            if (data.getException() != null)
                Toast.makeText(getActivity(), R.string.error_fetching_entries, Toast.LENGTH_SHORT).show();
            else Toast.makeText(getActivity(), R.string.no_entries, Toast.LENGTH_SHORT).show();

            if (!mIsListShowing) {
                mIsListShowing = true;
                setListShown(mIsListShowing);
            }

            mDidLastPageLoad = false;
            // The adapter is told about the failure so it can offer a retry, which comes back
            // through onRetryPageFetch.
            mAdapter.setPageLoadFailed();

            return;
        }

        // Each successful page refreshes the total, so the limit used by arePagesToFetch follows
        // the latest response.
        mTotalOfPages = data.getTotalOfPages();

        // The first page sets up the adapter with the total and colour; later pages are appended.
        if (mActualPage == 0)
            mAdapter.setInitialElements(data.getElement(), mTotalOfPages, getCategoryColorFromArgs());
        else mAdapter.addElementsPage(data.getElement());

        // The counter moves only after a successful page, so the next loader asks for the
        // following page.
        mActualPage++;
        mDidLastPageLoad = true;

        if (!mIsListShowing) {
            mIsListShowing = true;
            setListShown(mIsListShowing);
        }
    }

    @Override
    public void onLoaderReset(Loader<PromotionsPageBundle> loader) {

    }

    /**
     * Holds either one page of promotions with the total page count, or the exception that stopped
     * the fetch.
     */
    public static class PromotionsPageBundle extends PageLoaderBundle<Promotion[]> {

        public PromotionsPageBundle(Promotion[] element, int totalOfPages) {
            super(element, totalOfPages);
        }

        public PromotionsPageBundle(Exception exception) {
            super(exception);
        }
    }

    public static class PromotionsPageLoader extends PageLoader<PromotionsPageBundle> {

        private long mCategoryId;

        /**
         * The page number is kept by PageLoader and read back through getPageNumber when the
         * request is made.
         */
        public PromotionsPageLoader(Context context, int pageNumber, long categoryId) {
            super(context, pageNumber);

            mCategoryId = categoryId;
        }

        @Override
        public PromotionsPageBundle loadInBackground() {
            try {
                Promotion[] promotions = TravelGuideApiSingleton.getApiInterfaceInstance()
                        .getCategoryPromotionsInPage(mCategoryId, getPageNumber(), "camp",
                                getLanguageCode());

                // A page counts only when its first promotion has a name, and the total page count
                // is read from that first promotion.
                if (promotions != null && promotions.length > 0 && promotions[0].getName() != null) {
                    int totalPages = promotions[0].getTotalPages();
                    return new PromotionsPageBundle(promotions, totalPages);
                }

                // An empty, null or nameless response is turned into an exception, so
                // onLoadFinished treats it as a failed page.
                return new PromotionsPageBundle(new NullPointerException("Null promotions"));
            } catch (RetrofitError error) {
                // Network failures are returned in the bundle so onLoadFinished can show the error
                // and mark the page as failed.
                return new PromotionsPageBundle(error);
            }
        }
    }
}
