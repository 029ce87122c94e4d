// Stand-in for JSR-184 (M3G) javax.microedition.m3g.Group: an ordered child list.
package javax.microedition.m3g;

import java.util.Vector;

public class Group extends Node {
    private Vector children = new Vector();

    public void addChild(Node child) {
        if (child == null) throw new NullPointerException();
        if (child == this || child instanceof World || child.parent != null) throw new IllegalArgumentException();
        children.addElement(child);
        child.parent = this;
    }

    /** Removes the child; a null or a node that is no child is ignored. */
    public void removeChild(Node child) {
        if (child != null && children.removeElement(child)) child.parent = null;
    }

    public Node getChild(int index) {
        if (index < 0 || index >= children.size()) throw new IndexOutOfBoundsException("child " + index);
        return (Node) children.elementAt(index);
    }

    public int getChildCount() { return children.size(); }

    public Object3D find(int userID) {
        Object3D found = super.find(userID);
        for (int i = 0; found == null && i < children.size(); i++) found = ((Node) children.elementAt(i)).find(userID);
        return found;
    }

    /** Duplicates the children too, as M3G does. */
    void copied() {
        super.copied();
        Vector old = children;
        children = new Vector();
        for (int i = 0; i < old.size(); i++) addChild((Node) ((Node) old.elementAt(i)).duplicate());
    }
}
