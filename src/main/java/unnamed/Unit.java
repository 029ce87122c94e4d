package unnamed;

import javax.microedition.m3g.Group;
import javax.microedition.m3g.Node;

/**
 * <p>
 * A basic scene unit with a level, a descriptor and attachment slots.
 */
public abstract class Unit extends Group {
    /** The unit's level; looked up by findByLevel. */
    private int level;

    /** The descriptive contents of the unit. */
    private Decoration descriptor;

    /** Cache for bounding box. */
    BoundingBox cachedBounds;

    /** Number of occupied attachment slots. */
    public int slotCount = 0;

    /** Parent group. */
    private Unit parent = null;

    /**
     * Creates a new group without contents.
     */
    public Unit() {
        // The value passed is ignored by the other constructor, so the level starts at 0.
        this(1);
    }

    /**
     * Creates a new unit with level 0, no parent and no occupied slots. The
     * argument is ignored.
     * 
     * @param level ignored
     */
    public Unit(int level) {
        this.level = 0;
        parent = null;
        slotCount = 0;
    }

    /**
     * Returns the unit's level.
     */
    public final int getLevel() {
        return level;
    }

    /**
     * Sets the unit's level.
     */
    public final void setLevel(int level) {
        this.level = level;
    }

    /**
     * Attaches the specified unit to this unit and sets this unit as its parent.
     * 
     * @param unit child unit
     * @return the attachment slot (not the child index!) at which the unit was
     *         attached, or -1 if it could not be attached.
     */
    public abstract int attach(Unit unit);

    /**
     * Alters the unit's parent. Called by the <code>attach()</code> method.
     */
    public final void setParent(Unit unit) {
        parent = unit;
    }

    /**
     * Returns the unit's descriptor.
     */
    public final Decoration getDescriptor() {
        return descriptor;
    }

    /**
     * Stores a copy of the descriptor and applies its transform; the cached bounds are reset.
     */
    public final void applyDescriptor(Decoration decoration) {
        descriptor = decoration.copy();
        cachedBounds = null;
        // The copy keeps later edits to the caller's decoration from reaching this unit.
        setTransform(descriptor.toTransform());
    }

    /**
     * Returns the unit connected to the specified attachment slot.
     */
    public Unit getChildUnit(int slot) {
        int i;
        Node node;
        // Slots are counted apart from children, since a unit may also hold meshes or other nodes.
        if (slot < 0 || slot >= slotCount) return null;
        int count = getChildCount();
        // When every child is a unit, slot and child index agree and the scan is skipped.
        if (count == slotCount) return (Unit) getChild(slot);

        int found = 0;
        // Otherwise the slot is the position among Unit children only, in child order.
        for (i = 0; i < count; i++) {
            if ((node = getChild(i)) instanceof Unit) {
                if (found == slot) return (Unit) node;
                found++;
            }
        }
        return null;
    }

    /**
     * Finds a unit with a specified <code>level</code> value. This unit is
     * checked first, then the attached units are searched recursively.
     * 
     * @return the unit that matches, or <code>null</code> if no unit was found in
     *         this sub-tree.
     */
    public final Unit findByLevel(int level) {
        Unit unit;
        if (level == this.level) return this;
        for (int i = 0; i < slotCount; i++) {
            // Assumes every slot below slotCount resolves to a unit; a null here would throw.
            if ((unit = getChildUnit(i).findByLevel(level)) != null) return unit;
        }
        return null;
    }

    /**
     * Removes all children of this unit, destroying child units recursively,
     * and removes this unit from its parent.
     */
    public final void destroy() {
        Node child;
        int index = 0;
        // Cleared first so slot lookups during teardown find nothing.
        slotCount = 0;
        // Index stays 0 because removeChild shifts the remaining children down.
        while (index < getChildCount()) {
            child = getChild(index);
            removeChild(child);
            if (child instanceof Unit)
                ((Unit) child).destroy();
            else if (child instanceof StreamLight) ((StreamLight) child).indices = null;
        }
        // Runs after the children are gone, so the parent drops an already empty unit.
        if (parent != null) parent.removeChild(this);
    }

    /**
     * Returns the cached bounds, computing them if needed.
     */
    public final BoundingBox getBounds() {
        // Computed once; whoever changes geometry or transform must reset cachedBounds.
        if (cachedBounds != null) return cachedBounds;
        cachedBounds = createBounds();
        return cachedBounds;
    }

    abstract BoundingBox createBounds();

    /**
     * Creates a copy of this unit and all its descendants.
     * 
     * @return the copy
     */
    public abstract Unit copy();
}
