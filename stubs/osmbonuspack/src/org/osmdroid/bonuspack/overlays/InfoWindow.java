/*
 * Stand-in for osmbonuspack's InfoWindow (osmbonuspack is served by no registry), written on
 * osmdroid 4.3 from the calls the app makes: a bubble view inflated from a layout, tagged with
 * this window, shown above a point of the MapView by open() and removed by close().
 */
package org.osmdroid.bonuspack.overlays;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public abstract class InfoWindow {

    protected View mView;
    protected MapView mMapView;
    protected boolean mIsVisible;

    public InfoWindow(int layoutResId, MapView mapView) {
        mMapView = mapView;
        ViewGroup parent = (ViewGroup) mapView.getParent();
        mView = LayoutInflater.from(mapView.getContext()).inflate(layoutResId, parent, false);
        mView.setTag(this);
    }

    /**
     * Closes any earlier showing, lets the subclass fill the view, then places it with its bottom
     * centre at the position, moved by the offsets.
     */
    public void open(Object object, GeoPoint position, int offsetX, int offsetY) {
        close();
        onOpen(object);
        MapView.LayoutParams params = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, position, MapView.LayoutParams.BOTTOM_CENTER,
                offsetX, offsetY);
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mMapView.addView(mView, params);
        mIsVisible = true;
    }

    public void close() {
        if (mIsVisible) {
            mIsVisible = false;
            ((ViewGroup) mView.getParent()).removeView(mView);
            onClose();
        }
    }

    public View getView() {
        return mView;
    }

    public abstract void onOpen(Object item);

    public abstract void onClose();
}
