/*
 * Lists the tags of one category, loaded by SubCategoriesLoader from the category id in the
 * arguments. Each row gets a color strip painted with the category color, which is also kept in
 * the arguments. The loader result is stored in mSubCategories, and the inner SubCategoriesAdapter
 * reads that field for its count, items and rows, so notifyDataSetChanged is all a finished load
 * needs. The refresh button restarts the loader, and a tap passes the tag's title and id to the
 * host activity through Callback.
 */
package mx.jalriro.travelguidebase.app.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.loader.SubCategoriesBundle;
import mx.jalriro.travelguidebase.loader.SubCategoriesLoader;
import mx.jalriro.travelguidebase.models.general.Tag;

/**
 * The subcategories (tags) of one category; a tap hands the subcategory to the host.
 */
public class SubCategoriesFragment extends RefreshListFragment
        implements LoaderManager.LoaderCallbacks<SubCategoriesBundle>,
        AdapterView.OnItemClickListener {

    private static final String FRAG_ARG_CATEGORY_ID = "frag_arg_category_id";
    private static final String FRAG_ARG_CATEGORY_COLOR = "frag_arg_category_color";

    private static final int LOADER_ID_SUBCATEGORIES = 1;

    private SubCategoriesAdapter mAdapter;
    private Callback mCallback;
    /**
     * Backing array of the adapter. It is null until the first load, and getCount treats null as
     * an empty list.
     */
    private Tag[] mSubCategories;

    public SubCategoriesFragment() {
    }

    /**
     * categoryColor must be a string that Color.parseColor accepts, such as "#FF8800", because
     * every row parses it.
     */
    public static SubCategoriesFragment newInstance(long categoryId, String categoryColor) {
        Bundle args = setRefreshParams(true);
        args.putLong(FRAG_ARG_CATEGORY_ID, categoryId);
        args.putString(FRAG_ARG_CATEGORY_COLOR, categoryColor);

        SubCategoriesFragment fragment = new SubCategoriesFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Cast at attach so that a host without Callback fails with a message naming the
            // activity.
            mCallback = (Callback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity " + activity.getClass().getSimpleName() +
                    " must implement " + Callback.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // After detach, onItemClick finds null here and ignores the tap.
        mCallback = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdapter = new SubCategoriesAdapter();
        setListAdapter(mAdapter);
        getListView().setOnItemClickListener(this);

        // The list stays hidden until onLoadFinished shows it.
        setListShown(false);
        // initLoader keeps an existing loader with this id, so a recreated view reuses its result.
        getLoaderManager().initLoader(LOADER_ID_SUBCATEGORIES, null, this);
    }

    @Override
    public void onRefreshClicked() {
        setListShown(false);
        // restartLoader replaces the loader, so onCreateLoader runs again and the category is
        // fetched anew.
        getLoaderManager().restartLoader(LOADER_ID_SUBCATEGORIES, null, this);
    }

    @Override
    public Loader<SubCategoriesBundle> onCreateLoader(int id, Bundle args) {
        return new SubCategoriesLoader(getActivity(), getArguments().getLong(FRAG_ARG_CATEGORY_ID));
    }

    @Override
    public void onLoadFinished(Loader<SubCategoriesBundle> loader, SubCategoriesBundle data) {
        // The empty text is set only when the bundle carries an exception. The array is taken
        // either way, and a null array shows as an empty list.
        if (data.getException() != null) {
            setEmptyText(getString(R.string.no_subcategories));
        }
        mSubCategories = data.getSubCategories();
        mAdapter.notifyDataSetChanged();

        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<SubCategoriesBundle> loader) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mCallback != null) {
            Tag subCategory = (Tag) mAdapter.getItem(position);
            // The host receives the tag title as the name and the tag id as the id.
            mCallback.onSubCategoryClick(subCategory.getTitle(), subCategory.getId());
        }
    }

    public interface Callback {

        void onSubCategoryClick(String categoryName, long categoryId);

    }

    /**
     * An inner class, so it reads mSubCategories and the fragment arguments directly; item ids are
     * plain positions.
     */
    private class SubCategoriesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSubCategories == null ? 0 : mSubCategories.length;
        }

        @Override
        public Object getItem(int position) {
            // There is no bounds check here; positions come from the list view, which keeps them
            // below getCount.
            return mSubCategories[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered. A recycled row has both its
            // text and its color overwritten below.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.item_list_subcategory, parent, false);
            }

            ((TextView) convertView.findViewById(R.id.txt_subcategory_name))
                    .setText(((Tag) getItem(position)).getTitle());
            // The color is parsed on every bind; parseColor throws IllegalArgumentException for a
            // string it cannot read.
            convertView.findViewById(R.id.view_subcategory_color).setBackgroundColor(
                    Color.parseColor(getArguments().getString(FRAG_ARG_CATEGORY_COLOR)));

            return convertView;
        }
    }
}
