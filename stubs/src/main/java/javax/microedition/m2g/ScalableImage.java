// Stand-in for JSR-226 javax.microedition.m2g.ScalableImage: reads an SVG's size and asks for its external resources.
package javax.microedition.m2g;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public abstract class ScalableImage {
    private int viewportWidth, viewportHeight;
    /** uri -> bytes of the external resources supplied so far. */
    final Hashtable resources = new Hashtable();

    ScalableImage(int width, int height) {
        viewportWidth = width;
        viewportHeight = height;
    }

    /** Reads an SVG document: its width/height attributes give the viewport; each external href goes to handler. */
    public static ScalableImage createImage(InputStream stream, ExternalResourceHandler handler) throws IOException {
        if (stream == null) throw new NullPointerException();
        String text = new String(readAll(stream), "UTF-8");
        int svg = text.indexOf("<svg");
        if (svg < 0) throw new IOException("not an SVG document");
        String tag = text.substring(svg, Math.max(svg, text.indexOf('>', svg)));
        SVGImage image = new SVGImage(size(tag, "width"), size(tag, "height")) { };
        // Only double-quoted href values are found, by plain text search; JSR-226 reads the
        // document as XML.
        for (int at = text.indexOf("href=\""); handler != null && at >= 0; at = text.indexOf("href=\"", at + 6)) {
            String uri = text.substring(at + 6, text.indexOf('"', at + 6));
            if (!uri.startsWith("#") && !uri.startsWith("data:")) handler.requestResource(image, uri);
        }
        return image;
    }

    public int getViewportWidth() { return viewportWidth; }

    public int getViewportHeight() { return viewportHeight; }

    public void setViewportWidth(int width) {
        if (width < 0) throw new IllegalArgumentException();
        viewportWidth = width;
    }

    public void setViewportHeight(int height) {
        if (height < 0) throw new IllegalArgumentException();
        viewportHeight = height;
    }

    /** Supplies the data of an external resource; a null stream means it could not be had. */
    public void requestCompleted(String uri, InputStream data) throws IOException {
        if (uri == null) throw new NullPointerException();
        if (data != null) resources.put(uri, readAll(data));
    }

    private static int size(String tag, String name) {
        int at = tag.indexOf(" " + name + "=\"");
        if (at < 0) return 100;
        at += name.length() + 3;
        int end = at;
        while (end < tag.length() && (Character.isDigit(tag.charAt(end)) || tag.charAt(end) == '.')) end++;
        try {
            return (int) Double.parseDouble(tag.substring(at, end));
        } catch (NumberFormatException e) {
            return 100;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
