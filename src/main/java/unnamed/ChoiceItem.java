/*
 * Pairs an item index with its display text in two mutable, package-visible fields.
 */
package unnamed;

final class ChoiceItem {
	int itemIndex;
	String text;

	public ChoiceItem(int itemIndex, String text) {
		this.itemIndex = itemIndex;
		this.text = text;
	}
}
