/*
 * Extends ImageDrawer with JSR 226 support. Each override handles a ScalableImage or SVGImage
 * itself and passes any other object to the superclass. Reported sizes come from the image's
 * viewport, so setViewportSize sets both what getImageWidth and getImageHeight return and the size
 * of the buffer that drawScalableImageToRgb renders into. Rotation is applied through an id-tagged
 * svg element.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m2g.SVGImage;
import javax.microedition.m2g.ScalableGraphics;
import javax.microedition.m2g.ScalableImage;

import org.w3c.dom.Document;
import org.w3c.dom.svg.SVGPoint;
import org.w3c.dom.svg.SVGSVGElement;

public final class SvgImageDrawer extends ImageDrawer {
	/**
	 * This is the suffix of this drawer's rotation element id. It is taken from the shared static
	 * counter whenever a rotation finds no element, so different instances get distinct ids.
	 */
	private int rotateElementIndex = 0;
	private static int nextRotateElementIndex = 0;
	public SvgImageDrawer() {
	}

	public final void drawScalableImageToRgb(Object sourceImage, int[] rgbData, int offset, int x, int y, int width, int height) {
		if (sourceImage instanceof ScalableImage) {
			ScalableImage si = (ScalableImage) sourceImage;
			ScalableGraphics sg = ScalableGraphics.createInstance();
			// The whole image is rendered into a buffer of viewport size. Then only the width by
			// height block at x,y is copied into rgbData from offset, using width as the scan
			// length.
			Image tempBuffer = Image.createImage(getImageWidth(sourceImage), getImageHeight(sourceImage));
			sg.bindTarget(tempBuffer.getGraphics());
			sg.render(0, 0, si);
			sg.releaseTarget();
			tempBuffer.getRGB(rgbData, offset, width, x, y, width, height);
		} else
			super.drawScalableImageToRgb(sourceImage, rgbData, offset, x, y, width, height);
	}

	public final Object setViewportSize(Object image, int width, int height) {
		if (image instanceof ScalableImage) {
			ScalableImage sImg = (ScalableImage) image;
			sImg.setViewportWidth(width);
			sImg.setViewportHeight(height);
			return sImg;

		}
		return super.setViewportSize(image, width, height);
	}

	public final boolean canPaintImage(ImageAsset imageAsset, Object image) {
		if (image instanceof ScalableImage) {
			// Scalable images always report false here, whatever the superclass would say.
			return false;
		}
		return super.canPaintImage(imageAsset, image);
	}

	public final int getImageWidth(Object image) {
		if (image instanceof ScalableImage) {
			ScalableImage sImg = (ScalableImage) image;
			return sImg.getViewportWidth();
		}
		return super.getImageWidth(image);
	}

	public final int getImageHeight(Object image) {
		if (image instanceof ScalableImage) {
			ScalableImage sImg = (ScalableImage) image;
			return sImg.getViewportHeight();
		}
		return super.getImageHeight(image);
	}

	public final boolean advanceSvgTime(Object image, long lastPaintTimeMs) {
		if (image instanceof SVGImage) {
			SVGImage svgImage = (SVGImage) image;
			long curTime = System.currentTimeMillis();
			// Elapsed milliseconds become seconds for incrementTime: a last paint 250 ms ago
			// advances the animation by 0.25.
			float deltaTime = (curTime - lastPaintTimeMs) / 1000f;
			svgImage.incrementTime(deltaTime);
			return true;
		}
		return false;
	}

	public final void drawSvgImage(Object graphicsObj, Object image, int x, int y) {
		if (image instanceof SVGImage) {
			SVGImage svgImage = (SVGImage) image;

			ScalableGraphics sg = ScalableGraphics.createInstance();
			Graphics g = ((Graphics) graphicsObj);
			g.setClip(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
			sg.bindTarget(g);
			sg.render(x, y, svgImage);
			sg.releaseTarget();
		} else {
			super.drawSvgImage(graphicsObj, image, x, y);
		}
	}

	public final Object rotateSvgImage(Object image, int rotation) {
		if (image instanceof SVGImage) {
			SVGImage ret = (SVGImage) image;
			Document doc = ret.getDocument();
			String myRotateTransformId = getClass().getName() + rotateElementIndex;
			SVGSVGElement rootElement = (SVGSVGElement) doc.getElementById(myRotateTransformId);
			// The element is looked up by class name plus index. When it is absent, a new svg
			// element is made, and its index is taken from the shared counter before the id is
			// set.
			if (rootElement == null) {
				// the svg element did not exist, create it
				rootElement = (SVGSVGElement) doc.createElementNS("http://www.w3.org/2000/svg", "svg");
				// set the id so that we'll find it later
				rotateElementIndex = nextRotateElementIndex++;
				rootElement.setId(getClass().getName() + rotateElementIndex);
			}

			SVGPoint p = rootElement.getCurrentTranslate();

			// offset is the image size divided by two
			int offset = getImageWidth(image) / 2;
			p.setX(-offset);
			p.setY(-getImageHeight(image) / 2);

			// offset the setCurrentRotate call
			rootElement.setCurrentRotate(rotation);

			p.setX(0);
			p.setY(0);
			return ret;
		} else {
			return super.rotateSvgImage(image, rotation);
		}
	}

	public final boolean isAnimated() {
		return true;
	}

	public final Object loadScalableImage(String path, byte[] data) {
		try {
			return ScalableImage.createImage(new ByteArrayInputStream(data), new ResourceRequestHandler(this, path));
		} catch (IOException ex) {
			throw rethrow(ex);
		}
	}

	static InputStream openSvgResource(SvgImageDrawer drawer, String url) throws IOException {
		int i = url.indexOf("!", 7);
		String str = url.substring(6, i);
		Archive archive = Archive.open(str);
		url = url.substring(i + 1);
		return archive.openEntry(url);
	}

	// passes a checked exception on without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is unchecked under erasure, so the throwable leaves unchanged. The
		// RuntimeException return type only lets callers write throw rethrow(ex).
		throw (T) thrown;
	}
}
