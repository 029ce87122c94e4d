/*
 * A path segment holding a copied point, a 2D scale and an angle; the scale defaults to (1,1) and
 * the angle to 0.
 */
package unnamed;

final class Segment
{
	public Vector3f point;
    public Vector2f scale;
    public float angle;

    public Segment(Vector3f vertex3f)
    {
        point = new Vector3f(vertex3f.x, vertex3f.y, vertex3f.z);
        scale = new Vector2f(1.0F, 1.0F);
        angle = 0.0F;
    }

    public Segment(Vector3f vertex3f, int axisOrder)
    {
    	point = new Vector3f(vertex3f.x, vertex3f.y, vertex3f.z);
        
        // axisOrder 2 reorders the components to (z,x,y) and 3 to (y,z,x); any other value keeps
        // (x,y,z).
        if(axisOrder == 2)
        	point.setValues(point.z, point.x, point.y);
        else
        if(axisOrder == 3)
        	point.setValues(point.y, point.z, point.x);
        scale = new Vector2f(1.0F, 1.0F);
        angle = 0.0F;
    }

    public Segment(Vector3f vertex3f, Vector2f scale, float angle, int axisOrder)
    {
    	point = new Vector3f(vertex3f.x, vertex3f.y, vertex3f.z);
        
        if(axisOrder == 2)
        	point.setValues(point.z, point.x, point.y);
        else
        if(axisOrder == 3)
        	point.setValues(point.y, point.z, point.x);
        this.scale = new Vector2f(scale.x, scale.y);
        this.angle = angle;
    }
}
