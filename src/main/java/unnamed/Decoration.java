/*
 * Holds a placement for a 3D object (translation, rotation axis and angle, and uniform scale) and
 * turns it into an M3G Transform. Instances come from defaults, explicit values or a binary
 * stream.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.m3g.Transform;

public final class Decoration {
   public Quaternion position;
   public Quaternion axis;
   public float angle;
   public float scale;

   public Decoration() {
      this.position = new Quaternion();
      this.axis = new Quaternion(1.0F, 0.0F, 0.0F);
      this.angle = 0.0F;
      this.scale = 1.0F;
   }

   public Decoration(Quaternion position, Quaternion axis, float angle, float scale) {
      this.position = position;
      this.axis = axis;
      this.angle = angle;
      this.scale = scale;
   }

   /**
    * Reads position, axis, angle and scale in that order. FloatReader.instance must already be set
    * before this runs.
    */
   public Decoration(DataInputStream stream) {
      this.position = new Quaternion(stream);
      // The raw position is multiplied by 5.0E-4 in place, so a stored value of 2000 becomes 1.0.
      this.position.scale(5.0E-4F, this.position);
      this.axis = new Quaternion(stream);
      this.angle = FloatReader.instance.readFloat(stream);
      this.scale = FloatReader.instance.readFloat(stream);
   }

   public final Transform toTransform() {
      Transform transform = new Transform();
      // A zero axis skips rotation, so it never reaches postRotate.
      if(this.axis.x != 0.0F || this.axis.y != 0.0F || this.axis.z != 0.0F) {
         transform.postRotate(this.angle, this.axis.x, this.axis.y, this.axis.z);
      }

      transform.postScale(this.scale, this.scale, this.scale);
      float[] matrix = new float[16];
      transform.get(matrix);
      // M3G matrices are row-major, so indices 3, 7 and 11 hold the translation; writing them
      // after rotate and scale keeps the position unscaled, and the bottom row is forced to 0, 0,
      // 0, 1.
      matrix[3] = this.position.x;
      matrix[7] = this.position.y;
      matrix[11] = this.position.z;
      matrix[12] = 0.0F;
      matrix[13] = 0.0F;
      matrix[14] = 0.0F;
      matrix[15] = 1.0F;
      transform.set(matrix);
      return transform;
   }

   public final Decoration copy() {
      // The copy is shallow: it shares the same position and axis Quaternion objects, so changing
      // one changes the other.
      return new Decoration(this.position, this.axis, this.angle, this.scale);
   }
}
