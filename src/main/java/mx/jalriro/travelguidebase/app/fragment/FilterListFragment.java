package mx.jalriro.travelguidebase.app.fragment;

import android.support.v4.app.Fragment;

/**
 * Lists the categories and their tags so the user can narrow the places on the nearby map.
 */
public class FilterListFragment extends Fragment {

    public interface OnFragmentInteractionListener {

        void onFragmentInteraction();

        void onMapFitlersChange();
    }
}
