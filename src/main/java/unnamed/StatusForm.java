/*
 * A titled Display whose initContent adds no content.
 */
package unnamed;

final class StatusForm extends Display {
	StatusForm(AppController listener, String title) {
		super(title);
	}

	protected final void initContent() {
	}
}
