/*
 * Edits a TourSearch in place: TourCategoryAdapter changes its category list, and four checkboxes
 * act as two pairs that choose currency and order. One shared click listener writes the choice
 * into the search, then setChecksView redraws all four boxes from the search. As a result the
 * boxes mirror the search rather than their own toggled state.
 */
package mx.jalriro.travelguidebase.app.fragment.bookingTours;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.adapter.TourCategoryAdapter;
import mx.jalriro.travelguidebase.models.tourBookings.TourSearch;

/**
 * Search form of the tours: categories, currency and order. The search button is the host's,
 * which reads the edited search with getTourSearch().
 */
public class TourSearchFragment extends Fragment {

    private TourSearch tourSearch;
    /**
     * Two exclusive pairs: MXN with USD, and from-most with from-least.
     */
    private CheckBox currencyMXN, currencyUSD, orderDesc, orderAsc;

    public TourSearchFragment() { }

    public static TourSearchFragment newInstance(TourSearch tourSearch) {
        TourSearchFragment fragment = new TourSearchFragment();
        fragment.tourSearch = tourSearch;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_tour_search, container, false);
        RecyclerView categoriesList = layout.findViewById(R.id.tour_categories_list);
        categoriesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter edits the search's own list, so the selections are in the search.
        categoriesList.setAdapter(new TourCategoryAdapter(getContext(), tourSearch.getTourCategories()));
        currencyMXN = layout.findViewById(R.id.tour_checkbox_mxn);
        currencyUSD = layout.findViewById(R.id.tour_checkbox_usd);
        orderDesc = layout.findViewById(R.id.tour_checkbox_from_most);
        orderAsc = layout.findViewById(R.id.tour_checkbox_from_least);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Currency boxes set the currency id. Any other box is an order box, where
                // from-most means DESCENDING and from-least means ASCENDING.
                if (view == currencyMXN || view == currencyUSD)
                    tourSearch.setCurrencyId(view == currencyMXN ? TourSearch.MXN_ID : TourSearch.USD_ID);
                else
                    tourSearch.setResultsOrder(view == orderDesc ? TourSearch.DESCENDING : TourSearch.ASCENDING);
                // A click toggles the box itself, so this redraw is needed. Without it, clicking
                // an already checked box would uncheck it and leave its pair with nothing checked.
                setChecksView();
            }
        };
        currencyMXN.setOnClickListener(listener);
        currencyUSD.setOnClickListener(listener);
        orderDesc.setOnClickListener(listener);
        orderAsc.setOnClickListener(listener);
        // Sets the first state from the search before any click.
        setChecksView();
        return layout;
    }

    /**
     * Any currency id other than MXN_ID shows USD checked, and any order other than DESCENDING
     * shows ascending, so each pair has exactly one box checked.
     */
    private void setChecksView() {
        currencyMXN.setChecked(tourSearch.getCurrencyId() == TourSearch.MXN_ID);
        currencyUSD.setChecked(tourSearch.getCurrencyId() != TourSearch.MXN_ID);
        orderDesc.setChecked(TourSearch.DESCENDING.equals(tourSearch.getResultsOrder()));
        orderAsc.setChecked(!TourSearch.DESCENDING.equals(tourSearch.getResultsOrder()));
    }

    /**
     * Returns the same object given to newInstance, with all edits already applied.
     */
    public TourSearch getTourSearch() {
        return tourSearch;
    }
}
