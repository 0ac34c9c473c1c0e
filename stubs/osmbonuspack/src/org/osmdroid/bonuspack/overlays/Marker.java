/*
 * Stand-in for osmbonuspack's Marker (osmbonuspack is served by no registry), written on osmdroid
 * 4.3 from the calls the app makes: an icon drawn at a GeoPoint with its anchor on the point. A
 * single tap on the icon opens its info window above it and centres the map on it. Title, related
 * object and image are taken and not used.
 */
package org.osmdroid.bonuspack.overlays;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Overlay;

/**
 * Starts with no icon and no info window, so a marker given no icon is neither drawn nor tappable,
 * whereas the library's Marker comes with a default icon and info window.
 */
public class Marker extends Overlay {

    private GeoPoint mPosition = new GeoPoint(0.0, 0.0);
    private float mAnchorU = 0.5f;
    private float mAnchorV = 1.0f;
    private InfoWindow mInfoWindow;
    private Drawable mIcon;
    private final Point mPositionPixels = new Point();

    public Marker(MapView mapView) {
        super(mapView.getContext());
    }

    public void setPosition(GeoPoint position) {
        mPosition = position;
    }

    public GeoPoint getPosition() {
        return mPosition;
    }

    public void setAnchor(float anchorU, float anchorV) {
        mAnchorU = anchorU;
        mAnchorV = anchorV;
    }

    public void setTitle(String title) {
    }

    public void setRelatedObject(Object relatedObject) {
    }

    public void setInfoWindow(InfoWindow infoWindow) {
        mInfoWindow = infoWindow;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
        int width = icon.getIntrinsicWidth();
        int height = icon.getIntrinsicHeight();
        int left = (int) (-mAnchorU * width);
        int top = (int) (-mAnchorV * height);
        icon.setBounds(left, top, left + width, top + height);
    }

    public void setImage(Drawable image) {
    }

    public void showInfoWindow() {
        if (mInfoWindow == null) {
            return;
        }
        int height = mIcon != null ? mIcon.getIntrinsicHeight() : 0;
        mInfoWindow.open(this, mPosition, 0, -(int) (mAnchorV * height));
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow || mIcon == null) {
            return;
        }
        setIcon(mIcon);
        mapView.getProjection().toPixels(mPosition, mPositionPixels);
        canvas.save();
        canvas.translate(mPositionPixels.x, mPositionPixels.y);
        mIcon.draw(canvas);
        canvas.restore();
    }

    public boolean hitTest(MotionEvent event, MapView mapView) {
        if (mIcon == null) {
            return false;
        }
        Projection projection = mapView.getProjection();
        projection.toPixels(mPosition, mPositionPixels);
        Rect screen = projection.getIntrinsicScreenRect();
        int x = (int) event.getX() + screen.left - mPositionPixels.x;
        int y = (int) event.getY() + screen.top - mPositionPixels.y;
        return mIcon.getBounds().contains(x, y);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        if (!hitTest(event, mapView)) {
            return false;
        }
        showInfoWindow();
        mapView.getController().animateTo(mPosition);
        return true;
    }
}
