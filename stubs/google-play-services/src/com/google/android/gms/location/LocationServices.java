/*
 * Stand-in for Google Play services' LocationServices: the fused location is handed on to
 * android.location.LocationManager's newest last known fix over the enabled providers. A client
 * that is not connected yet gives null.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            if (client == null || !client.isConnected()) {
                return null;
            }
            LocationManager manager = (LocationManager) client.getContext()
                    .getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            try {
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            } catch (SecurityException e) {
                return null;
            }
            return best;
        }
    };

    private LocationServices() {
    }
}
