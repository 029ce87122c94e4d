// Stand-in for JSR-184 (M3G) javax.microedition.m3g.Light: stores its settings.
package javax.microedition.m3g;

public class Light extends Node {
    public static final int AMBIENT = 128;
    public static final int DIRECTIONAL = 129;
    public static final int OMNI = 130;
    public static final int SPOT = 131;

    private int mode = DIRECTIONAL;
    private int color = 0xFFFFFF;
    private float intensity = 1;
    private float spotAngle = 45;
    private float spotExponent;
    private float[] attenuation = { 1, 0, 0 };

    public void setMode(int mode) { this.mode = mode; }

    public int getMode() { return mode; }

    public void setColor(int rgb) { color = rgb; }

    public int getColor() { return color; }

    public void setIntensity(float intensity) { this.intensity = intensity; }

    public float getIntensity() { return intensity; }

    public void setSpotAngle(float angle) { spotAngle = angle; }

    public float getSpotAngle() { return spotAngle; }

    public void setSpotExponent(float exponent) { spotExponent = exponent; }

    public float getSpotExponent() { return spotExponent; }

    public void setAttenuation(float constant, float linear, float quadratic) {
        attenuation = new float[] { constant, linear, quadratic };
    }

    public float getConstantAttenuation() { return attenuation[0]; }

    public float getLinearAttenuation() { return attenuation[1]; }

    public float getQuadraticAttenuation() { return attenuation[2]; }
}
