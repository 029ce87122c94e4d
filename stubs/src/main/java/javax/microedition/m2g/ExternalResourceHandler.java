// Stand-in for JSR-226 javax.microedition.m2g.ExternalResourceHandler: asked for each external resource of an image.
package javax.microedition.m2g;

public interface ExternalResourceHandler {
    void requestResource(ScalableImage image, String uri);
}
