/*
 * Shows tour search results as list rows with a thumbnail, a name, and either an error message or
 * a composed description with prices. getView reuses or inflates a row, caches its views in a
 * TourResultsViewHolder, and then setHolderViewsData fills it. The image is loaded with Picasso,
 * and tapping it opens a pager of the main image followed by the gallery images. Rows with a
 * non-empty error get the text_events background, a hidden price and at most six description
 * lines. Other rows get the normal background and a visible price. Strings and the context come
 * from the owning TourResultsFragment.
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
import mx.jalriro.travelguidebase.app.fragment.bookingTours.TourResultsFragment;
import mx.jalriro.travelguidebase.app.util.BuildVersionUtils;
import mx.jalriro.travelguidebase.app.util.ImagesHelper;
import mx.jalriro.travelguidebase.app.util.SelectableBackgroundGenerator;
import mx.jalriro.travelguidebase.models.hotelBookings.BookingImage;
import mx.jalriro.travelguidebase.models.tourBookings.TourResult;

/**
 * Adapter for manage tours on list
 */
public class TourResultsAdapter extends BaseAdapter {

    /**
     * This empty list is replaced by the constructor argument.
     */
    private ArrayList<TourResult> tourResults = new ArrayList<>();
    private TourResultsFragment parent;
    /**
     * Side of the square thumbnail in pixels, read once from a dimension resource; the float is
     * truncated by the cast.
     */
    private final int IMAGE_SIZE;
    private Resources mResources;
    private LayoutInflater mInflater;

    public TourResultsAdapter(Context context, ArrayList<TourResult> tourResults, TourResultsFragment parent) {
        this.tourResults = tourResults;
        this.parent = parent;
        this.mResources = context.getResources();
        IMAGE_SIZE = (int) mResources.getDimension(R.dimen.place_image);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // There is no null check, so the list passed to the constructor must not be null.
        return tourResults.size();
    }

    @Override
    public Object getItem(int position) {
        return tourResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the tour's id, not its position.
        return tourResults.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TourResult tourResult = (TourResult) getItem(position);
        TourResultsViewHolder holder = null;

        // A convertView without a holder tag is treated like a missing one and is inflated fresh.
        if (convertView != null && convertView.getTag() != null) {
            holder = (TourResultsViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_list_tour, parent, false);
            holder = new TourResultsViewHolder();
            holder.relativeLayout = convertView.findViewById(R.id.item_list_tours_layout);
            holder.tourName = convertView.findViewById(R.id.txt_tours_title);
            holder.tourDescription = convertView.findViewById(R.id.tours_search_description);
            holder.tourPrices = convertView.findViewById(R.id.tour_price);
            holder.tourImage = convertView.findViewById(R.id.img_tours);

            // setBackground needs API 16; older versions use setBackgroundDrawable. This row-level
            // selector is set only when the row is inflated, not on reuse.
            if (BuildVersionUtils.isJellyBeanOrAbove()) {
                convertView.setBackground(SelectableBackgroundGenerator.generateSelectorBackgroundNoAlpha(parent.getContext(), mResources.getColor(R.color.colorPrimaryDark)));
            } else {
                convertView.setBackgroundDrawable(SelectableBackgroundGenerator.generateSelectorBackgroundNoAlpha(parent.getContext(), mResources.getColor(R.color.colorPrimaryDark)));
            }
            convertView.setTag(holder);
        }
        // Runs for both new and recycled rows, so every view is rewritten on each bind.
        setHolderViewsData(tourResult, holder);
        return convertView;
    }

    /**
     * Set views for holder by a TourResult object
     *
     * @param tourResult object containing data for holder
     * @param holder     object to be filled
     */
    private void setHolderViewsData(TourResult tourResult, final TourResultsViewHolder holder) {
        if (tourResult.getThumbnailUrl() == null) {
            // Here parent is the fragment field, not getView's ViewGroup parameter. With no
            // thumbnail URL the app icon is loaded directly, resized and cropped like a real
            // thumbnail.
            Picasso.with(parent.getContext())
                    .load(R.drawable.ic_icon_app_001)
                    .resize(IMAGE_SIZE, IMAGE_SIZE)
                    .centerCrop()
                    .noFade()
                    .into(holder.tourImage);
        } else {

            // The same icon is the placeholder while loading and the fallback on a failed load.
            Picasso.with(parent.getContext())
                    .load(tourResult.getThumbnailUrl())
                    .placeholder(R.drawable.ic_icon_app_001)
                    .error(R.drawable.ic_icon_app_001)
                    .resize(IMAGE_SIZE, IMAGE_SIZE)
                    .centerCrop()
                    .noFade()
                    .into(holder.tourImage);
        }
        // Rebuilt on every bind so a recycled row opens the gallery of its current tour.
        setImageGalleryListener(holder.tourImage, tourResult);
        holder.tourName.setText(tourResult.getName());

        // A null or empty error string takes the normal path.
        if (tourResult.getError() != null && !tourResult.getError().isEmpty()) {
            setSelectableBackground(holder.relativeLayout, parent.getContext(), mResources.getColor(R.color.text_events));
            holder.tourPrices.setVisibility(View.GONE);
            holder.tourDescription.setText(tourResult.getError());
            // Long errors are cut to six lines.
            holder.tourDescription.setMaxLines(6);

        } else {
            // A recycled row may come from an error row: its tint, hidden price and line limit
            // are undone.
            setSelectableBackground(holder.relativeLayout, parent.getContext(), mResources.getColor(R.color.background));
            holder.tourPrices.setVisibility(View.VISIBLE);
            holder.tourDescription.setMaxLines(Integer.MAX_VALUE);
            // The description comes first, then a blank line. Sections follow in a fixed order:
            // itineraries, services included, then recommendations. Each appears only when
            // non-empty, as label, ": ", value, then a blank line. For example, itineraries "Day 1"
            // adds "<itineraries label>: Day 1\n\n".
            String description = "", servicesIncluded = "", itineraries = "", recommendations = "";
            description += tourResult.getDescription() + "\n\n";

            if (tourResult.getItineraries() != null && !tourResult.getItineraries().isEmpty()) {
                itineraries = parent.getString(R.string.itineraries) + ": " + tourResult.getItineraries() + "\n\n";
                description += itineraries;
            }

            if (tourResult.getServicesIncluded() != null && !tourResult.getServicesIncluded().isEmpty()) {
                servicesIncluded = parent.getString(R.string.tour_included) + ": " + tourResult.getServicesIncluded() + "\n\n";
                description += servicesIncluded;
            }

            if (tourResult.getRecommendations() != null && !tourResult.getRecommendations().isEmpty()) {
                recommendations = parent.getString(R.string.recommendations) + ": " + tourResult.getRecommendations() + "\n\n";
                description += recommendations;
            }

            holder.tourDescription.setText(description);
            // Leading and trailing whitespace is trimmed from the prices message before display.
            holder.tourPrices.setText(tourResult.getPricesMessage(parent.getContext()).trim());
        }
    }

    /**
     * Sets a click listener that opens the tour images in an image pager
     *
     * @param imageView to click
     * @param tourResult to obtain the gallery
     */
    private void setImageGalleryListener(ImageView imageView, TourResult tourResult) {
        // The main image comes first, then the gallery images in order, and the pager opens at
        // index 0. For example, a main image and 2 gallery images give 3 pages starting at the
        // main one. getGalleries must not return null.
        ArrayList<String> images = new ArrayList<>();

        images.add(tourResult.getImageUrl());
        if (!tourResult.getGalleries().isEmpty()) {
            for (BookingImage image : tourResult.getGalleries()) {
                images.add(image.getImageUrl());
            }
        }
        imageView.setOnClickListener(ImagesHelper.onClickOpenImagePager(parent.getContext(), tourResult.getName(), images, 0, false));
    }

    /**
     * Applies a selectable background to the layout
     *
     * @param relativeLayout layout to apply the background to
     * @param ctx            context to read resources from
     * @param color          background color
     */
    private void setSelectableBackground(RelativeLayout relativeLayout, Context ctx, int color) {

        // The lightened colorPrimaryDark is the same for every row; only the color argument
        // differs between error and normal rows.
        int lighterColor = SelectableBackgroundGenerator.lightenColor(ctx.getResources().getColor(R.color.colorPrimaryDark));

        if (BuildVersionUtils.isJellyBeanOrAbove()) {
            // Same API 16 split as in getView.
            relativeLayout.setBackground(SelectableBackgroundGenerator.generateSelectorBackground(ctx, lighterColor, color));
        } else {
            relativeLayout.setBackgroundDrawable(SelectableBackgroundGenerator.generateSelectorBackground(ctx, lighterColor, color));
        }
    }
}
