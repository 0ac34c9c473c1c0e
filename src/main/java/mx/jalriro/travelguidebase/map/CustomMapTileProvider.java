/*
 * Serves Google Maps tiles from JPEG images bundled in the app's assets. For each requested tile,
 * getTileFile copies the asset at /Mapnik/zoom/x/y.jpg to the same path under the cache directory.
 * readTileImage then reads that file back into bytes, which getTile wraps as a 256 by 256 Tile.
 * Any IOException or OutOfMemoryError along the way is logged and gives a null tile.
 */
package mx.jalriro.travelguidebase.map;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CustomMapTileProvider implements TileProvider {
    private static final String UPPER_ZOOM_TILE_URL =
        "http://mt0.google.com/vt/lyrs=m&hl=ru&x=%d&y=%d&z=%d&scale=1&s=Galileo";
    private static final String TAG = "CustomMapTileProvider";
    private Context context;
    private static final int TILE_WIDTH = 256;
    private static final int TILE_HEIGHT = 256;
    /**
     * Chunk size for each read call: 16 * 1024 = 16384 bytes.
     */
    private static final int BUFFER_SIZE = 16 * 1024;

    public CustomMapTileProvider(final Context context) {
        this.context = context;
    }

    public CustomMapTileProvider() {
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        byte[] image = readTileImage(x, y, zoom);
        return (image == null) ? null : new Tile(TILE_WIDTH, TILE_HEIGHT, image);
    }

    private byte[] readTileImage(int x, int y, int zoom) {
        InputStream in = null;
        ByteArrayOutputStream buffer = null;
        try {
            in = new FileInputStream(getTileFile(x, y, zoom));
            buffer = new ByteArrayOutputStream();
            int nRead;
            byte[] data = new byte[BUFFER_SIZE];

            // read returns -1 at end of file; each pass appends only the nRead bytes actually
            // filled.
            while ((nRead = in.read(data, 0, BUFFER_SIZE)) != -1) {
                buffer.write(data, 0, nRead);
            }

            buffer.flush();
            return buffer.toByteArray();

        } catch (IOException e) {
            Log.e(TAG, "readTileImage: " + "IOException " + e.toString());
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "readTileImage: " + "OutOfMemoryError " + e.toString());
        } finally {
            // Errors from closing are ignored, so a failed close cannot replace the tile bytes or
            // the null result.
            if (in != null) try { in.close(); } catch (Exception ignored) {}
            if (buffer != null) try { buffer.close(); } catch (Exception ignored) {}
        }
        return null;
    }

    // getting files from asset folder
    private File getTileFile(int x, int y, int zoom) throws IOException {
        // we store our files under : /Mapnik/*/*/*.jpg
        String filename = "/Mapnik/"+zoom+"/"+x+"/"+y+".jpg";

        // Example: x=3, y=5, zoom=4 gives /Mapnik/4/3/5.jpg, copied to that path inside
        // getCacheDir().
        File file = new File(context.getCacheDir()+filename);
        // A missing asset makes open throw; the exception passes to readTileImage and becomes a
        // null tile.
        InputStream fis = context.getAssets().open(filename);
        int size = fis.available();
        byte[] buffer = new byte[size];
        fis.read(buffer);
        fis.close();
        //write in storage
        file.getParentFile().mkdirs();
        // The parent directories are created just above, so this stream can open the nested zoom/x
        // path.
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(buffer);
        fos.close();

        return file;
    }
}
