/*
 * Stand-in for android-maps-utils' DefaultClusterRenderer. On each change of the groups it removes
 * the markers it drew before, then draws a group that shouldRenderAsCluster accepts as one marker
 * (a round icon with the count) and every other item as its own marker, through
 * onBeforeClusterItemRendered and onClusterItemRendered.
 */
package com.google.maps.android.clustering.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws on the calling thread and swaps all markers at once, where the library's renderer works in
 * the background and animates them.
 */
public class DefaultClusterRenderer<T extends ClusterItem> {

    private static final int MIN_CLUSTER_SIZE = 4;

    private final Context mContext;
    private final GoogleMap mMap;
    private final List<Marker> mMarkers = new ArrayList<>();
    private final Map<Marker, T> mMarkerItems = new HashMap<>();

    /**
     * The manager argument goes unused here, while the library's renderer keeps and uses it.
     */
    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        mContext = context;
        mMap = map;
    }

    public void onClustersChanged(Collection<? extends Cluster<T>> clusters) {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
        mMarkerItems.clear();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                MarkerOptions options = new MarkerOptions().position(cluster.getPosition())
                        .icon(BitmapDescriptorFactory.fromBitmap(makeClusterIcon(cluster.getSize())));
                mMarkers.add(mMap.addMarker(options));
            } else {
                for (T item : cluster.getItems()) {
                    MarkerOptions options = new MarkerOptions().position(item.getPosition());
                    onBeforeClusterItemRendered(item, options);
                    Marker marker = mMap.addMarker(options);
                    mMarkers.add(marker);
                    mMarkerItems.put(marker, item);
                    onClusterItemRendered(item, marker);
                }
            }
        }
    }

    public T getClusterItem(Marker marker) {
        return mMarkerItems.get(marker);
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected void onClusterItemRendered(T clusterItem, Marker marker) {
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() > MIN_CLUSTER_SIZE;
    }

    private Bitmap makeClusterIcon(int size) {
        int side = (int) (40 * mContext.getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0x33, 0x66, 0xCC));
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(side / 2.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Counts are written in full here; the library's icon writes ten or more as a bucket such
        // as 10+.
        canvas.drawText(String.valueOf(size), side / 2f, side / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return bitmap;
    }
}
