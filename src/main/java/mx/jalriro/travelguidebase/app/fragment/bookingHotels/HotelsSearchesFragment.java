/*
 * Lists hotel search results through HotelsSearchesAdapter, which receives this fragment as the
 * click listener for each row's directions button. A tap on a row passes the hotel to
 * MainBookingActivity.onHotelSelected, but only when the result has no error text. The directions
 * button builds a maps directions intent from the coordinates the adapter put in the button's
 * tags.
 */
package mx.jalriro.travelguidebase.app.fragment.bookingHotels;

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
import mx.jalriro.travelguidebase.app.activity.MainBookingActivity;
import mx.jalriro.travelguidebase.app.adapter.HotelsSearchesAdapter;
import mx.jalriro.travelguidebase.app.util.CommonIntents;
import mx.jalriro.travelguidebase.models.hotelBookings.HotelSearch;

/**
 * Hotels found for a search. A hotel without error opens its rooms; the directions button of a
 * row opens the directions to the hotel.
 */
public class HotelsSearchesFragment extends Fragment implements View.OnClickListener {

    private ArrayList<HotelSearch> hotelSearches = new ArrayList<>();

    public HotelsSearchesFragment() { }

    /**
     * Kept in a field; both the adapter and the row taps index this list.
     */
    public static HotelsSearchesFragment newInstance(ArrayList<HotelSearch> hotelSearches) {
        HotelsSearchesFragment fragment = new HotelsSearchesFragment();
        fragment.hotelSearches = hotelSearches;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView hotelsList = (ListView) inflater.inflate(R.layout.fragment_hotels_searches, container, false);
        hotelsList.setAdapter(new HotelsSearchesAdapter(getContext(), hotelSearches, this));
        hotelsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HotelSearch hotelSearch = hotelSearches.get(position);
                // A null or empty error marks a usable result, and rows with error text ignore
                // taps. The host is cast to MainBookingActivity without a check, so it must be
                // that activity.
                if (hotelSearch.getError() == null || hotelSearch.getError().isEmpty()) {
                    ((MainBookingActivity) getActivity()).onHotelSelected(hotelSearch);
                }
            }
        });
        return hotelsList;
    }

    /**
     * Directions button of a row: the hotel's coordinates are its tags.
     */
    @Override
    public void onClick(View view) {
        // The tags are read as Double, so the adapter must store them as Double objects.
        Double latitude = (Double) view.getTag(R.id.tag_latitude);
        Double longitude = (Double) view.getTag(R.id.tag_longitude);
        startActivity(CommonIntents.makeMapsDirectionsIntent(latitude, longitude, "d"));
    }
}
