/*
 * A fixed-text item showing a list marker for one counter value, in one of six numbering styles
 * indexed as in styleNames. The text is set in the constructor and rebuilt when setMaxSize changes
 * the style.
 */
package unnamed;

/* package */final class NumberedListItem extends AbstractTextInput {

	/**
	 * Names of the individual numbering styles
	 */
	private static final String[] styleNames = { "decimal", "upper-alpha", "lower-alpha", "upper-roman", "lower-roman", "none" };

	private int index;

	private int numberingStyle;

	private static final String[] romanOnes = { "", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX" };

	private static final String[] romanTens = { "", "X", "XX", "XXX", "XL", "L", "LX", "LXX", "LXXX", "XC" };

	private String formatMarker(int counter, int style) {

		// Zero and negative counters use decimal form whatever the style, since the letter and
		// roman forms handle only positive numbers.
		if (counter <= 0) {
			return counter + ". ";
		}
		switch (style) {
		case 0: {
			return counter + ". ";
		}
		case 1: {
			return toAlphabetic(counter, 'A');
		}
		case 2: {
			return toAlphabetic(counter, 'a');
		}
		case 3: {
			return toRoman(counter);
		}
		case 4: {
			return toRoman(counter).toLowerCase();
		}
		default: {
			return "    ";
		}
		}
	}

	private static String toAlphabetic(int number, char offset) {
		String letters = "";
		while (number > 0) {
			number--;
			// This is bijective base 26. For 27, the count drops to 26, giving A and leaving 1;
			// then 1 drops to 0, giving A again. So 27 is AA and 26 is Z.
			letters = (char) (number % 26 + offset) + letters;
			number /= 26;
		}
		return letters + ". ";
	}

	private static String toRoman(int number) {
		// Only the last two digits are rendered: 14 gives XIV, and 114 also gives XIV.
		int n = number % 100;
		return romanTens[n / 10] + romanOnes[n % 10] + ". ";
	}

	public NumberedListItem(int listNumber, int numberingStyle) {
		this.index = listNumber;
		this.numberingStyle = numberingStyle;
		setText(formatMarker(listNumber, numberingStyle));
		getStyle().setMargin(0, 0, 0, 0);
		getStyle().setPadding(0, 0, 0, 0);
		getSelectedStyle().setTransparency(0);

	}

	public final void setValue(String value) {
	}

	public final void setMaxSize(int maxWidth) {
		if (maxWidth != -1) {
			// The width picks the style: 6 selects style 2, lower-alpha, and any width below 4
			// selects style 5, which prints four spaces.
			numberingStyle = maxWidth - 4;
			if (numberingStyle < 0) {
				numberingStyle = 5;
			}
			setText(formatMarker(index, numberingStyle));
			repaint();
		}
	}
}
