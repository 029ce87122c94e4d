/*
 * Filter that accepts friends whose name, once lowercased, contains the pattern as given; null
 * items and null names are rejected.
 */
package unnamed;

final class NameFilter implements Filter {
	private final String pattern;
	
	NameFilter(FacebookPanel panel, String pattern) {
		this.pattern = pattern;
	}
	
	public final boolean accept(Object item) {
		if (item != null) {
			FacebookFriend friend = (FacebookFriend)item;
			if ((friend.name == null) || (friend.name.toLowerCase().indexOf(pattern) < 0)) {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}
}
