// Stand-in for JSR-184 (M3G) javax.microedition.m3g.Loader: reads PNG images into an Image2D of their size.
package javax.microedition.m3g;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Loader {
    private Loader() { }

    /**
     * Only PNG images load here; M3G's Loader also reads its own .m3g object files.
     */
    public static Object3D[] load(byte[] data, int offset) throws IOException {
        if (data == null) throw new NullPointerException();
        int[] sig = { 0x89, 'P', 'N', 'G', 13, 10, 26, 10 };
        if (data.length - offset < 24) throw new IOException("not a PNG image");
        for (int i = 0; i < 8; i++) if ((data[offset + i] & 0xFF) != sig[i]) throw new IOException("not a PNG image");
        int width = readInt(data, offset + 16), height = readInt(data, offset + 20);
        int colorType = data.length - offset > 25 ? data[offset + 25] : 2;
        int format = colorType == 0 ? Image2D.LUMINANCE : colorType == 4 ? Image2D.LUMINANCE_ALPHA
                : colorType == 6 ? Image2D.RGBA : colorType == 3 && hasChunk(data, offset, "tRNS") ? Image2D.RGBA : Image2D.RGB;
        try {
            return new Object3D[] { new Image2D(format, width, height) };
        } catch (IllegalArgumentException e) {
            throw new IOException("bad PNG size");
        }
    }

    /** name is a resource on the class path (leading "/"). */
    public static Object3D[] load(String name) throws IOException {
        if (name == null) throw new NullPointerException();
        InputStream in = Loader.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
        if (in == null) throw new IOException("resource not found: " + name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return load(out.toByteArray(), 0);
        } finally {
            in.close();
        }
    }

    private static int readInt(byte[] d, int at) {
        return (d[at] & 0xFF) << 24 | (d[at + 1] & 0xFF) << 16 | (d[at + 2] & 0xFF) << 8 | (d[at + 3] & 0xFF);
    }

    private static boolean hasChunk(byte[] d, int offset, String type) {
        for (int at = offset + 8; at + 8 <= d.length; at += 12 + readInt(d, at)) {
            if (new String(d, at + 4, 4).equals(type)) return true;
            if (readInt(d, at) < 0) break;
        }
        return false;
    }
}
