package unnamed;

import java.io.DataInputStream;

/**
 * Holds the float source that vectors and decorations read through; by default it reads with
 * DataReader until a world replaces it.
 */
final class FloatReader implements FloatSource {

    static FloatSource instance = new FloatReader();

    public float readFloat(DataInputStream in) {
        return DataReader.readFloat(in);
    }
}
