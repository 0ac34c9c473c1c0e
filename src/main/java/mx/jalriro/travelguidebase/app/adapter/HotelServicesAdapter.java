/*
 * Feeds a hotel booking's complementary services into a list view, one row per service, using the
 * room row layout. getView inflates or recycles a row, caches its views in a holder and passes it
 * to setHolderViewsData. That method loads the thumbnail and fills the name and description. It
 * then switches the row between a selected look, with the price shown in the background color on
 * colorPrimary, and an unselected look, with the price cleared and colorPrimary text on the
 * background color. setComplementaryServices swaps the list but does not notify the list view, so
 * the caller must do that for rows to redraw.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.fragment.bookingHotels.HotelServicesFragment;
import mx.jalriro.travelguidebase.app.util.BuildVersionUtils;
import mx.jalriro.travelguidebase.app.util.SelectableBackgroundGenerator;
import mx.jalriro.travelguidebase.models.hotelBookings.BookingSearch;
import mx.jalriro.travelguidebase.models.hotelBookings.ComplementaryService;

public class HotelServicesAdapter extends BaseAdapter {
    public final int IMAGE_SIZE;

    private Resources mResources;
    private LayoutInflater mInflater;

    /**
     * Replaced in the constructor by the caller's own list, not a copy, so changes the caller
     * makes to that list appear in the rows once the adapter is notified.
     */
    private ArrayList<ComplementaryService> complementaryServices = new ArrayList<ComplementaryService>();

    private HotelServicesFragment parent;
    private BookingSearch bookingSearch;

    /**
     * The fragment must be attached to an activity here, because that activity supplies the
     * resources and the inflater.
     */
    public HotelServicesAdapter(ArrayList<ComplementaryService> complementaryServicesParam, HotelServicesFragment parent,
                                BookingSearch bookingSearch) {
        this.parent = parent;
        Context appContext = parent.getActivity();
        mResources = appContext.getResources();
        this.IMAGE_SIZE = (int) mResources.getDimension(R.dimen.place_image);
        this.complementaryServices = complementaryServicesParam;
        this.bookingSearch = bookingSearch;
        mInflater = LayoutInflater.from(appContext);

        // Only logs the id of each service already marked selected; no adapter state changes.
        for(ComplementaryService complementaryService : complementaryServicesParam){
            if(complementaryService.isSelected()) {
                Log.d("HotelServicesAdapter", "hotel Selected " + complementaryService.getId());
            }
        }

    }

    /**
     * Stores the new list by reference and does not call notifyDataSetChanged.
     */
    public void setComplementaryServices(ArrayList<ComplementaryService> complementaryServicesList) {
        this.complementaryServices = complementaryServicesList;

        for(ComplementaryService complementaryService : complementaryServicesList){
            if(complementaryService.isSelected()) {
                Log.d("HotelServicesAdapter", "hotel Selected " + complementaryService.getId());
            }
        }
    }

    @Override
    public int getCount() {
        return this.complementaryServices.size();
    }

    @Override
    public Object getItem(int position) {
        return this.complementaryServices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the service's own id, not its position.
        return this.complementaryServices.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ComplementaryService complementaryService = (ComplementaryService) getItem(position);
        HotelServiceViewHolder viewHolder;

        // A view without a holder tag is inflated fresh rather than reused, because its child
        // views were never looked up.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.item_list_room, parent, false);
            viewHolder = new HotelServiceViewHolder();

            viewHolder.relativeLayout = convertView.findViewById(R.id.item_room_container);
            viewHolder.serviceName = convertView.findViewById(R.id.room_name);
            viewHolder.serviceDescription = convertView.findViewById(R.id.room_description);
            viewHolder.serviceNightPrice = convertView.findViewById(R.id.room_night_price);
            viewHolder.serviceImage = convertView.findViewById(R.id.room_image);

            // The outer row gets its colorPrimaryDark selector once, at inflation. The per-state
            // colors go on the inner container at every bind.
            setSelectableBackground(convertView);

            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (HotelServiceViewHolder) convertView.getTag();

        // Binding runs for both new and recycled rows, so every field shown must be set here.
        setHolderViewsData(complementaryService, viewHolder);

        return convertView;
    }

    /**
     * Passes the colorPrimaryDark resource to the generator as a string. The ResourceType lint
     * check is silenced for that getString call on a color resource.
     */
    @SuppressLint("ResourceType")
    private void setSelectableBackground(View convertView) {
        // setBackground exists from Jelly Bean on; older versions only have setBackgroundDrawable.
        if (BuildVersionUtils.isJellyBeanOrAbove()) {
            convertView.setBackground(SelectableBackgroundGenerator
                    .generateSelectorBackground(parent.getContext(), mResources.getString(R.color.colorPrimaryDark)));
        } else {
            convertView.setBackgroundDrawable(SelectableBackgroundGenerator
                    .generateSelectorBackground(parent.getContext(), mResources.getString(R.color.colorPrimaryDark)));
        }
    }

    /**
     * The highlight color is a lightened colorPrimaryDark, and the base color is the one passed
     * in, so only the base changes between selected and unselected rows.
     */
    @SuppressLint("ResourceType")
    private void setSelectableBackground(View convertView, int color) {
        int highlightedColor = SelectableBackgroundGenerator
                .lightenColor(mResources.getColor(R.color.colorPrimaryDark));

        if (BuildVersionUtils.isJellyBeanOrAbove()) {
            convertView.setBackground(SelectableBackgroundGenerator
                    .generateSelectorBackground(parent.getContext(), highlightedColor, color));
        } else {
            convertView.setBackgroundDrawable(SelectableBackgroundGenerator
                    .generateSelectorBackground(parent.getContext(), highlightedColor, color));
        }
    }

    private void setHolderViewsData(ComplementaryService complementaryService, HotelServiceViewHolder viewHolder) {
        // The image loads only when both the thumbnail and its URL are present. If the download
        // fails, Picasso shows the app icon instead.
        if (complementaryService.getThumbnail() != null && complementaryService.getThumbnail().getThumbnailUrl() != null) {
            Picasso.with(parent.getContext()).load(complementaryService.getThumbnail().getThumbnailUrl())
                    .error(R.drawable.ic_icon_app_001)
                    .into(viewHolder.serviceImage);
        }

        viewHolder.serviceDescription.setText(complementaryService.getDescription());

        // Unselected services show no price. For a selected one, a total of 150 with a currency
        // string of USD reads "150 USD".
        if (!complementaryService.isSelected()) {
            viewHolder.serviceNightPrice.setText("");

        } else {
            String complementServicePrice = complementaryService.getTotalPrice() + " " +
                    BookingSearch.getCurrencyString(parent.getContext(), bookingSearch);

            viewHolder.serviceNightPrice.setText(complementServicePrice);
        }

        viewHolder.serviceName.setText(complementaryService.getName());

        // Both branches set the container background and both text colors, so a recycled row never
        // keeps the other state's colors.
        if (complementaryService.isSelected()) {
            Log.d("ServicesAdapter", "ComplementaryService Selected, id: " + complementaryService.getId());
            showSelected(viewHolder);

        } else {
            Log.d("ServicesAdapter", "ComplementaryService not Selected, id: " + complementaryService.getId());
            showNotSelected(viewHolder);
        }
    }

    /**
     * Uses the inverse of showNotSelected: the container becomes colorPrimary and the name and
     * price take the background color.
     */
    private void showSelected(HotelServiceViewHolder viewHolder) {
        setSelectableBackground(viewHolder.relativeLayout, mResources.getColor(R.color.colorPrimary));
        viewHolder.serviceName.setTextColor(mResources.getColor(R.color.background));
        viewHolder.serviceNightPrice.setTextColor(mResources.getColor(R.color.background));
    }

    private void showNotSelected(HotelServiceViewHolder viewHolder) {
        setSelectableBackground(viewHolder.relativeLayout, mResources.getColor(R.color.background));
        viewHolder.serviceName.setTextColor(mResources.getColor(R.color.colorPrimary));
        viewHolder.serviceNightPrice.setTextColor(mResources.getColor(R.color.colorPrimary));
    }

}
