/*
 * Stand-in for Google Play services' GoogleMap (the maps renderer and Play services are a host
 * these machines lack). It keeps the camera, padding, listeners and markers the code sets and
 * shows each marker as a clickable image in a plain view, placed by Web Mercator projection around
 * the camera target. Tapping a marker calls the marker click listener and, unless it consumes the
 * tap, shows the info window adapter's view over the marker; tapping that view calls the info
 * window click listener. No tiles are drawn: the plain view is dark, so the white action bar
 * text over the map stays readable.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Keeps the camera, listeners and markers in memory and places each marker as an image view inside
 * a plain FrameLayout, shifted from the camera target by projected pixel offsets; no map tiles are
 * drawn.
 */
public class GoogleMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapSurface mView;
    private final UiSettings mUiSettings = new UiSettings();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2);
    private OnCameraChangeListener mCameraChangeListener;
    private OnMarkerClickListener mMarkerClickListener;
    private OnInfoWindowClickListener mInfoWindowClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;
    private View mInfoWindow;
    private Marker mInfoWindowMarker;

    GoogleMap(Context context) {
        mView = new MapSurface(context);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInfoWindow();
            }
        });
    }

    View getView() {
        return mView;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /**
     * The flag is ignored, so no my-location dot or button ever appears, unlike Google Maps.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mInfoWindowClickListener = listener;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mView.setPadding(left, top, right, bottom);
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update.position;
        mView.requestLayout();
        if (mCameraChangeListener != null) {
            mCameraChangeListener.onCameraChange(mCamera);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        ImageView markerView = new ImageView(mView.getContext());
        final Marker marker = new Marker(options, markerView);
        markerView.setTag(marker);
        markerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike Google Maps, an unconsumed tap only opens the info window and does not
                // move the camera to the marker.
                if (mMarkerClickListener == null || !mMarkerClickListener.onMarkerClick(marker)) {
                    showInfoWindow(marker);
                }
            }
        });
        mView.addView(markerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    public void clear() {
        hideInfoWindow();
        mView.removeAllViews();
    }

    private void showInfoWindow(final Marker marker) {
        hideInfoWindow();
        View window = null;
        if (mInfoWindowAdapter != null) {
            window = mInfoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                // The contents view is shown bare rather than inside the default window frame that
                // Google Maps wraps it in.
                window = mInfoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null) {
            if (marker.getTitle() == null) {
                return;
            }
            // The fallback window is a bare TextView with only the title and no frame.
            TextView title = new TextView(mView.getContext());
            title.setText(marker.getTitle());
            window = title;
        }
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInfoWindowClickListener != null) {
                    mInfoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        mInfoWindow = window;
        mInfoWindowMarker = marker;
        mView.addView(window, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void hideInfoWindow() {
        if (mInfoWindow != null) {
            mView.removeView(mInfoWindow);
            mInfoWindow = null;
            mInfoWindowMarker = null;
        }
    }

    /** World pixel x and y of a point at a zoom level (256 px tiles); the ClusterManager stand-in uses it too. */
    public static double[] project(LatLng point, float zoom) {
        double scale = 256 * Math.pow(2, zoom);
        double sinLat = Math.sin(Math.toRadians(point.latitude));
        sinLat = Math.max(-0.9999, Math.min(0.9999, sinLat));
        return new double[]{(point.longitude + 180) / 360 * scale,
                (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * scale};
    }

    /** The map's view: places markers (bottom centre on their point) and the open info window. */
    private class MapSurface extends FrameLayout {

        MapSurface(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F));
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            double[] center = project(mCamera.target, mCamera.zoom);
            float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
            float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Marker marker = child.getTag() instanceof Marker ? (Marker) child.getTag() : null;
                if (marker == null && child == mInfoWindow) {
                    marker = mInfoWindowMarker;
                }
                if (marker == null) {
                    continue;
                }
                double[] point = project(marker.getPosition(), mCamera.zoom);
                float x = (float) (centerX + point[0] - center[0]) - child.getLeft() - child.getWidth() / 2f;
                float y = (float) (centerY + point[1] - center[1]) - child.getTop() - child.getHeight();
                if (child == mInfoWindow) {
                    y -= marker.getView().getHeight();
                }
                child.setTranslationX(x);
                child.setTranslationY(y);
            }
        }
    }
}
