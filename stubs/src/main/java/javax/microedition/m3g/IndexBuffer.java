// Stand-in for JSR-184 (M3G) javax.microedition.m3g.IndexBuffer: the index list of a submesh (not kept: nothing reads it).
package javax.microedition.m3g;

public abstract class IndexBuffer extends Object3D {
}
