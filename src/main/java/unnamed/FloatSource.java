package unnamed;

import java.io.DataInputStream;

/**
 * Supplies the floats of a scene stream.
 */
interface FloatSource {
    float readFloat(DataInputStream in);
}
