/*
 * Shows hotel search results in a list, one row per hotel. getView inflates or recycles a row,
 * caches its views in a HotelsSearchesViewHolder and calls setHolderViewsData. That method loads
 * the logo, makes a tap on the logo open an image pager of the logo plus the gallery, and rebuilds
 * the service icon grid. It then fills the name and stars, followed by either the preferred room
 * and plan with the lowest price or the search error. The route button carries the hotel's
 * coordinates as view tags and sends its clicks to the fragment that owns the adapter.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.activity.MainBookingActivity;
import mx.jalriro.travelguidebase.app.fragment.bookingHotels.HotelsSearchesFragment;
import mx.jalriro.travelguidebase.app.util.BuildVersionUtils;
import mx.jalriro.travelguidebase.app.util.ImagesHelper;
import mx.jalriro.travelguidebase.app.util.SelectableBackgroundGenerator;
import mx.jalriro.travelguidebase.models.hotelBookings.BookingImage;
import mx.jalriro.travelguidebase.models.hotelBookings.HotelSearch;

public class HotelsSearchesAdapter extends BaseAdapter {

    private final int IMAGE_SIZE;

    private Resources mResources;
    private LayoutInflater mInflater;

    /**
     * Replaced in the constructor by the caller's list itself, not a copy.
     */
    private ArrayList<HotelSearch> hotelSearches = new ArrayList<HotelSearch>();

    private HotelsSearchesFragment parent;

    public HotelsSearchesAdapter(Context appContext, ArrayList<HotelSearch> hotelSearchesParam,
                                 HotelsSearchesFragment parent) {
        this.hotelSearches = hotelSearchesParam;
        this.parent = parent;
        mResources = appContext.getResources();
        // The place_image dimension in pixels. It is used as the square size the logo is resized
        // and cropped to.
        IMAGE_SIZE = (int) mResources.getDimension(R.dimen.place_image);
        mInflater = LayoutInflater.from(appContext);
    }

    @Override
    public int getCount() {
        return hotelSearches.size();
    }

    @Override
    public Object getItem(int position) {
        return hotelSearches.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the hotel search's own id, not its position.
        return hotelSearches.get(position).getId();
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        HotelSearch hotelSearch = (HotelSearch) getItem(position);

        HotelsSearchesViewHolder viewHolder;

        // A view with no holder tag is inflated fresh, because its child views were never looked
        // up.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.item_list_hotels, parent, false);
            viewHolder = new HotelsSearchesViewHolder();

            viewHolder.relativeLayout = convertView.findViewById(R.id.item_list_hotel_layout);
            viewHolder.hotelName = convertView.findViewById(R.id.txt_hotel_title);
            viewHolder.hotelDescription = convertView.findViewById(R.id.hotel_search_description);
            viewHolder.hotelStars = convertView.findViewById(R.id.hotel_stars_number);
            viewHolder.lowerNightPrice = convertView.findViewById(R.id.lower_night_price);
            viewHolder.hotelImage = convertView.findViewById(R.id.mgv_hotel);
            viewHolder.hotelRouteButton = convertView.findViewById(R.id.bttn_directions);
            viewHolder.hotelServicesLayout = convertView.findViewById(R.id.hotel_services_layout);

            // The root row gets the no-alpha selector variant once, at inflation. The inner
            // layout's colors are set at every bind.
            if (BuildVersionUtils.isJellyBeanOrAbove()) {
                convertView.setBackground(SelectableBackgroundGenerator.
                        generateSelectorBackgroundNoAlpha(parent.getContext(), mResources.getString(R.color.colorPrimaryDark)));
            } else {
                convertView.setBackgroundDrawable(SelectableBackgroundGenerator.
                        generateSelectorBackgroundNoAlpha(parent.getContext(), mResources.getString(R.color.colorPrimaryDark)));
            }

            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (HotelsSearchesViewHolder) convertView.getTag();

        setHolderViewsData(hotelSearch, viewHolder);

        return convertView;
    }

    private void setHolderViewsData(HotelSearch hotelSearch, HotelsSearchesViewHolder viewHolder) {
        // With no logo URL, the app icon is drawn at the same size and crop so rows stay aligned.
        // Otherwise that icon serves as the placeholder while loading and as the image on error.
        if (hotelSearch.getLogoThumbnailUrl() == null) {
            Picasso.with(parent.getContext()).load(R.drawable.ic_icon_app_001)
                    .resize(IMAGE_SIZE, IMAGE_SIZE).centerCrop().noFade()
                    .into(viewHolder.hotelImage);

        } else {
            Picasso.with(parent.getContext()).load(hotelSearch.getLogoThumbnailUrl())
                    .placeholder(R.drawable.ic_icon_app_001)
                    .error(R.drawable.ic_icon_app_001)
                    .resize(IMAGE_SIZE, IMAGE_SIZE).centerCrop().noFade()
                    .into(viewHolder.hotelImage);
        }

        // The image listener and the icon grid are rebuilt at every bind, because a recycled row
        // still holds the previous hotel's ones.
        setImageGalleryListener(viewHolder.hotelImage, hotelSearch);
        setHotelServiceImages(viewHolder.hotelServicesLayout, hotelSearch);

        viewHolder.hotelName.setText(hotelSearch.getName());
        viewHolder.hotelStars.setText(String.valueOf(hotelSearch.getStars()));

        // An empty error string counts as no error, so that row shows prices normally.
        if (hotelSearch.getError() != null && !hotelSearch.getError().isEmpty()) {
            setSelectableBackground(viewHolder.relativeLayout, parent.getContext(), (mResources.getColor(R.color.text_events)));

            viewHolder.lowerNightPrice.setVisibility(View.GONE);
            viewHolder.hotelDescription.setVisibility(View.VISIBLE);
            viewHolder.hotelDescription.setText(hotelSearch.getError());
            // Error text can be longer than a room and plan pair, so up to six lines are allowed.
            viewHolder.hotelDescription.setMaxLines(6);

        } else {
            // A recycled row may come from an error row: its tint, hidden price and six-line limit
            // are undone (the row's layout allows two lines).
            setSelectableBackground(viewHolder.relativeLayout, parent.getContext(), (mResources.getColor(R.color.background)));
            viewHolder.lowerNightPrice.setVisibility(View.VISIBLE);
            viewHolder.hotelDescription.setVisibility(View.VISIBLE);
            viewHolder.hotelDescription.setMaxLines(2);
            // The preferred room and plan must be present on rows without an error. A room named
            // Deluxe with a plan named Breakfast gives "Deluxe,\nBreakfast", which fills the two
            // allowed lines.
            String roomNamePlan = hotelSearch.getPreferredRoom().getName() + ",\n" + hotelSearch.getPreferredPlan().getName();
            viewHolder.hotelDescription.setText(roomNamePlan);
            viewHolder.lowerNightPrice.setText(hotelSearch.getLowerPrice());
        }

        // The coordinates are boxed as Double under their tag ids, so they travel with the button
        // to the fragment, which is set as its click listener.
        viewHolder.hotelRouteButton.setTag(R.id.tag_latitude, Double.valueOf(hotelSearch.getLatitude()));
        viewHolder.hotelRouteButton.setTag(R.id.tag_longitude, Double.valueOf(hotelSearch.getLongitude()));
        viewHolder.hotelRouteButton.setOnClickListener(parent);
    }

    @SuppressLint("ResourceType")
    private void setImageGalleryListener(ImageView imageView, HotelSearch hotelSearch) {
        // The pager list puts the logo URL at index 0 and the gallery URLs after it, in order. A
        // hotel with three gallery images yields four URLs, and the pager opens at the logo.
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(hotelSearch.getLogoUrl());

        if (!hotelSearch.getGalleries().isEmpty()) {
            for(BookingImage bookingImage : hotelSearch.getGalleries())
                imageUrls.add(bookingImage.getImageUrl());
        }

        View.OnClickListener imagelistener = ImagesHelper
                .onClickOpenImagePager(parent.getContext(), hotelSearch.getName(), imageUrls, 0, false);
        imageView.setOnClickListener(imagelistener);
    }

    private void setHotelServiceImages(GridLayout hotelServicesLayout, HotelSearch hotelSearch) {
        Context context = parent.getContext();
        // Without clearing, a recycled row would keep the previous hotel's icons and add more on
        // top of them.
        hotelServicesLayout.removeAllViews();

        // The side length, 24dp converted to pixels, serves as each icon's width, height and
        // Picasso resize target.
        int pixelsDp = 0;
        if (context != null)
            pixelsDp = ImagesHelper.getPixelsFromDPI(24, context);

        // Icons come from the mock hotel features list.
        int pos = 0;
        for (String iconUrl : MainBookingActivity.getMockHotelFeaturesIcons()) {
            CircleImageView rowImage = new CircleImageView(context);
            GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams();
            gridLayoutParams.width = pixelsDp;
            gridLayoutParams.height = pixelsDp;

            Picasso.with(parent.getContext()).load(iconUrl)
                    .placeholder(R.drawable.ic_icon_app_001)
                    .error(R.drawable.ic_icon_app_001)
                    .resize(pixelsDp, pixelsDp)
                    .into(rowImage);
            rowImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            rowImage.setLayoutParams(gridLayoutParams);

            // pos always equals the current child count, so each icon is added after the previous
            // one and the list order is kept.
            hotelServicesLayout.addView(rowImage, pos);
            pos++;
        }

    }

    /**
     * The highlight is a lightened colorPrimaryDark, and the base is the color passed in:
     * text_events for error rows and background otherwise.
     */
    private void setSelectableBackground(RelativeLayout relativeLayout, Context context, int color) {
        int highlightedColor = SelectableBackgroundGenerator
                .lightenColor(context.getResources().getColor(R.color.colorPrimaryDark));

        if (BuildVersionUtils.isJellyBeanOrAbove()) {
            relativeLayout.setBackground(SelectableBackgroundGenerator
                    .generateSelectorBackground(context, highlightedColor, color));
        } else {
            relativeLayout.setBackgroundDrawable(SelectableBackgroundGenerator
                    .generateSelectorBackground(context, highlightedColor, color));
        }
    }
}
