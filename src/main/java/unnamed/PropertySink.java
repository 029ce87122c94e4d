package unnamed;

/**
 * Receives margins under a property name.
 */
public interface PropertySink {
   void setProperty(String name, Margins margins);
}
