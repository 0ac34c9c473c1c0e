package mx.jalriro.travelguidebase.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

import mx.jalriro.travelguidebase.models.general.Category;

/**
 * Nearby places section: the map of the places around the user with a sliding panel listing them.
 */
public class NearbyPlacesMapFragment extends Fragment {

    private Callbacks mCallbacks;
    private ArrayList<Category> mFilterList;

    public static NearbyPlacesMapFragment newInstance() {
        return new NearbyPlacesMapFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void onFilterUpdated(ArrayList<Category> filterList) {
        mFilterList = filterList;
    }

    public void onMapFitlersChange() {
    }

    public interface Callbacks {

        void onSlideUp();

        void onSlideCollapse();
    }
}
