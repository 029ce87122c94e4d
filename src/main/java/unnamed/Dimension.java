package unnamed;

/**
 * A width and a height.
 */
public class Dimension
{
    /**
     * A plain mutable pair; sizes are stored as given, with no range check.
     */
    private int width;

    private int height;

    public Dimension(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }
}
