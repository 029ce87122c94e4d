/*
 * Interface for objects that expose a text label.
 */
package unnamed;

public interface Labeled {
  public String getLabel();
}
