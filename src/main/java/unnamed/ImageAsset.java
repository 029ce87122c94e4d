package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * An image of the toolkit: wraps a native image object that the backend draws, measures and
 * scales. IndexedImage and AnimatedImage keep their own pixels instead.
 */
public class ImageAsset
{
    /**
     * The backend's own image object; only the backend reads it.
     */
    private Object image;
    /** Scaled copies by "widthxheight". */
    private Hashtable scaled;

    public ImageAsset(Object image)
    {
        this.image = image;
    }

    /**
     * Looked up on every call, so images always use the UI thread's current backend.
     */
    private static Backend backend()
    {
        return UiThread.getInstance().getBackend();
    }

    /** Loads an image from the class path. */
    public static ImageAsset load(String path) throws IOException
    {
        InputStream in = ImageAsset.class.getResourceAsStream(path);
        if (in == null)
        {
            // A missing resource comes back as null from getResourceAsStream and is turned into an
            // IOException here.
            throw new IOException("Not found: " + path);
        }
        return createImage(in);
    }

    /** Reads the stream to its end and decodes it; the stream is closed. */
    public static ImageAsset createImage(InputStream in) throws IOException
    {
        byte[] data = DataReader.readAll(in);
        return createImage(data, 0, data.length);
    }

    public static ImageAsset createImage(byte[] data, int offset, int length)
    {
        return new ImageAsset(backend().createImage(data, offset, length));
    }

    public static ImageAsset readFrom(InputStream in) throws IOException
    {
        return createImage(in);
    }

    /** A mutable image of the given size filled with one colour. */
    public static ImageAsset create(int width, int height, int fillArgb)
    {
        return new ImageAsset(backend().createImage(width, height, fillArgb));
    }

    /** The native image (null for palette images). */
    final Object getNative()
    {
        return image;
    }

    public int getWidth()
    {
        return backend().getImageWidth(image);
    }

    public int getHeight()
    {
        return backend().getImageHeight(image);
    }

    /** A copy of the given size; the same size returns this image, and copies are reused. */
    public ImageAsset scale(int width, int height)
    {
        // The same size returns this image itself, which is never stored in the cache.
        if (width == getWidth() && height == getHeight())
        {
            return this;
        }
        Dimension size = new Dimension(width, height);
        ImageAsset result = findScaled(size);
        if (result == null)
        {
            // Every requested size stays cached for as long as this image lives.
            result = new ImageAsset(backend().setViewportSize(image, width, height));
            storeScaled(size, result);
        }
        return result;
    }

    final ImageAsset findScaled(Dimension size)
    {
        // Width 40 and height 30 give the key "40x30".
        return scaled == null ? null : (ImageAsset) scaled.get(size.getWidth() + "x" + size.getHeight());
    }

    final void storeScaled(Dimension size, ImageAsset copy)
    {
        if (scaled == null)
        {
            scaled = new Hashtable();
        }
        scaled.put(size.getWidth() + "x" + size.getHeight(), copy);
    }

    /** Nothing asks whether an image is opaque, so the flag is not kept. */
    final void setFullyOpaque(boolean opaque)
    {
    }

    public boolean isAnimated()
    {
        return false;
    }

    /** Native images are decoded when created, so nothing is left to prepare. */
    public void load()
    {
    }

    public void draw(TranslatedGraphics g, Object target, int x, int y)
    {
        paintFrame(g, target, x, y);
    }

    protected void paintFrame(TranslatedGraphics g, Object target, int x, int y)
    {
        // Drawn with anchor 0. The target is not used.
        g.drawImage(image, x, y, 0);
    }
}
