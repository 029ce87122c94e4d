/*
 * Configures an M3G Light from a stream. It reads the user id, then a one-character mode code
 * decoded with the given charset, a skipped byte and the color. Mode-specific data follows, and a
 * list of int indices comes last. Mode '1' makes an ambient light, and '2' a directional light
 * oriented from a stored direction. Mode '3' makes a positioned light, which is a spot or an omni
 * depending on its angle. Any exception thrown while reading, checked or not, escapes the
 * constructor unchanged.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.m3g.Light;
import javax.microedition.m3g.Transform;

final class StreamLight extends Light {

    /**
     * Remains null when the stored count is zero or negative.
     */
    int[] indices;

    public StreamLight(DataInputStream in, int id, String charset) {
		
	try {
	    this.setUserID(id);
	    
	    char lightMode = DataReader.decode(new String(new byte[]{ in.readByte() }, DataReader.charset), charset).charAt(0);
	    // A byte between the mode code and the color is consumed and ignored.
	    in.readByte();
	    int color = DataReader.readInt(in);
	    this.setColor(color);
	    
	    if (lightMode == '1') {
		this.setMode(Light.AMBIENT);
	    } else if (lightMode == '2') {

		this.setMode(Light.DIRECTIONAL);
                
		Quaternion direction = new Quaternion(in);
		// Builds a rotation relative to +z from the stored direction, and sets it as the light's
		// transform.
		Matrix mat = alignToAxis(direction);
        Transform m = new Transform();
        m.set(mat.toArray());
		this.setTransform(m);
                
	    } else if (lightMode == '3') {
            
            Vector3f position = new Vector3f(in);
            Vector3f translation = new Vector3f();
                // Positions use the 0.0005 stream-unit scale, so (2000, 0, 0) becomes (1, 0, 0).
                translation.scale(0.0005f, position);

            float angle = DataReader.readFloat(in);
            // Above 90 the light is omni and no direction is read. At 90 or below a direction
            // follows in the stream, so the two cases have different record layouts.
            if (angle > 90) {
                this.setMode(Light.OMNI);
            } else {
                this.setMode(Light.SPOT);
                this.setSpotAngle(angle);
                Quaternion direction = new Quaternion(in);
                Matrix mat = alignToAxis(direction);
                Transform m = new Transform();
                m.set(mat.toArray());   
                this.setTransform(m);          
            }
            // The translation is a separate component from the generic transform set above, so
            // setting it here does not undo the orientation.
            this.setTranslation(translation.x, translation.y, translation.z);
            
            float attenuation = DataReader.readFloat(in);
            float exp = DataReader.readShort(in);
            
	    // Constant attenuation is fixed at 1 and quadratic at 0, with only the linear term taken
	    // from the stream. The exponent is stored as a short.
	    this.setAttenuation(1f, attenuation, 0);
	    this.setSpotExponent(exp);
            }		

	    readIndices(in);

	} catch (Throwable t) {
	    throw StreamLight.<RuntimeException>rethrow(t);
	}
	
    }

    /**
     * The dot product with +z is the cosine of the turn. When it is already 1, a zero-angle turn
     * about x is used. Otherwise the cross product gives the axis, and its length before
     * normalizing is passed as the sine.
     */
    private static Matrix alignToAxis(Quaternion vec) {
        Quaternion src = new Quaternion(0f, 0f, 1f);
        float dp = src.dot(vec);

        Matrix res;
        if (Math.abs(dp - 1.0f) < 0.00001f) {
            Quaternion axis = new Quaternion(1.0f, 0.0f, 0.0f);
            res = new Matrix(axis, 0.0f, dp);
        } else {
            Quaternion axis = new Quaternion();
            axis.setCross(src, vec);
            float len = axis.normalize();       
            res = new Matrix(axis, len, dp);
        }	

        return res;
    }

    private void readIndices(DataInputStream in) {
        int total = DataReader.readShort(in);
        if (total > 0) {
	    indices = new int[total];
	    for (int i = 0; i < total; ++i) {
		int idx = DataReader.readInt(in);
		indices[i] = idx;    
	    }
        }
          
    }

    // passes any caught exception on unchanged, checked ones included
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown as-is. The
        // caller's inferred RuntimeException type lets checked exceptions pass without a throws
        // clause.
        throw (T) thrown;
    }
}
