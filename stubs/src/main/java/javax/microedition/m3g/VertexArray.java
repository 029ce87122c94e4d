// Stand-in for JSR-184 (M3G) javax.microedition.m3g.VertexArray: stores byte or short components.
package javax.microedition.m3g;

public class VertexArray extends Object3D {
    private final int vertexCount, componentCount, componentSize;
    private short[] values;

    public VertexArray(int numVertices, int numComponents, int componentSize) {
        if (numVertices < 1 || numComponents < 2 || numComponents > 4 || componentSize < 1 || componentSize > 2)
            throw new IllegalArgumentException();
        vertexCount = numVertices;
        componentCount = numComponents;
        this.componentSize = componentSize;
        values = new short[numVertices * numComponents];
    }

    public void set(int firstVertex, int numVertices, short[] v) {
        if (componentSize != 2) throw new IllegalStateException();
        System.arraycopy(v, 0, values, firstVertex * componentCount, numVertices * componentCount);
    }

    public void set(int firstVertex, int numVertices, byte[] v) {
        if (componentSize != 1) throw new IllegalStateException();
        for (int i = 0; i < numVertices * componentCount; i++) values[firstVertex * componentCount + i] = v[i];
    }

    public void get(int firstVertex, int numVertices, short[] out) {
        if (componentSize != 2) throw new IllegalStateException();
        System.arraycopy(values, firstVertex * componentCount, out, 0, numVertices * componentCount);
    }

    public int getVertexCount() { return vertexCount; }

    void copied() {
        super.copied();
        values = (short[]) values.clone();
    }
}
