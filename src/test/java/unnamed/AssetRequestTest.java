package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import server.ReplacementServer;

/**
 * Theme download from the replacement server's store: the bundle is installed into the phone's
 * file system and read back through the app's resource providers; a cancelled download stops.
 */
public class AssetRequestTest
{
    private static final int THEME = 0x6000010;

    @BeforeClass
    public static void start() throws Exception
    {
        // the phone's file system roots go under a temporary folder, not the home folder
        System.setProperty("user.home", Files.createTempDirectory("phone").toString());
        MmsSyncTest.launch();
    }

    private static byte[] serverFile(String name) throws Exception
    {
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
        for (int i = 0; ids != null && i < ids.length; i++)
            if (ids[i] == id)
                n++;
        return n;
    }

    @Test
    public void downloadedThemeIsReadBack() throws Exception
    {
        AssetRequest progress = new AssetRequest(null, null, new TextBlock());
        GreetingApi.downloadAsset(THEME, progress);
        ChainedResources resources = new ChainedResources();
        assertEquals(1, count(resources.getIds(6), THEME));
        assertArrayEquals(serverFile("assets/birthday/wrap.png"), resources.getData(THEME, "wrap.png"));
        assertNotNull(resources.getTile(THEME));
        assertNotNull(resources.getEntry(THEME));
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
        download.start();
        for (int i = 0; i < 200 && !(UiThread.getInstance().getCurrent() instanceof Dialogs); i++)
            Thread.sleep(20);
        Dialogs dialog = (Dialogs) UiThread.getInstance().getCurrent();
        assertEquals("Server Error", dialog.getTitle());
        dialog.dismiss();
        download.join(5000);
        assertEquals(0, count(new ChainedResources().getIds(6), unknown));
    }

    @Test
    public void cancelledDownloadStops() throws Exception
    {
        AssetRequest progress = new AssetRequest(null, null, new TextBlock());
        progress.cancelled = true;
        try
        {
            GreetingApi.downloadAsset(THEME, progress);
            fail("a cancelled download went on");
        }
        catch (AssetException expected)
        {
        }
    }
}
