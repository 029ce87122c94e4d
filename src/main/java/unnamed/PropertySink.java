package unnamed;

/**
 * Told that a style changed, with the name of the changed property.
 */
public interface PropertySink {
   void setProperty(String name, Style style);
}
