package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;

/**
 * Text wrapped at word boundaries to its width; it grows to show all lines and, when given less
 * height, scrolls line by line with up and down while focused.
 */
public class TextBlock extends Item
{
    private String text;
    private final int rows;
    private final int columns;
    private boolean editable = true;
    private int firstLine;

    public TextBlock()
    {
        this("", 1, 0);
    }

    public TextBlock(String text)
    {
        this(text, 1, 0);
    }

    public TextBlock(String text, int rows, int columns)
    {
        // Null is stored as empty, so getText never returns null.
        this.text = text == null ? "" : text;
        this.rows = rows;
        this.columns = columns;
        initName("TextArea");
    }

    public void setText(String text)
    {
        this.text = text == null ? "" : text;
        // Scrolling restarts at the top, since the old offset may lie past the new text's lines.
        firstLine = 0;
        invalidate();
        repaint();
    }

    public String getText()
    {
        return text;
    }

    /**
     * The height needed depends on the width the lines wrap to, so a new width needs a new size.
     */
    public void setWidth(int width)
    {
        if (width != getWidth())
            invalidate();
        super.setWidth(width);
    }

    public void setEditable(boolean editable)
    {
        this.editable = editable;
    }

    public boolean isEditable()
    {
        return editable;
    }

    /**
     * Splits text into lines no wider than width, breaking at spaces and at '\n'.
     */
    static Vector wrap(String text, TextFont font, int width)
    {
        Vector lines = new Vector();
        int len = text.length();
        int start = 0;
        while (start < len)
        {
            int nl = text.indexOf('\n', start);
            int end = nl < 0 ? len : nl;
            String para = text.substring(start, end);
            // A blank paragraph still yields one empty line; a trailing '\n' adds none, as the
            // loop ends at len.
            if (para.length() == 0)
                lines.addElement("");
            while (para.length() > 0)
            {
                int cut = para.length();
                if (font.stringWidth(para) > width)
                {
                    cut = 0;
                    int lastSpace = -1;
                    // Grows cut while the first cut + 1 characters still fit the width.
                    while (cut < para.length() && font.substringWidth(para, 0, cut + 1) <= width)
                    {
                        if (para.charAt(cut) == ' ')
                            lastSpace = cut;
                        cut++;
                    }
                    // Breaks after the last fitting space; a space at index 0 is ignored so no
                    // empty line results.
                    if (lastSpace > 0 && cut < para.length())
                        cut = lastSpace + 1;
                    // A first character wider than the width still goes alone on a line, so the
                    // loop always advances.
                    if (cut == 0)
                        cut = 1;
                }
                lines.addElement(para.substring(0, cut).trim());
                para = para.substring(cut);
            }
            // Skips the '\n' itself.
            start = end + 1;
        }
        return lines;
    }

    private int textWidth(int outerWidth)
    {
        Style s = getStyle();
        // Never below 1, so wrap always gets a positive width even when the padding exceeds the
        // item.
        return Math.max(1, outerWidth - s.getPadding(false, 1) - s.getPadding(false, 3));
    }

    protected Dimension calcPreferredSize()
    {
        Style s = getStyle();
        TextFont f = getFont();
        int sw = UiThread.getInstance().getDisplayWidth();
        int inner;
        if (columns > 0)
            inner = columns * f.charWidth('W');
        else
            inner = f.stringWidth(text);
        int pad = s.getPadding(false, 1) + s.getPadding(false, 3);
        int w = inner + pad;
        if (sw > 0 && w > sw)
            w = sw;
        // Before a width is set, the text wraps to the preferred width just computed.
        int available = getWidth() > 0 ? getWidth() : w;
        // At least rows lines tall, even for shorter text.
        int lines = Math.max(rows, wrap(text, f, textWidth(available)).size());
        return new Dimension(w, lines * f.getHeight() + s.getPadding(false, 0) + s.getPadding(false, 2));
    }

    private int visibleLines()
    {
        Style s = getStyle();
        int h = getHeight() - s.getPadding(false, 0) - s.getPadding(false, 2);
        // At least one line, and a zero font height cannot divide by zero.
        return Math.max(1, h / Math.max(1, getFont().getHeight()));
    }

    boolean keepsKey(int gameAction)
    {
        if (gameAction == Canvas.UP)
            return firstLine > 0;
        if (gameAction == Canvas.DOWN)
            return firstLine + visibleLines() < wrap(text, getFont(), textWidth(getWidth())).size();
        return false;
    }

    public void keyPressed(int keyCode)
    {
        int game = UiThread.getInstance().getGameAction(keyCode);
        if ((game == Canvas.UP || game == Canvas.DOWN) && keepsKey(game))
        {
            firstLine += game == Canvas.UP ? -1 : 1;
            repaint();
        }
    }

    protected void paint(TranslatedGraphics g)
    {
        Style s = getCurrentStyle();
        TextFont f = getFont();
        Vector lines = wrap(text, f, textWidth(getWidth()));
        int x = getX() + s.getPadding(isRightToLeft(), 1);
        int y = getY() + s.getPadding(false, 0);
        int lh = f.getHeight();
        int bottom = getY() + getHeight();
        for (int i = firstLine; i < lines.size() && y < bottom; i++)
        {
            drawText(g, (String) lines.elementAt(i), x, y);
            y += lh;
        }
    }
}
