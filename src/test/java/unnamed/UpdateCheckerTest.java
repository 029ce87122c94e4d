package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import server.ReplacementServer;

/** The update check against the replacement server's version setting. */
public class UpdateCheckerTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Phone.launchApp();
    }

    /**
     * The server restarts after each test, so a test that cuts the connection still leaves the
     * next one a server.
     */
    @After
    public void reset() throws Exception
    {
        ReplacementServer.startForTests();
    }

    @Test
    public void sameVersionIsUpToDate()
    {
        UpdateChecker check = new UpdateChecker();
        assertEquals(UpdateChecker.STATUS_UPTODATE, check.getStatus());
        // The server's version setting matches the app's, so the status is up to date.
        assertEquals("1.0.0", check.getVersion());
        assertNotNull(check.getDownloadUrl());
    }

    @Test
    public void unreachableServerIsAnError() throws Exception
    {
        Phone.unplug();
        assertEquals(UpdateChecker.STATUS_ERROR, new UpdateChecker().getStatus());
    }
}
