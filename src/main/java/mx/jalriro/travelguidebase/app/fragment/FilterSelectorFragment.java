package mx.jalriro.travelguidebase.app.fragment;

import android.support.v4.app.DialogFragment;

import java.util.ArrayList;

import mx.jalriro.travelguidebase.models.general.Category;

/**
 * Lets the user pick the categories whose places the nearby map shows.
 */
public class FilterSelectorFragment extends DialogFragment {

    public interface Callbacks {

        void onFilterSelected(ArrayList<Category> filteredCategories);
    }
}
