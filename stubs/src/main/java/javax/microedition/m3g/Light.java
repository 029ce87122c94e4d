// Stand-in for JSR-184 (M3G) javax.microedition.m3g.Light: takes its settings; nothing reads them back.
package javax.microedition.m3g;

public class Light extends Node {
    public static final int AMBIENT = 128;
    public static final int DIRECTIONAL = 129;
    public static final int OMNI = 130;
    public static final int SPOT = 131;

    public void setMode(int mode) { }

    public void setColor(int rgb) { }

    public void setIntensity(float intensity) { }

    public void setSpotAngle(float angle) { }

    public void setSpotExponent(float exponent) { }

    public void setAttenuation(float constant, float linear, float quadratic) { }
}
