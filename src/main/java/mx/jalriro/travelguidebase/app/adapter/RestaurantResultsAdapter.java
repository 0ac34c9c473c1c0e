/*
 * Fills a ListView of restaurant search results, one row per Restaurant. For a row without a
 * holder, getView inflates item_list_restaurant, creates a holder and gives the row root a
 * selector background. setHolderViewsData then loads the thumbnail with Picasso as an IMAGE_SIZE
 * square and makes the image open a gallery. It shows either the restaurant's error text or its
 * description and price range. The fragment supplies the context for Picasso and the gallery; the
 * constructor's context supplies the resources and the inflater.
 */
package mx.jalriro.travelguidebase.app.adapter;

import android.content.Context;
import android.content.res.Resources;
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
import mx.jalriro.travelguidebase.app.fragment.bookingRestaurants.RestaurantResultsFragment;
import mx.jalriro.travelguidebase.app.util.BuildVersionUtils;
import mx.jalriro.travelguidebase.app.util.ImagesHelper;
import mx.jalriro.travelguidebase.app.util.SelectableBackgroundGenerator;
import mx.jalriro.travelguidebase.models.hotelBookings.BookingImage;
import mx.jalriro.travelguidebase.models.restaurantBookings.Restaurant;

public class RestaurantResultsAdapter extends BaseAdapter {

    private ArrayList<Restaurant> restaurantResults = new ArrayList<>();
    private RestaurantResultsFragment parent;
    /**
     * Pixel size of the place_image dimension, cut to an int by the cast; it sets both sides of
     * the centre-cropped thumbnail.
     */
    private final int IMAGE_SIZE;
    private Resources mResources;
    private LayoutInflater mInflater;

    public RestaurantResultsAdapter(Context context, ArrayList<Restaurant> restaurantResults, RestaurantResultsFragment parent) {
        this.restaurantResults = restaurantResults;
        this.parent = parent;
        this.mResources = context.getResources();
        IMAGE_SIZE = (int) mResources.getDimension(R.dimen.place_image);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return restaurantResults.size();
    }

    @Override
    public Object getItem(int i) {
        return restaurantResults.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids come from the restaurant, so they follow the data rather than the position.
        return restaurantResults.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Restaurant restaurantReturned = (Restaurant) getItem(i);
        RestaurantResultsViewHolder holder;
        if(view == null || view.getTag() == null){
            view = mInflater.inflate(R.layout.item_list_restaurant, viewGroup, false);

            holder = new RestaurantResultsViewHolder();

            holder.relativeLayout = view.findViewById(R.id.item_list_restaurants_layout);
            holder.restaurantName = view.findViewById(R.id.txt_restaurants_title);
            holder.restaurantDescription = view.findViewById(R.id.restaurants_search_description);
            holder.restaurantPrices  = view.findViewById(R.id.restaurant_price);
            holder.restaurantImage  = view.findViewById(R.id.img_restaurants);


            // setBackground exists only from API 16 (Jelly Bean); older devices get the same
            // drawable through the deprecated setBackgroundDrawable.
            if (BuildVersionUtils.isJellyBeanOrAbove()) {
                // This selector goes on the row root once, at inflation; setHolderViewsData puts
                // another one on the inner layout at every bind.
                view.setBackground(SelectableBackgroundGenerator.generateSelectorBackgroundNoAlpha(viewGroup.getContext(),
                        mResources.getColor(R.color.colorPrimaryDark)));
            } else {
                //noinspection deprecation
                view.setBackgroundDrawable(SelectableBackgroundGenerator.generateSelectorBackgroundNoAlpha(viewGroup.getContext(),
                        mResources.getColor(R.color.colorPrimaryDark)));
            }


            view.setTag(holder);
        }else{
            holder = (RestaurantResultsViewHolder)view.getTag();
        }

        setHolderViewsData(restaurantReturned, holder);

        return view;
    }

    private void setHolderViewsData(Restaurant restaurantReturned, RestaurantResultsViewHolder holder) {
        // A null thumbnail loads the app icon directly; otherwise the icon serves as the
        // placeholder while loading and as the fallback on error. noFade turns off Picasso's
        // fade-in.
        if (restaurantReturned.getThumbnailUrl() == null) {

            Picasso.with(parent.getContext()).
                    load(R.drawable.ic_icon_app_001).resize(IMAGE_SIZE, IMAGE_SIZE).centerCrop().noFade().
                    into(holder.restaurantImage);

        } else {

            Picasso.with(parent.getContext()).
                    load(restaurantReturned.getThumbnailUrl()).placeholder(R.drawable.ic_icon_app_001).
                    error(R.drawable.ic_icon_app_001).resize(IMAGE_SIZE, IMAGE_SIZE).
                    centerCrop().noFade().into(holder.restaurantImage);

        }
        // The listener is rebuilt at every bind, so a recycled image opens the gallery of the
        // restaurant it now shows.
        setImageGalleryListener(holder.restaurantImage, restaurantReturned);

        holder.restaurantName.setText(restaurantReturned.getName());

        // A non-empty error string turns the row into a message row: it is tinted with the
        // text_events colour, the price is hidden and the error shows in the description, up to
        // six lines.
        if (restaurantReturned.getError() != null && !restaurantReturned.getError().isEmpty()){
            setSelectableBackground(holder.relativeLayout, parent.getContext(),
                    mResources.getColor(R.color.text_events));

            holder.restaurantPrices.setVisibility(View.GONE);
            holder.restaurantDescription.setText(restaurantReturned.getError());
            holder.restaurantDescription.setMaxLines(6);
        }else {
            // A recycled row may come from an error row: its tint, hidden price and line limit
            // are undone.
            setSelectableBackground(holder.relativeLayout, parent.getContext(), mResources.getColor(R.color.background));
            holder.restaurantPrices.setVisibility(View.VISIBLE);
            holder.restaurantDescription.setMaxLines(Integer.MAX_VALUE);
            holder.restaurantDescription.setText(restaurantReturned.getDescription());
            holder.restaurantPrices.setText(restaurantReturned.getPriceRange());
        }
    }

    private void setImageGalleryListener(ImageView imageView, Restaurant restaurantReturned) {
        // The main image URL comes first and the gallery URLs follow, so index 0 opens the pager
        // on the main image; with an empty gallery the pager holds just that one URL.
        ArrayList<String> galleryImages = new ArrayList<>();
        galleryImages.add(restaurantReturned.getImageUrl());

        if (!restaurantReturned.getGalleries().isEmpty()) {
            for (BookingImage bookingImage : restaurantReturned.getGalleries()){
                galleryImages.add(bookingImage.getImageUrl());
            }
        }


        imageView.setOnClickListener(ImagesHelper.onClickOpenImagePager(parent.getContext(), restaurantReturned.getName(),
                galleryImages, 0, false));
    }

    /**
     * A lightened colorPrimaryDark and fillColor both go to the selector generator, so error rows
     * and plain rows differ only in fillColor.
     */
    private void setSelectableBackground(RelativeLayout view, Context context, int fillColor) {
        int selectionColor = context.getResources().getColor(R.color.colorPrimaryDark);
        int lightColor = SelectableBackgroundGenerator.lightenColor(selectionColor);
        if (BuildVersionUtils.isJellyBeanOrAbove()) {
            view.setBackground(SelectableBackgroundGenerator.generateSelectorBackground(context, lightColor,
                    fillColor));
        } else {
            //noinspection deprecation
            view.setBackgroundDrawable(SelectableBackgroundGenerator.generateSelectorBackground(context, lightColor,
                    fillColor));
        }
    }
}
