/*
 * Stand-in for Google Play services' TileOverlay (the code only declares a field of this type).
 */
package com.google.android.gms.maps.model;

public final class TileOverlay {
}
