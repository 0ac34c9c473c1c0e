package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' TileOverlay (the code only declares a field of this type).
 */
public final class TileOverlay {
}
