package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class JsonValueTest
{
    private static JsonValue parse(String json) throws Exception
    {
        return new Content(json.getBytes("UTF-8")).parseJson();
    }

    @Test
    public void readsNestedValuesEscapesAndScalars() throws Exception
    {
        JsonValue root = parse(" {\"result\": {\"status\": 1, \"data\": [\"a\\\"b\\\\c\\/d\\n\\u00e9\", -12, 2.5e1, true, null,"
                + " {\"name\": \"x\"}]}, \"big\": 3000000000, \"ok\": false, \"none\": null, \"code\": \"7\"} ");
        JsonValue result = root.getObject("result");
        assertEquals(1, result.getInt("status"));
        // A small whole number comes back as an Integer.
        assertTrue(result.get("status") instanceof Integer);
        JsonArray data = result.getArray("data");
        assertEquals(6, data.length());
        assertEquals("a\"b\\c/d\n\u00e9", data.getString(0));
        assertEquals("-12", data.getString(1));
        assertEquals("25.0", data.getString(2));
        assertEquals("true", data.getString(3));
        // JSON null gives a null string, not the text "null".
        assertNull(data.getString(4));
        assertEquals("x", data.getObject(5).getString("name"));
        assertEquals(Boolean.FALSE, root.get("ok"));
        assertEquals("3000000000", root.getString("big"));
        assertNull(root.get("none"));
        assertNull(root.getObject("missing"));
        // Asking for an object member as an array gives null instead of throwing.
        assertNull(root.getArray("result"));
        // A numeric string such as "7" converts through getInt.
        assertEquals(7, root.getInt("code"));
        // The JSON text written back parses to the same values.
        JsonValue again = parse(root.toString());
        assertEquals("a\"b\\c/d\n\u00e9", again.getObject("result").getArray("data").getString(0));
    }

    @Test
    public void badTextGivesNoObject() throws Exception
    {
        String[] bad = { "", "[1,2]", "{\"a\":}", "{\"a\":1", "{\"a\" 1}", "{\"a\":tru}", "{\"a\":\"x\\q\"}",
                "{\"a\":1} x", "{a:1}", "{\"a\":\"\\u12\"}" };
        for (int i = 0; i < bad.length; i++)
        {
            // For the same text, Content.parseJson returns null while JsonValue.parse throws
            // JsonException.
            assertNull(bad[i], parse(bad[i]));
            try
            {
                JsonValue.parse(bad[i]);
                fail(bad[i]);
            }
            catch (JsonException expected)
            {
            }
        }
    }

    @Test(expected = JsonException.class)
    public void missingNumberThrows() throws Exception
    {
        // Unlike "7", a non-numeric string throws.
        parse("{\"status\":\"x\"}").getInt("status");
    }

    @Test(expected = JsonException.class)
    public void indexOutOfRangeThrows() throws Exception
    {
        parse("{\"data\":[]}").getArray("data").getString(0);
    }
}
