package unnamed;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class TextFontTest {
    @Test
    public void aFontIsNotEqualToNull() {
        assertFalse(TextFont.getDefault().equals(null));
    }
}
