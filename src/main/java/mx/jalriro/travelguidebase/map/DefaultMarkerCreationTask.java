/*
 * Renders two default marker bitmaps off the UI thread: the placeholder resource at index 0 of the
 * result and the error resource at index 1. Each bitmap comes from inflating the item_place
 * circular image layout, sizing it, setting its image and border color, and copying the view into
 * a Bitmap with ViewUtils.copyView.
 */
package mx.jalriro.travelguidebase.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.hdodenhof.circleimageview.CircleImageView;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.util.DisplayUtils;
import mx.jalriro.travelguidebase.app.util.ViewUtils;

public class DefaultMarkerCreationTask extends AsyncTask<Void, Void, Bitmap[]> {

    private final LayoutInflater mInflater;
    private final int MARKER_BORDER_COLOR;
    private final int mPlaceholderResource;
    private final int mErrorResource;
    private final int MARKER_DIMENSION;

    public DefaultMarkerCreationTask(final Context context,
                                     final int placeholderResource,
                                     final int errorResource) {
        mInflater = LayoutInflater.from(context);
        // Resolved once in the constructor, so doInBackground only reads final fields.
        MARKER_BORDER_COLOR = context.getResources().getColor(R.color.image_border);
        mPlaceholderResource = placeholderResource;
        mErrorResource = errorResource;
        MARKER_DIMENSION = DisplayUtils.dpToPx(48);
    }

    @Override
    protected Bitmap[] doInBackground(final Void... voids) {
        Bitmap[] bitmaps = new Bitmap[2];
        bitmaps[0] = getMarkerBitmap(mPlaceholderResource);
        bitmaps[1] = getMarkerBitmap(mErrorResource);
        return bitmaps;
    }

    private Bitmap getMarkerBitmap(final int resource) {
        final CircleImageView imageView = (CircleImageView) mInflater.inflate(R.layout.item_place,
            null);
        // The layout is inflated with a null root, so it has no size of its own; this sets the
        // dpToPx(48) square, the same size as MARKER_DIMENSION in MapPlaceRenderer.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(MARKER_DIMENSION, MARKER_DIMENSION));
        imageView.setImageResource(resource);
        imageView.setBorderColor(MARKER_BORDER_COLOR);

        return ViewUtils.copyView(imageView);
    }
}
