package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A JSON object. Values are JsonValue, JsonArray, String, Integer (or Long, Double for other
 * numbers), Boolean, or null; parse reads one from JSON text.
 */
public final class JsonValue
{
    private static final NullValue NULL = new NullValue();

    private final Hashtable members = new Hashtable();

    private final Vector keys = new Vector();

    JsonValue()
    {
    }

    /**
     * Parses JSON text whose root is an object.
     */
    static JsonValue parse(String text)
    {
        Parser parser = new Parser(text);
        Object root = parser.readValue();
        parser.skipSpace();
        if (parser.pos != text.length())
            throw new JsonException("Unexpected text at " + parser.pos);
        if (!(root instanceof JsonValue))
            throw new JsonException("Not a JSON object");
        return (JsonValue) root;
    }

    /**
     * The raw value, or null when the key is missing or its value is null.
     */
    public final Object get(String key)
    {
        Object value = members.get(key);
        return value == NULL ? null : value;
    }

    /**
     * The nested object, or null when the key is missing or holds no object.
     */
    public final JsonValue getObject(String key)
    {
        Object value = members.get(key);
        return value instanceof JsonValue ? (JsonValue) value : null;
    }

    public final JsonArray getArray(String key)
    {
        Object value = members.get(key);
        return value instanceof JsonArray ? (JsonArray) value : null;
    }

    /**
     * The value as text, or null when the key is missing or null.
     */
    public final String getString(String key)
    {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    /**
     * The value as an int; a number or numeric string is accepted, anything else throws.
     */
    public final int getInt(String key)
    {
        Object value = get(key);
        if (value instanceof Integer)
            return ((Integer) value).intValue();
        if (value instanceof Long)
            return (int) ((Long) value).longValue();
        if (value instanceof Double)
            return (int) ((Double) value).doubleValue();
        if (value instanceof String)
        {
            try
            {
                return Integer.parseInt((String) value);
            }
            catch (NumberFormatException e)
            {
            }
        }
        throw new JsonException(key + " is not a number");
    }

    public final String toString()
    {
        StringBuffer buffer = new StringBuffer("{");
        for (int i = 0; i < keys.size(); i++)
        {
            if (i > 0)
                buffer.append(',');
            String key = (String) keys.elementAt(i);
            quote(buffer, key);
            buffer.append(':');
            write(buffer, members.get(key));
        }
        return buffer.append('}').toString();
    }

    static void write(StringBuffer buffer, Object value)
    {
        if (value instanceof String)
            quote(buffer, (String) value);
        else
            buffer.append(value);
    }

    private static void quote(StringBuffer buffer, String text)
    {
        buffer.append('"');
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
            case '"':
            case '\\':
                buffer.append('\\').append(c);
                break;
            case '\n':
                buffer.append("\\n");
                break;
            case '\r':
                buffer.append("\\r");
                break;
            case '\t':
                buffer.append("\\t");
                break;
            default:
                if (c < ' ')
                {
                    String hex = Integer.toHexString(c);
                    buffer.append("\\u0000".substring(0, 6 - hex.length())).append(hex);
                }
                else
                    buffer.append(c);
            }
        }
        buffer.append('"');
    }

    private void put(String key, Object value)
    {
        if (members.put(key, value) == null)
            keys.addElement(key);
    }

    /**
     * Reads JSON text from left to right, one value at a time.
     */
    private static final class Parser
    {
        private final String text;

        int pos;

        Parser(String text)
        {
            this.text = text;
        }

        void skipSpace()
        {
            while (pos < text.length() && text.charAt(pos) <= ' ')
                pos++;
        }

        private char next()
        {
            skipSpace();
            if (pos >= text.length())
                throw new JsonException("Unexpected end of JSON text");
            return text.charAt(pos++);
        }

        Object readValue()
        {
            char c = next();
            switch (c)
            {
            case '{':
                return readObject();
            case '[':
                return readArray();
            case '"':
                return readString();
            case 't':
                return readWord("true", Boolean.TRUE);
            case 'f':
                return readWord("false", Boolean.FALSE);
            case 'n':
                return readWord("null", NULL);
            default:
                if (c == '-' || (c >= '0' && c <= '9'))
                    return readNumber(pos - 1);
                throw new JsonException("Unexpected '" + c + "' at " + (pos - 1));
            }
        }

        private JsonValue readObject()
        {
            JsonValue object = new JsonValue();
            skipSpace();
            if (pos < text.length() && text.charAt(pos) == '}')
            {
                pos++;
                return object;
            }
            while (true)
            {
                if (next() != '"')
                    throw new JsonException("Expected a key at " + (pos - 1));
                String key = readString();
                if (next() != ':')
                    throw new JsonException("Expected ':' at " + (pos - 1));
                object.put(key, readValue());
                char c = next();
                if (c == '}')
                    return object;
                if (c != ',')
                    throw new JsonException("Expected ',' or '}' at " + (pos - 1));
            }
        }

        private JsonArray readArray()
        {
            Vector items = new Vector();
            skipSpace();
            if (pos < text.length() && text.charAt(pos) == ']')
            {
                pos++;
                return new JsonArray(items);
            }
            while (true)
            {
                items.addElement(readValue());
                char c = next();
                if (c == ']')
                    return new JsonArray(items);
                if (c != ',')
                    throw new JsonException("Expected ',' or ']' at " + (pos - 1));
            }
        }

        private String readString()
        {
            StringBuffer buffer = new StringBuffer();
            while (true)
            {
                if (pos >= text.length())
                    throw new JsonException("Unterminated string");
                char c = text.charAt(pos++);
                if (c == '"')
                    return buffer.toString();
                if (c != '\\')
                {
                    buffer.append(c);
                    continue;
                }
                if (pos >= text.length())
                    throw new JsonException("Unterminated string");
                c = text.charAt(pos++);
                switch (c)
                {
                case 'b':
                    buffer.append('\b');
                    break;
                case 'f':
                    buffer.append('\f');
                    break;
                case 'n':
                    buffer.append('\n');
                    break;
                case 'r':
                    buffer.append('\r');
                    break;
                case 't':
                    buffer.append('\t');
                    break;
                case 'u':
                    if (pos + 4 > text.length())
                        throw new JsonException("Bad \\u escape at " + pos);
                    try
                    {
                        buffer.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                    }
                    catch (NumberFormatException e)
                    {
                        throw new JsonException("Bad \\u escape at " + pos);
                    }
                    pos += 4;
                    break;
                case '"':
                case '\\':
                case '/':
                    buffer.append(c);
                    break;
                default:
                    throw new JsonException("Bad escape at " + (pos - 1));
                }
            }
        }

        private Object readWord(String word, Object value)
        {
            if (!text.startsWith(word, pos - 1))
                throw new JsonException("Unexpected text at " + (pos - 1));
            pos += word.length() - 1;
            return value;
        }

        private Object readNumber(int start)
        {
            boolean integral = true;
            while (pos < text.length())
            {
                char c = text.charAt(pos);
                if (c == '.' || c == 'e' || c == 'E')
                    integral = false;
                else if (!(c == '-' || c == '+' || (c >= '0' && c <= '9')))
                    break;
                pos++;
            }
            String number = text.substring(start, pos);
            try
            {
                if (integral)
                {
                    long value = Long.parseLong(number);
                    if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE)
                        return new Integer((int) value);
                    return new Long(value);
                }
                return Double.valueOf(number);
            }
            catch (NumberFormatException e)
            {
                throw new JsonException("Bad number " + number);
            }
        }
    }
}
