package unnamed;

import java.io.DataInputStream;

/**
 * A group that renders only one of its slots, the active one read from the stream.
 */
final class Switch extends CompositeGroup {

    private final int active;

    Switch(DataInputStream in, int level) {
        this(DataReader.readShort(in), level);
    }

    private Switch(int active, int level) {
        super(32, level);
        this.active = active;
    }

    /** Attaches like any group; only the active slot stays rendered. */
    public int attach(Unit unit) {
        int slot = super.attach(unit);
        // Each unit is shown only if it lands in the active slot; an active index that matches no
        // slot leaves every child hidden.
        if (slot >= 0) unit.setRenderingEnable(slot == active);
        return slot;
    }

    public Unit copy() {
        Switch copy = new Switch(active, getLevel());
        // Re-attaching through attach sets each copy's visibility anew.
        for (int i = 0; i < slotCount; i++) copy.attach(getChildUnit(i).copy());
        if (getDescriptor() != null) copy.applyDescriptor(getDescriptor());
        return copy;
    }
}
