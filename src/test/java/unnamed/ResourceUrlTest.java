package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResourceUrlTest {
    private final ResourceUrl page = new ResourceUrl("http://host.example/themes/list/page.html");

    @Test
    public void relativeLinksResolveAgainstThePage() {
        assertEquals("http://host.example/themes/list/next.html", page.resolve("next.html"));
        assertEquals("http://host.example/themes/list/a.png", page.resolve("./a.png"));
        assertEquals("http://host.example/themes/up.html", page.resolve("../up.html"));
        assertEquals("http://host.example/top.html", page.resolve("../../top.html"));
    }

    @Test
    public void rootAndProtocolRelativeLinks() {
        assertEquals("http://host.example/root.html", page.resolve("/root.html"));
        assertEquals("http://other.example/x", page.resolve("//other.example/x"));
        assertEquals("https://secure.example/", page.resolve("https://secure.example/"));
    }

    @Test
    public void queryIsAppendedUnlessItIsAPath() {
        assertEquals("http://host.example/api/get?id=5",
            new ResourceUrl("http://host.example/api/get", "id=5", false).getFullUrl());
        assertEquals("http://host.example/api/get",
            new ResourceUrl("http://host.example/api/get", "id=5", true).getFullUrl());
    }

    @Test
    public void bareHostGetsATrailingSlashAsBase() {
        assertEquals("http://host.example/a.html", new ResourceUrl("http://host.example").resolve("a.html"));
    }
}
