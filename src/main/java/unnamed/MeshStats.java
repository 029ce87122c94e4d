/*
 * A plain counter record for mesh, index and vertex totals; every field starts at zero.
 */
package unnamed;

final class MeshStats
{

    int indexCount;

    int totalIndices;

    int totalVertices;

    int meshCount;

    int flags;

    MeshStats()
    {
        flags = 0;
        indexCount = 0;
        totalIndices = 0;
        totalVertices = 0;
        meshCount = 0;
    }

    int vertexCount = 0;
}
