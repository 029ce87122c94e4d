package unnamed;

import java.io.InputStream;

/**
 * Opens the pages of a PageLoadForm's browser, letting the form prepare each URL first.
 */
final class PageStreamOpener extends HttpStreamOpener {
	private final PageLoadForm owner;

	PageStreamOpener(PageLoadForm owner) {
		this.owner = owner;
	}

	public final InputStream open(HttpRequest request) {
		// Every request's URL is replaced by the form's prepared one before the base class opens
		// it.
		request.setUrl(owner.prepareUrl(request.getUrl()));
		return super.open(request);
	}
}
