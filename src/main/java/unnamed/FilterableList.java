package unnamed;

import java.util.Vector;

/**
 * A list whose shown items can be narrowed by a Filter, with a set of checked items kept apart
 * from the filter. All items stay in items; the shown ones are computed from them.
 */
class FilterableList extends ItemList
{
    /**
     * Checked items are separate from the filter. addItem and removeItem change only this set,
     * never items.
     */
    private final Vector checked = new Vector();
    private Filter filter;
    private Vector shown;
    private int filteredCount;

    FilterableList()
    {
    }

    public Object getItem(int index)
    {
        Vector v = visible();
        if (index >= 0 && index < v.size())
        {
            return v.elementAt(index);
        }
        return null;
    }

    public int getSize()
    {
        return visible().size();
    }

    boolean containsItem(Object item)
    {
        return checked.contains(item);
    }

    void addItem(Object item)
    {
        if (!checked.contains(item))
        {
            checked.addElement(item);
        }
        fireItemsChanged(2, getSelectedIndex());
    }

    void removeItem(Object item)
    {
        checked.removeElement(item);
        fireItemsChanged(2, getSelectedIndex());
    }

    Vector getItems()
    {
        return checked;
    }

    /**
     * Shows only the items the filter accepts; null shows all. narrowing means the filter only
     * got stricter, so the items shown now are enough to search.
     */
    void filter(Filter f, boolean narrowing)
    {
        // shown is reused only when the last filtering saw the current item count. Example: with
        // 40 items and 12 shown, a stricter filter scans just the 12.
        Vector from = (narrowing && filter != null && shown != null && filteredCount == items.size()) ? shown : items;
        filter = f;
        if (f == null)
        {
            shown = null;
        }
        else
        {
            apply(from);
        }
        // Every filter change moves the selection back to the first shown item.
        setSelectedIndex(0);
        fireItemsChanged(2, 0);
    }

    private Vector visible()
    {
        if (filter == null)
        {
            return items;
        }
        // filteredCount holds items.size() at the last filtering. A different count reruns the
        // filter over all items.
        if (filteredCount != items.size())
        {
            apply(items);
        }
        return shown;
    }

    private void apply(Vector from)
    {
        Vector v = new Vector();
        for (int i = 0; i < from.size(); i++)
        {
            Object o = from.elementAt(i);
            if (filter.accept(o))
            {
                v.addElement(o);
            }
        }
        shown = v;
        filteredCount = items.size();
    }
}
