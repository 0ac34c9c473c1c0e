package mx.jalriro.travelguidebase.map;

/**
 * A located object that can be sorted by its distance to the user.
 */
public abstract class SortableLocationObject {

    private double mPlaceDistance;

    public abstract double getLatitude();

    public abstract double getLongitude();

    public double getPlaceDistance() {
        return mPlaceDistance;
    }

    public void setPlaceDistance(double placeDistance) {
        mPlaceDistance = placeDistance;
    }
}
