package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Texture2D;

import org.junit.Test;

public class MatrixTest {

    @Test
    public void labelTextureGoesOnEveryShapeOfTheNode() throws Exception {
        Phone.start();
        // Two shapes sit under one node, at levels 6 and 7, so the texture must reach both.
        Unit node = new SceneStream().node(5, 'O').bytes("2").bytes("_").i(2)
                .shape(6, 2).f(1000, 1000, 1000).body()
                .shape(7, 4).f(1000, 500, 500).body().read();
        TrackPiece box = (TrackPiece) node.findByLevel(6);
        // The old appearance is kept to check that it is replaced and not altered.
        Appearance before = box.appearance;

        Matrix.applyTexture(node, Image.createImage(256, 256), 0, 1.0F);

        TrackPiece[] shapes = {box, (TrackPiece) node.findByLevel(7)};
        for (int i = 0; i < shapes.length; i++) {
            Texture2D texture = shapes[i].appearance.getTexture(0);
            assertEquals(256, texture.getImage().getWidth());
            assertEquals(Texture2D.FUNC_DECAL, texture.getBlending());
            assertEquals(Texture2D.FILTER_LINEAR, texture.getImageFilter());
            assertSame(shapes[i].appearance, shapes[i].getMesh(0).getAppearance(0));
            assertEquals(1.0F, shapes[i].getAlphaFactor(), 0F);
        }
        // Each shape gets a new appearance that shares the old material. The old appearance stays
        // without a texture.
        assertNotSame(before, box.appearance);
        assertNull(before.getTexture(0));
        assertSame(before.getMaterial(), box.appearance.getMaterial());
    }

    @Test
    public void rotationTurnsZOntoTheDirection() {
        // 90 degrees about x: sin 1, cos 0
        float[] m = new Matrix(new Quaternion(1, 0, 0), 1, 0).toArray();
        float[] z = {0, 0, 1, 0};
        float[] turned = new float[4];
        for (int r = 0; r < 4; r++)
            for (int c = 0; c < 4; c++) turned[r] += m[r * 4 + c] * z[c];
        assertEquals(0, turned[0], 1e-6F);
        // With this sign convention, z (0,0,1) turns onto (0,-1,0).
        assertEquals(-1, turned[1], 1e-6F);
        assertEquals(0, turned[2], 1e-6F);
        // Sin 0 and cos 1 give no rotation, so the product with the identity must be the identity.
        // Indices 0, 5, 10 and 15 are the diagonal.
        float[] product = Matrix.identity(4).multiply(new Matrix(new Quaternion(1, 0, 0), 0, 1)).toArray();
        for (int i = 0; i < 16; i++) assertEquals(i % 5 == 0 ? 1 : 0, product[i], 0F);
    }
}
