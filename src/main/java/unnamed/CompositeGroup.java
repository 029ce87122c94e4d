package unnamed;

import javax.microedition.m3g.Transform;

/**
 * A scene group whose attached units fill its slots in order; kind is a type bit (1 pair, 2 list,
 * 4 chain, 8 radial repeat, 16 mirror, 32 switch, 64 texture override).
 */
class CompositeGroup extends Unit {

    final int kind;

    CompositeGroup(int kind, int level) {
        this.kind = kind;
        setLevel(level);
    }

    /**
     * Attaches the unit in the next slot; null is refused with -1.
     */
    public int attach(Unit unit) {
        // On success, returns the new unit's slot index, counting from 0.
        if (unit == null) return -1;
        unit.setParent(this);
        addChild(unit);
        slotCount++;
        return slotCount - 1;
    }

    /**
     * Union of the bounds of all unit children, moved by this group's transform; null without
     * unit children.
     */
    BoundingBox createBounds() {
        BoundingBox box = null;
        for (int i = 0; i < getChildCount(); i++) {
            // Children that are not units, and units without bounds, are skipped.
            if (!(getChild(i) instanceof Unit)) continue;
            BoundingBox child = ((Unit) getChild(i)).getBounds();
            if (child == null) continue;
            if (box == null) box = new BoundingBox(child.min, child.max);
            else box.include(child);
        }
        if (box != null) {
            Transform transform = new Transform();
            getTransform(transform);
            box.transform(transform);
        }
        return box;
    }

    public Unit copy() {
        CompositeGroup copy = new CompositeGroup(kind, getLevel());
        // Slots are copied deeply and in order, so the copy keeps the same slot numbers; the
        // descriptor is applied last.
        for (int i = 0; i < slotCount; i++) copy.attach(getChildUnit(i).copy());
        if (getDescriptor() != null) copy.applyDescriptor(getDescriptor());
        return copy;
    }
}
