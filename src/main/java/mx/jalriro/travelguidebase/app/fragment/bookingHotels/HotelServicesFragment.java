/*
 * Lists the hotel's complementary services through HotelServicesAdapter, which also receives this
 * fragment and the booking search. A tap sends the service and the search to
 * ComplementaryServiceActivity. On a successful result, the returned service is marked selected
 * unless the result says it was removed. It then replaces the entry with the same id in the list
 * the adapter shares.
 */
package mx.jalriro.travelguidebase.app.fragment.bookingHotels;

import android.app.Activity;
import android.content.Intent;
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
import mx.jalriro.travelguidebase.app.activity.ComplementaryServiceActivity;
import mx.jalriro.travelguidebase.app.adapter.HotelServicesAdapter;
import mx.jalriro.travelguidebase.models.hotelBookings.BookingSearch;
import mx.jalriro.travelguidebase.models.hotelBookings.ComplementaryService;

/**
 * Complementary services of the hotel. A tap opens the service in ComplementaryServiceActivity,
 * which adds, changes or removes it.
 */
public class HotelServicesFragment extends Fragment {

    /**
     * Request code that onActivityResult checks for.
     */
    private static final int REQUEST_COMPLEMENTARY_SERVICE = 2;

    private ArrayList<ComplementaryService> complementaryServices = new ArrayList<>();
    private BookingSearch bookingSearch;
    private HotelServicesAdapter adapter;

    public HotelServicesFragment() { }

    public static HotelServicesFragment newInstance(ArrayList<ComplementaryService> complementaryServices,
                                                    BookingSearch bookingSearch) {
        HotelServicesFragment fragment = new HotelServicesFragment();
        fragment.complementaryServices = complementaryServices;
        fragment.bookingSearch = bookingSearch;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of the layout is the ListView itself, so it is cast and returned as the
        // fragment view.
        ListView servicesList = (ListView) inflater.inflate(R.layout.fragment_hotel_services, container, false);
        adapter = new HotelServicesAdapter(complementaryServices, this, bookingSearch);
        servicesList.setAdapter(adapter);
        servicesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ComplementaryServiceActivity.class);
                // position indexes complementaryServices directly, the same list the adapter was
                // built with.
                intent.putExtra("complementaryService", complementaryServices.get(position));
                intent.putExtra("bookingSearch", bookingSearch);
                startActivityForResult(intent, REQUEST_COMPLEMENTARY_SERVICE);
            }
        });
        return servicesList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COMPLEMENTARY_SERVICE && resultCode == Activity.RESULT_OK) {
            // The extras read back are "complementaryService", under the same key as the request,
            // and "isRemoved".
            ComplementaryService result = (ComplementaryService) data.getSerializableExtra("complementaryService");
            // A missing isRemoved extra defaults to false, so the service counts as selected,
            // meaning added or changed.
            result.setSelected(!data.getBooleanExtra("isRemoved", false));
            for (int i = 0; i < complementaryServices.size(); i++) {
                if (complementaryServices.get(i).getId() == result.getId()) {
                    // Every entry with the same id is replaced; if none matches, the result is
                    // dropped and only a redraw happens.
                    complementaryServices.set(i, result);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
