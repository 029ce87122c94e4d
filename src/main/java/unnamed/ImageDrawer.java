package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * MIDP backend: draws on lcdui Graphics, measures lcdui Fonts and holds lcdui Images.
 */
public class ImageDrawer extends Backend
{
    public ImageDrawer()
    {
    }

    public void setColor(Object g, int rgb)
    {
        ((Graphics) g).setColor(rgb);
    }

    public void setNativeFont(Object g, Object font)
    {
        ((Graphics) g).setFont(font(font));
    }

    public int getClipX(Object g)
    {
        return ((Graphics) g).getClipX();
    }

    public int getClipY(Object g)
    {
        return ((Graphics) g).getClipY();
    }

    public int getClipWidth(Object g)
    {
        return ((Graphics) g).getClipWidth();
    }

    public int getClipHeight(Object g)
    {
        return ((Graphics) g).getClipHeight();
    }

    public void clipRect(Object g, int x, int y, int w, int h)
    {
        ((Graphics) g).clipRect(x, y, w, h);
    }

    public void setClip(Object g, int x, int y, int w, int h)
    {
        ((Graphics) g).setClip(x, y, w, h);
    }

    public void drawLine(Object g, int x1, int y1, int x2, int y2)
    {
        ((Graphics) g).drawLine(x1, y1, x2, y2);
    }

    public void fillRect(Object g, int x, int y, int w, int h)
    {
        ((Graphics) g).fillRect(x, y, w, h);
    }

    public void drawRect(Object g, int x, int y, int w, int h)
    {
        ((Graphics) g).drawRect(x, y, w, h);
    }

    public void drawRoundRect(Object g, int x, int y, int w, int h, int arcW, int arcH)
    {
        ((Graphics) g).drawRoundRect(x, y, w, h, arcW, arcH);
    }

    public void fillRoundRect(Object g, int x, int y, int w, int h, int arcW, int arcH)
    {
        ((Graphics) g).fillRoundRect(x, y, w, h, arcW, arcH);
    }

    public void fillArc(Object g, int x, int y, int w, int h, int start, int arc)
    {
        ((Graphics) g).fillArc(x, y, w, h, start, arc);
    }

    public void drawArc(Object g, int x, int y, int w, int h, int start, int arc)
    {
        ((Graphics) g).drawArc(x, y, w, h, start, arc);
    }

    public void fillTriangle(Object g, int x1, int y1, int x2, int y2, int x3, int y3)
    {
        ((Graphics) g).fillTriangle(x1, y1, x2, y2, x3, y3);
    }

    /**
     * The TOP|LEFT anchor makes y the top of the text, not its baseline.
     */
    public void drawString(Object g, String s, int x, int y)
    {
        ((Graphics) g).drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void drawImageAnchored(Object g, Object img, int x, int y, int anchor)
    {
        ((Graphics) g).drawImage((Image) img, x, y, anchor);
    }

    public void drawSvgImage(Object g, Object img, int x, int y)
    {
        ((Graphics) g).drawImage((Image) img, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * The scan length is w, so the array holds the rows packed one after another, starting at
     * offset.
     */
    public void drawRGB(Object g, int[] rgb, int offset, int x, int y, int w, int h, boolean alpha)
    {
        ((Graphics) g).drawRGB(rgb, offset, w, x, y, w, h, alpha);
    }

    public void drawRegion(Object g, int srcX, int srcY, int dstX, int dstY, int w, int h)
    {
        ((Graphics) g).copyArea(srcX, srcY, w, h, dstX, dstY, Graphics.TOP | Graphics.LEFT);
    }

    /** MIDP copies areas untransformed, so rotation, scale and offset are not applied. */
    public void drawRegionTransformed(Object g, int srcX, int srcY, int dstX, int dstY, int w, int h,
            float rotation, float scale, float offsetX)
    {
        drawRegion(g, srcX, srcY, dstX, dstY, w, h);
    }

    /** MIDP copies areas unflipped. */
    public void drawRegionFlipped(Object g, int srcX, int srcY, int dstX, int dstY, int w, int h,
            boolean flipHorizontal)
    {
        drawRegion(g, srcX, srcY, dstX, dstY, w, h);
    }

    private static Font font(Object font)
    {
        // A null font stands for the device's default font.
        return font == null ? Font.getDefaultFont() : (Font) font;
    }

    public Object createFont(int face, int style, int size)
    {
        return Font.getFont(face, style, size);
    }

    public int stringWidth(Object font, String s)
    {
        return font(font).stringWidth(s);
    }

    public int charsWidth(Object font, char[] chars, int offset, int length)
    {
        return font(font).charsWidth(chars, offset, length);
    }

    public int charWidth(Object font, char ch)
    {
        return font(font).charWidth(ch);
    }

    public int getHeight(Object font)
    {
        return font(font).getHeight();
    }

    public int getFace(Object font)
    {
        return font(font).getFace();
    }

    public int getSize(Object font)
    {
        return font(font).getSize();
    }

    public int getStyle(Object font)
    {
        return font(font).getStyle();
    }

    public Object createImage(byte[] data, int offset, int length)
    {
        return Image.createImage(data, offset, length);
    }

    public Object createImage(int width, int height, int fillArgb)
    {
        // setColor ignores the alpha byte of fillArgb, and a mutable image is fully opaque, so the
        // fill colour's alpha is lost.
        Image img = Image.createImage(width, height);
        Graphics g = img.getGraphics();
        g.setColor(fillArgb);
        g.fillRect(0, 0, width, height);
        return img;
    }

    public int getImageWidth(Object img)
    {
        return ((Image) img).getWidth();
    }

    public int getImageHeight(Object img)
    {
        return ((Image) img).getHeight();
    }

    public void drawScalableImageToRgb(Object img, int[] rgb, int offset, int x, int y, int w, int h)
    {
        ((Image) img).getRGB(rgb, offset, w, x, y, w, h);
    }

    /** Nearest-pixel resampling into a new image. */
    public Object setViewportSize(Object img, int w, int h)
    {
        int srcW = getImageWidth(img);
        int srcH = getImageHeight(img);
        int[] src = new int[srcW * srcH];
        drawScalableImageToRgb(img, src, 0, 0, 0, srcW, srcH);
        int[] dst = new int[w * h];
        for (int y = 0; y < h; y++)
        {
            // Nearest source row, rounded down. With srcH 100 and h 50, row 10 reads source row
            // 20.
            int row = (y * srcH / h) * srcW;
            for (int x = 0; x < w; x++)
            {
                // x * srcW / w is always below srcW. With srcW 100 and w 50, x 49 reads column 98.
                dst[y * w + x] = src[row + x * srcW / w];
            }
        }
        // processAlpha is true, so transparency in the source pixels is kept.
        return Image.createRGBImage(dst, w, h, true);
    }

    public boolean canPaintImage(ImageAsset image, Object img)
    {
        // Reads the whole image as w*h ints. It answers true only when every pixel's alpha is
        // 0xFF.
        int w = getImageWidth(img);
        int h = getImageHeight(img);
        int[] rgb = new int[w * h];
        drawScalableImageToRgb(img, rgb, 0, 0, 0, w, h);
        for (int i = 0; i < rgb.length; i++)
        {
            if ((rgb[i] & 0xFF000000) != 0xFF000000)
            {
                return false;
            }
        }
        return true;
    }

    /** Quarter turns only; other angles leave the image as it is. */
    public Object rotateSvgImage(Object img, int degrees)
    {
        int transform;
        // Negative angles are brought into 0..359 first, so -90 becomes 270 and 450 becomes 90.
        switch ((degrees % 360 + 360) % 360)
        {
            case 90:
                transform = Sprite.TRANS_ROT90;
                break;
            case 180:
                transform = Sprite.TRANS_ROT180;
                break;
            case 270:
                transform = Sprite.TRANS_ROT270;
                break;
            default:
                return img;
        }
        Image image = (Image) img;
        // A new immutable image; at 90 and 270 degrees its width and height are swapped.
        return Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), transform);
    }
}
