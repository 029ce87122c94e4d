package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Writes scene stream records for tests and reads them back through SceneLoader's node reader.
 * SceneLoader's constructor needs a GameWorld, which the licence check never lets exist, so the
 * reader runs on a loader object made without its constructor.
 */
final class SceneStream {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    /** A node record header: ignored byte, id, mode char. */
    SceneStream node(int id, char mode) throws IOException {
        // The header is one byte, an int id and a mode byte, in that order.
        out.writeByte('N');
        out.writeInt(id);
        // writeByte keeps only the low 8 bits of the char, so a mode must be a one-byte character.
        out.writeByte(mode);
        return this;
    }

    /** A primitive record header with its type id. */
    SceneStream shape(int id, int type) throws IOException {
        // The type id follows as zero-terminated decimal text: type 2 is the bytes '2', 0.
        return node(id, 'P').text(String.valueOf(type));
    }

    SceneStream bytes(String chars) throws IOException {
        // Each char loses its high byte and no terminator is added, so this suits fixed ASCII tags
        // such as "T " and "Ty".
        out.writeBytes(chars);
        return this;
    }

    SceneStream text(String s) throws IOException {
        out.writeBytes(s);
        // The zero byte ends the string for the reader.
        out.writeByte(0);
        return this;
    }

    SceneStream f(float... values) throws IOException {
        for (int i = 0; i < values.length; i++) out.writeFloat(values[i]);
        return this;
    }

    SceneStream s(int v) throws IOException { out.writeShort(v); return this; }

    SceneStream i(int v) throws IOException { out.writeInt(v); return this; }

    /** A TrackPiece body with an optional translation, alpha 1 and an opaque colour. */
    SceneStream body(float[] translation, int argb) throws IOException {
        if (translation != null) bytes("T ").f(translation);
        // A float alpha of 1.0 comes first, then the colour as a 4-byte int. The default
        // 0xFF808080 has FF in its top byte.
        return bytes("Ty").f(1.0F).i(argb);
    }

    SceneStream body() throws IOException {
        return body(null, 0xFF808080);
    }

    /** Reads the first node of the records written so far. */
    Unit read() throws Exception {
        return read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    static Unit read(DataInputStream in) throws Exception {
        // allocateInstance makes a SceneLoader without running any constructor, so all its fields
        // keep their defaults. readNode must get by on the stream alone.
        Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Object unsafe = f.get(null);
        Object loader = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, SceneLoader.class);
        Method readNode = SceneLoader.class.getDeclaredMethod("readNode", DataInputStream.class);
        readNode.setAccessible(true);
        // Any exception from readNode comes out wrapped in an InvocationTargetException.
        return (Unit) readNode.invoke(loader, in);
    }
}
