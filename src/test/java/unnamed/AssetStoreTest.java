package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

import com.zenrelia.mobile.main.DefaultResource;

public class AssetStoreTest {
    @BeforeClass
    public static void phone() {
        Phone.start();
    }

    @Test
    public void defaultBundleGivesTheWaitCursorAnimationAndThePngControl() {
        // Images from the default bundle are not kept, so each load returns a new object.
        AssetStore store = new DefaultResource();
        ImageAsset cursor = store.loadImage("wait.cursor");
        assertTrue(cursor instanceof AnimatedImage);
        assertTrue(cursor.isAnimated());
        ImageAsset control = store.loadImage("changeView");
        assertFalse(control.isAnimated());
        assertTrue(control.getWidth() > 0 && control.getHeight() > 0);
        // An unknown name gives null, not an exception.
        assertNull(store.loadImage("no.such.image"));
        assertNotSame(control, store.loadImage("changeView"));
    }

    @Test
    public void aOneFrameAnimationNeverChanges() throws IOException {
        // palette of one colour, 1 x 1, one frame, 100 ms looping, one pixel index
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(
            new byte[] {1, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0, 0, 0, 100, 1, 0}));
        // With a single frame nothing can change, so animate stays false on every call.
        AnimatedImage image = AnimatedImage.read(in);
        assertFalse(image.animate());
        assertFalse(image.animate());
    }

    @Test
    public void keptImagesAreDecodedOnceAndScaledCopiesReused() throws IOException {
        // true keeps decoded images, so the same object comes back on the next load.
        AssetStore store = new AssetStore("/uires/default.res", true);
        ImageAsset control = store.loadImage("changeView");
        assertSame(control, store.loadImage("changeView"));
        ImageAsset half = control.scale(control.getWidth() / 2, control.getHeight() / 2);
        assertEquals(control.getWidth() / 2, half.getWidth());
        // Scaling to the same size again reuses the cached copy. Scaling to the image's own size
        // returns the image itself.
        assertSame(half, control.scale(control.getWidth() / 2, control.getHeight() / 2));
        assertSame(control, control.scale(control.getWidth(), control.getHeight()));
        assertEquals(16, ImageAsset.load("/uires/splash.jpg").getWidth());
    }

    @Test
    public void aFileThatIsNoBundleLeavesTheStoreEmpty() {
        // A file that is no bundle gives an empty store, while load of a missing file throws.
        assertNull(new AssetStore("/uires/splash.jpg", false).loadImage("changeView"));
    }

    @Test(expected = IOException.class)
    public void loadingAMissingBundleThrows() throws IOException {
        AssetStore.load("/uires/missing.res");
    }

    @Test
    public void storedDescriptorsMarkIdsInstalledOncePerIdAndType() {
        AssetStore.store(0x09000F01, "first");
        AssetStore.store(0x09000F01, "again");
        AssetStore.store(0x07000F02, "image");
        // An id stored twice is listed once. A type with nothing stored gives null, not an empty
        // array.
        int[] groups = new AssetLoader().getIds(9);
        assertEquals(1, groups.length);
        assertEquals(0x09000F01, groups[0]);
        assertNull(new AssetLoader().getIds(5));
    }

    @Test
    public void anAnimationWhoseChangedRowsFallBetweenSamplesScalesDown() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1);
        out.writeInt(0xFF000000);
        out.writeShort(2);
        out.writeShort(10);
        out.writeByte(2);
        out.writeInt(100);
        out.writeBoolean(true);
        out.write(new byte[20]);
        // the second frame changes row 5 alone, which no row of a 2-row copy samples
        out.writeInt(50);
        out.writeBoolean(false);
        out.writeBoolean(false);
        out.writeShort(5);
        out.write(new byte[2]);
        out.writeShort(-1);
        AnimatedImage image = AnimatedImage.read(new DataInputStream(
                new ByteArrayInputStream(bytes.toByteArray())));
        // Scaling must still give a 2-row copy when no sampled row changes between frames.
        assertEquals(2, image.scale(2, 2).getHeight());
    }
}
