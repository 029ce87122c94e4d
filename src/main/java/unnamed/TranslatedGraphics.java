/*
 * Draws on a target object through the UI thread's Backend, adding an accumulated translation to
 * every position so callers work in local coordinates. Colour and font are stored here as well as
 * sent to the backend, because the colour helpers, the alpha fill and drawString read them back.
 * Brightening, darkening, alpha fills, linear and radial gradients and an anchored fill are built
 * from backend primitives. A static method unrelated to drawing sends a text SMS.
 */
package unnamed;

import java.io.IOException;
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class TranslatedGraphics {
  /**
   * translate adds to these, so translate(10, 5) twice leaves (20, 10).
   */
  private int translateX;
  private int translateY;
  private int color;
  private TextFont font;
  private Backend backend;
  private Object target;
  
  TranslatedGraphics(Object target) {
    this.font = TextFont.getDefault();
    this.target = target;
    this.backend = UiThread.getInstance().getBackend();
  }

  /**
   * Translation, colour and font stay as they were and are not resent to the backend for the new
   * target.
   */
  final void setTarget(Object target) {
    this.target = target;
  }
  final Object getTarget() {
    return target;
  }
  
  public final void translate(int x, int y) {
    translateX += x;
    translateY += y;
  }
  public final int getTranslateX() {
    return translateX;
  }
  public final int getTranslateY() {
    return translateY;
  }
  
  public final int getColor() {
    return color;
  }
  
  public final void setColor(int c) {
    // The top byte is dropped, so 0xFF336699 is stored as 0x336699; the alpha fill relies on this
    // when it ORs alpha over the colour.
    color = c & 0xFFFFFF;
    backend.setColor(target, color);
  }
  
  /**
   * A bitmap font draws its own text, so the backend font is only changed for other fonts.
   */
  public final void setFont(TextFont p) {
    font = p;
    if (!(p instanceof RegisteredFont)) {
      backend.setNativeFont(target, font.getNative());
    }
  }

  public final int getClipX() {
    // The backend clip is in translated coordinates, so the origin is shifted back; width and
    // height need no change.
    return backend.getClipX(target) - translateX;
  }
  public final int getClipY() {
    return backend.getClipY(target) - translateY;
  }
  public final int getClipWidth() {
    return backend.getClipWidth(target);
  }
  public final int getClipHeight() {
    return backend.getClipHeight(target);
  }
  public final void clipRect(int x, int y, int width, int height) {
    backend.clipRect(target, translateX + x, translateY + y, width, height);
  }
  public final void setClip(int x, int y, int width, int height) {
    backend.setClip(target, translateX + x, translateY + y, width, height);
  }

  public final void drawLine(int x1, int y1, int x2, int y2) {
    backend.drawLine(target,
             translateX + x1, translateY + y1, 
             translateX + x2, translateY + y2);
  }
  public final void fillRect(int x, int y, int width, int height) {
    backend.fillRect(target,
               translateX + x, translateY + y, width, height);
  }
  public final void drawRect(int x, int y, int width, int height) {
    backend.drawRect(target,
               translateX + x, translateY + y, width, height);
  }

  public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
    backend.drawRoundRect(target, translateX + x, translateY + y, width, height, arcWidth, arcHeight);
  }

  public final void brighten(int delta) {
    // Each channel is raised and capped at 255: 0x80F0A0 brightened by 32 becomes 0xA0FFC0.
    int c = color & 0xFFFFFF;
    int r = (c >> 16) & 0xFF;
    int g = (c >> 8) & 0xFF;
    int b = c & 0xFF;
    r = Math.min(255, r + delta);
    g = Math.min(255, g + delta);
    b = Math.min(255, b + delta);
    setColor((r << 16) & 0xFF0000 | (g << 8) & 0xFF00 | b & 0xFF);
  }
  
  public final void darken(int delta) {
    // Each channel is lowered and floored at 0: 0x102030 darkened by 24 becomes 0x000818.
    int c = color & 0xFFFFFF;
    int r = (c >> 16) & 0xFF;
    int g = (c >> 8) & 0xFF;
    int b = c & 0xFF;
    r = Math.max(0, r - delta);
    g = Math.max(0, g - delta);
    b = Math.max(0, b - delta);
    setColor((r << 16) & 0xFF0000 | (g << 8) & 0xFF00 | b & 0xFF);
  }
  
  public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
    backend.fillRoundRect(target, translateX + x, translateY + y, width, height, arcWidth, arcHeight);
  }

  // the angles are ignored; a full ellipse is always filled
  public final void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
    backend.fillArc(target, translateX + x, translateY + y, width, height, 0, 360);
  }

  // the angles are ignored; a full ellipse is always drawn
  public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
    backend.drawArc(target, translateX + x, translateY + y, width, height, 0, 360);
  }

  /**
   * With a bitmap font the untranslated position goes to font.drawChars along with this object,
   * leaving the translation to that call.
   */
  public final void drawString(String s, int x, int y) {
    if (!(font instanceof RegisteredFont)) {
      backend.drawString(target, s, x + translateX, y + translateY);
    } else {
      char[] chars = s.toCharArray();
      font.drawChars(this, chars, 0, chars.length, x, y);
    }
  }
	
	public final void drawComponent(ImageAsset img, int x, int y) {
		// The image gets both this wrapper, with its translation, and the raw target.
		img.draw(this, target, x, y);
	}

  public final void drawImage(ImageAsset img, int x, int y) {
    drawComponent(img, x, y);
  }

  /**
   * Fills with the current colour at an alpha: -1 is opaque, 0 draws nothing.
   */
  public final void fillRect(int x, int y, int width, int height, byte alpha) {
    if (alpha == -1) {
      fillRect(x, y, width, height);
    } else if (alpha != 0) {
      // Allocates width times height pixels per call. The signed byte is masked, so alpha -128
      // with colour 0x00FF00 gives 0x8000FF00.
      int[] rgb = new int[width * height];
      for (int i = 0; i < rgb.length; i++) {
        rgb[i] = (alpha & 0xFF) << 24 | color;
      }
      drawRGB(rgb, 0, x, y, width, height, true);
    }
  }

  public final void fillGradient(int start, int end, int x, int y, int width, int height, boolean horizontal) {
    // One line per pixel along the axis; line i gets mix(start, end, i, n), so a width of 4 gives
    // fractions 0, 1/4, 2/4 and 3/4 and the last line stops short of end. The last colour set
    // stays current.
    int n = horizontal ? width : height;
    for (int i = 0; i < n; i++) {
      setColor(mix(start, end, i, n));
      if (horizontal) {
        drawLine(x + i, y, x + i, y + height - 1);
      } else {
        drawLine(x, y + i, x + width - 1, y + i);
      }
    }
  }

  /**
   * The end colour fills the box; circles shading to the start colour close in on the centre
   * given relative to the box.
   */
  public final void fillRadialGradient(int start, int end, int x, int y, int width, int height, float relX, float relY, float relSize) {
    // Half the larger side times relSize: a 200 by 100 box with relSize 0.5 gives 50; at 0 only
    // the box fill is drawn.
    int r = (int) (Math.max(width, height) * relSize) / 2;
    int cx = x + (int) (width * relX);
    int cy = y + (int) (height * relY);
    setColor(end);
    fillRect(x, y, width, height);
    // Largest circle first, so each smaller one covers the middle of the one before; radius i is
    // i/r of the way to end, so radius 1 still carries 1/r of it.
    for (int i = r; i > 0; i--) {
      setColor(mix(start, end, i, r));
      fillArc(cx - i, cy - i, 2 * i, 2 * i, 0, 360);
    }
  }

  /** The colour i/n of the way from a to b. */
  private static int mix(int a, int b, int i, int n) {
    // Blends the channels at shifts 0, 8 and 16 with integer division, rounding down: 0x000000 to
    // 0x0000FF at i 1 of n 4 gives blue 255/4 = 63. Math.max stops n 0 dividing by zero; bits
    // above 24 are not carried.
    int c = 0;
    for (int s = 0; s < 24; s += 8) {
      c |= (((a >> s & 255) * (n - i) + (b >> s & 255) * i) / Math.max(n, 1)) << s;
    }
    return c;
  }
  
	final void drawImage(Object nativeImageData, int x, int y, int anchor) {
    // Any anchor but 0 goes to the anchored backend call unchanged.
    if (anchor != 0) {
      backend.drawImageAnchored(target, nativeImageData, x + translateX, y + translateY, anchor);
    } else {
      backend.drawImage(target, nativeImageData, x + translateX, y + translateY);
    }
  }

  public final void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
    backend.fillTriangle(target, translateX + x1, translateY + y1, 
    translateX + x2, translateY + y2, 
    translateX + x3, translateY + y3);
  }
  
  final void drawRGB(int[] rgbData, int offset, int x, int y, int width, int height, boolean processAlpha) {
    backend.drawRGB(target, rgbData, 0, translateX + x, translateY + y, width, height, processAlpha);
  }

  public final void drawRegion(int x, int y, int destX, int destY, int width, int height) {
    // Only the destination point is translated; x and y pass through unchanged.
    backend.drawRegion(target, x, y, destX + translateX, destY + translateY, width, height);
  }
  public final void drawRegionTransformed(int x, int y, int destX, int destY, int width, int height, float rotation, float scale, float offsetX) {
    backend.drawRegionTransformed(target, x, y, destX + translateX, destY + translateY, width, height, rotation, scale, offsetX);
  }
	public final void drawRegionFlipped(int x, int y, int destX, int destY, int width, int height, boolean flipHorizontal) {
	  backend.drawRegionFlipped(target, x, y, destX + translateX, destY + translateY, width, height, flipHorizontal);
	}
  public final void drawWithAnchor(int x, int y, int width, int height, byte anchor) {
		// Anchor 0 draws nothing; otherwise the backend anchor is swapped for this one fill and
		// then restored, so later drawing keeps its anchor.
		if (anchor != 0) {
			int oldAnchor = backend.getAnchor();
			backend.setAnchor(anchor & 0xFF);
      backend.fillRect(target, x + translateX, y + translateY, width, height);
      backend.setAnchor(oldAnchor);
		}
	}
	public final void setAnchor(int anchor) {
	  backend.setAnchor(anchor);
	}

  public TranslatedGraphics() {
  }

  public static void sendSms(String toPhoneNumber, String content, String port) throws IOException {
    Log.log("Entered SMS.send", 1);
    if (toPhoneNumber == null) throw new IllegalArgumentException("invalid phone number");
    if (content == null) throw new IllegalArgumentException("invalid data");
    
    {
      Log.log("Entered SMS.sendInternal", 1);
      if (port == null || port.equals("0")) {
        port = "";
      } else {
        port = ":" + port;
      }
      final String url = "sms://" + toPhoneNumber + port;
      Log.debug(url);
      MessageConnection messageConnection = (MessageConnection)Connector.open(url);
      // Closing in finally releases the connection whether sending succeeds or throws.
      try {
        final TextMessage textMessage = (TextMessage)messageConnection.newMessage(MessageConnection.TEXT_MESSAGE);
        textMessage.setPayloadText(content);
        messageConnection.send(textMessage);
      } finally {
        messageConnection.close();
      }
    }
  }

} // TranslatedGraphics
