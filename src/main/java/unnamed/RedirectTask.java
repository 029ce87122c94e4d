/*
 * Waits a given number of seconds on its own thread. Then, unless cancelled in the meantime, it
 * sends the page to a resolved URL, marking it as a redirect when a URL was given.
 */
package unnamed;

final class RedirectTask implements Runnable {

    private int delaySeconds;
    private String url;
    private HtmlView page;
    /**
     * Volatile, so a cancel set from another thread is seen after the sleep.
     */
    volatile boolean cancelled;

    public RedirectTask(HtmlView page, int delaySeconds, String url) {
        this.delaySeconds = delaySeconds;
        this.url = url;
        this.page = page;
    }

    public final void run() {
        try {
            Thread.sleep(delaySeconds * 1000);
        } catch (InterruptedException e) {
            System.out.println(
                    "Warning: Redirect/Refresh thread sleep interrupted, page may refresh sooner than expected.");
        }
        if (!cancelled) {
            // Captured before resolveUrl replaces url.
            boolean hasTarget = url != null;
            url = page.resolveUrl(url);
            if (hasTarget) {
                page.markRedirect(5);
            }
            page.navigateTo(url);
        }
    }

}
