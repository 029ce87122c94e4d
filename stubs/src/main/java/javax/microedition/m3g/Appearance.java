// Stand-in for JSR-184 (M3G) javax.microedition.m3g.Appearance: holds its textures, material, polygon mode.
package javax.microedition.m3g;

public class Appearance extends Object3D {
    private Texture2D[] textures = new Texture2D[2];
    private Material material;
    private PolygonMode polygonMode;

    public void setTexture(int index, Texture2D texture) { textures[index] = texture; }

    public Texture2D getTexture(int index) { return textures[index]; }

    public void setMaterial(Material material) { this.material = material; }

    public Material getMaterial() { return material; }

    public void setPolygonMode(PolygonMode polygonMode) { this.polygonMode = polygonMode; }

    public PolygonMode getPolygonMode() { return polygonMode; }

    void copied() {
        super.copied();
        textures = (Texture2D[]) textures.clone();
    }
}
