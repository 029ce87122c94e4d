package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class FilterableListTest {
    @BeforeClass
    public static void phone() {
        Phone.ui();
    }

    /**
     * A case-insensitive "an" matches Anna and Hannah but not Bob.
     */
    private static final FacebookFriend ANNA = new FacebookFriend("Anna", "1");
    private static final FacebookFriend BOB = new FacebookFriend("Bob", "2");
    private static final FacebookFriend HANNAH = new FacebookFriend("Hannah", "3");

    private static FilterableList friends() {
        FilterableList list = new FilterableList();
        list.appendItem(ANNA);
        list.appendItem(BOB);
        list.appendItem(HANNAH);
        return list;
    }

    @Test
    public void filteringByNameNarrowsTheShownItemsAndResetsTheSelection() {
        FilterableList list = friends();
        FilterListView view = new FilterListView(list);
        final Vector moves = new Vector();
        view.setSelectionListener(new SelectionListener() {
            public void selectionChanged(int oldIndex, int newIndex) {
                moves.addElement(oldIndex + ">" + newIndex);
            }
        });
        // Hannah is at index 2 before filtering and at index 1 after it. The selection still
        // resets to 0, and the listener receives the 2>0 move.
        list.setSelectedIndex(2);
        assertSame(HANNAH, ((Container) view.getListComponent()).getSelectedItem());

        list.filter(new NameFilter(null, "an"), false);
        assertEquals(2, list.getSize());
        assertSame(ANNA, list.getItem(0));
        assertSame(HANNAH, list.getItem(1));
        assertEquals(0, list.getSelectedIndex());
        assertEquals("2>0", moves.lastElement());

        // a longer text searches only what is shown
        list.filter(new NameFilter(null, "nah"), true);
        assertEquals(1, list.getSize());
        assertSame(HANNAH, list.getItem(0));

        // A null filter brings every item back in its original order.
        list.filter(null, false);
        assertEquals(3, list.getSize());
        assertSame(BOB, list.getItem(1));
    }

    @Test
    public void itemsAddedWhileFilteredAreFilteredToo() {
        FilterableList list = friends();
        list.filter(new NameFilter(null, "an"), false);
        FacebookFriend dan = new FacebookFriend("Dan", "4");
        // "Carl" does not contain "an", so only Dan joins the filtered items, giving a size of 3.
        list.appendItem(new FacebookFriend("Carl", "5"));
        list.appendItem(dan);
        assertEquals(3, list.getSize());
        assertSame(dan, list.getItem(2));
        // narrowing after the list grew still sees the new items
        list.filter(new NameFilter(null, "dan"), true);
        assertEquals(1, list.getSize());
        assertSame(dan, list.getItem(0));
    }

    @Test
    public void checkedFriendsAreKeptApartFromTheFilter() {
        FilterableList list = friends();
        // addItem checks Bob, which is separate from appendItem. Bob stays checked even while the
        // filter hides him.
        list.addItem(BOB);
        list.filter(new NameFilter(null, "an"), false);
        assertTrue(list.containsItem(BOB));
        assertEquals(1, list.getItems().size());
        list.removeItem(BOB);
        assertFalse(list.containsItem(BOB));
        assertEquals(0, list.getItems().size());
    }
}
