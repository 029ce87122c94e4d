// Stand-in for JSR-184 (M3G) javax.microedition.m3g.VertexBuffer: holds positions, normals, texture coordinates.
package javax.microedition.m3g;

public class VertexBuffer extends Object3D {
    private VertexArray positions, normals;
    private float[] positionScaleBias = { 1, 0, 0, 0 };
    private VertexArray[] texCoords = new VertexArray[2];
    private float[][] texScaleBias = new float[2][];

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

    public void setNormals(VertexArray normals) { this.normals = normals; }

    public VertexArray getNormals() { return normals; }

    public void setTexCoords(int index, VertexArray texCoords, float scale, float[] bias) {
        this.texCoords[index] = texCoords;
        texScaleBias[index] = new float[] { scale, 0, 0, 0 };
        if (bias != null) System.arraycopy(bias, 0, texScaleBias[index], 1, bias.length);
    }

    public VertexArray getTexCoords(int index, float[] scaleBias) {
        if (scaleBias != null && texScaleBias[index] != null)
            System.arraycopy(texScaleBias[index], 0, scaleBias, 0, Math.min(4, scaleBias.length));
        return texCoords[index];
    }

    public int getVertexCount() { return positions == null ? 0 : positions.getVertexCount(); }

    void copied() {
        super.copied();
        texCoords = (VertexArray[]) texCoords.clone();
        texScaleBias = (float[][]) texScaleBias.clone();
    }
}
