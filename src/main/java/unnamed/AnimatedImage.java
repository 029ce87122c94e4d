/*
 * Decodes a palette-indexed animation from a stream and switches its frames by elapsed wall-clock
 * time. read builds a base image, held by the superclass, plus one AnimationFrame for each later
 * frame; each of those frames is either a full index array or a set of replaced rows over the
 * latest full frame. animate must be called repeatedly to move frameIndex. paintFrame then draws
 * index 0 through the superclass and any other index row by row from frames[frameIndex - 1]. scale
 * and resize rebuild the frame list at a new size.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class AnimatedImage  extends IndexedImage implements
		Paintable {
	/**
	 * Holds frames 1 to n-1 only. The first frame is the pixel data given to the superclass, so
	 * frames[k] shows when frameIndex is k + 1.
	 */
	private AnimationFrame[] frames;
	/**
	 * 0 selects the base image, and 1 to frames.length select frames[frameIndex - 1].
	 */
	private int frameIndex;
	/**
	 * Stays 0 until the first animate call stores the current time.
	 */
	private long startTime;
	/**
	 * Length of one cycle in milliseconds; read keeps it at 1 or more.
	 */
	private int loopDuration;
	private boolean looping;

	private AnimatedImage(int width, int height, int[] palette,
	byte[] pixelIndices) {
		super(width, height, palette, pixelIndices);
	}

	/**
	 * The stream is read in this order: a palette size byte, that many palette ints, width and
	 * height shorts, a frame count byte that includes the base image, a loop duration int, a
	 * looping flag and width*height base indices. Each further frame then gives a delay int and a
	 * full-frame flag, followed by either full indices or row data.
	 */
	public static AnimatedImage read(DataInputStream input) throws IOException {
		// Masking with 255 reads the byte unsigned, so the palette holds 0 to 255 entries.
		int paletteSize = input.readByte() & 255;
		int[] palette = new int[paletteSize];

		for (int i = 0; i < palette.length; ++i) {
			palette[i] = input.readInt();
		}

		short width = input.readShort();
		short height = input.readShort();
		int frameCount = input.readByte() & 255;
		// At least 1, so the modulo in animate never divides by zero.
		int loopDuration = Math.max(1, input.readInt());
		boolean looping = input.readBoolean();
		byte[] startingPixelIndices = new byte[width * height];
		input.readFully(startingPixelIndices);
		AnimatedImage image = new AnimatedImage(width, height,
				palette, startingPixelIndices);
		image.frames = new AnimationFrame[frameCount
				- 1];
		image.loopDuration = loopDuration;
		image.looping = looping;
		// Start times add up the delays, so delays of 100 and 50 give frames starting at 100 and
		// 150 ms.
		int startTime = 0;
		byte[] foundationIndices = startingPixelIndices;
		// The same two Vectors, of row keys and row data, are passed to every delta frame. They
		// are cleared only when a full frame arrives, so each delta frame carries all rows changed
		// since the last full frame.
		Vector differencesKeys = new Vector();
		Vector differencesValues = new Vector();

		for (int i = 1; i < frameCount; ++i) {
			startTime += input.readInt();
			if (input.readBoolean()) {
				// full frame replaces the base pixels
				byte[] newFrameIndices = new byte[width * height];
				input.readFully(newFrameIndices);
				image.frames[i - 1] = new AnimationFrame(startTime, newFrameIndices);
				foundationIndices = newFrameIndices;
				// Later delta frames build on the new full frame, so rows recorded before it no
				// longer apply.
				differencesValues.removeAllElements();
				differencesKeys.removeAllElements();
			} else {
				// changed rows follow, terminated by row index -1
				boolean dark = input.readBoolean();

				short rowIndex;
				for (rowIndex = input.readShort(); rowIndex != -1; rowIndex = input
						.readShort()) {
					byte[] rowIndices = new byte[width];
					input.readFully(rowIndices);
					Integer key = new Integer(
							rowIndex);
					// A row that changes again is removed and re-added, so each row index is
					// listed once, with its newest data, at the end.
					int index = differencesKeys.indexOf(key);
					if (index >= 0) {
						differencesKeys.removeElementAt(index);
						differencesValues.removeElementAt(index);
					}

					differencesKeys.addElement(key);
					differencesValues.addElement(rowIndices);
				}

				image.frames[i - 1] = new AnimationFrame(startTime,
						foundationIndices, differencesKeys,
						differencesValues, dark);
			}
		}

		return image;
	}

	/**
	 * The first call only records the start time. Later calls advance frameIndex by comparing
	 * elapsed milliseconds with each frame's getStartTime(), and return true when the frame changed.
	 */
	public final boolean animate() {
		if (startTime == 0L) {
			startTime = System.currentTimeMillis();
			return false;
		} else {
			// Example: with looping, loopDuration 1000 and 2300 ms elapsed, millisecondsVisible
			// becomes 300.
			long timeVisible = System.currentTimeMillis() - startTime;
			int millisecondsVisible = (int) timeVisible;
			if (looping) {
				millisecondsVisible %= loopDuration;
			} else if (millisecondsVisible > loopDuration) {
				return false;
			}

			// frameIndex equal to frames.length means the last frame is showing. It returns to 0
			// only once time wraps below that frame's start; an image of one frame never changes.
			if (frameIndex == frames.length) {
				if (frames.length == 0 || millisecondsVisible < loopDuration
						&& millisecondsVisible >= frames[frames.length - 1].getStartTime()) {

					return false;
				}

				frameIndex = 0;
				return true;
			} else if (millisecondsVisible >= frames[frameIndex].getStartTime()) {
				frameIndex++;
				if (frameIndex > frames.length + 1) {
					frameIndex = 0;
				}

				return true;
			} else {
				return false;
			}
		}
	}

	public final void paint(TranslatedGraphics g) {
		paintFrame(g, g.getTarget(), 0, 0);
	}

	protected final void paintFrame(TranslatedGraphics g, Object target,
			int x, int y) {
		if (frameIndex == 0) {

			super.paintFrame(g, target, x, y);
		} else {
			int width = getWidth();
			// scratchRow is inherited and reused across calls, and it is replaced only when it is
			// shorter than the current width.
			if (scratchRow == null || scratchRow.length < width) {
				scratchRow = new int[width];
			}

			int clipY = g.getClipY();
			int clipHeight = g.getClipHeight();
			int offsetY = 0;
			int height = getHeight();
			// offsetY skips rows above the clip. Example: with y = 10 and clipY = 30, drawing
			// starts at row 20.
			if (clipY > y) {
				offsetY = clipY - y;
			}

			// height becomes the exclusive end row. Example: with y = 10, a clip ending at 80 and
			// an image 100 high, rows stop before 70.
			if (clipY + clipHeight < y + getHeight()) {
				height = clipY + clipHeight - y;
			}

			AnimationFrame frame = frames[this.frameIndex

			- 1];
			byte[] foundationIndices = AnimationFrame.getData(frame);
			int[] colors = palette;

			for (int row = offsetY; row < height; ++row) {
				// A replaced row from the frame is used when present. Otherwise the pixels come
				// from the frame's base indices starting at row * width.
				byte[] rowIndices = AnimationFrame.rowFor(frame, row);
				int pixelOffset;
				int scanlineOffset;
				if (rowIndices != null) {
					for (scanlineOffset = 0; scanlineOffset < width; ++scanlineOffset) {

						pixelOffset = rowIndices[scanlineOffset] & 255;
						scratchRow[scanlineOffset] = colors[pixelOffset];
					}
				} else {

					for (scanlineOffset = row * width, pixelOffset = 0; pixelOffset < width; ++pixelOffset) {

						int currentIndex = foundationIndices[scanlineOffset
								+ pixelOffset]

						& 255;

						scratchRow[pixelOffset] = colors[currentIndex];
					}
				}

				// Each row is drawn as its own strip, one pixel high, at y + row.
				g.drawRGB(scratchRow, 0, x, y + row, width,
						1, true);
			}
		}
	}

	/**
	 * Scales first, while getWidth and getHeight still report the old size, then resizes the base
	 * pixels and takes the scaled frames.
	 */
	public final void resize(int width, int height) {
		AnimatedImage scaled = (AnimatedImage) scale(width, height);
		super.resize(width, height);
		this.frames = scaled.frames;
	}

	public final ImageAsset scale(int width, int height) {
		int originalWidth = getWidth();
		int originalHeight = getHeight();
		// An unchanged size returns this object itself, not a copy.
		if (originalWidth == width && originalHeight == height) {

			return this;
		} else {
			AnimatedImage scaled = this;
			AnimatedImage result = new AnimatedImage(
					width, height, this.palette,
					scaleIndices(pixelIndices, width,
							height));

			// Playback state is carried over so the scaled image continues at the same point.
			result.looping = looping;
			result.loopDuration = loopDuration;
			result.startTime = startTime;
			result.frameIndex = frameIndex;
			result.frames = new AnimationFrame[scaled.frames.length];
			byte[] currentIndices = pixelIndices;
			byte[] newIndices = result.pixelIndices;
			// These are 16.16 fixed-point ratios of old size to new size. Example: 100 rows scaled
			// to 50 gives (100 << 16) / 50 = 131072, which is 2.0.
			int vr = (originalHeight << 16) / height;
			int hr = (originalWidth << 16) / width;

			for (int i = 0; i < scaled.frames.length; ++i) {
				byte[] foundationIndices;
				// Base arrays are compared by identity. Consecutive frames on the same base reuse
				// one scaled array, and delta frames built on the starting image reuse
				// result.pixelIndices. A base is scaled again only when it differs from the
				// previous one.
				if ((foundationIndices = AnimationFrame.getData(scaled.frames[i])) != currentIndices) {
					newIndices = scaleIndices(currentIndices = foundationIndices,

					width, height);
				}

				result.frames[i] = new AnimationFrame(scaled.frames[i].getStartTime(),
						newIndices, scaled.frames[i], hr, vr, width, height);
			}

			return result;
		}
	}

	public final boolean isAnimated() {
		return true;
	}

	final Rectangle getFrameBounds() {
		// Returns null for the base frame. Otherwise the rectangle spans the full width over the
		// showing frame's rows minKey through maxKey.
		if (frameIndex == 0) {
			return null;
		} else {
			int index = frameIndex - 1;
			return new Rectangle(0,
					frames[index].minKey,

					new Dimension(getWidth(),
							frames[index].maxKey
									- frames[index].minKey + 1));
		}
	}
}
