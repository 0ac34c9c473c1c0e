/*
 * Draws clustered Place markers on a Google map and replaces each single-place marker's icon with
 * a picture loaded by Picasso. Before a marker is created, it gets the place name as its title and
 * the id as its snippet. Once it exists, the place's logo thumbnail is loaded into a
 * MarkerPicassoWrapper, or the place's own thumbnail when there is no logo. The wrapper is built
 * with the theme's primary color and the supplied placeholder and error bitmaps. A group of places
 * becomes a cluster only when it has more than MINIMUM_ITEMS_FOR_CLUSTER places.
 */
package mx.jalriro.travelguidebase.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.util.DisplayUtils;
import mx.jalriro.travelguidebase.models.general.Place;

public class MapPlaceRenderer extends DefaultClusterRenderer<Place> {
    private static final int MINIMUM_ITEMS_FOR_CLUSTER = 2;

    private final Picasso mPicasso;
    /**
     * Keeps every load target reachable while Picasso loads into it, since Picasso holds targets
     * only weakly and an unreferenced wrapper could be collected before its image arrives.
     */
    private final ArrayList<MarkerPicassoWrapper> mPicassoWrappers;
    private final Context mContext;
    private final int MARKER_DIMENSION = DisplayUtils.dpToPx(48);
    private final Bitmap mPlaceholderBitmap;
    private final Bitmap mErrorBitmap;

    public MapPlaceRenderer(final Context context,
                            final GoogleMap map,
                            final ClusterManager<Place> clusterManager,
                            final Bitmap placeholderBitmap,
                            final Bitmap errorBitmap) {
        super(context, map, clusterManager);

        mPlaceholderBitmap = placeholderBitmap;
        mErrorBitmap = errorBitmap;
        mContext = context;
        // A Picasso instance private to this renderer rather than the shared singleton.
        mPicasso = new Picasso.Builder(context).build();
        mPicassoWrappers = new ArrayList<>();
    }

    @Override
    public void onBeforeClusterItemRendered(final Place item,
                                            final MarkerOptions markerOptions) {
        markerOptions.title(item.getName());
        // The id travels as text, so it can be read back from the marker; for example, id 42
        // becomes the snippet "42".
        markerOptions.snippet(Long.toString(item.getId()));
    }

    @Override
    protected void onClusterItemRendered(final Place clusterItem, final Marker marker) {
        try {
            Color.parseColor(clusterItem.getColor());
        } catch (IllegalArgumentException | NullPointerException e) {
        }

        // The marker border always uses the theme's primary color
        final TypedValue typedValue = new TypedValue();
        // With resolveRefs set to true, a color reference is followed to its final value, so data
        // holds the color int.
        mContext.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        final int defaultColor = typedValue.data;

        final MarkerPicassoWrapper target =
            new MarkerPicassoWrapper(mContext, marker, defaultColor,
                mPlaceholderBitmap, mErrorBitmap);

        // The logo's thumbnail URL takes priority; the place thumbnail is used only when getLogo()
        // is null.
        if (clusterItem.getLogo() != null) {
            mPicasso.load(clusterItem.getLogo().getmUrl_thumbnail()).resize(MARKER_DIMENSION,
                    MARKER_DIMENSION)
                .placeholder(R.drawable.ic_icon_app_002)
                .error(R.drawable.ic_icon_app_001)
                .into(target);
        } else {
            mPicasso.load(clusterItem.getThumbnail()).resize(MARKER_DIMENSION, MARKER_DIMENSION)
                .placeholder(R.drawable.ic_icon_app_002)
                .error(R.drawable.ic_icon_app_001)
                .into(target);
        }

        mPicassoWrappers.add(target);
    }

    @Override
    protected boolean shouldRenderAsCluster(final Cluster<Place> cluster) {
        // Strictly greater than 2: two places stay as separate markers, while three or more
        // collapse into one cluster.
        return cluster.getSize() > MINIMUM_ITEMS_FOR_CLUSTER;
    }


}
