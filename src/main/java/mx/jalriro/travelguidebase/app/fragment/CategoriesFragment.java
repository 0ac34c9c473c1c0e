/*
 * Loads the categories with CategoriesLoader into a refreshable list and opens the tapped
 * category. The progress view shows from view creation until onLoadFinished, and the refresh
 * action restarts the same loader. A load error clears the list and shows an error message as the
 * empty text.
 */
package mx.jalriro.travelguidebase.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.activity.SubCategoriesListActivity;
import mx.jalriro.travelguidebase.app.adapter.CategoriesAdapter;
import mx.jalriro.travelguidebase.loader.CategoriesLoader;
import mx.jalriro.travelguidebase.loader.lists.ListCategoriesBundle;
import mx.jalriro.travelguidebase.models.general.Category;

/**
 * The attractions section: the categories of the current language; tapping one opens
 * SubCategoriesListActivity with that category's id, title and colour.
 */
public class CategoriesFragment extends RefreshListFragment
        implements NavItemFragment,
        LoaderManager.LoaderCallbacks<ListCategoriesBundle>,
        AdapterView.OnItemClickListener {

    private static final int LOADER_ID_CATEGORIES = 1;

    private CategoriesAdapter mAdapter;

    public static CategoriesFragment newInstance() {

        Bundle args = setRefreshParams(true);

        CategoriesFragment fragment = new CategoriesFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdapter = new CategoriesAdapter(getActivity());
        setListAdapter(mAdapter);

        getListView().setOnItemClickListener(this);

        // The list stays hidden behind the progress view until onLoadFinished; initLoader reuses
        // an existing loader, so a recreated view gets the last result without a new query.
        setListShown(false);
        getLoaderManager().initLoader(LOADER_ID_CATEGORIES, null, this);
    }

    @Override
    public void onRefreshClicked() {
        setListShown(false);
        // restartLoader drops the old result and queries again.
        getLoaderManager().restartLoader(LOADER_ID_CATEGORIES, null, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Category category = (Category) mAdapter.getItem(position);

        Intent i = new Intent(getActivity(), SubCategoriesListActivity.class);
        i.putExtra(SubCategoriesListActivity.EXTRA_CATEGORY_ID, category.getId());
        i.putExtra(SubCategoriesListActivity.EXTRA_CATEGORY_NAME, category.getTitle());
        // The stored colour has no leading "#", so one is added to form a colour string; for
        // example, "FF5722" becomes "#FF5722".
        i.putExtra(SubCategoriesListActivity.EXTRA_CATEGORY_COLOR, "#" + category.getColor());

        startActivity(i);
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to the host.
        return false;
    }

    @Override
    public Loader<ListCategoriesBundle> onCreateLoader(int id, Bundle args) {
        return new CategoriesLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<ListCategoriesBundle> loader, ListCategoriesBundle data) {
        if (data.getException() != null) {
            // On an error the adapter is cleared, so the empty view shows this message instead of
            // old categories.
            setEmptyText(getString(R.string.error_fetching_categories));
            mAdapter.setCategories(null);
        } else {
            mAdapter.setCategories(data.getCategories());
        }

        // Runs in both branches, replacing the progress view.
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<ListCategoriesBundle> loader) {
    }
}
