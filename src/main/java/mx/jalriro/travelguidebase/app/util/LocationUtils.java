package mx.jalriro.travelguidebase.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.util.TypedValue;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.map.SortableLocationObject;
import mx.jalriro.travelguidebase.models.general.Place;

/**
 * Static location helpers. The last known position lives in shared preferences.
 */
public class LocationUtils {

    private static final String LOG_TAG = LocationUtils.class.getSimpleName();

    private static final String LAST_USER_LOCATION = "UserLastKnownLocation";
    private static final String LAST_LATITUDE = "UserLastKnownLatitude";
    private static final String LAST_LONGITUDE = "UserLastKnownLongitude";

    private static double WALKING_VELOCITY_KM_HR = 4.5;
    private static double DRIVING_VELOCITY_KM_HR = 60.0;
    private static final double EARTH_RADIUS = 6371.0;
    private static final int MAX_DAYS_DRIVING = 10;
    private static final int MAX_DAYS_WALKING = 1;
    private static final int MINUTES_IN_HOUR = 60;

    private static final int DISTANCE_THRESHOLD = 500;
    private static final long MIN_TIME_UPDATES = 1000 * 60 * 15;
    private static final float MIN_DISTANCE_UPDATES = 3.75f;

    /**
     * The application context, assigned only by getUserLocation. Until then, getLastLocation
     * returns null and setLastLocation passes a null context to setUserLastLocation.
     */
    private static Context appContext;
    private static LocationListener locationListener;
    private static Location userLocation;

    /**
     * Sets the last user location
     *
     * @param location the new user location
     */
    public static void setLastLocation(Location location) {
        Log.d("LatitudeDeLaWea", "" + location.getLatitude());
        Log.d("LongitudeDeLaWea", "" + location.getLongitude());
        userLocation = location;
        // Persisting uses the context saved by getUserLocation, so that method must have run
        // before the first update arrives.
        setUserLastLocation(appContext, location);
    }

    /**
     * Returns the last user location, or null when no context has been registered yet
     */
    public static Location getLastLocation() {
        if (appContext != null) {
            return getUserLastLocation(appContext);
        } else {
            return null;
        }
    }

    /**
     * Gets the last user location from the shared preferences
     *
     * @param context context used to read the shared preferences
     * @return the stored location, or the state location when none is stored
     */
    public static Location getUserLastLocation(@NonNull Context context) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(LAST_USER_LOCATION, Context.MODE_PRIVATE);
        // Coordinates are stored as floats, so they keep only about seven significant digits. When
        // nothing is stored yet, the state location read from resources is returned.
        // getStateLocation runs for the default even when a stored value exists.
        double latitude = sharedPreferences.getFloat(LAST_LATITUDE, (float) getStateLocation(context).getLatitude());
        double longitude = sharedPreferences.getFloat(LAST_LONGITUDE, (float) getStateLocation(context).getLongitude());
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * Saves the last user location
     *
     * @param context  context used to write the shared preferences
     * @param location location to save
     */
    public static void setUserLastLocation(Context context, Location location) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(LAST_USER_LOCATION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(LAST_LATITUDE, (float) location.getLatitude());
        editor.putFloat(LAST_LONGITUDE, (float) location.getLongitude());
        editor.apply();
    }

    /**
     * Registers for location updates when a location permission is granted
     *
     * @param context context whose application context is kept for later location lookups
     */
    public static void getUserLocation(Context context) {
        // The application context is kept statically for later preference reads and writes, so
        // the calling activity is not held once it is destroyed.
        appContext = context.getApplicationContext();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // One listener is shared across calls. A repeated request replaces the earlier
        // registration for that listener instead of adding another one.
        if (locationListener == null) {
            Log.d(LOG_TAG, "getUserLocation: locationListener was null");
            locationListener = new MyLocationListener();
        } else {
            Log.d(LOG_TAG, "getUserLocation: locationListener already created");
        }

        // Either fine or coarse permission is enough. Without both, nothing is registered and no
        // error is raised. Updates come from GPS with fine permission and from the network
        // provider with coarse permission only, at most every 900000 ms (1000 * 60 * 15, i.e. 15
        // minutes) and after at least 3.75 m of movement.
        if (locationManager != null) {
            boolean fineLocation = ActivityCompat.checkSelfPermission(appContext, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            //noinspection MissingPermission
            if (fineLocation || ActivityCompat.checkSelfPermission(appContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationManager.requestLocationUpdates(fineLocation ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER, MIN_TIME_UPDATES, MIN_DISTANCE_UPDATES, locationListener);
            }
        }
    }

    /**
     * Method to calculate the time distance from a point give it latitude
     * and longitude in walking mode
     *
     * @param latitude1  latitude of the user
     * @param longitude1 longitude of the user
     * @param latitude2  latitude of the place
     * @param longitude2 longitude of the place
     * @return the time to get to a place walking in minutes without considering
     * any obstacle as trains or traffic issues.
     */
    public static double timeToPlaceWalking(double latitude1, double longitude1, double latitude2, double longitude2) {
        // Kilometres divided by km/h gives hours, and multiplying by 60 gives minutes. Example: 9
        // km at 4.5 km/h is 2 h, or 120 min.
        return distanceToPlace(latitude1, longitude1, latitude2, longitude2) / WALKING_VELOCITY_KM_HR * MINUTES_IN_HOUR;
    }

    /**
     * Method to calculate the time distance from a point give it latitude
     * and longitude in driving mode
     *
     * @param latitude1  latitude of the user
     * @param longitude1 longitude of the user
     * @param latitude2  latitude of the place
     * @param longitude2 longitude of the place
     * @return the time to get to a place driving in minutes without considering
     * any obstacle as trains or traffic issues.
     */
    public static double timeToPlaceDriving(double latitude1, double longitude1, double latitude2, double longitude2) {
        // Example: 30 km at 60 km/h is 0.5 h, or 30 min.
        return distanceToPlace(latitude1, longitude1, latitude2, longitude2) / DRIVING_VELOCITY_KM_HR * MINUTES_IN_HOUR;
    }

    /**
     * Method to calculate the distance from a point give it latitude
     * and longitude
     *
     * @param latitude1  latitude of the user
     * @param longitude1 longitude of the user
     * @param latitude2  latitude of the place
     * @param longitude2 longitude of the place
     * @return the great-circle distance in km
     */
    public static double distanceToPlace(double latitude1, double longitude1, double latitude2, double longitude2) {
        // Haversine distance on a sphere of radius 6371 km, with inputs in degrees. Example: one
        // degree of latitude is 6371 * pi / 180, about 111.19 km.
        double deltaLatitude = Math.toRadians(latitude2 - latitude1);
        double deltaLongitude = Math.toRadians(longitude2 - longitude1);
        double parsedLatitude1 = Math.toRadians(latitude1);
        double parsedLatitude2 = Math.toRadians(latitude2);

        double a = Math.sin(deltaLatitude / 2.0) * Math.sin(deltaLatitude / 2.0) + Math.sin(deltaLongitude / 2.0) * Math.sin(deltaLongitude / 2.0) * Math.cos(parsedLatitude1) * Math.cos(parsedLatitude2);
        // The atan2 form keeps precision for points close together, where an acos form loses it.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1.0 - a));

        return EARTH_RADIUS * c;
    }


    /**
     * Sorts an ArrayList of SortableLocationObject by the distance
     *
     * @param userLatitude  user latitude
     * @param userLongitude user longitude
     * @param locationList  list to sort, kept in its order
     * @return copy of the list with the distances set, nearest first
     */
    public static ArrayList<SortableLocationObject> sortLocationListByDistance(double userLatitude,
                                                                               double userLongitude,
                                                                               ArrayList<SortableLocationObject> locationList) {
        // clone() is shallow, so the copy holds the same objects. Setting distances on the copy
        // therefore also sets them on the caller's elements.
        ArrayList<SortableLocationObject> locationListNew = null;
        try {
            locationListNew = (ArrayList<SortableLocationObject>) locationList.clone();
            for (SortableLocationObject object : locationListNew) {
                object.setPlaceDistance(distanceToPlace(userLatitude,
                        userLongitude, object.getLatitude(), object.getLongitude()));
            }
            Collections.sort(locationListNew, new Comparator<SortableLocationObject>() {
                @Override
                public int compare(SortableLocationObject sortableLocationObject, SortableLocationObject sortableLocationObject1) {
                    Double distance1 = sortableLocationObject.getPlaceDistance();
                    Double distance2 = sortableLocationObject1.getPlaceDistance();
                    return distance1.compareTo(distance2);
                }
            });
        } catch (ClassCastException e) {
        }
        return locationListNew;
    }

    /**
     * Sorts an array of SortableLocationObject by the distance
     *
     * @param userLatitude  user latitude
     * @param userLongitude user longitude
     * @param locationList  array to sort, kept in its order
     * @return copy of the array with the distances set, nearest first
     */
    public static SortableLocationObject[] sortLocationListByDistance(double userLatitude,
                                                                      double userLongitude,
                                                                      SortableLocationObject[] locationList) {
        SortableLocationObject[] locationListNew = null;
        try {
            // Shallow copy of the array references. Distances written below land on the caller's
            // objects too.
            locationListNew = new SortableLocationObject[locationList.length];
            System.arraycopy(locationList, 0, locationListNew, 0, locationListNew.length);
            for (SortableLocationObject object : locationListNew) {
                object.setPlaceDistance(distanceToPlace(userLatitude,
                        userLongitude, object.getLatitude(), object.getLongitude()));
            }
            Arrays.sort(locationListNew, new Comparator<SortableLocationObject>() {
                @Override
                public int compare(SortableLocationObject sortableLocationObject, SortableLocationObject sortableLocationObject1) {
                    Double distance1 = sortableLocationObject.getPlaceDistance();
                    Double distance2 = sortableLocationObject1.getPlaceDistance();
                    return distance1.compareTo(distance2);
                }
            });
        } catch (ClassCastException e) {
        }
        return locationListNew;
    }

    /**
     * Sorts an array of places by the distance
     *
     * @param userLatitude  user latitude
     * @param userLongitude user longitude
     * @param places        array to sort
     * @return sorted array of places
     */
    public static Place[] sortPlaces(double userLatitude,
                                     double userLongitude,
                                     Place[] places) {
        try {
            // The caller's Place objects receive their distance, but the caller's array keeps its
            // order. Only the returned copy is sorted, nearest first.
            Place[] locationListNew = new Place[places.length];
            System.arraycopy(places, 0, locationListNew, 0, places.length);
            for (Place object : locationListNew) {
                object.setPlaceDistance(distanceToPlace(userLatitude,
                        userLongitude, object.getLatitude(), object.getLongitude()));
            }
            // Ascending by distance. Arrays.sort on objects is stable, so places at equal distance
            // keep their input order.
            Arrays.sort(locationListNew, new Comparator<Place>() {
                @Override
                public int compare(Place place1, Place place2) {
                    Double distance1 = place1.getPlaceDistance();
                    Double distance2 = place2.getPlaceDistance();
                    return distance1.compareTo(distance2);
                }
            });
            return locationListNew;
        } catch (ClassCastException e) {
            return null;
        }
    }

    public static double minutesToHours(double minutes) {
        return minutes / MINUTES_IN_HOUR;
    }

    public static double hoursToDays(double hours) {
        return hours / 24.0;
    }

    /**
     * Analyze the given time on minutes in order to return a more tidy and correct format using
     * simple abbreviations and limiting the amount of days sent.
     *
     * @param minutes minutes to parse as a string time
     * @param context a context to fetch string resources
     * @return Tidy time  string for the amount of minutes given using the context to fetch
     * character resources
     */
    public static String parseDrivingMinutes(double minutes, Context context) {
        Resources resources = context.getResources();
        String timeToReturn = null;
        // The "##" pattern prints whole numbers using HALF_EVEN rounding. Example: 150 min is 2.5
        // h and prints as "2" followed by the hrs string.
        DecimalFormat decimalFormat = new DecimalFormat("##");
        // All thresholds are strict. Exactly 60 min stays in minutes, and exactly 24 h (1440 min)
        // prints "24" with hrs. Example: 15000 min is 250 h, which is 10.4 days; that exceeds
        // MAX_DAYS_DRIVING and returns "-".
        if (minutes > MINUTES_IN_HOUR) {
            double hours = minutesToHours(minutes);
            if (hours > 24) {
                double days = hoursToDays(hours);
                if (days > MAX_DAYS_DRIVING) {
                    timeToReturn = "-";
                } else {
                    timeToReturn = decimalFormat.format(days) + " " +
                            resources.getString(R.string.days);
                }
            } else {
                timeToReturn = decimalFormat.format(hours) + " " +
                        resources.getString(R.string.hrs);
            }
        } else {
            timeToReturn = decimalFormat.format(minutes) + " " +
                    resources.getString(R.string.min);
        }
        return timeToReturn;
    }

    /**
     * Analyze the given time on minutes in order to return a more tidy and correct format using
     * simple abbreviations and limiting the amount of days sent.
     *
     * @param minutes minutes to parse as a string time
     * @param context a context to fetch string resources
     * @return Tidy time  string for the amount of minutes given using the context to fetch
     * character resources
     */
    public static String parseWalkingMinutes(double minutes, Context context) {
        Resources resources = context.getResources();
        String timeToReturn = null;
        // Same whole-number formatting as the driving version.
        DecimalFormat decimalFormat = new DecimalFormat("##");
        if (minutes > MINUTES_IN_HOUR) {
            double hours = minutesToHours(minutes);
            // Above 4 hours, both day branches return "-". Only times up to 60 minutes, or up to 4
            // hours, produce a number.
            if (hours > 4) {
                double days = hoursToDays(hours);
                if (days > MAX_DAYS_WALKING) {
                    timeToReturn = "-";
                } else {
                    timeToReturn = "-";
                }
            } else {
                timeToReturn = decimalFormat.format(hours) + " " +
                        resources.getString(R.string.hrs);
            }
        } else {
            timeToReturn = decimalFormat.format(minutes) + " " +
                    resources.getString(R.string.min);
        }
        return timeToReturn;
    }

    /**
     * Method to parse a double distance value into the correspondent meters or
     * kilometers values.
     *
     * @param distance km distance to parse into meters or kilometers
     * @return prune string for the given distance amount
     */
    public static String parseDistance(double distance) {
        // At most one decimal place is shown. Examples: 0.25 km gives "250 m", 12.34 km gives
        // "12.3 km", and 600 km gives "+500 km". Exactly 500 km still prints "500 km".
        DecimalFormat decimalFormat = new DecimalFormat("###.#");
        String parsedDistance = null;
        if (distance < 1) {
            parsedDistance = decimalFormat.format(distance * 1000) + " m";
        } else if (distance > DISTANCE_THRESHOLD) {
            parsedDistance = "+" + DISTANCE_THRESHOLD + " km";
        } else {
            parsedDistance = decimalFormat.format(distance) + " km";
        }
        return parsedDistance;
    }

    /**
     * Method to obtain the location of the state from the latitude and longitude resources.
     *
     * @param context context used to read the resources
     * @return the location of the state
     */
    public static Location getStateLocation(Context context) {
        // Reads the latitude and longitude dimens as floats, with resource references resolved.
        // One TypedValue is reused for both reads, so each value is taken before the next getValue
        // overwrites it.
        TypedValue value = new TypedValue();
        context.getResources().getValue(R.dimen.latitude, value, true);
        Double latitude = (double) value.getFloat();
        context.getResources().getValue(R.dimen.longitude, value, true);
        Double longitude = (double) value.getFloat();
        Location location = new Location("");
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        return location;

    }

    /**
     * Only position changes matter; status and provider callbacks are ignored. Each fix is
     * persisted through setLastLocation, which needs the context saved by getUserLocation.
     */
    private static class MyLocationListener implements LocationListener {

        private final String TAG = getClass().getSimpleName();

        @Override
        public void onLocationChanged(Location location) {
            Log.i(TAG, "onLocationChanged: starts");
            setLastLocation(location);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    }
}
