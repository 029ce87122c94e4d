package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class PagedPanelTest {
    @BeforeClass
    public static void phone() {
        Phone.ui();
    }

    private static ItemList tiles(int n) {
        Vector v = new Vector();
        for (int i = 0; i < n; i++)
            v.addElement(new Label("tile " + i));
        return new ItemList(v);
    }

    /** The pages the panel reports showing, in order. */
    private static Vector pages(PagedPanel panel) {
        // Final so that the anonymous listener can add to it.
        final Vector pages = new Vector();
        panel.setPageListener(new PageListener() {
            public void onPageChanged(int page) {
                pages.addElement(new Integer(page));
            }
        });
        return pages;
    }

    @Test
    public void pageSelectorShowsTheChosenPage() {
        PagedPanel panel = new PagedPanel(tiles(20));
        Vector pages = pages(panel);
        panel.buildOnce();
        // With no back item a page holds 9 tiles, so 20 tiles make pages of 9, 9 and 2, and the
        // selector has 3 entries.
        assertEquals(9, panel.pageContainer.getComponentCount());
        Container selector = PagedPanel.accessPageSelector(panel);
        assertEquals(3, selector.size());
        assertEquals("1", selector.getListModel().getItem(0));

        // choosing "3" in the selector shows the last page, which holds the 2 items left
        selector.setSelectedIndex(2, true);
        // Page index 2 starts at tile 18, and the listener reports that zero-based index.
        assertEquals(2, panel.pageContainer.getComponentCount());
        assertEquals("tile 18", ((Label) panel.pageContainer.getComponentAt(0)).getText());
        assertEquals(new Integer(2), pages.lastElement());

        // activating the selector shows its selected page again
        selector.setSelectedIndex(1, false);
        // The selection alone was made without showing it; only the command shows page 1, which
        // starts at tile 9.
        new PageActionHandler(panel).onCommand(new CommandEvent(selector));
        assertEquals("tile 9", ((Label) panel.pageContainer.getComponentAt(0)).getText());
        assertEquals(new Integer(1), pages.lastElement());
    }

    @Test
    public void backItemTakesASlotAndMinusOneStartsOnTheLastPage() {
        Button more = new Button();
        // -1 asks for the last page, whatever the page count.
        PagedPanel panel = new PagedPanel(tiles(20), more, -1);
        panel.buildOnce();
        // 8 per page with the back item: pages of 8, 8 and 4
        assertEquals(5, panel.pageContainer.getComponentCount());
        assertEquals("tile 16", ((Label) panel.pageContainer.getComponentAt(0)).getText());
        assertSame(more, panel.pageContainer.getComponentAt(4));
    }

    @Test
    public void emptyListStartingOnTheLastPageShowsNothing() {
        PagedPanel panel = new PagedPanel(tiles(0), new Button(), -1);
        Vector pages = pages(panel);
        panel.buildOnce();
        // With no tiles there is no last page to show, and the listener is never called.
        assertEquals(0, panel.pageContainer.getComponentCount());
        assertEquals(0, pages.size());
    }

    @Test
    public void onePageNeedsNoSelector() {
        PagedPanel panel = new PagedPanel(tiles(9));
        panel.buildOnce();
        // A second build must not add the tiles again.
        panel.buildOnce();
        assertEquals(9, panel.pageContainer.getComponentCount());
        assertNull(PagedPanel.accessPageSelector(panel));
    }
}
