package mx.jalriro.travelguidebase.map;

import android.content.Context;
import android.content.res.AssetManager;

import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.tileprovider.tilesource.ITileSource;

/**
 * First source of AssetsProvider: osmdroid's assets provider, which reads tiles bundled in the app
 * assets at the tile source's relative path (name/zoom/x/y plus the file extension). A missing tile
 * falls through to the next source of the chain.
 */
public class MapTileAssetsProvider extends org.osmdroid.tileprovider.modules.MapTileAssetsProvider {

    public MapTileAssetsProvider(final IRegisterReceiver pRegisterReceiver,
                                 final AssetManager pAssets,
                                 final ITileSource pTileSource,
                                 final Context context) {
        super(pRegisterReceiver, pAssets, pTileSource);
    }
}
