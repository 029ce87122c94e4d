// Stand-in for JSR-184 (M3G) javax.microedition.m3g.Mesh: one submesh (not kept), vertices and appearances held, drawn by nobody.
package javax.microedition.m3g;

public class Mesh extends Node {
    private VertexBuffer vertices;
    private Appearance[] appearances;

    public Mesh(VertexBuffer vertices, IndexBuffer submesh, Appearance appearance) {
        if (vertices == null || submesh == null) throw new NullPointerException();
        this.vertices = vertices;
        appearances = new Appearance[] { appearance };
    }

    public void setAppearance(int index, Appearance appearance) { appearances[index] = appearance; }

    public Appearance getAppearance(int index) { return appearances[index]; }

    public VertexBuffer getVertexBuffer() { return vertices; }

    public Object3D find(int userID) {
        Object3D found = super.find(userID);
        for (int i = 0; found == null && i < appearances.length; i++)
            if (appearances[i] != null) found = appearances[i].find(userID);
        return found;
    }

    void copied() {
        super.copied();
        appearances = (Appearance[]) appearances.clone();
    }
}
