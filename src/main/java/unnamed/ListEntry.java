/*
 * Pairs display text with a key, and the key defaults to the text.
 */
package unnamed;

final class ListEntry {

	String key;

	private String value;

	ListEntry(String text, String key) {
		value = text;
		if (key == null) this.key = text;
		else this.key = key;
	}

	public final String toString() {
		return value;
	}
}
