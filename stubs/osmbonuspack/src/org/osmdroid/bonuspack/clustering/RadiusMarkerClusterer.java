/*
 * Stand-in for osmbonuspack's RadiusMarkerClusterer (osmbonuspack is served by no registry),
 * written on osmdroid 4.3 from the calls the app makes: an overlay holding markers that, whenever
 * the zoom changes, groups those within 100 px of a group's first marker (no grouping above zoom
 * 17). A lone marker is drawn and tapped as itself; a group is drawn as the cluster icon with its
 * count in the text paint, and a tap on it zooms in one level there.
 */
package org.osmdroid.bonuspack.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Overlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups by the squared pixel distance to each group's first marker, with the radius and the
 * highest grouping zoom fixed at 100 px and 17, which the library's clusterer lets callers change.
 */
public class RadiusMarkerClusterer extends Overlay {

    private static final int RADIUS_IN_PIXELS = 100;
    private static final int MAX_CLUSTERING_ZOOM = 17;

    private final Context mContext;
    private final List<Marker> mItems = new ArrayList<>();
    private final List<Marker> mShown = new ArrayList<>();
    private final Paint mTextPaint;
    private Bitmap mClusterIcon;
    private int mLastZoomLevel = -1;

    public RadiusMarkerClusterer(Context context) {
        super(context);
        mContext = context;
        // The paint keeps its default colour and weight here, while the library's clusterer sets
        // its count text to white and bold.
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(15 * context.getResources().getDisplayMetrics().density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIcon(Bitmap icon) {
        mClusterIcon = icon;
    }

    public Paint getTextPaint() {
        return mTextPaint;
    }

    public void add(Marker marker) {
        mItems.add(marker);
        mLastZoomLevel = -1;
    }

    public List<Marker> getItems() {
        return mItems;
    }

    private void regroup(MapView mapView) {
        mShown.clear();
        Projection projection = mapView.getProjection();
        List<List<Marker>> groups = new ArrayList<>();
        List<Point> centers = new ArrayList<>();
        for (Marker marker : mItems) {
            Point point = projection.toPixels(marker.getPosition(), null);
            int found = -1;
            if (mapView.getZoomLevel() <= MAX_CLUSTERING_ZOOM) {
                for (int i = 0; i < centers.size() && found < 0; i++) {
                    double dx = point.x - centers.get(i).x;
                    double dy = point.y - centers.get(i).y;
                    if (dx * dx + dy * dy <= RADIUS_IN_PIXELS * RADIUS_IN_PIXELS) {
                        found = i;
                    }
                }
            }
            if (found < 0) {
                groups.add(new ArrayList<Marker>());
                centers.add(point);
                found = groups.size() - 1;
            }
            groups.get(found).add(marker);
        }
        for (List<Marker> group : groups) {
            mShown.add(group.size() == 1 ? group.get(0) : buildClusterMarker(group, mapView));
        }
    }

    private Marker buildClusterMarker(List<Marker> group, MapView mapView) {
        Marker clusterMarker = new Marker(mapView);
        clusterMarker.setPosition(group.get(0).getPosition());
        clusterMarker.setTitle(String.valueOf(group.size()));
        clusterMarker.setAnchor(0.5f, 0.5f);
        if (mClusterIcon != null) {
            Bitmap icon = mClusterIcon.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(icon);
            canvas.drawText(String.valueOf(group.size()), icon.getWidth() / 2f,
                    icon.getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
            clusterMarker.setIcon(new BitmapDrawable(mContext.getResources(), icon));
        }
        return clusterMarker;
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow) {
            return;
        }
        if (mapView.getZoomLevel() != mLastZoomLevel) {
            regroup(mapView);
            mLastZoomLevel = mapView.getZoomLevel();
        }
        for (Marker marker : mShown) {
            marker.draw(canvas, mapView, false);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        for (int i = mShown.size() - 1; i >= 0; i--) {
            Marker marker = mShown.get(i);
            if (mItems.contains(marker)) {
                if (marker.onSingleTapConfirmed(event, mapView)) {
                    return true;
                }
            } else if (marker.hitTest(event, mapView)) {
                mapView.getController().setZoom(mapView.getZoomLevel() + 1);
                mapView.getController().setCenter(marker.getPosition());
                return true;
            }
        }
        return false;
    }
}
