/*
 * Declares one callback that draws with a supplied M3G Graphics3D.
 */
package unnamed;

import javax.microedition.m3g.Graphics3D;

public interface Drawable3D {
   void render(Graphics3D graphics);
}
