/*
 * An M3G World that sets up a root group carrying a fixed light and a background, loads scenes
 * from binary streams into that group, and tears everything down on release. The constructor
 * checks a License first and rethrows any failure unchecked. It also registers itself as
 * FloatReader.instance, so stream-built objects read floats through readFloat, which delegates to
 * DataReader. Each loadScene call stacks a new scene root under rootGroup at a lower level and
 * keeps only that scene's backgrounds and lights.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.m3g.Background;
import javax.microedition.m3g.Light;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.World;

public final class GameWorld extends World implements FloatSource {
   private Unit rootGroup;
   private Light light;
   private Background background;
   private Transform cameraTransform;
   private LoadCallback loader;
   private WorldData worldData = null;
   private int sceneCount;
   private Vector backgrounds;
   private Vector lights;

   public GameWorld(int color, LoadCallback loader) {
      this(16777215, 0, loader);
   }

   private GameWorld(int backgroundColor, int reserved, LoadCallback loader) {
      try {
         if(!(new License(0)).isValid()) {
            throw new Exception("Invalid License");
         } else {
            this.loader = loader;
            this.light = new Light();
            this.light.setIntensity(1.25F);
            this.light.setOrientation(-45.0F, 1.0F, 0.0F, 0.0F);
            this.background = new Background();
            this.background.setColor(backgroundColor);
            this.sceneCount = 0;
            this.rootGroup = new CompositeGroup(2, -100);
            this.rootGroup.setOrientation(5.0F, 1.0F, 0.0F, 0.0F);
            this.rootGroup.setTranslation(0.0F, 0.1F, 1.0F);
            this.addChild(this.rootGroup);
            this.cameraTransform = new Transform();
            // cameraTransform snapshots rootGroup's transform, so it must follow the orientation
            // and translation calls above.
            this.rootGroup.getTransform(this.cameraTransform);
            this.rootGroup.addChild(this.light);
            // setRenderingEnabled only toggles the light, so the world starts with rendering of
            // its light switched off.
            this.setRenderingEnabled(false);
            this.setBackground(this.background);
            // This must run before any scene is read, because stream-built Decoration objects read
            // their floats through FloatReader.instance.
            FloatReader.instance = this;
         }
      } catch(Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public final float readFloat(DataInputStream stream) {
      return DataReader.readFloat(stream);
   }

   public final int loadScene(DataInputStream stream) {
      SceneLoader sceneLoader;
      Unit root = (sceneLoader = new SceneLoader(stream, this.loader, null, this, 0)).getRoot();
      // Levels are the negated scene count: the first scene gets -1, the second -2.
      ++this.sceneCount;
      root.setLevel(-this.sceneCount);
      this.rootGroup.attach(root);
      // These replace the previous scene's lists rather than merging with them, so release later
      // clears only the most recent ones.
      this.backgrounds = sceneLoader.backgrounds;
      this.lights = sceneLoader.lights;
      return this.sceneCount;
   }

   final void setRenderingEnabled(boolean enabled) {
      this.light.setRenderingEnable(enabled);
   }

   public final Unit getRootGroup() {
      return this.rootGroup;
   }

   public final void release() {
      // Always removes child 0 until none remain, destroying Unit children and clearing
      // StreamLight indices; after the fields are nulled below, the world cannot load scenes
      // again, so release must be its last call.
      while(0 < this.getChildCount()) {
         Node child = this.getChild(0);
         this.removeChild(child);
         if(child instanceof Unit) {
            ((Unit)child).destroy();
         } else if(child instanceof StreamLight) {
            ((StreamLight)child).indices = null;
         }
      }

      if(this.backgrounds != null) {
         for(int i = 0; i < this.backgrounds.size(); ++i) {
            this.backgrounds.elementAt(i);
         }

         this.backgrounds.removeAllElements();
      }

      this.backgrounds = null;
      if(this.lights != null) {
         for(int i = 0; i < this.lights.size(); ++i) {
            this.lights.elementAt(i);
         }

         this.lights.removeAllElements();
      }

      this.lights = null;
      this.rootGroup = null;
      this.light = null;
      this.background = null;
      this.cameraTransform = null;
   }

   // Rethrows any throwable without declaring it as a checked exception.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
