package unnamed;

/**
 * Colour helpers.
 */
public final class Colors
{
    /** Packs red, green and blue (0-255 each) into 0xRRGGBB. */
    public static int rgb(int r, int g, int b)
    {
        // Inputs are not masked, so a value above 255 spills into the next channel.
        return (r << 16) | (g << 8) | b;
    }
}
