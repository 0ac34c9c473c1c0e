package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services' UiSettings: keeps the flags the code sets (the stand-in map
 * draws no controls and has no gestures).
 */
public final class UiSettings {

    private boolean zoomControlsEnabled;
    private boolean rotateGesturesEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }
}
