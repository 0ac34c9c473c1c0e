/*
 * Stand-in for android-maps-utils' ClusterItem (the served library is built on AndroidX): an item
 * a ClusterManager places on the map at its position.
 */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
}
