/*
 * Immutable name/value pair; toString returns only the name, never the value.
 */
package unnamed;

public final class NamedValue {

    public final String name;
    public final String value;

    public NamedValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String toString() {
        return name;
    }
}
