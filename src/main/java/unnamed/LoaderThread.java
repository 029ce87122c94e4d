package unnamed;

/**
 * Sets up the advertisement screen's commands and fetches its page; the fetch ends the busy
 * message that onShown put up.
 */
final class LoaderThread extends Thread
{
    private final AdvertisementScreen screen;

    LoaderThread(AdvertisementScreen screen)
    {
        this.screen = screen;
    }

    public void run()
    {
        // Commands are set before the fetch, because the fetch is what ends the busy message.
        AdvertisementScreen.setupCommands(screen);
        AdvertisementScreen.fetchAdPageFor(screen, screen.adUrl);
    }
}
