package unnamed;

final class BackgroundPainter implements Painter
{
	public void paintBackground(TranslatedGraphics g, Rectangle c)
	{
		// The host style is painted only when no fallback painter is set; otherwise the owner
		// screen paints instead.
		if (this.fallback == null)
		{
			// paint the background style of the host item
			Style fill = this.host.getStyle();
			int xPosition = c.getX();
			int yPosition = c.getY();
			int width = c.getSize().getWidth();
			int height = c.getSize().getHeight();
			// if either the width or height are zero or negative, we won't be able to draw anything
			if (width <= 0 || height <= 0)
				return;
			// is this Panel using an image background?
			ImageAsset image;
			image = fill.getBackgroundImage();
			if (image == null)
			{
				// Modes below 6 are plain color fills drawn with the style alpha; 6 and 7 are
				// gradients, 8 is radial.
				if (fill.getBackgroundMode() < 6) // a plain colored background
				{
					// it's a color!
					g.setColor(fill.getBackgroundColor());
					g.fillRect(xPosition, yPosition, width, height, fill.getBackgroundAlpha());
					return;
				}
				else
				{
					// gradient modes; unknown modes fall back to the plain color
					switch(fill.getBackgroundMode())
					{
						case 8:
							g.fillRadialGradient(fill.getGradientStart(), fill.getGradientEnd(), xPosition, yPosition, width, height, fill.getGradientCenterX(), fill.getGradientCenterY(), fill.getGradientRadius());
							break;
						case 7:
							g.fillGradient(fill.getGradientStart(), fill.getGradientEnd(), xPosition, yPosition, width, height, true);
							break;
						case 6:
							g.fillGradient(fill.getGradientStart(), fill.getGradientEnd(), xPosition, yPosition, width, height, false);
							break;
						default:
							g.setColor(fill.getBackgroundColor());
							g.fillRect(xPosition, yPosition, width, height, fill.getBackgroundAlpha());
							break;
						}
					return;
				}
			}
			// else it's an image, drawn according to the background mode
			int cWidth = image.getWidth();
			int cHeight = image.getHeight();
			switch(fill.getBackgroundMode())
			{
				default :
					break;
				// Stretch replaces the style image with a copy scaled to the region, so later
				// paints at the same size reuse it without rescaling.
				case 1: // stretch
					// if the width and the height are correct already, we are lucky
					if (cWidth != width || cHeight != height)
					{
						// in this case, we throw the old background and set a new, resized one
						fill.setBackgroundImage(image.scale(width, height), true);
						// we then use the same call just below with the new image, of course
					}
					// draw as is
					g.drawImage(fill.getBackgroundImage(), xPosition, yPosition);
					break;
				case 2:
					// Tiles while the offset is <= the extent, so the last tile may hang past the
					// edge; for example width 100 with tiles 30 wide draws at 0, 30, 60 and 90. A
					// zero image width or height would never advance the loop.
					for (int x=0; x <= width; x+=cWidth)
						for (int y=0; y <= height; y+=cHeight)
							g.drawImage(fill.getBackgroundImage(), xPosition + x, yPosition + y);
					break;
				case 3:
					for (int y=0; y <= height; y+=cHeight)
						g.drawImage(fill.getBackgroundImage(), xPosition, yPosition + y);
					break;
				case 4:
					for (int x=0; x <= width; x+=cWidth)
						g.drawImage(fill.getBackgroundImage(), xPosition + x, yPosition);
					break;
				case 5:
					// Alignment codes place the single image at right edge, bottom right, left
					// middle, right middle or center; any other code draws nothing.
					switch(fill.getAlignment())
					{
						default :
							break;
						case -95:
							g.drawImage(fill.getBackgroundImage(), (xPosition + width) - cWidth, yPosition);
							break;
						case -94:
							g.drawImage(fill.getBackgroundImage(), (xPosition + width) - cWidth, yPosition + (height - cHeight));
							break;
						case -93:
							g.drawImage(fill.getBackgroundImage(), xPosition, yPosition + height / 2 - cHeight / 2);
							break;
						case -92:
							g.drawImage(fill.getBackgroundImage(), (xPosition + width) - cWidth, yPosition + height / 2 - cHeight / 2);
							break;
						case -91:
							g.drawImage(fill.getBackgroundImage(), (xPosition + width / 2) - cWidth / 2, yPosition + height / 2 - cHeight / 2);
							break;
						}
					break;
			}
		}
		else
		{
			// with a fallback painter set, the owner screen paints itself
    		if (this.owner != null)
    			this.owner.paintScreen(g);
		}
	}

    private Display owner;
    private final Item host;
    private Painter fallback;

    public void setOwner(Display owner)
    {
    	this.owner = owner;
    }

    public Display getOwner()
    {
    	return this.owner;
    }

    public BackgroundPainter(Item host, Display owner, Painter fallback)
    {
    	this.host = host;
    	this.owner = owner;
        this.fallback = fallback;
    }
    
    public BackgroundPainter(Item host)
    {
    	this.host = host;
    }
}
