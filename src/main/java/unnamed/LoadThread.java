package unnamed;

/**
 * Lays out a PageLoadForm, starts loading its url and takes down the busy popup its onShown put
 * up. It yields first, so the popup is up before it is hidden.
 */
final class LoadThread extends Thread
{
    private final PageLoadForm form;

    LoadThread(PageLoadForm form)
    {
        this.form = form;
    }

    public void run()
    {
        // Yielding gives the UI thread a chance to put the busy popup up before hideBusy runs.
        Thread.yield();
        PageLoadForm.initLayout(form);
        PageLoadForm.getPageContainer(form).setUrl(PageLoadForm.getUrl(form));
        // The popup is hidden only after the layout is done and the load has been started.
        BusyScreen.hideBusy();
    }
}
