/*
 * Shows a list of promotion categories fetched from the travel guide API through a loader, and
 * opens the promotions list screen for the tapped category. onViewCreated either restores
 * categories saved by onSaveInstanceState or starts the loader, and onLoadFinished fills the
 * adapter and shows the list. The refresh action restarts the loader to fetch again. mIsListShown
 * records whether the list or the progress view is showing, and it is saved and restored along
 * with the categories so the same view returns after recreation.
 */
package mx.jalriro.travelguidebase.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import java.util.Arrays;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.activity.PromotionsListActivity;
import mx.jalriro.travelguidebase.app.adapter.CategoriesAdapter;
import mx.jalriro.travelguidebase.app.analytics.AnalyticsConstants;
import mx.jalriro.travelguidebase.app.analytics.AnalyticsSingleton;
import mx.jalriro.travelguidebase.app.util.LanguageHelper;
import mx.jalriro.travelguidebase.loader.CategoriesLoader;
import mx.jalriro.travelguidebase.loader.lists.ListCategoriesBundle;
import mx.jalriro.travelguidebase.models.general.Category;
import mx.jalriro.travelguidebase.network.TravelGuideApiSingleton;

import retrofit.RetrofitError;

public class PromotionsFragment extends RefreshListFragment
        implements NavItemFragment,
        LoaderManager.LoaderCallbacks<ListCategoriesBundle>,
        AdapterView.OnItemClickListener {

    private static final String FETCHED_CATEGORIES = "fetched_categories";
    private static final String IS_LIST_SHOWN = "is_list_shown";

    private static final int LOADER_ID_PROMOTIONS_CATEGORIES = 1;

    private CategoriesAdapter mAdapter;

    private Category[] mFetchedCategories;

    private boolean mIsListShown = false;

    public static PromotionsFragment newInstance() {

        Bundle args = setRefreshParams(true);

        PromotionsFragment fragment = new PromotionsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdapter = new CategoriesAdapter(getActivity());
        setListAdapter(mAdapter);

        // A fresh fragment always fetches; a recreated one first tries the saved categories.
        if (savedInstanceState == null) fetchCategories();
        else {
            Parcelable[] parcelables = savedInstanceState.getParcelableArray(FETCHED_CATEGORIES);
            // getParcelableArray returns a Parcelable[], which cannot be cast to Category[];
            // copying with the target class builds a real Category[]. When nothing was saved it
            // stays null.
            mFetchedCategories = parcelables == null ? null : Arrays.copyOf(parcelables, parcelables.length, Category[].class);
            mIsListShown = savedInstanceState.getBoolean(IS_LIST_SHOWN);

            // Nothing was saved when the fragment was recreated before any load finished, so the
            // categories are fetched again.
            if (mFetchedCategories == null) fetchCategories();
            else mAdapter.setCategories(mFetchedCategories);
        }

        getListView().setOnItemClickListener(this);

        setListShown(mIsListShown);
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsSingleton.getInstance(getActivity()).sendScreenView(AnalyticsConstants.Screen.PROMOTIONS);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saving the adapter's current list lets a recreated fragment skip the network call.
        outState.putParcelableArray(FETCHED_CATEGORIES, mAdapter.getActualList());
        outState.putBoolean(IS_LIST_SHOWN, mIsListShown);
    }

    @Override
    public void onRefreshClicked() {
        refreshCategories();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Category category = (Category) mAdapter.getItem(position);

        Intent i = new Intent(getActivity(), PromotionsListActivity.class);
        i.putExtra(PromotionsListActivity.EXTRA_CATEGORY_ID, category.getId());
        i.putExtra(PromotionsListActivity.EXTRA_CATEGORY_NAME, category.getTitle());
        // The colour comes without a leading '#', so one is added, e.g. "FF8800" becomes
        // "#FF8800".
        i.putExtra(PromotionsListActivity.EXTRA_CATEGORY_COLOR, "#" + category.getColor());

        startActivity(i);
    }

    private void fetchCategories() {
        mIsListShown = false;
        setListShown(mIsListShown);

        // initLoader reuses an existing loader with this id and its last result instead of forcing
        // a new request; refreshCategories uses restartLoader when it must fetch again.
        getLoaderManager().initLoader(LOADER_ID_PROMOTIONS_CATEGORIES, null, this);
    }

    public void refreshCategories() {
        mIsListShown = false;
        setListShown(mIsListShown);

        LoaderManager lm = getLoaderManager();
        Loader loader = lm.getLoader(LOADER_ID_PROMOTIONS_CATEGORIES);
        // restartLoader drops the old loader and its data so a new request is made; initLoader is
        // used when no loader exists yet.
        if (loader != null) lm.restartLoader(LOADER_ID_PROMOTIONS_CATEGORIES, null, this);
        else lm.initLoader(LOADER_ID_PROMOTIONS_CATEGORIES, null, this);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public Loader<ListCategoriesBundle> onCreateLoader(int id, Bundle args) {
        return new PromotionsCategoriesLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<ListCategoriesBundle> loader, ListCategoriesBundle data) {
        // On error the adapter is emptied and the empty text is set, so the list area shows the
        // error message instead of stale categories.
        if (data.getException() != null) {
            setEmptyText(getString(R.string.error_fetching_promotions));
            mAdapter.setCategories(null);
        } else {
            mFetchedCategories = data.getCategories();
            mAdapter.setCategories(mFetchedCategories);
        }

        // The list is shown in both cases, replacing the progress view that fetchCategories or
        // refreshCategories put up.
        mIsListShown = true;
        setListShown(mIsListShown);
    }

    @Override
    public void onLoaderReset(Loader<ListCategoriesBundle> loader) {
    }

    /**
     * Runs the categories request in loadInBackground and wraps either the array or the failure in
     * a ListCategoriesBundle.
     */
    public static class PromotionsCategoriesLoader extends CategoriesLoader {

        public PromotionsCategoriesLoader(Context context) {
            super(context);
        }

        @Override
        public ListCategoriesBundle loadInBackground() {
            try {
                Category[] categories = TravelGuideApiSingleton.getApiInterfaceInstance()
                        .getPromotionsCategories("camp", LanguageHelper.getLanguageCode());

                // A response whose categories lack a colour is treated as a failed fetch
                if (categories != null && categories.length > 0 && categories[0].getColor() == null)
                    return new ListCategoriesBundle(new NullPointerException());

                return new ListCategoriesBundle(categories);
            } catch (RetrofitError error) {
                // Network failures come back as a bundle rather than an exception, so
                // onLoadFinished decides what to show.
                return new ListCategoriesBundle(error);
            }
        }
    }
}
