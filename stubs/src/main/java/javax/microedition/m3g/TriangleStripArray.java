// Stand-in for JSR-184 (M3G) javax.microedition.m3g.TriangleStripArray: checks the strip lengths; nothing reads the strips back.
package javax.microedition.m3g;

public class TriangleStripArray extends IndexBuffer {
    public TriangleStripArray(int[] indices, int[] stripLengths) {
        check(stripLengths, indices.length);
    }

    /**
     * firstIndex is unchecked here; M3G rejects a negative one.
     */
    public TriangleStripArray(int firstIndex, int[] stripLengths) {
        int total = 0;
        for (int i = 0; i < stripLengths.length; i++) total += stripLengths[i];
        check(stripLengths, total);
    }

    private static void check(int[] lengths, int available) {
        int total = 0;
        for (int i = 0; i < lengths.length; i++) {
            if (lengths[i] < 3) throw new IllegalArgumentException("strip shorter than 3");
            total += lengths[i];
        }
        if (lengths.length == 0 || total > available) throw new IllegalArgumentException();
    }
}
