// Stand-in for JSR-184 (M3G) javax.microedition.m3g.Object3D: holds state, draws nothing.
package javax.microedition.m3g;

public abstract class Object3D implements Cloneable {
    private int userID;

    public void setUserID(int userID) { this.userID = userID; }

    /** Returns this object if its user id matches, else null; groups search their children too. */
    public Object3D find(int userID) { return this.userID == userID ? this : null; }

    /** Shallow copy in the M3G way: referenced objects are shared. */
    public Object3D duplicate() {
        try {
            Object3D copy = (Object3D) clone();
            copy.copied();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    /** Called on a fresh copy to separate the state it must not share. */
    void copied() { }
}
