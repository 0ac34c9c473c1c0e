/*
 * Shows the restaurants a search found and turns a tap into a booking choice. onActivityCreated
 * binds the list given to newInstance to RestaurantResultsAdapter, and onListItemClick reads the
 * tapped restaurant from that same list. It then builds a dialog with the restaurant's open times
 * and allowed party sizes, and on confirm writes both choices into the restaurant before passing
 * it to MainRestaurantsActivity.onRestaurantChosen. The host must be a MainRestaurantsActivity,
 * since the confirm step casts to it.
 */
package mx.jalriro.travelguidebase.app.fragment.bookingRestaurants;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.activity.MainRestaurantsActivity;
import mx.jalriro.travelguidebase.app.adapter.RestaurantResultsAdapter;
import mx.jalriro.travelguidebase.app.util.MessageUtils;
import mx.jalriro.travelguidebase.models.restaurantBookings.Restaurant;
import mx.jalriro.travelguidebase.models.restaurantBookings.RestaurantTime;

/**
 * Results step of the restaurant booking. Tapping a bookable restaurant asks for one of its open
 * times and the party size (from its minimum to its maximum), then hands it to the host.
 */
public class RestaurantResultsFragment extends ListFragment {

    /**
     * Starts empty, so a fragment made without newInstance still has a list for the adapter.
     */
    private ArrayList<Restaurant> bookingRestaurants = new ArrayList<>();

    public static RestaurantResultsFragment newInstance(ArrayList<Restaurant> bookingRestaurants) {
        RestaurantResultsFragment fragment = new RestaurantResultsFragment();
        fragment.bookingRestaurants = bookingRestaurants;
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(getString(R.string.restaurant_no_results));
        setListAdapter(new RestaurantResultsAdapter(getContext(), bookingRestaurants, this));
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // The list position indexes this list directly, because the adapter is built over the same
        // list.
        final Restaurant restaurant = bookingRestaurants.get(position);
        // A restaurant with a non-empty error text can't be booked, so the tap does nothing.
        if (restaurant.getError() != null && !restaurant.getError().isEmpty()) {
            return;
        }

        // openTimes and timeLabels grow together, so a position in the time spinner is the same
        // index in openTimes. Closed times are left out of both.
        final ArrayList<RestaurantTime> openTimes = new ArrayList<>();
        ArrayList<String> timeLabels = new ArrayList<>();
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        for (RestaurantTime time : restaurant.getAvailableTimes()) {
            if (time.isOpen()) {
                openTimes.add(time);
                timeLabels.add(getString(R.string.restaurant_free_places,
                        hourFormat.format(time.getTime().getTime()), time.getAvailablePlaces()));
            }
        }
        // With no open time there is nothing to pick, so only a message titled with the
        // restaurant's name is shown.
        if (openTimes.isEmpty()) {
            MessageUtils.showMessage(getContext(), restaurant.getName(), getString(R.string.restaurant_no_time), false);
            return;
        }
        ArrayList<String> people = new ArrayList<>();
        // One entry for each party size from minimum to maximum inclusive, e.g. min 2 and max 6
        // give 2, 3, 4, 5, 6.
        for (int number = restaurant.getMinPeople(); number <= restaurant.getMaxPeople(); number++) {
            people.add(String.valueOf(number));
        }

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_restaurant_time, null);
        final Spinner timeSpinner = dialogView.findViewById(R.id.restaurant_time_spinner);
        final Spinner peopleSpinner = dialogView.findViewById(R.id.restaurant_people_spinner);
        timeSpinner.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_booking_style, timeLabels));
        peopleSpinner.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_booking_style, people));

        new AlertDialog.Builder(getContext())
                .setTitle(restaurant.getName())
                .setView(dialogView)
                .setPositiveButton(R.string.booking_next, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        restaurant.setSelectedTime(openTimes.get(timeSpinner.getSelectedItemPosition()));
                        // The people list starts at the minimum and rises by one, so the size is
                        // the minimum plus the position: with minimum 2, position 3 gives 5.
                        restaurant.setPeopleNumber(restaurant.getMinPeople() + peopleSpinner.getSelectedItemPosition());
                        ((MainRestaurantsActivity) getActivity()).onRestaurantChosen(restaurant);
                    }
                })
                .show();
    }
}
