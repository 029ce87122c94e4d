/*
 * Builds a single-mesh round piece from two sizes through ShapeBuilder.createTorus, swept a full
 * turn of 6.2831855 radians with sideCount segments. The private constructor serves copy. The
 * stream constructor reads two sizes, sets defaults and reads the shared body before building. The
 * mesh is the only child, so getMesh and applyAppearance handle index 0 only.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Transform;

final class CylinderNode extends TrackPiece {

  // ---------------- Cached data --------------------- //

  private float sizeX, sizeY;
  private int sideCount;

  // -------------------------------------------------- //

  public final Mesh getMesh ( int facetId ) {
    if ( facetId != 0 ) {
      return null;
    } else {
      return (Mesh)getChild ( 0 );
    }
  }

  // ------------------------------------------------------- //

  public final void applyAppearance ( Appearance app ) {
    setAppearance ( 0, app );
  }

  // ------------------------------------------------------- //

  private CylinderNode (
      float sizeX, float sizeY,
        int flags, int sideCnt,
        Appearance app,
        Decoration descriptor ) {

    this.sizeX = sizeX;
    this.sizeY = sizeY;
    this.sideCount = sideCnt;
    this.flags = flags;

    // Normals are inverted unless the bit of value 4 in flags is set. The stream default of 3
    // leaves that bit clear, so the normals invert.
    boolean invertNormals = ((this.flags & 4)==0) ? true:false;

    ShapeBuilder shapeBuilder = new ShapeBuilder();
    StripBuilder mbuilder = shapeBuilder.createTorus ( this.sizeX,
                              this.sizeY, 6.2831855f, sideCnt, invertNormals );
    Mesh mesh = mbuilder.build ( app );
    // The counters are assigned from the builder, not added to.
    totalVertices = mbuilder.totalVertices;
    totalIndices  = mbuilder.totalIndices;
    meshCount++;

    if ( descriptor != null )
        applyDescriptor ( descriptor );

    addChild ( mesh );

    setLevel ( 0 );
  }

  // ------------------------------------------------------ //

  public CylinderNode (
          DataInputStream in, int loadingLevel, LoadCallback loader ) {

    this.loader = loader;
    sizeX = DataReader.readFloat (in);
    sizeY = DataReader.readFloat (in);
    // sideCount is always 30 on this path. flags is set to 3 before readBody, so that value stands
    // unless the body assigns flags.
    sideCount = 30;

    // set default values
    flags = 3;

    this.readBody ( in );

    boolean invertNormals = ((flags & 4)==0) ? true:false;

    ShapeBuilder shapeBuilder = new ShapeBuilder();
    StripBuilder mbuilder = shapeBuilder.createTorus ( sizeX, sizeY, 6.2831855f,
                                                    sideCount, invertNormals );
    Mesh mesh = mbuilder.build ( appearance );
    totalVertices = mbuilder.totalVertices;
    totalIndices  = mbuilder.totalIndices;
    meshCount++;

    addChild ( mesh );

    if ( decoration != null )
      applyDescriptor ( decoration );

    setLevel ( loadingLevel );
  }

  // ------------------- Public methods ----------------------------- //

  public final Unit copy () {
    return new CylinderNode ( sizeX, sizeY, flags, sideCount,
                 super.appearance, getDescriptor() );
  }

  final BoundingBox createBounds () {
    if ( cachedBounds == null ) {
      // Cached on the first call. sizeX sets the extent on both of the first two axes and sizeY on
      // the third, at the 0.0005 mesh scale: sizeX 100 gives ±0.05.
      float x = 0.0005f * sizeX;
      float y = 0.0005f * sizeY;

      Vector3f min = new Vector3f ( -x, -x, -y );
      Vector3f max = new Vector3f (  x,  x,  y );
      cachedBounds = new BoundingBox ( min, max );

      Transform trans = new Transform ();
      getTransform ( trans );
      cachedBounds.transform ( trans );
    }
    return cachedBounds;
  }                        
}
