package unnamed;

import java.util.Vector;

/**
 * One animation frame: a start time, its data bytes, and optional rows keyed by int, with keys and
 * rows paired by index.
 */
final class AnimationFrame {
  private int startTime;
  private byte[] data;
  private byte[][] rows;
  private int[] keys;
  int minKey, maxKey;

  public AnimationFrame(int startTime, byte[] data, Vector keysArr, Vector rowsArr, boolean color) {
    this.startTime = startTime;
    this.data = data;
    loadRows(keysArr, rowsArr);
  }

  /**
   * Keys and rows are paired by index, and rowsArr must hold at least as many entries as
   * keysArr.
   */
  private void loadRows(Vector keysArr, Vector rowsArr) {
    keys = new int[keysArr.size()];
    rows = new byte[keys.length][];

    for (int i = 0; i < keys.length; i++) {
      keys[i] = ((Integer)keysArr.elementAt(i)).intValue();
      rows[i] = (byte[])rowsArr.elementAt(i);
    }

    // minKey and maxKey are set only here, so a frame built without rows leaves both at 0.
    if (keys.length == 0) return;
    minKey = keys[0];
    maxKey = keys[0];
    for (int i = 1; i < keys.length; i++) {
      minKey = Math.min(minKey, keys[i]);
      maxKey = Math.max(maxKey, keys[i]);
    }
  }

  /**
   * A frame without rows: minKey and maxKey stay 0, and rowFor always returns null.
   */
  public AnimationFrame(int startTime, byte[] data) {
    this.startTime = startTime;
    this.data = data;

    keys = new int[0];
  }

  /**
   * Builds a scaled copy of src. xr is the 16.16 step along a source row for each destination
   * pixel, and xptrRatio is the step through source keys for each destination row. With xr 0x8000
   * (0.5), a row reads source columns 0, 0, 1, 1 and so on.
   */
  public AnimationFrame(int startTime, byte[] data, AnimationFrame src, int xr, int xptrRatio, int dstWidth, int dstHeight) {
    this.startTime = startTime;
    this.data = data;

    if (src.keys.length == 0) {
      /* The source holds no rows; share its empty key array. */
      keys = src.keys;
    }
    else
    {
      /* Resample the source rows, stepping in 16.16 fixed point. */
      Vector keysArr = new Vector();
      Vector rowsArr = new Vector();
      // Positions are 16.16 fixed point and start half a step in, so each sample comes from the
      // centre of its span. With xptrRatio 0x20000 (2.0), progress starts at 0x10000, so rows read
      // keys 1, 3, 5 and so on.
      int fxr = xr / 2, fxptr, progress = xptrRatio / 2;

      for (int y = 0; y < dstHeight; y++) {
        fxptr = fxr;
        int key = progress >> 16;

        int index = -1;
        for (int i = 0; i < src.keys.length; i++)
          if (src.keys[i] == key) {
            index = i;
            break;
          }

        // A destination row whose source key is absent is skipped, so the resulting keys are a
        // subset of 0 to dstHeight-1.
        if (index != -1) {
          byte[] row = new byte[dstWidth];

          for (int x = 0; x < dstWidth; x++) {
            // fxptr >> 16 must stay below the source row length for every x up to dstWidth.
            row[x] = src.rows[index][fxptr >> 16];
            fxptr += xr;
          }

          // The new keys are destination row numbers, not the source keys that were sampled.
          keysArr.addElement(new Integer(y));
          rowsArr.addElement(row);
        }

        progress += xptrRatio;
        fxr = xr / 2;
      }

      loadRows(keysArr, rowsArr);
    }
  }

  public final int getStartTime() {
    return startTime;
  }

  static byte[] getData(AnimationFrame frame) {
	  return frame.data;
  }

  /**
   * Linear search that returns the first matching row, or null if no key matches.
   */
  static byte[] rowFor(AnimationFrame frame, int key) {
	    for (int i = 0; i < frame.keys.length; i++)
	      if (frame.keys[i] == key)
	        return frame.rows[i];
	    return null;
	  }
}
