package unnamed;

/**
 * The start-up screen: an image centred on a background colour, with a progress bar below it
 * that the start-up thread moves on.
 */
public class SplashScreen extends Display
{
    private final ImageAsset image;
    private final boolean showProgress;
    private final int backgroundColor;
    private final int foregroundColor;
    private int progress;

    public SplashScreen(ImageAsset image, boolean showProgress, int backgroundColor, int foregroundColor)
    {
        this.image = image;
        this.showProgress = showProgress;
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;
    }

    public void show()
    {
        super.show();
    }

    public void begin()
    {
        setProgress((byte) 0);
    }

    public void setProgress(byte percent)
    {
        progress = percent;
        repaint();
    }

    public void end()
    {
        setProgress((byte) 100);
    }

    public void paintScreen(TranslatedGraphics g)
    {
        int w = getWidth();
        int h = getHeight();
        g.setColor(backgroundColor);
        g.fillRect(0, 0, w, h);
        // Without an image, the bar is placed just below the middle.
        int bottom = h / 2;
        if (image != null)
        {
            g.drawComponent(image, (w - image.getWidth()) / 2, (h - image.getHeight()) / 2);
            bottom = (h + image.getHeight()) / 2;
        }
        if (showProgress)
        {
            int barWidth = w * 2 / 3;
            int x = (w - barWidth) / 2;
            // Kept at least 12 pixels above the bottom, so the 6-pixel bar stays on screen below a
            // tall image.
            int y = Math.min(bottom + 8, h - 12);
            g.setColor(foregroundColor);
            g.drawRect(x, y, barWidth, 6);
            // The fill sits inside a 2-pixel inset. For example, a 240-wide screen gives a 160
            // bar, and at 50% a fill of 157 * 50 / 100 = 78 pixels.
            g.fillRect(x + 2, y + 2, (barWidth - 3) * progress / 100, 3);
        }
    }
}
