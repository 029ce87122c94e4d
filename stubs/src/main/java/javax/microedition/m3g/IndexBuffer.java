// Stand-in for JSR-184 (M3G) javax.microedition.m3g.IndexBuffer: the index list of a submesh.
package javax.microedition.m3g;

public abstract class IndexBuffer extends Object3D {
    int[] indices = new int[0];

    public int getIndexCount() { return indices.length; }

    public void getIndices(int[] out) { System.arraycopy(indices, 0, out, 0, indices.length); }
}
