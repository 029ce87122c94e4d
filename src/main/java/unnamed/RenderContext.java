package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws a label text onto a copy of a base image, wrapped inside a box given as fractions of the
 * image size.
 */
final class RenderContext {

    private final ImageAsset base;
    private final float minX, maxX, minY, maxY;

    RenderContext(ImageAsset base, float minX, float maxX, float minY, float maxY) {
        this.base = base;
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    /**
     * An immutable copy of the base with the text in the font and colour, centred in the box
     * (align 0) or set at its left edge (any other align), lines broken at spaces.
     */
    Image render(TextFont font, String text, int argb, byte align) {
        Image image = (Image) base.getNative();
        int width = image.getWidth();
        int height = image.getHeight();
        // The base is painted into a fresh image because only a new image can be drawn on.
        Image copy = Image.createImage(width, height);
        Graphics graphics = copy.getGraphics();
        graphics.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);

        int left = (int) (minX * width);
        // Box in pixels. For example, 0.1 to 0.9 of 240 gives left 24 and width 216 - 24 = 192.
        int boxWidth = (int) (maxX * width) - left;
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        // <= lets the loop handle the text after the last space: that pass finds no space, takes
        // the rest and moves start past the end.
        while (start <= text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) end = text.length();
            String word = text.substring(start, end);
            // Two spaces in a row give an empty word, which keeps a double space in the line.
            String longer = line.length() == 0 ? word : line + " " + word;
            // A word always goes onto an empty line, even when it is wider than the box, so a word
            // that is too long overflows instead of being split.
            if (line.length() > 0 && font.stringWidth(longer) > boxWidth) {
                lines.addElement(line);
                line = word;
            } else {
                line = longer;
            }
            start = end + 1;
        }
        if (line.length() > 0) lines.addElement(line);

        TranslatedGraphics g = new TranslatedGraphics(graphics);
        g.setFont(font);
        g.setColor(argb);
        int top = (int) (minY * height);
        // Centres the block vertically. For example, a box from 100 to 200 with 3 lines of 20
        // gives y = 100 + (100 - 60) / 2 = 120; with more lines than fit, y starts above the box.
        int y = top + ((int) (maxY * height) - top - lines.size() * font.getHeight()) / 2;
        for (int i = 0; i < lines.size(); i++) {
            String s = (String) lines.elementAt(i);
            int x = align == 0 ? left + (boxWidth - font.stringWidth(s)) / 2 : left;
            g.drawString(s, x, y);
            y += font.getHeight();
        }
        // Returns an immutable copy of the drawn image.
        return Image.createImage(copy);
    }
}
