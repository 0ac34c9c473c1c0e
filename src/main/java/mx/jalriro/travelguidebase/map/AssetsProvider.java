/*
 * Builds an osmdroid tile provider chain for map tiles. It looks first in the app's assets, then
 * in the local filesystem cache, then in archive files, and finally downloads tiles over the
 * network. The two shorter constructors lead into the four-argument one; they fill in the default
 * tile source and build the register receiver and network check from the Context.
 * MapTileProviderArray asks its providers in the order they sit in mTileProviderList, so the add
 * order below sets the lookup priority.
 */
package mx.jalriro.travelguidebase.map;

import android.content.Context;

import org.osmdroid.tileprovider.IMapTileProviderCallback;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.tileprovider.MapTileProviderArray;
import org.osmdroid.tileprovider.modules.INetworkAvailablityCheck;
import org.osmdroid.tileprovider.modules.MapTileDownloader;
import org.osmdroid.tileprovider.modules.MapTileFileArchiveProvider;
import org.osmdroid.tileprovider.modules.MapTileFilesystemProvider;
import org.osmdroid.tileprovider.modules.NetworkAvailabliltyCheck;
import org.osmdroid.tileprovider.modules.TileWriter;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;

public class AssetsProvider extends MapTileProviderArray implements IMapTileProviderCallback {

    public AssetsProvider(final Context context) {
        this(context, TileSourceFactory.DEFAULT_TILE_SOURCE);
    }

    public AssetsProvider(final Context pContext, final ITileSource pTileSource) {
        this(new SimpleRegisterReceiver(pContext),
            new NetworkAvailabliltyCheck(pContext), pTileSource, pContext);
    }


    public AssetsProvider(final IRegisterReceiver pRegisterReceiver,
                          final INetworkAvailablityCheck aNetworkAvailablityCheck,
                          final ITileSource pTileSource,
                          final Context context) {
        super(pTileSource, pRegisterReceiver);

        // Passed only to the downloader, which uses it to save downloaded tiles to the filesystem
        // cache that the filesystem provider reads.
        final TileWriter tileWriter = new TileWriter();

        MapTileAssetsProvider assetsProvider = new MapTileAssetsProvider(pRegisterReceiver, context.getAssets(), pTileSource, context);

        // Added first, so tiles bundled in assets win over cached or downloaded ones.
        mTileProviderList.add(assetsProvider);

        final MapTileFilesystemProvider fileSystemProvider =
            new MapTileFilesystemProvider(pRegisterReceiver, pTileSource);
        mTileProviderList.add(fileSystemProvider);

        final MapTileFileArchiveProvider archiveProvider =
            new MapTileFileArchiveProvider(pRegisterReceiver, pTileSource);
        mTileProviderList.add(archiveProvider);

        final MapTileDownloader downloaderProvider = new MapTileDownloader(pTileSource,
            tileWriter, aNetworkAvailablityCheck);
        mTileProviderList.add(downloaderProvider);
    }

}
