package unnamed;

/**
 * Puts a status text in a PageLoadForm's south panel, on the UI thread.
 */
final class StatusUpdater implements Runnable
{
    private final PageLoadForm form;

    private final String text;

    StatusUpdater(PageLoadForm form, String text)
    {
        this.form = form;
        this.text = text;
    }

    public void run()
    {
        PageLoadForm.getSouthPanel(form).setText(text);
    }
}
