/*
 * Builds a multi-choice ListView inside an AlertDialog, then fills it with category titles once
 * the loader delivers them, so the dialog can be empty for a moment. Row i stands for
 * mCategories[i] because the titles are added in array order. Pressing apply before the load
 * returns without any callback, and Cancel has no listener, so it only dismisses. The host
 * activity must implement Callbacks.
 */
package mx.jalriro.travelguidebase.app.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.loader.filter.FilterCategoriesBundle;
import mx.jalriro.travelguidebase.loader.filter.FilterCategoriesLoader;
import mx.jalriro.travelguidebase.models.general.Category;

/**
 * Lets the user pick the categories whose places the nearby map shows. A picked category is
 * selected with all its tags and handed to the host through Callbacks.onFilterSelected.
 */
public class FilterSelectorFragment extends DialogFragment implements LoaderManager.LoaderCallbacks<FilterCategoriesBundle>,
        DialogInterface.OnClickListener {

    /**
     * Loader id, unique within this fragment's own LoaderManager.
     */
    private static final int LOADER_ID_FILTER_CATEGORIES = 4;

    private ListView mListView;
    private Category[] mCategories;

    public static FilterSelectorFragment newInstance() {
        return new FilterSelectorFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Created in onCreateDialog, which runs before onActivityCreated starts the loader, so
        // mListView exists by the time onLoadFinished sets its adapter.
        mListView = new ListView(getActivity());
        // Multiple choice mode is what lets onClick ask isItemChecked for each row independently.
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.menu_filter_categories)
                .setView(mListView)
                .setPositiveButton(R.string.filter_apply, this)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(LOADER_ID_FILTER_CATEGORIES, null, this);
    }

    @Override
    public Loader<FilterCategoriesBundle> onCreateLoader(int id, Bundle args) {
        return new FilterCategoriesLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<FilterCategoriesBundle> loader, FilterCategoriesBundle bundle) {
        mCategories = bundle.getCategories();
        ArrayList<String> titles = new ArrayList<>();
        // Titles keep array order, so the checked positions line up with mCategories indexes.
        for (Category category : mCategories) {
            titles.add(category.getTitle());
        }
        mListView.setAdapter(new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_multiple_choice, titles));
    }

    @Override
    public void onLoaderReset(Loader<FilterCategoriesBundle> loader) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Apply pressed before the categories loaded: there is nothing to map the rows to.
        if (mCategories == null) {
            return;
        }
        ArrayList<Category> filteredCategories = new ArrayList<>();
        for (int i = 0; i < mCategories.length; i++) {
            // With three categories and rows 0 and 2 checked, the list becomes [c0, c2]; when
            // nothing is checked an empty list is passed on.
            if (mListView.isItemChecked(i)) {
                // Unchecked categories are left as they were; only checked ones are set selected,
                // on the same objects the loader returned.
                mCategories[i].setIsSelected(true);
                filteredCategories.add(mCategories[i]);
            }
        }
        ((Callbacks) getActivity()).onFilterSelected(filteredCategories);
    }

    /**
     * Implemented by the host activity; the cast in onClick throws ClassCastException otherwise.
     */
    public interface Callbacks {

        void onFilterSelected(ArrayList<Category> filteredCategories);
    }
}
