package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Texture2D;

/**
 * A square float matrix in row/column order (4x4 for transforms), and the label texture step.
 */
final class Matrix {

    private final int size;
    private final float[] values;

    private Matrix(int size) {
        this.size = size;
        // Values start at zero.
        values = new float[size * size];
    }

    static Matrix identity(int n) {
        Matrix m = new Matrix(n);
        for (int i = 0; i < n; i++) m.values[i * n + i] = 1.0F;
        return m;
    }

    /**
     * The 4x4 rotation about the unit axis whose angle has the given sine and cosine (Rodrigues).
     */
    Matrix(Quaternion axis, float sin, float cos) {
        // Row 3 and column 3 stay zero except values[15], so this matrix has no translation part.
        this(4);
        // Example: an angle of 90 degrees (sin 1, cos 0) about the z axis (0,0,1) gives values[1]
        // = -1, values[4] = 1 and values[10] = 1, which turns x onto y. The axis must have unit
        // length or the result is not a pure rotation.
        float t = 1.0F - cos;
        float x = axis.x, y = axis.y, z = axis.z;
        values[0] = t * x * x + cos;
        values[1] = t * x * y - sin * z;
        values[2] = t * x * z + sin * y;
        values[4] = t * x * y + sin * z;
        values[5] = t * y * y + cos;
        values[6] = t * y * z - sin * x;
        values[8] = t * x * z - sin * y;
        values[9] = t * y * z + sin * x;
        values[10] = t * z * z + cos;
        values[15] = 1.0F;
    }

    void setRow(int row, float[] v) {
        // v must hold at least size values.
        for (int c = 0; c < size; c++) values[row * size + c] = v[c];
    }

    void setColumn(int column, float[] v) {
        for (int r = 0; r < size; r++) values[r * size + column] = v[r];
    }

    /** Returns this times m. */
    Matrix multiply(Matrix m) {
        // The product goes into a new matrix, so m may be this matrix itself. Both matrices must
        // have the same size.
        Matrix product = new Matrix(size);
        for (int r = 0; r < size; r++)
            for (int c = 0; c < size; c++) {
                float sum = 0.0F;
                for (int k = 0; k < size; k++) sum += values[r * size + k] * m.values[k * size + c];
                product.values[r * size + c] = sum;
            }
        return product;
    }

    /** The values row by row. */
    float[] toArray() {
        // A copy is returned, so callers cannot change this matrix through it.
        float[] copy = new float[values.length];
        System.arraycopy(values, 0, copy, 0, values.length);
        return copy;
    }

    /**
     * Puts the image as texture texIndex on the target and on every shape under it, each shape
     * getting its own copy of its appearance, and sets their alpha factor.
     */
    static void applyTexture(Node target, Image img, int texIndex, float alpha) {
        // The RGB format drops the image's alpha; transparency comes from the alpha factor
        // instead.
        Texture2D texture = new Texture2D(new Image2D(Image2D.RGB, img));
        texture.setFiltering(Texture2D.FILTER_LINEAR, Texture2D.FILTER_LINEAR);
        texture.setBlending(Texture2D.FUNC_DECAL);
        applyTexture(target, texture, texIndex, alpha);
    }

    private static void applyTexture(Node node, Texture2D texture, int texIndex, float alpha) {
        // A TrackPiece gets the texture and the walk does not descend below it. Any other Group is
        // walked. Other nodes are left alone.
        if (node instanceof TrackPiece) {
            TrackPiece group = (TrackPiece) node;
            // The appearance is duplicated so that an appearance shared with other nodes is not
            // changed. A piece without an appearance gets a new one.
            Appearance appearance = group.appearance == null ? new Appearance()
                    : (Appearance) group.appearance.duplicate();
            appearance.setTexture(texIndex, texture);
            group.setAlphaFactor(alpha);
            // The copy is stored back, so a later call starts from it and keeps textures set on
            // other units.
            group.applyAppearance(group.appearance = appearance);
        } else if (node instanceof Group) {
            Group group = (Group) node;
            for (int i = 0; i < group.getChildCount(); i++) applyTexture(group.getChild(i), texture, texIndex, alpha);
        }
    }
}
