package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import server.ReplacementServer;

/**
 * Theme download from the replacement server's store: the bundle is installed into the phone's
 * file system and read back through the app's resource providers; a cancelled download stops.
 */
public class AssetRequestTest
{
    /** The store's theme group; its bundle holds a model and a background. */
    private static final int GROUP = 0x9000010;
    private static final int MODEL = 0x6000010;
    private static final int BACKGROUND = 0x7000010;

    @BeforeClass
    public static void start() throws Exception
    {
        Phone.launchApp();
    }

    private static byte[] serverFile(String name) throws Exception
    {
        // Expected bytes come straight from the server's files, to compare with what was
        // installed.
        InputStream in = ReplacementServer.class.getResourceAsStream("/server/" + name);
        try
        {
            return in.readAllBytes();
        }
        finally
        {
            in.close();
        }
    }

    private static int count(int[] ids, int id)
    {
        int n = 0;
        // A null id list counts as none.
        for (int i = 0; ids != null && i < ids.length; i++)
            if (ids[i] == id)
                n++;
        return n;
    }

    @Test
    public void downloadedThemeIsReadBack() throws Exception
    {
        ChainedResources resources = new ChainedResources();
        // the id lists are cached before the download, as the store page and menus do
        resources.getModelIds();
        resources.getImageIds();
        resources.getGroupIds();
        AssetRequest progress = new AssetRequest(null, null, new TextBlock());
        GreetingApi.downloadAsset(GROUP, progress);
        // waits for the AssetTask queued on the UI thread
        UiThread.getInstance().runAndWait(new Thread());
        // The queue is first in first out, so runAndWait returns after the earlier AssetTask. A
        // count of 1 shows the cached lists were refreshed without duplicates.
        assertEquals(1, count(resources.getGroupIds(), GROUP));
        assertEquals(1, count(resources.getModelIds(), MODEL));
        assertEquals(1, count(resources.getImageIds(), BACKGROUND));
        assertArrayEquals(serverFile("assets/birthday/wrap.png"), resources.getData(MODEL, "wrap.png"));
        assertNotNull(resources.getTile(MODEL));
        assertNotNull(resources.getEntry(MODEL));
        assertNotNull(resources.getTile(BACKGROUND));
        assertTrue(resources.getObject(BACKGROUND) instanceof ImageAsset);
    }

    @Test
    public void unknownAssetShowsTheServerError() throws Exception
    {
        final int unknown = 0x60000ff;
        Thread download = new Thread()
        {
            public void run()
            {
                GreetingApi.downloadAsset(unknown, new AssetRequest(null, null, new TextBlock()));
            }
        };
        // Runs on its own thread because the error dialog may hold up the caller until it is
        // dismissed.
        download.start();
        // Polls every 20 ms, at most 200 times, about 4 s.
        for (int i = 0; i < 200 && !(UiThread.getInstance().getCurrent() instanceof Dialogs); i++)
            Thread.sleep(20);
        Dialogs dialog = (Dialogs) UiThread.getInstance().getCurrent();
        assertEquals("Server Error", dialog.getTitleItem().getText());
        dialog.dismiss();
        download.join(5000);
        // An id whose download failed must not be listed as installed.
        assertEquals(0, count(new ChainedResources().getIds(6), unknown));
    }

    @Test
    public void continuingAfterAFailedDownloadEndsIt() throws Exception
    {
        final Throwable[] thrown = new Throwable[1];
        Thread download = new Thread()
        {
            public void run()
            {
                try
                {
                    GreetingApi.downloadAsset(GROUP, new AssetRequest(null, null, new TextBlock()));
                }
                catch (Throwable e)
                {
                    thrown[0] = e;
                }
            }
        };
        // Unplugging makes the connection fail. The finally block restarts the server so later
        // tests can connect.
        Phone.unplug();
        try
        {
            download.start();
            Dialogs dialog = (Dialogs) Phone.current(Dialogs.class);
            assertEquals("Unable to connect to server", dialog.getTitleItem().getText());
            Phone.tap(Display.KEY_FIRE); // Continue
            download.join(5000);
        }
        finally
        {
            ReplacementServer.startForTests();
        }
        // Choosing Continue must end the download without anything thrown on that thread.
        assertNull(thrown[0]);
    }

    @Test
    public void cancelledDownloadStops() throws Exception
    {
        AssetRequest progress = new AssetRequest(null, null, new TextBlock());
        // A request that is already cancelled must make downloadAsset throw AssetException.
        progress.cancelled = true;
        try
        {
            GreetingApi.downloadAsset(GROUP, progress);
            fail("a cancelled download went on");
        }
        catch (AssetException expected)
        {
        }
    }
}
