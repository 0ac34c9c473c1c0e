/*
 * Stand-in for the backend's image files: every image URL the stand-in hands out
 * (http://host/images/<name>) answers a plain placeholder PNG, one solid colour per name.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

class ImageEndpoints implements BackendServer.Endpoints {

    private static final int WIDTH = 96;
    private static final int HEIGHT = 64;

    @Override
    public void register(BackendServer server) {
        server.route("GET", "images/*", request -> {
            String name = request.path("*");
            if (!name.matches("[\\w.-]+\\.(png|jpg)")) throw new BackendServer.HttpError(404, "No image " + name);
            return new BackendServer.Raw("image/png", png(0x404040 | (name.hashCode() & 0xBFBFBF)));
        });
    }

    /** A WIDTH x HEIGHT PNG of one RGB colour. */
    static byte[] png(int rgb) throws IOException {
        byte[] raw = new byte[HEIGHT * (1 + WIDTH * 3)];
        for (int y = 0, i = 0; y < HEIGHT; y++) {
            raw[i++] = 0;
            for (int x = 0; x < WIDTH; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) compressed.write(buffer, 0, deflater.deflate(buffer));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(WIDTH);
        h.writeInt(HEIGHT);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
