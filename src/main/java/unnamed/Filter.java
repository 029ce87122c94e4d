/*
 * A single-method predicate that accepts or rejects any object.
 */
package unnamed;

public interface Filter {
   boolean accept(Object value);
}
