// Stand-in for JSR-226 org.w3c.dom.svg.SVGPoint: an x/y pair.
package org.w3c.dom.svg;

public interface SVGPoint {
    void setX(float x);

    void setY(float y);
}
