package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class UrlEncoderTest {
    @Test
    public void formStyleWithUpperCaseHexPerByte() throws Exception {
        // A space becomes +, é becomes its two UTF-8 bytes C3 A9, and & is escaped.
        assertEquals("a+b%C3%A9%26", UrlEncoder.encode("a b\u00e9&", "UTF-8"));
        String plain = "card-1_x.png";
        // Input that needs no escaping comes back as the same String object.
        assertSame(plain, UrlEncoder.encode(plain, "UTF-8"));
    }
}
