package unnamed;

/**
 * Sets up the advertisement screen's commands and fetches its page; the fetch ends the busy
 * message that onShown put up.
 */
final class LoaderThread extends Thread
{
    private final ResultMessage screen;

    LoaderThread(ResultMessage screen)
    {
        this.screen = screen;
    }

    public void run()
    {
        ResultMessage.setupCommands(screen);
        ResultMessage.fetchAdPageFor(screen, screen.adUrl);
    }
}
