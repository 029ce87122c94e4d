// Stand-in for JSR-184 (M3G) javax.microedition.m3g.TriangleStripArray: stores the strips as triangles' indices.
package javax.microedition.m3g;

public class TriangleStripArray extends IndexBuffer {
    private final int[] stripLengths;

    public TriangleStripArray(int[] indices, int[] stripLengths) {
        this.stripLengths = check(stripLengths, indices.length);
        this.indices = toTriangles(indices, stripLengths);
    }

    public TriangleStripArray(int firstIndex, int[] stripLengths) {
        int total = 0;
        for (int i = 0; i < stripLengths.length; i++) total += stripLengths[i];
        int[] implicit = new int[total];
        for (int i = 0; i < total; i++) implicit[i] = firstIndex + i;
        this.stripLengths = check(stripLengths, total);
        this.indices = toTriangles(implicit, stripLengths);
    }

    public int[] getStripLengths() { return (int[]) stripLengths.clone(); }

    private static int[] check(int[] lengths, int available) {
        int total = 0;
        for (int i = 0; i < lengths.length; i++) {
            if (lengths[i] < 3) throw new IllegalArgumentException("strip shorter than 3");
            total += lengths[i];
        }
        if (lengths.length == 0 || total > available) throw new IllegalArgumentException();
        return (int[]) lengths.clone();
    }

    /** M3G's getIndices returns three indices per triangle. */
    private static int[] toTriangles(int[] strips, int[] lengths) {
        int count = 0;
        for (int i = 0; i < lengths.length; i++) count += lengths[i] - 2;
        int[] out = new int[count * 3];
        int at = 0, base = 0;
        for (int s = 0; s < lengths.length; s++) {
            for (int t = 0; t < lengths[s] - 2; t++) {
                boolean odd = (t & 1) != 0;
                out[at++] = strips[base + t + (odd ? 1 : 0)];
                out[at++] = strips[base + t + (odd ? 0 : 1)];
                out[at++] = strips[base + t + 2];
            }
            base += lengths[s];
        }
        return out;
    }
}
