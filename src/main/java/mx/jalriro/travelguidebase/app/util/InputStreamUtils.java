/*
 * Drains an input stream into memory and decodes the bytes as UTF-8 text.
 */
package mx.jalriro.travelguidebase.app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class InputStreamUtils {

    private InputStreamUtils() {
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String toString(final InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Reads in 4096-byte chunks; only the count returned by each read is copied, so a short
        // final chunk adds no stale bytes.
        byte[] buffer = new byte[4096];
        try {
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } finally {
            // Closed in finally, so the stream is released even when a read throws.
            inputStream.close();
        }
        return outputStream.toString("UTF-8");
    }
}
