package unnamed;

/**
 * The default list renderer: one label showing value.toString(), numbered "1. " unless turned
 * off, reused for every cell.
 */
public class ListRenderer extends Label implements ViewFactory
{
    private boolean numbered;
    private Label focus;

    public ListRenderer()
    {
        this(true);
    }

    public ListRenderer(boolean showNumbers)
    {
        numbered = showNumbers;
        initName("ListRenderer");
    }

    /**
     * Turns the numbering on or off.
     */
    public void setNumbered(boolean showNumbers)
    {
        numbered = showNumbers;
    }

    public Item create(Container list, Object value, int index, boolean selected)
    {
        String s = value == null ? "" : value.toString();
        // A negative index shows the plain text. Index 0 with numbering shows "1. " followed by
        // the text.
        setText(numbered && index >= 0 ? (index + 1) + ". " + s : s);
        // The same label is returned for every cell, so each cell must be painted before the next
        // one is created.
        return this;
    }

    /**
     * The highlight drawn behind the selected cell.
     */
    public Item createDefault()
    {
        // The highlight is created once, on first use, and shared by all later calls.
        if (focus == null)
        {
            focus = new Label("");
            focus.initName("ListRendererFocus");
            focus.getStyle().setTransparency(100);
        }
        return focus;
    }
}
