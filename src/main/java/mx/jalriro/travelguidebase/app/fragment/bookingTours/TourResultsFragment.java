/*
 * Lists tour results with TourResultsAdapter and forwards a tapped result to the host through
 * OnFragmentInteractionListener. onAttach requires the host context to implement that interface
 * and keeps it in mListener until onDetach clears it. The item click reads the tapped result from
 * the same list the adapter shows.
 */
package mx.jalriro.travelguidebase.app.fragment.bookingTours;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.adapter.TourResultsAdapter;
import mx.jalriro.travelguidebase.models.tourBookings.TourResult;

/**
 * The tours found by a search. Tapping a tour without error hands it to the host.
 */
public class TourResultsFragment extends Fragment {

    private ArrayList<TourResult> tourResults = new ArrayList<>();
    /**
     * Set only between onAttach and onDetach, and null outside that span.
     */
    private OnFragmentInteractionListener mListener;

    public TourResultsFragment() { }

    public static TourResultsFragment newInstance(ArrayList<TourResult> tourResults) {
        TourResultsFragment fragment = new TourResultsFragment();
        fragment.tourResults = tourResults;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_tour_results, container, false);
        list.setAdapter(new TourResultsAdapter(getContext(), tourResults, this));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes tourResults directly, since the adapter is built over that
                // list.
                TourResult result = tourResults.get(position);
                // A tour with an error can't be booked.
                if (result.getError() == null || result.getError().isEmpty())
                    mListener.onTourSelected(result);
            }
        });
        return list;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // A host without the listener fails when the fragment attaches rather than on the
            // first tap.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Implemented by the host activity; onTourSelected receives only results with no error text.
     */
    public interface OnFragmentInteractionListener {
        void onTourSelected(TourResult tourResult);
    }
}
