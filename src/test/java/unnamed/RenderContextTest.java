package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class RenderContextTest {

    @Test
    public void drawsTheLabelInsideItsBoxOnACopyOfTheBase() {
        Phone.start();
        ImageAsset base = ImageAsset.create(256, 256, 0xFFFFFF);
        // The box runs from 0.25 to 0.75 of 256 on each axis, so pixels 64 to 191.
        Image label = new RenderContext(base, 0.25F, 0.75F, 0.25F, 0.75F)
                .render(TextFont.getDefault(), "Happy Birthday to you all", 0x000000, (byte) 0);
        assertTrue(!label.isMutable());

        int[] rgb = new int[256 * 256];
        label.getRGB(rgb, 0, 256, 0, 0, 256, 256);
        int inside = 0;
        for (int i = 0; i < rgb.length; i++) {
            // Every pixel that is not white counts as ink and must lie inside the box.
            if ((rgb[i] & 0xFFFFFF) == 0xFFFFFF) continue;
            int x = i % 256, y = i / 256;
            assertTrue("ink at " + x + "," + y, x >= 64 && x < 192 && y >= 64 && y < 192);
            inside++;
        }
        assertTrue(inside > 0);
        ((Image) base.getNative()).getRGB(rgb, 0, 256, 0, 0, 256, 256);
        for (int i = 0; i < rgb.length; i++) assertEquals(0xFFFFFF, rgb[i] & 0xFFFFFF);
    }
}
