/*
 * Lets the user edit a RestaurantSearch in place. The date row opens a picker bounded by today and
 * the search's max date, the radio group sets the results order, and RestaurantCategoryAdapter
 * works on the search's category list. Each listener writes straight into the search passed to
 * newInstance, so whoever holds that object sees the choices without reading anything back from
 * the fragment. showDate redraws the date row from the search after each change.
 */
package mx.jalriro.travelguidebase.app.fragment.bookingRestaurants;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Calendar;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.adapter.RestaurantCategoryAdapter;
import mx.jalriro.travelguidebase.app.util.DateTimeUtils;
import mx.jalriro.travelguidebase.models.restaurantBookings.RestaurantSearch;

/**
 * Search step of the restaurant booking: the date (from today up to the search's max date), the
 * cuisine categories and the order. The choices are written into the RestaurantSearch given.
 */
public class RestaurantSearchFragment extends Fragment {

    private RestaurantSearch search;
    private TextView dateView;

    public static RestaurantSearchFragment newInstance(RestaurantSearch search) {
        RestaurantSearchFragment fragment = new RestaurantSearchFragment();
        fragment.search = search;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurant_search, container, false);

        dateView = view.findViewById(R.id.restaurant_search_date);
        showDate();
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the date already stored in the search, parsed from the
                // server format.
                Calendar selected = DateTimeUtils.getCalendarFromString(search.getSelectedDate(),
                        DateTimeUtils.SERVER_FORMAT);
                DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // A new Calendar keeps the current time of day, and only year, month and
                        // day are set. The picker's month is zero-based, as Calendar expects.
                        Calendar date = Calendar.getInstance();
                        date.set(year, month, day);
                        search.setSelectedDate(DateTimeUtils.formatDateForServer(date));
                        showDate();
                    }
                }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
                // The minimum is one second before now, so today is the earliest day that can be
                // picked.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dialog.getDatePicker().setMaxDate(search.getMaxDate().getTime());
                dialog.show();
            }
        });

        RadioGroup order = view.findViewById(R.id.restaurant_search_order);
        // Any order other than ASCENDING checks the descending button.
        order.check(RestaurantSearch.ASCENDING.equals(search.getResultsOrder())
                ? R.id.restaurant_order_asc : R.id.restaurant_order_desc);
        order.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Only two buttons exist, so anything but the ascending one stores DESCENDING.
                search.setResultsOrder(checkedId == R.id.restaurant_order_asc
                        ? RestaurantSearch.ASCENDING : RestaurantSearch.DESCENDING);
            }
        });

        RecyclerView categories = view.findViewById(R.id.restaurant_search_categories);
        categories.setLayoutManager(new LinearLayoutManager(getContext()));
        categories.setAdapter(new RestaurantCategoryAdapter(getContext(), search.getCategories()));
        return view;
    }

    /**
     * Reads the date back from the search and formats it for the user's language, so the row shows
     * what the search holds.
     */
    private void showDate() {
        dateView.setText(DateTimeUtils.getDateFormatLanguage(
                DateTimeUtils.getDateFromString(search.getSelectedDate(), DateTimeUtils.SERVER_FORMAT)));
    }
}
