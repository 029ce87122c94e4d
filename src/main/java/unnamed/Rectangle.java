package unnamed;

/**
 * A rectangle: a position and a size.
 */
public class Rectangle
{
    private int x;

    private int y;

    private Dimension size;

    public Rectangle(int x, int y, Dimension size)
    {
        this.x = x;
        this.y = y;
        // The Dimension is kept as given; getSize returns this same object.
        this.size = size;
    }

    public Rectangle(int x, int y, int width, int height)
    {
        this(x, y, new Dimension(width, height));
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public Dimension getSize()
    {
        return size;
    }
}
