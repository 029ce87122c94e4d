package unnamed;

import java.io.DataInputStream;

/** Same as Vector3f. */
public class Vector3 extends Vector3f {
    public Vector3() { }
    public Vector3(float x, float y, float z) { super(x, y, z); }
    public Vector3(DataInputStream in) { super(in); }
}
