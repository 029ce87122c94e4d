// Stand-in for JSR-226 javax.microedition.m2g.SVGImage: a document that makes detached <svg> elements.
package javax.microedition.m2g;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.svg.SVGPoint;
import org.w3c.dom.svg.SVGSVGElement;

public abstract class SVGImage extends ScalableImage {
    private Document document;

    SVGImage(int width, int height) { super(width, height); }

    /** Nothing reads the animation clock back, so it is not kept. */
    public void incrementTime(float seconds) {
        if (seconds < 0) throw new IllegalArgumentException();
    }

    /** The document knows elements by id once attached; elements it creates stay detached. */
    public Document getDocument() {
        if (document == null) document = (Document) proxy(Document.class, new Hashtable());
        return document;
    }

    /** A DOM object whose state is a table of its properties: getX/setX and so on. */
    private static Object proxy(final Class type, final Hashtable state) {
        return Proxy.newProxyInstance(SVGImage.class.getClassLoader(), new Class[] { type }, new InvocationHandler() {
            public Object invoke(Object self, Method m, Object[] args) {
                String name = m.getName();
                // Any other element name gives null in this stub; JSR-226 creates the element.
                if (name.equals("createElementNS") && "svg".equals(args[1]))
                    return proxy(SVGSVGElement.class, new Hashtable());
                if (name.equals("getCurrentTranslate")) {
                    if (state.get("point") == null) state.put("point", proxy(SVGPoint.class, new Hashtable()));
                    return state.get("point");
                }
                if (name.startsWith("set") && args != null && args.length == 1) {
                    state.put(name.substring(3), args[0]);
                    return null;
                }
                if (name.equals("equals")) return Boolean.valueOf(self == args[0]);
                if (name.equals("hashCode")) return Integer.valueOf(System.identityHashCode(self));
                Object value = state.get(name.startsWith("get") ? name.substring(3) : name);
                if (value == null && m.getReturnType() == float.class) value = new Float(0);
                if (value == null && m.getReturnType().isPrimitive() && m.getReturnType() != void.class)
                    throw new UnsupportedOperationException(name);
                return value;
            }
        });
    }
}
