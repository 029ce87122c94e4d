package unnamed;

import java.util.Vector;

/**
 * String helpers missing from CLDC.
 */
public final class Strings
{
    /** Splits s at every separator; empty parts are kept, so "a::b" on ":" gives "a", "", "b". */
    public static String[] split(String s, String separator)
    {
        Vector parts = new Vector();
        int start = 0;
        int index;
        while ((index = s.indexOf(separator, start)) != -1)
        {
            parts.addElement(s.substring(start, index));
            start = index + separator.length();
        }
        // The part after the last separator is always added, so a string with no separator gives
        // one part, and "" gives one empty part.
        parts.addElement(s.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /** Puts arg in place of the first "%s"; a template without "%s" is returned unchanged. */
    public static String format(String template, String arg)
    {
        int index = template.indexOf("%s");
        if (index == -1)
            return template;
        // Only the first "%s" is replaced. For example, "%s and %s" with "a" gives "a and %s".
        return template.substring(0, index) + arg + template.substring(index + 2);
    }

    /** The same as format. */
    public static String replaceFirst(String template, String arg)
    {
        return format(template, arg);
    }
}
