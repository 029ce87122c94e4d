// Stand-in for JSR-226 org.w3c.dom.svg.SVGSVGElement: the <svg> element's id, translate and rotate.
package org.w3c.dom.svg;

import org.w3c.dom.Element;

public interface SVGSVGElement extends Element {
    void setId(String id);

    SVGPoint getCurrentTranslate();

    void setCurrentRotate(float degrees);
}
