package unnamed;

import java.util.Hashtable;

/**
 * Holds the style of every item name (unselected and selected), the texts and the look and
 * feel. Styles handed out are copies: change one and set it back to make it count.
 */
public final class Localizer
{
    /**
     * There is one shared instance, created when the class loads.
     */
    private static final Localizer instance = new Localizer();

    private final Hashtable styles = new Hashtable();
    private final Hashtable altStyles = new Hashtable();
    private Style defaultStyle = new Style();
    private Style defaultAltStyle = new Style();
    private final Theme theme = new Theme();

    private Localizer()
    {
    }

    public static Localizer getInstance()
    {
        return instance;
    }

    public Theme getTheme()
    {
        return theme;
    }

    /**
     * A copy of the style for an item name, or of the default style for a name without one. A
     * null name gives the default style itself, so changing it changes every later style.
     */
    public Style getStyle(String name)
    {
        return find(styles, defaultStyle, name);
    }

    /** The selected style; see getStyle. */
    public Style getSelectedStyle(String name)
    {
        return find(altStyles, defaultAltStyle, name);
    }

    private static Style find(Hashtable table, Style fallback, String name)
    {
        if (name == null)
        {
            // A null name returns the stored default itself, not a copy.
            return fallback;
        }
        Style style = (Style) table.get(name);
        // A name without its own style gets a copy of the default as it is now. A later
        // setStyle(null) does not reach that copy.
        return new Style(style == null ? fallback : style);
    }

    /** Stores a copy as the style of an item name; a null name replaces the default style. */
    public void setStyle(String name, Style style)
    {
        if (name == null)
        {
            // The default is replaced by a copy. Names already stored keep their own styles.
            defaultStyle = new Style(style);
        }
        else
        {
            styles.put(name, new Style(style));
        }
    }

    public void setSelectedStyle(String name, Style style)
    {
        if (name == null)
        {
            defaultAltStyle = new Style(style);
        }
        else
        {
            altStyles.put(name, new Style(style));
        }
    }

    /** The text for a key; no translations are installed, so it is the default text. */
    public String translate(String key, String defaultValue)
    {
        // The key is ignored.
        return defaultValue;
    }
}
