package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the numbers, strings and colours of a scene stream; stream errors escape unchecked. Also
 * the stream utility: readAll.
 */
final class DataReader {

    /** Charset that turns raw stream bytes into a String. */
    static String charset = "ISO8859_1";

    private DataReader() {
    }

    static float readFloat(DataInputStream in) {
        try {
            return in.readFloat();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    static int readInt(DataInputStream in) {
        try {
            return in.readInt();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /** Signed 16-bit value. */
    static int readShort(DataInputStream in) {
        try {
            return in.readShort();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /** A short whose first byte was already read as the char first. */
    static int readShortOr(DataInputStream in, char first) {
        try {
            // Example: first 0x12 and next byte 0x34 give 0x1234. The short cast sign-extends, so
            // 0xFF and 0xFE give -2.
            return (short) (((first & 0xFF) << 8) | in.readUnsignedByte());
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /** Bytes up to a 0 byte (or the end of the stream). */
    static String readString(DataInputStream in) {
        try {
            StringBuffer sb = new StringBuffer();
            int b;
            // Stops at a 0 byte or at the end (-1). Each byte becomes the char with the same code.
            while ((b = in.read()) > 0) {
                sb.append((char) b);
            }
            return sb.toString();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    static String readDecodedString(DataInputStream in, String cs) {
        return decode(readString(in), cs);
    }

    /** Re-decodes s in the charset cs; s itself when cs is null or unknown. */
    static String decode(String s, String cs) {
        if (cs == null) return s;
        try {
            // Turns the chars back into their bytes through charset, then decodes those bytes as
            // cs. An unknown cs throws UnsupportedEncodingException, which is an IOException.
            return new String(s.getBytes(charset), cs);
        } catch (IOException e) {
            return s;
        }
    }

    /** An ARGB colour whose first two bytes were already read. */
    static int readColor(DataInputStream in, int first, int second) {
        try {
            // Example: 0x80 and 0x11, then 0x2233, give 0x80112233, which is negative as an int.
            return ((first & 0xFF) << 24) | ((second & 0xFF) << 16) | in.readUnsignedShort();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /** The stream's bytes up to its end; the stream is closed. */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[1024];
            int n;
            // The stream is closed in finally, also when a read fails.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /**
     * The cast to T is erased, so the checked exception is thrown unchanged without being
     * declared. The RuntimeException return type only lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
