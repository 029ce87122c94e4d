/*
 * Mutable 2D float vector with public x and y, defaulting to zero.
 */
package unnamed;

public final class Vector2f {

    public float x;
    public float y;

    public Vector2f() {
        this(0.0F, 0.0F);
    }

    public Vector2f(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
