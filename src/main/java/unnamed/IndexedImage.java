package unnamed;

/**
 * Indexed image container.
 * Each pixel in an indexed image is a byte index into an int palette that
 * holds the pixel colours.
 * 
 * Indexed images are immutable: they do not allow drawing into them, but
 * they allow scaling and subimage selection (cropping).
 */
public class IndexedImage extends ImageAsset {
    
    /**
     * The width of the image
     */
    private int width;
    
    /**
     * The height of the image.
     */
    private int height;
    
    /**
     * The byte indices of the image, one per pixel, into the palette.
     */
    byte[] pixelIndices;
    
    /**
     * The integer colour palette that holds the colours for the image.
     */
    int[] palette;
    
    /**
     * Cached array used to hold the expanded pixel colours of up to three
     * rows while painting.
     */
    static int[] scratchRow = null;
    
    /**
     * Constructs an image with the specified dimensions and palette/index 
     * representation.
     * 
     * @param width the image's required width in pixels
     * @param height the image's height in pixels
     * @param vals the palette the image uses to get colour from
     * @param pixDat an array of bytes (one per pixel) describing the offset
     * of each pixel colour in the palette.
     */
    public IndexedImage(int width, int height, int[] vals, byte[] pixDat) {
        super(null);
        this.width = width;
        this.height = height;
        this.palette = vals;
        this.pixelIndices = pixDat;
        // The image is opaque only when every palette entry has alpha 0xFF; a single entry such as
        // 0x80FFFFFF makes it non-opaque. A null palette also counts as non-opaque.
        if (palette != null) {
            for (int i = 0; i < palette.length; i++) {
                if ((palette[i] & 0xFF000000) != (0xFF << 24)) {
                    // contains some alpha, therefore not opaque
                    setFullyOpaque(false);
                    return;
                }
            }
            // no alpha
            setFullyOpaque(true);
        }
        else {
            setFullyOpaque(false);
        }
    }

    /**
     * Returns a portion of this indexed image as a new image.
     * 
     * @param x the origin x position to use
     * @param y the origin y position of the crop
     * @param width the required width of the cropped region
     * @param height the required height of the crop
     * @param forceMutable not used by indexed images
     * @return a new image, independent from this one, that covers the
     * specified region
     */
    public final ImageAsset crop(int x, int y, int width, int height, 
        boolean forceMutable) {
        
        // no choice but to duplicate the selected region, as there is no remapping
        // of pixel array origins possible
        byte[] selected = new byte[width * height];
        // copy the affected region indices across
        final int l = selected.length;
        // The region must lie inside the image. Example: image width 10, crop at (2, 3) with width
        // 4: i = 5 is row 1, column 1, and reads index 2 + 1 + 3 * 10 + 1 * 10 = 43. The palette
        // array is shared with the new image.
        for (int i = 0; i < l; i++) {
            // row within the cropped region
            final int rowY = (i / width);
            // position of the pixel in the original image
            final int index = x + (i % width) + ((y + rowY) * this.width);
            selected[i] = pixelIndices[index];
        }
        return new IndexedImage(width, height, palette, selected);
    }
    
    /**
     * Rotation is not supported by indexed images.
     * 
     * @param angle the rotation in degrees
     * @return never returns; always throws.
     */
    public final ImageAsset rotate(int angle) {
        throw new RuntimeException("The rotate method is not supported " +
            "by indexed images at the moment");
    }   
    
    
    /**
     * Public access to graphics objects is disallowed.
     * 
     * @return never returns; always throws.
     */
    public final TranslatedGraphics getTarget() {
        throw new RuntimeException("Indexed image objects are immutable");
    }
    
    /**
     * Expands rows of pixel indices into the corresponding colours in a
     * target int[] array.
     * 
     * @param output
     * @param dstOrigin
     * @param srcX
     * @param srcY
     * @param width
     * @param line
     */
    final void copyRows(int[] output, int dstOrigin, final int srcX, 
        final int srcY, final int width, final int line) {

        // Source rows advance by the image width and destination rows by the width argument, so
        // output needs dstOrigin + line * width entries.
        int pixorg = srcY * (this.width) + srcX;
        for (int i = 0; i < line; i++) {
            int j = i * width;
            int k = width;
            while (k-- > 0) {
                // & 0xFF turns the signed byte into 0 to 255, so the palette can hold up to 256
                // colours.
                int index = pixelIndices[pixorg + k] & 0xFF;
                output[dstOrigin + j + k] = palette[index];
              }
            pixorg += this.width;
        }
    }

    /**
     * Paints this indexed image, three rows at a time, restricted to the
     * vertical clip region.
     * 
     * @param canvas the graphics to paint into
     * @param clipOrigin not used.
     * @param origX the x location in the destination
     * @param origY the starting y location in the destination of the indexed
     * image drawing region.
     */
    protected void paintFrame(TranslatedGraphics canvas, Object clipOrigin, 
        int origX, int origY) {
        // Shared by all instances, it only ever grows, up to three rows of the widest image
        // painted so far.
        if ((scratchRow == null) || (scratchRow.length < width * 3)) {
            scratchRow = new int[width * 3];
        }
        
        int offset = 0;
        int toDraw; // the number of complete rows to draw in this pass
        // 'clip rectangle' in global coords.
        int top = canvas.getClipY();
        int bottom = top + canvas.getClipHeight();
        int srcy = 0; // first line to copy
        int cHeight = height; // number of lines to copy

        // srcy and cHeight turn the clip into image rows. Example: origY 100, height 50, clip from
        // 120 to 140 paints from row 20 up to row 40.
        if (top > origY) {
            srcy = top - origY;
        }
        
        if (bottom < origY + height) {
            cHeight = bottom - origY;
        }
        toDraw = 3; // the run length
        int end = cHeight;
        // Runs of three rows start at srcy; the last run can reach up to two rows past the clip
        // bottom.
        for (int srcOffset = srcy; srcOffset < end; srcOffset += 3) {
            final int line = srcOffset * width;
            toDraw = 3;
            // Near the image bottom the run shrinks; with height 50, a run starting at row 48
            // covers 2 rows.
            if (srcOffset + toDraw > height) {
                // cap to the remaining rows of the image
                toDraw = height - srcOffset;
            }
            
            // flatten the next run of lines in the image
            final int j = toDraw * width;
            for (int k = 0 ; k < j; k++) {
                int index = pixelIndices[k + line] & 0xFF;
                scratchRow[k] = palette[index];
            }
            canvas.drawRGB(scratchRow, 
                offset, origX, origY + srcOffset, width, toDraw, true);
        }
    }

    /**
     * Returns the width of the image in pixels.
     * 
     * @return the image's width.
     */
    public final int getWidth() {
        return width;
    }

    /**
     * Returns the height of the current image.
     * 
     * @return the height in pixels.
     */
    public final int getHeight() {
        return height;
    }

    /**
     * Replaces this image's indices and size in place and keeps the palette; an unchanged size
     * leaves the image as it is.
     */
    public void resize(int newWidth, int newHeight) {
        pixelIndices = ((IndexedImage) scale(newWidth, newHeight)).pixelIndices;
        this.width = newWidth;
        this.height = newHeight;
    }

    /**
     * Scales this image to the specified size.
     * 
     * @param newWidth the required width
     * @param newHeight the required height
     * @return this image if the size is unchanged, else a new scaled image
     * sharing the same palette.
     */
    public ImageAsset scale(int newWidth, int newHeight) {
        if ((this.width == newWidth) && (this.height == newHeight)) {
            return this;
        }
        Dimension toUse = new Dimension(newWidth, newHeight);
        findScaled(toUse);
        // scale the indices and wrap them with the same palette
        final byte[] scaledIndices;
        final IndexedImage image;
        scaledIndices = scaleIndices(pixelIndices, newWidth, newHeight);
        image = new IndexedImage(newWidth, newHeight, palette, scaledIndices);
        storeScaled(toUse, image);
        return image;
    }

    /**
     * Scales the input index map into the specified dimensions, and returns the
     * newly created index array. 
     * 
     * @param src the starting set of indices (length must be iW x iH)
     * @param targetWidth the required target width
     * @param targetHeight the required target height of the returned array
     * @return a new pixel index array value for the specified input image data
     */
    final byte[] scaleIndices(final byte[] src, final int targetWidth, 
        final int targetHeight) {
        
        // fail out if no work is needed
        if (this.width == targetWidth && this.height == targetHeight) {
            return src;
        }

        // make the new array and sample the source into it
        final byte[] nPixs = new byte[targetWidth * targetHeight];

        // 16.16 fixed point step sizes through the source image
        final int yStepSize = (this.height << 16) / targetHeight;
        final int xStepSize = (this.width << 16) / targetWidth;
        int xOrigin = xStepSize / 2;
        int yOrigin = yStepSize / 2;

        // copy into the newly created image array
        for (int x = 0; x < targetWidth; ++x) {
            // Row sampling restarts at half a step for every column.
            yOrigin = (yStepSize / 2);
            final int xIndex = (xOrigin >> 16);
            for (int y = 0; y < targetHeight; ++y) {
                final int yIndex = (yOrigin >> 16);
                final int newIndex = x + (y * targetWidth);
                final int oldIndex = xIndex + (yIndex * width);
                // Samples that fall outside either array are skipped, leaving index 0 there.
                if ((newIndex >= 0) && (newIndex < nPixs.length) &&
                    (oldIndex >= 0) && (oldIndex < src.length)) {
                    nPixs[newIndex] = src[oldIndex];
                }
                yOrigin += yStepSize;
            }
            xOrigin += xStepSize;
        }
        return nPixs;
    }
    
    /**
     * Expands the indexed palette into a straight int array.
     * 
     * @return a set of ints with each entry for the input entry
     */
    final int[] toIntPixels() {
        // One int colour per pixel in row order, width * height entries.
        int[] buffer = new int[width * height];
        for (int i =0 ; i < buffer.length; i++) {
            final int index = pixelIndices[i] & 0xFF;
            final int pixel = palette[index];
            buffer[i] = pixel;
        }
        return buffer;
    }
}
