/*
 * Shows a 3D model with a sprite overlay and paints the application's label text onto the model's
 * texture node. Touch taps, drags and key releases turn into 5-degree rotations about the y axis
 * or zoom steps, all limited by zoomBy. The constructor either copies the application's transform
 * (preview) or applies the model's orientation, saves that transform, and sets the label and font
 * before rendering. While visible, paint loads the control image and registers a SceneObserver
 * animation; setVisible(false) drops both. The image's position defines the tap grid that
 * pointerPressed uses.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Transform;

import com.zenrelia.mobile.main.CardzApp;

public final class ModelViewer extends LayoutContainer {
	
	private ThemeData model;
	private CameraRig world;
	private SceneOverlay overlay;
	/**
	 * Pose right after the initial orientation, used by restoreTransform. It stays null in
	 * preview, without a model, or when construction fails before it is set.
	 */
	private Transform savedTransform;
	
	/**
	 * Control image; its size and centered position on the display define the 3x3 tap grid.
	 */
	ImageAsset image;
	private Paintable observer;
	
	/**
	 * Total scale applied to the world so far, relative to the starting size.
	 */
	private float zoom = 1.0f;
	/**
	 * Point that drag distances are measured from; presses set it and each accepted drag step
	 * moves it.
	 */
	private TouchPoint touchPoint = new TouchPoint(this);
	
	private boolean visible = false;
	
	public ModelViewer(CameraRig world, ThemeData model, boolean preview) {
		this.world = world;
		overlay = new SceneOverlay(world.getWorld());
		this.model = model;
		
		// Without a model nothing is rendered, but the overlay is still added below.
		if (model != null) {
			CardzApp app = (CardzApp) BaseApp.getInstance();
		
			RenderContext render = new RenderContext(
				ImageAsset.create(256, 256, model.getBaseColor()),
				this.model.getMinX(), this.model.getMaxX(), this.model.getMinY(), this.model.getMaxY());
		
			if (preview) {
				renderView(render, app);
				// In preview the world takes the application's current transform instead of the
				// model's orientation.
				this.world.setTransform(app.getTransform());
				
			} else {
				try {
					float[] orientation = this.model.getOrientation();	
					if (orientation != null) {
						this.world.rotate(orientation[0], orientation[1], orientation[2], orientation[3]);
					}
					// Saved after the orientation is applied, so restoreTransform returns to the
					// oriented pose.
					this.savedTransform = this.world.getTransform();
					
					// Set message, style and render Model!
					try {
						// A null message array is caught as NullPointerException and gives the
						// default label; an empty array leaves the label unchanged.
						String[] messages = this.model.getMessages();
						if (messages.length > 0) {
							app.setLabel(messages[0]);
						}
					} catch (NullPointerException e) {
						app.setLabel("Happy Birthday");
					}
					
					TextFont style = null;
					try {
						// The font comes from the bundled font resource; if the load fails or
						// finds no font, the default font is used.
						AssetStore store = AssetStore.load("/res/font.res");
						style = store.getFont("ArialNarrow");
					} catch (IOException e) {
						ErrorLog.record(e);
					}
					
					if (style == null) {
						Log.log("Unable to load the font from Asset resource", 4);
						style = TextFont.getDefault();
					}
					
					if (style == null) {
						style = TextFont.getDefault();
					}
					app.setStyle(style);
					
					// Render the model
					this.renderView(render, app);
					
				} catch (Exception e) {
					ErrorLog.record(e);
				}
			}
		}
		
		// The overlay is added only once, even if it is already attached.
		if (!isAttached(overlay)) {
			add(overlay);
		}
	}
	
	public final void addSprite(ImageAsset image) {
		if (overlay != null) {
			overlay.addSprite(image);
		}
	}
	
	public final void renderView(RenderContext render, CardzApp app) {
		// Paint the label texture onto the model's texture node, if it has one
		if (model.getTextureNode() != -1 &&
			world.getChild(model.getTextureNode()) != null) {
			Image snapshot = render.render(
				app.getStyle(), app.getLabel(), model.getFontColor(), (byte) 0);
			Matrix.applyTexture(world.getChild(model.getTextureNode()), snapshot, 0, 1.0f);
		}
	}

	public final void paintOverlay(TranslatedGraphics g) {
		if (overlay != null) {
			overlay.paint(g);
		}
	}
	
	/**
	 * Afterwards addSprite and paintOverlay do nothing, because they check the overlay for null.
	 */
	public final void dispose() {
		if (world != null) {
			world.dispose();
		}
		world = null;
		remove(overlay);
		overlay = null;
	}
	
	public final void setVisible(boolean visible) {
		this.visible = visible;
		// Hiding drops the control image and its animation observer; the next paint while visible
		// loads them again.
		if (!visible) {
			image = null;
			getAnimations().remove(observer);
		}
	}
	
	public final boolean getVisible() {
		return this.visible;
	}
	
	public final void pointerPressed(int tx, int ty) {
		touchPoint.x = tx;
		touchPoint.y = ty;
		// The cells lie on the image that paint loads while visible; a press before that, or after
		// setVisible(false) clears it, hits no cell.
		if (image == null) {
			super.pointerPressed(tx, ty);
			return;
		}
		// The image is centered, e.g. display width 240 and image width 120 give x bounds 60 to
		// 180.
		int xOffset = (UiThread.getInstance().getDisplayWidth() - image.getWidth())/2;
   		int xOffsetEnd = (UiThread.getInstance().getDisplayWidth() + image.getWidth())/2;
   		int yOffset = (UiThread.getInstance().getDisplayHeight() - image.getHeight())/2;
   		int yOffsetEnd = (UiThread.getInstance().getDisplayHeight() + image.getHeight())/2;

   		int xLoc = 0, yLoc = 0;
   		// Only presses inside the image count. Relative to the image, the top-middle cell zooms
   		// in, the middle-left and middle-right cells rotate, and the bottom-middle cell zooms out.
   		// The corners and the center do nothing.
   		if (xOffset <= touchPoint.x && touchPoint.x <= xOffsetEnd && yOffset <= touchPoint.y && touchPoint.y <= yOffsetEnd) {
   			int x = touchPoint.x-xOffset;
   			int y = touchPoint.y-yOffset;
   			
   			// A point exactly on the one-third boundary belongs to the middle cell, one on the
   			// two-thirds boundary to cell 3.
   			if (x<image.getWidth()/3) {
   				xLoc = 1;
   			} else if (x>=image.getWidth()/3 && x<(image.getWidth()*2)/3) {
   				xLoc = 2;
   			} else {
   				xLoc = 3;
   			}
   			
   			if (y<image.getHeight()/3) {
   				yLoc = 1;
   			} else if (y>=image.getHeight()/3 && y<(image.getHeight()*2)/3) {
   				yLoc = 2;
   			} else {
   				yLoc = 3;
   			}
   			
   			// compute the position of the point touched and use the values as a condition to set the mode respectively
   			if (yLoc==1 && xLoc==2) {
   				// Touch scaling goes through zoomBy, so the 0.6..1.5 zoom clamp holds here too.
   				zoomBy(1.05f);
   			} else if (yLoc==2 && xLoc==1){
   				world.rotate(5.0f, 0, 1.0f, 0);
   			} else if (yLoc==2 && xLoc==3){
   				world.rotate(5.0f, 0, -1.0f, 0);
   			} else if (yLoc==3 && xLoc==2){
   				// 0.952381 is about 1 / 1.05, so one zoom in followed by one zoom out returns to
   				// almost the same scale.
   				zoomBy(0.952381f);
   			}     
   		}   		
		super.pointerPressed(tx, ty);
	}
	
	public final void pointerReleased(int tx, int ty) {
		super.pointerReleased(tx, ty);
	}
	
	public final void pointerDragged(int drag_x, int drag_y) {
		if (visible) {
			// A step needs more than 20 px of movement. For example, a press at x = 100 and a drag
			// to x = 125 gives xDiff 25, rotates +5 degrees and moves the reference point to 125,
			// so a long drag produces repeated steps.
			int xDiff = Math.abs(touchPoint.x - drag_x);
			int yDiff = Math.abs(touchPoint.y - drag_y);
			
			if ((xDiff > 20) || (yDiff > 20)) {
				// When xDiff equals yDiff, neither rotation nor zoom runs, but the reference point
				// still moves.
				if (xDiff > yDiff) {
					if (touchPoint.x > drag_x) {
						world.rotate(5.0f, 0, -1.0f, 0);
					}
					
					if (touchPoint.x < drag_x) {
						world.rotate(5.0f, 0, 1.0f, 0);
					}	
				} else if (xDiff < yDiff) {
					// Dragging upward (y decreasing) zooms in and dragging downward zooms out,
					// matching the up and down keys.
					if (touchPoint.y > drag_y) {
						zoomBy(1.05f);
					}
					
					if (touchPoint.y < drag_y) {
						zoomBy(0.952381f);
					}
				} 
							
				this.repaint();
				touchPoint.x = drag_x;
		   		touchPoint.y = drag_y;
				this.repaint();
			}
		}
	}
	
	public final void keyReleased(int keyCode) {
		// Up and down zoom, left and right rotate. Any other key only triggers the repaint.
		int action = UiThread.getInstance().getGameAction(keyCode);
		if (action == Canvas.UP) {
			zoomBy(1.05f);
		} else if (action == Canvas.DOWN) {
			zoomBy(0.952381f);
		} else if (action == Canvas.LEFT) {	
			world.rotate(5.0f, 0, 1.0f, 0);
		} else if (action == Canvas.RIGHT) {
			world.rotate(5.0f, 0, -1.0f, 0);
		}
		
		this.repaint();
	}
	
	private void zoomBy(float factor) {
		float newZoom = zoom*factor;
		// The bounds are exclusive and a rejected step leaves the world untouched. From 1.0, eight
		// steps of 1.05 reach about 1.4775 and the ninth (about 1.551) is refused; ten steps down
		// reach about 0.614 and the eleventh (about 0.585) is refused.
		if (newZoom<1.5f && 	newZoom>0.6f) {
			world.scale(factor);
			zoom = newZoom;
		}
	}
	
	public final void restoreTransform() {
		if (savedTransform != null) {
			world.setTransform(savedTransform);
		}
	}
	
	public final Transform getTransform() {
		return world.getTransform();
	}
	
	protected final void paint(TranslatedGraphics g) {
		// Lazy load
		if (visible && image == null) {
			// The load is tried on each paint while visible and the image is still null; the
			// observer is created and added only once a load succeeds.
			image = ((CardzApp) CardzApp.getInstance()).getResources().loadImage(AppConstants.changeViewAction);
			if (image != null) {
				image.load();
				observer = new SceneObserver(this);
				getAnimations().add(observer);
			}
		}
		super.paint(g);
	}
}
