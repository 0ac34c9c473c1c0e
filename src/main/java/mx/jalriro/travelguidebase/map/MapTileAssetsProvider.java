package mx.jalriro.travelguidebase.map;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.MapTileRequestState;
import org.osmdroid.tileprovider.modules.MapTileFileStorageProviderBase;
import org.osmdroid.tileprovider.tilesource.BitmapTileSourceBase;
import org.osmdroid.tileprovider.tilesource.ITileSource;

import java.io.IOException;
import java.io.InputStream;

/**
 * First source of AssetsProvider: reads tiles bundled in the app assets, at the tile source's
 * relative path (name/zoom/x/y plus the file extension). A missing tile falls through to the next
 * source of the chain.
 */
public class MapTileAssetsProvider extends MapTileFileStorageProviderBase {

    private final AssetManager mAssets;
    private ITileSource mTileSource;

    public MapTileAssetsProvider(final IRegisterReceiver pRegisterReceiver,
                                 final AssetManager pAssets,
                                 final ITileSource pTileSource,
                                 final Context context) {
        super(pRegisterReceiver, NUMBER_OF_TILE_FILESYSTEM_THREADS, TILE_FILESYSTEM_MAXIMUM_QUEUE_SIZE);
        mAssets = pAssets;
        mTileSource = pTileSource;
    }

    @Override
    protected String getName() {
        return "Assets Provider";
    }

    @Override
    protected String getThreadGroupName() {
        return "assets";
    }

    @Override
    protected Runnable getTileLoader() {
        return new TileLoader() {
            @Override
            protected Drawable loadTile(final MapTileRequestState pState) {
                final MapTile tile = pState.getMapTile();
                InputStream in = null;
                try {
                    in = mAssets.open(mTileSource.getTileRelativeFilenameString(tile));
                    return mTileSource.getDrawable(in);
                } catch (IOException | BitmapTileSourceBase.LowMemoryException e) {
                    return null;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            // nothing left to do
                        }
                    }
                }
            }
        };
    }

    @Override
    public boolean getUsesDataConnection() {
        return false;
    }

    @Override
    public int getMinimumZoomLevel() {
        return mTileSource.getMinimumZoomLevel();
    }

    @Override
    public int getMaximumZoomLevel() {
        return mTileSource.getMaximumZoomLevel();
    }

    @Override
    public void setTileSource(final ITileSource pTileSource) {
        mTileSource = pTileSource;
    }
}
