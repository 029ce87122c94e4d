// Stand-in for JSR-184 (M3G) javax.microedition.m3g.VertexBuffer: holds the positions.
package javax.microedition.m3g;

public class VertexBuffer extends Object3D {
    private VertexArray positions;
    private float[] positionScaleBias = { 1, 0, 0, 0 };

    public void setPositions(VertexArray positions, float scale, float[] bias) {
        this.positions = positions;
        positionScaleBias = new float[] { scale, 0, 0, 0 };
        if (bias != null) System.arraycopy(bias, 0, positionScaleBias, 1, 3);
    }

    /** Fills scaleBias with the scale and the three bias values, when given. */
    public VertexArray getPositions(float[] scaleBias) {
        if (scaleBias != null) System.arraycopy(positionScaleBias, 0, scaleBias, 0, 4);
        return positions;
    }

    /** Normals and texture coordinates are not kept: nothing reads them back. */
    public void setNormals(VertexArray normals) { }

    public void setTexCoords(int index, VertexArray texCoords, float scale, float[] bias) { }
}
