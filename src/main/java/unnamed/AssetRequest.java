package unnamed;

/**
 * Progress of a theme download: shows how much has arrived in the download dialog's text, on the
 * UI thread, and ends the download with an AssetException once the dialog was cancelled.
 */
final class AssetRequest implements UpdateListener, Runnable
{
    /**
     * Volatile, so a cancel set on another thread is seen by the next update.
     */
    volatile boolean cancelled;

    private final TextBlock text;

    private String progress = "Downloading ...";

    AssetRequest(ThemeBrowser browser, Dialogs dialog, TextBlock text)
    {
        this.text = text;
        text.setText(progress);
    }

    public void update(HttpClient client, int received, int total)
    {
        if (cancelled)
            throw new AssetException("Download cancelled");
        // For example, 51200 of 204800 bytes shows "25%"; with no total, 51200 bytes shows "50
        // KB".
        progress = total > 0 ? "Downloading ... " + received * 100 / total + "%"
                : "Downloading ... " + received / 1024 + " KB";
        // The text is set later on the UI thread; this call only stores the progress string.
        UiThread.getInstance().callSerially(this);
    }

    /**
     * The download is synchronous: its result goes back through GreetingApi, not here.
     */
    public void handle(Object source, HttpResult result)
    {
    }

    public void run()
    {
        text.setText(progress);
    }
}
