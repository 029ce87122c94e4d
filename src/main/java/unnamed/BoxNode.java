/*
 * Builds a rectangular box as six child meshes, one per face, each a four-corner quad drawn as a
 * single triangle strip. The private constructor, used by copy, takes sizes, appearance and
 * decoration directly. The stream constructor reads three floats and then the shared body. Both
 * pass the sizes to buildMeshes, add faces 0 to 5 as children in that order, and set a level.
 * createBounds derives a cached box from the same sizes at the same 0.0005 position scale.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

final class BoxNode extends TrackPiece {

  // ----- cached data ----- //

  private float sizeX, sizeY, sizeZ;


  private Mesh[] meshes = new Mesh[6];

  private static final byte[] faceTexCoords =
     {  1,   1,
        1,   0,
        0,   0,
        0,   1,

        1,   1,
        1,   0,
        0,   0,
        0,   1,

        1,   1,
        1,   0,
        0,   0,
        0,   1,

        1,   1,
        1,   0,
        0,   0,
        0,   1,

        1,   1,
        1,   0,
        0,   0,
        0,   1,

        1,   1,
        1,   0,
        0,   0,
        0,   1 } ;

  /**
   * Holds three signs per corner and four corners per face, in face order. buildMeshes multiplies
   * each sign by the matching half-size, so face i uses rows 4i to 4i+3.
   */
  private static final short[] cornerSigns =
     {  1,  -1,   1,
        1,   1,   1,
       -1,   1,   1,
       -1,  -1,   1,

       -1,  -1,  -1,
       -1,   1,  -1,
        1,   1,  -1,
        1,  -1,  -1,

        1,  -1,  -1,
        1,   1,  -1,
        1,   1,   1,
        1,  -1,   1,

       -1,  -1,   1,
       -1,   1,   1,
       -1,   1,  -1,
       -1,  -1,  -1,

        1,   1,   1,
        1,   1,  -1,
       -1,   1,  -1,
       -1,   1,   1,

       -1,  -1,   1,
       -1,  -1,  -1,
        1,  -1,  -1,
        1,  -1,   1 } ;

  private static final byte[] faceNormals =
     {  0,   0,   1,
        0,   0,  -1,
        1,   0,   0, 
       -1,   0,   0, 
        0,   1,   0, 
        0,  -1,   0,  } ;

  /**
   * A face's four corners are visited in the order 0, 1, 3, 2. That gives one strip of length 4,
   * forming two triangles. Every face mesh shares these arrays.
   */
  private static int[] stripIndices; // all faces share the same strip

  private static int[] stripLengths;

  static {
    stripIndices = new int[]
       { 0, 1, 3, 2 };
    stripLengths = new int[]
       {4};
  }


  // ----- public instance methods ---- //

  /**
   * @param faceIndex (0-5) <LI>0 =  front face, <LI>1 = back face
   *                        <LI>2 =  right face, <LI>3 = left  face,
   *                        <LI>4 =  top face,   <LI>5 = bottom face
   * @return the face mesh, or null if the index is out of range
   */
  public final Mesh getMesh ( int faceIndex ) {
    if ( faceIndex < 0 || faceIndex > 5 )
      return null;

    // The child index is taken as the face index, matching the order in which the constructors add
    // the six faces.
    return (Mesh)this.getChild ( faceIndex );
  }

  public final void applyAppearance ( Appearance app ) {
    for ( int i=0; i <=5; i++ )
      setAppearance ( i, app );
  }

  private BoxNode (
          float sizeX, float sizeY, float sizeZ,
          Appearance app, Decoration descriptor ) {

    this.sizeX = sizeX;
    this.sizeY = sizeY;
    this.sizeZ = sizeZ;
    this.appearance = app;
    
    meshes = buildMeshes ( this.sizeX, this.sizeY, this.sizeZ, app );

    if ( descriptor != null )
      applyDescriptor ( descriptor );

    for ( int i=0; i <=5; i++ )
      addChild ( meshes[i] );

    setLevel ( 0 );
  }


  public BoxNode ( DataInputStream in, int loadingLevel, LoadCallback loader ) {

    this.loader = loader;
    meshes = new Mesh[6];

    // The three sizes are read before readBody, following the stream layout. buildMeshes then uses
    // the appearance field as it stands after readBody.
    sizeX = DataReader.readFloat(in);
    sizeY = DataReader.readFloat(in);
    sizeZ = DataReader.readFloat(in);

    this.readBody ( in );
    
    meshes = buildMeshes ( sizeX, sizeY, sizeZ, appearance);

    if ( decoration != null )
      applyDescriptor ( decoration );

    for ( int i=0; i <=5; i++ ) {
      addChild ( meshes[i] );
      meshCount++;
    }

    setLevel ( loadingLevel );
  }


  // -------------------------------- //


  private Mesh[] buildMeshes (
                  float sizeX, float sizeY, float sizeZ,
                                        Appearance app ) {
    int faceIndexesOffset, normalIndexesOffset;
    VertexArray normalArray;
    byte[] triangleNormals;
    TriangleStripArray strip;

    short[] vertices;
    VertexArray vertexArray;

    // Half of each size must fit in a short. A size whose half exceeds 32767 is clamped to 65534,
    // so its half is exactly 32767.
    if ( sizeX /2 > 32767f )
      sizeX = 65534f;

    if ( sizeY /2 > 32767f )
      sizeY = 65534f;

    if ( sizeZ /2 > 32767f )
      sizeZ = 65534f;

    // Halves each size and rounds down to two decimals with a small tolerance. The short casts
    // below then drop the fraction: size 7 gives 3.5 and then 3, while size 10 gives 5.
    sizeX = ((float)Math.floor ( (sizeX/2 + 0.001)*100 ))/100;
    sizeY = ((float)Math.floor ( (sizeY/2 + 0.001)*100 ))/100;
    sizeZ = ((float)Math.floor ( (sizeZ/2 + 0.001)*100 ))/100;

    short halfSizeX = (short)sizeX;
    short halfSizeY = (short)sizeY;
    short halfSizeZ = (short)sizeZ;

    Mesh[] meshes = new Mesh[6];

    for ( int i=0; i <= 5; i++ ) {
      vertexArray = new VertexArray ( 4, 3, 2 );
      vertices = new short[12];
      // Face i reads corner rows 4i to 4i+3, three values each, and normal triple i. For face 2
      // that is cornerSigns entries 24 to 35 and faceNormals entries 6 to 8.
      faceIndexesOffset   = (i<<2);
      normalIndexesOffset = i*3;
      for ( int v=faceIndexesOffset; v <faceIndexesOffset +4; v++ ) {
        vertices [(v-faceIndexesOffset)*3   ] = 
               (short) (halfSizeX * cornerSigns [ (v*3)    ]) ;
        vertices [(v-faceIndexesOffset)*3 +1] = 
               (short) (halfSizeY * cornerSigns [ (v*3) +1 ]) ;
        vertices [(v-faceIndexesOffset)*3 +2] = 
               (short) (halfSizeZ * cornerSigns [ (v*3) +2 ]) ;
        }
      vertexArray.set ( 0, 4, vertices );

      triangleNormals = new byte [12];
      for ( int v=0; v <4; v++ ) {
        triangleNormals[v*3]    = faceNormals [normalIndexesOffset];
        triangleNormals[v*3 +1] = faceNormals [normalIndexesOffset +1];
        triangleNormals[v*3 +2] = faceNormals [normalIndexesOffset +2];
      }
      normalArray = new VertexArray ( 4, 3, 1 );
      normalArray.set ( 0, 4, triangleNormals );

      VertexArray texCoordsVA = new VertexArray ( 4, 2, 1 );
      texCoordsVA.set ( 0, 4, faceTexCoords );

      VertexBuffer vbuffer = new VertexBuffer ();
      // Positions are scaled by 0.0005 with no bias. createBounds applies the same factor to the
      // stored sizes.
      vbuffer.setPositions ( vertexArray, 0.0005f, null);
      vbuffer.setNormals ( normalArray );
      vbuffer.setTexCoords( 0, texCoordsVA, 1f, null );

      strip = new TriangleStripArray ( stripIndices, stripLengths );

      meshes[i] = new Mesh ( vbuffer, strip, app );

      totalVertices += 4;
      totalIndices  += 2;
    }

    return meshes;
  }

  // ----------------------------- //


  public final Unit copy () {
    return new BoxNode ( sizeX, sizeY, sizeZ, 
             super.appearance, getDescriptor() );
  }

  final BoundingBox createBounds () {
    // Computed only while cachedBounds is null, so the transform read on that call stays in the
    // cached box. The half extents come from the stored sizes, not from buildMeshes' rounded
    // halves: sizeX 10 gives x 0.0025.
    if ( cachedBounds == null ) {
      float x = (0.0005f * sizeX) / 2;
      float y = (0.0005f * sizeY) / 2;
      float z = (0.0005f * sizeZ) / 2;
      Vector3f min = new Vector3f ( -x, -y, -z );
      Vector3f max = new Vector3f (  x,  y,  z );
      cachedBounds = new BoundingBox ( min, max );
      Transform trans = new Transform ();
      getTransform ( trans );
      cachedBounds.transform ( trans );
    }
    return cachedBounds;
  }          
}
