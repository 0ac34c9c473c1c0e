/*
 * Holds a fixed reference coordinate and a Location built from it once, in the static initializer,
 * when the class is first loaded.
 */
package mx.jalriro.travelguidebase.app.util;

import android.location.Location;

public class LocationConstants {

    private LocationConstants() {
    }

    public static final double CENTER_LATITUDE = 21.232147;
    public static final double CENTER_LONGITUDE = -86.734079;

    public static final Location CENTER_LOCATION = new Location("");

    static {
        CENTER_LOCATION.setLatitude(CENTER_LATITUDE);
        CENTER_LOCATION.setLongitude(CENTER_LONGITUDE);
    }
}
