package unnamed;

final class ListEntry {

	String key;

	private String value;

	ListEntry(String val, String k) {
		value = val;
		// With no key, the displayed value doubles as the key.
		if (k == null) key = val;
		else key = k;
	}

	public final String toString() {
		return value;
	}
}
