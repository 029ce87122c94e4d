package unnamed;

import java.io.DataInputStream;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Texture2D;

/**
 * Overrides the texture ('x', a class-path image name) or the alpha ('y') of every shape in the
 * unit attached to it.
 */
final class TextureLayer extends CompositeGroup {

    private final char mode;
    private String textureName;
    private float alpha;

    TextureLayer(DataInputStream in, char mode, int level) {
        super(64, level);
        this.mode = mode;
        // Other modes read nothing further from the stream.
        if (mode == 'x') textureName = DataReader.readString(in);
        else if (mode == 'y') alpha = DataReader.readFloat(in);
    }

    private TextureLayer(char mode, String textureName, float alpha, int level) {
        super(64, level);
        this.mode = mode;
        this.textureName = textureName;
        this.alpha = alpha;
    }

    public int attach(Unit unit) {
        int slot = super.attach(unit);
        if (slot >= 0) {
            Texture2D texture = null;
            if (mode == 'x') {
                try {
                    // A fresh texture is loaded on each attach; on failure it stays null and the
                    // shapes keep their appearance.
                    texture = new Texture2D((Image2D) Loader.load("/" + textureName)[0]);
                    texture.setFiltering(Texture2D.FILTER_LINEAR, Texture2D.FILTER_LINEAR);
                    texture.setBlending(Texture2D.FUNC_DECAL);
                } catch (Exception ex) {
                    System.out.println("Texture error " + ex);
                }
            }
            // Mode 'y' needs no texture and sets the alpha throughout.
            override(unit, texture);
        }
        return slot;
    }

    /** Gives each shape a copy of its appearance with the texture, or sets its alpha. */
    private void override(Node node, Texture2D texture) {
        if (node instanceof TrackPiece) {
            TrackPiece group = (TrackPiece) node;
            if (mode == 'y') {
                group.setAlphaFactor(alpha);
            } else if (texture != null) {
                Appearance appearance = group.appearance == null ? new Appearance()
                        : (Appearance) group.appearance.duplicate();
                appearance.setTexture(0, texture);
                group.applyAppearance(group.appearance = appearance);
            }
        } else if (node instanceof Group) {
            Group group = (Group) node;
            for (int i = 0; i < group.getChildCount(); i++) override(group.getChild(i), texture);
        }
    }

    public Unit copy() {
        TextureLayer copy = new TextureLayer(mode, textureName, alpha, getLevel());
        // Only slot 0 is copied; any later slots are dropped.
        if (slotCount > 0) copy.attach(getChildUnit(0).copy());
        if (getDescriptor() != null) copy.applyDescriptor(getDescriptor());
        return copy;
    }
}
