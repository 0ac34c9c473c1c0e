package mx.jalriro.travelguidebase.map;

import mx.jalriro.travelguidebase.models.general.Place;

/**
 * Interface used to implement the methods of a class that is in charge of the management
 * of the fragment that show the places of a category and the ones near the user location
 */
public interface NearbyMapClassFragment {

    /**
     * Receives the places to show as a single array for the whole set.
     */
    void setPlaces(Place[] places);
}
