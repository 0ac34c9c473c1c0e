/*
 * Serves tiles to a Google Maps tile overlay from JPEG files on external storage, laid out as
 * zoom/x/y.jpg under a fixed folder. getTile reads the whole file into memory and wraps the bytes
 * as a 256x256 tile. A missing or unreadable file yields NO_TILE, while running out of memory
 * yields null.
 */
package mx.jalriro.travelguidebase.map;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class OfflineTileProvider implements TileProvider {

    private static final int TILE_WIDTH = 256;
    private static final int TILE_HEIGHT = 256;
    private static final int BUFFER_SIZE = 16 * 1024;
    /**
     * Filled with zoom then x: zoom 15 and x 7345 give /travelguidecampeche/map/15/7345/, which is
     * appended to the external storage path.
     */
    private static final String DIR_FORMAT = "/travelguidecampeche/map/%d/%d/";
    private static final String FILE_FORMAT = "%d.jpg";
    private Context context;
    private AssetManager assetManager;

    public OfflineTileProvider(Context context) {
        this.context = context;
        assetManager = context.getAssets();
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        byte[] image;
        try {
            image = this.readTileImage(x, y, zoom);
        } catch (IOException e) {
            return NO_TILE;
        }
        // Null only comes from an OutOfMemoryError in readTileImage; any IOException, including a
        // file that does not exist, has already become NO_TILE above.
        return image == null ? null : new Tile(TILE_WIDTH, TILE_HEIGHT, image);
    }

    private byte[] readTileFromAssets(int x, int y, int zoom)throws IOException {
        String path = "Mapnik/" + zoom + "/" + x + "/" + y + ".jpg";
        Log.d("route", path);
        InputStream tile = assetManager.open(path);
        Bitmap bitmap = BitmapFactory.decodeStream(tile);
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        buffer.rewind();
        return buffer.array();
    }

    private byte[] readTileImage(int x, int y, int zoom) throws IOException {
        FileInputStream in = null;
        ByteArrayOutputStream buffer = null;

        try {
            in = new FileInputStream(new File(getTileFilename(x, y, zoom)));
            buffer = new ByteArrayOutputStream();

            int nRead;
            byte[] data = new byte[BUFFER_SIZE];

            // Copies the file in 16 KB chunks until read returns -1 at end of file, so a tile of
            // any size is read whole.
            while ((nRead = in.read(data, 0, BUFFER_SIZE)) != -1) {
                buffer.write(data, 0, nRead);
            }

            buffer.flush();

            return buffer.toByteArray();

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;

        } finally {
            // Both streams are closed even when reading fails, and close errors are ignored so
            // they never replace the original exception or return value.
            if (in != null) try { in.close(); } catch (Exception ignored) {}
            if (buffer != null) try { buffer.close(); } catch (Exception ignored) {}
        }
    }

    private String getTileFilename(int x, int y, int zoom) {
        return offlineFolder(zoom, x) + String.format(FILE_FORMAT, y);
    }

    private String offlineFolder(int zoom, int x) {
        return Environment.getExternalStorageDirectory().getPath() + String.format(DIR_FORMAT, zoom, x);
    }
}
