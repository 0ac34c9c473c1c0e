/*
 * Tile provider that supplies no tiles: getTile returns null for every x, y and zoom.
 */
package mx.jalriro.travelguidebase.map;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

public class GoogleMapOfflineTileProvider implements TileProvider {
    @Override
    public Tile getTile(int x, int y, int zoom) {
        return null;
    }
}
