/*
 * A TubeMesh whose second pair of radii repeats its first, built either from explicit values or
 * from a stream. The stream path reads radiusA, radiusB, thickness and detail, fixes sides to 1
 * and flags to 3, then reads the rest through readBody before building meshes.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.m3g.Appearance;

final class SpriteNode extends TubeMesh {
   private SpriteNode(float radiusA, float radiusB, float thickness, int flags, int detail, int sides, Appearance appearance, Decoration descriptor) {
      super(radiusA, radiusB, radiusA, radiusB, thickness, 0, flags, detail, sides, appearance, descriptor);
   }

   public SpriteNode(DataInputStream stream, int level, LoadCallback resources) {
      this.loader = resources;
      this.radiusA = DataReader.readFloat(stream);
      this.radiusB = DataReader.readFloat(stream);
      // height and depth mirror the two radii, matching the private constructor, which passes
      // radiusA and radiusB twice.
      this.height = this.radiusA;
      this.depth = this.radiusB;
      this.thickness = DataReader.readFloat(stream);
      this.detail = DataReader.readShort(stream);
      this.sides = 1;
      this.flags = 3;
      this.readBody(stream);
      // flags starts at 3, which has bit 4 clear. The test reads flags after readBody(stream).
      this.buildMeshes((this.flags & 4) == 0, this.appearance);
      if(this.secondaryAppearance != null) {
         this.applyAppearance(this.secondaryAppearance);
      }

      this.setLevel(level);
   }

   public final Unit copy() {
      return new SpriteNode(this.radiusA, this.radiusB, this.thickness, this.flags, this.detail, this.sides, this.appearance, this.getDescriptor());
   }
}
