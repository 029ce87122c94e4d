package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class LayoutTest {
    @BeforeClass
    public static void phone() {
        Phone.start();
    }

    /**
     * Zero margin and padding make each laid-out size come straight from the preferred size.
     */
    private static Item item(int w, int h) {
        Item i = new Item();
        i.setName("T");
        i.getStyle().setMargin(0, 0, 0, 0);
        i.getStyle().setPadding(0, 0, 0, 0);
        i.setPreferredSize(new Dimension(w, h));
        return i;
    }

    private static LayoutContainer box(BaseLayoutManager layout, int w, int h) {
        LayoutContainer c = new LayoutContainer(layout);
        c.setName("C");
        c.getStyle().setMargin(0, 0, 0, 0);
        c.getStyle().setPadding(0, 0, 0, 0);
        c.setWidth(w);
        c.setHeight(h);
        return c;
    }

    private static void assertBounds(Item i, int x, int y, int w, int h) {
        assertEquals("x", x, i.getX());
        assertEquals("y", y, i.getY());
        assertEquals("width", w, i.getWidth());
        assertEquals("height", h, i.getHeight());
    }

    @Test
    public void borderLayoutPlacesFiveRegionsAndSumsPreferredSize() {
        LayoutContainer c = box(new BorderLayoutManager(), 100, 80);
        Item north = item(30, 10), south = item(30, 15), west = item(20, 5), east = item(25, 5), center = item(10, 10);
        c.add("North", north);
        c.add("South", south);
        c.add("West", west);
        c.add("East", east);
        c.add("Center", center);
        c.revalidate();
        assertBounds(north, 0, 0, 100, 10);
        assertBounds(south, 0, 65, 100, 15);
        assertBounds(east, 75, 10, 25, 55);
        assertBounds(west, 0, 10, 20, 55);
        assertBounds(center, 20, 10, 55, 55);
        assertEquals(55, c.getPreferredWidth());
        assertEquals(35, c.getPreferredHeight());
    }

    @Test
    public void borderLayoutReplacesTheItemOfAFilledRegion() {
        LayoutContainer c = box(new BorderLayoutManager(), 100, 80);
        Item first = item(10, 10), second = item(10, 10);
        // The second add into Center replaces the first item and detaches it from the container.
        c.add("Center", first);
        c.add("Center", second);
        assertEquals(1, c.getComponentCount());
        assertEquals(null, first.getParent());
    }

    @Test(expected = IllegalArgumentException.class)
    public void borderLayoutRefusesAnUnknownRegion() {
        box(new BorderLayoutManager(), 100, 80).add("Middle", item(1, 1));
    }

    @Test
    public void flowLayoutWrapsAndCentresRows() {
        LayoutContainer c = box(new FlowLayoutManager(4), 100, 80);
        Item a = item(40, 10), b = item(40, 20), d = item(40, 10);
        c.add(a);
        c.add(b);
        c.add(d);
        c.revalidate();
        assertBounds(a, 10, 0, 40, 10);
        assertBounds(b, 50, 0, 40, 20);
        assertBounds(d, 30, 20, 40, 10);
    }

    @Test
    public void gridLayoutGivesEqualCellsAndPutsExtraItemsOnNewRows() {
        LayoutContainer c = box(new GridLayoutManager(1, 2), 100, 80);
        Item a = item(30, 10), b = item(20, 10), d = item(30, 12);
        c.add(a);
        c.add(b);
        c.add(d);
        c.revalidate();
        assertBounds(a, 0, 0, 50, 40);
        assertBounds(b, 50, 0, 50, 40);
        assertBounds(d, 0, 40, 50, 40);
        assertEquals(60, c.getPreferredWidth());
        // preferred height counts the extra row that layout adds
        assertEquals(24, c.getPreferredHeight());
    }

    @Test
    public void boxLayoutInsideBorderCenterStacksAtFullWidth() {
        LayoutContainer outer = box(new BorderLayoutManager(), 100, 80);
        LayoutContainer column = box(new BoxLayout(2), 0, 0);
        Item a = item(30, 10), b = item(20, 15);
        column.add(a);
        column.add(b);
        outer.add("Center", column);
        outer.revalidate();
        assertBounds(column, 0, 0, 100, 80);
        assertBounds(a, 0, 0, 100, 10);
        assertBounds(b, 0, 10, 100, 15);
        assertEquals(30, column.getPreferredWidth());
        assertEquals(25, column.getPreferredHeight());
    }

    @Test
    public void boxLayoutRowPlacesItemsSideBySide() {
        LayoutContainer row = box(new BoxLayout(1), 100, 30);
        Item a = item(30, 10), b = item(20, 15);
        row.add(a);
        row.add(b);
        row.revalidate();
        // In a row the widths are kept and each height stretches to the row's 30.
        assertBounds(a, 0, 0, 30, 30);
        assertBounds(b, 30, 0, 20, 30);
    }
}
