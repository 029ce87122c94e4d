package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Relative links resolved against a page's address. */
public class ResourceUrlTest {
    @Test
    public void nameStartingWithADotIsKept() {
        ResourceUrl page = new ResourceUrl("http://host.example/themes/list.html");
        assertEquals("http://host.example/themes/.hidden", page.resolve(".hidden"));
    }
}
