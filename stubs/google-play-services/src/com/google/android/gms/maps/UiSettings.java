/*
 * Stand-in for Google Play services' UiSettings: takes the flags the code sets, which change
 * nothing (the stand-in map draws no controls and has no gestures).
 */
package com.google.android.gms.maps;

public final class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
