package unnamed;

/**
 * Bitmap font: all glyphs side by side in one image. Glyph i of the charset starts at
 * cutOffsets[i] in the image and is charWidths[i] wide.
 */
final class RegisteredFont extends TextFont
{
    private final ImageAsset bitmap;
    private final int[] cutOffsets;
    private final int[] charWidths;
    private final String charset;

    RegisteredFont(ImageAsset bitmap, int[] cutOffsets, int[] charWidths, String charset)
    {
        this.bitmap = bitmap;
        this.cutOffsets = cutOffsets;
        this.charWidths = charWidths;
        this.charset = charset;
    }

    /** Characters outside the charset are drawn and measured as nothing. */
    void drawChars(TranslatedGraphics g, char[] chars, int offset, int length, int x, int y)
    {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        int height = getHeight();
        for (int i = offset; i < offset + length; i++)
        {
            // indexOf searches the charset linearly for each character.
            int index = charset.indexOf(chars[i]);
            if (index < 0)
            {
                continue;
            }
            int w = charWidths[index];
            // Clips to this glyph's cell, then draws the whole strip shifted left by the glyph's
            // offset so that only this glyph shows. For example, offset 30 at x 10 draws the image
            // at x -20.
            g.clipRect(x, y, w, height);
            g.drawComponent(bitmap, x - cutOffsets[index], y);
            // Restores the clip that was read at the start, before the next glyph.
            g.setClip(clipX, clipY, clipW, clipH);
            x += w;
        }
    }

    public int charWidth(char ch)
    {
        int index = charset.indexOf(ch);
        return index < 0 ? 0 : charWidths[index];
    }

    public int charsWidth(char[] chars, int offset, int length)
    {
        int width = 0;
        for (int i = offset; i < offset + length; i++)
        {
            width += charWidth(chars[i]);
        }
        return width;
    }

    public int stringWidth(String text)
    {
        char[] chars = text.toCharArray();
        return charsWidth(chars, 0, chars.length);
    }

    public int substringWidth(String text, int offset, int length)
    {
        // Throws StringIndexOutOfBoundsException when offset + length passes the end of the text.
        return stringWidth(text.substring(offset, offset + length));
    }

    /**
     * Every glyph has the full height of the image.
     */
    public int getHeight()
    {
        return bitmap.getHeight();
    }
}
