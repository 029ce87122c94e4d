package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.InetSocketAddress;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import server.ReplacementServer;

/** Registration with the replacement server and the MMS log upload that follows it. */
public class MmsSyncTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Phone.launchApp();
    }

    @After
    public void plugIn() throws Exception
    {
        System.clearProperty("cardz.server.unavailable");
        ReplacementServer.startForTests();
        try
        {
            RecordStore.deleteRecordStore("MMSData");
        }
        catch (RecordStoreNotFoundException e)
        {
        }
    }

    @Test
    public void serverErrorGivesNull()
    {
        System.setProperty("cardz.server.unavailable", "true");
        assertNull(MmsSync.fetchUserId());
    }

    @Test
    public void aKeptMmsLogIsClosed() throws Exception
    {
        storeMmsRecord("id\u00005550100\u0000\u00001\u00001300000000");
        assertNotNull(MmsSync.fetchUserId());
        RecordStore.deleteRecordStore("MMSData"); // fails on a store still open
    }

    @Test
    public void answerThatIsNotJsonGivesNull() throws Exception
    {
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", new HttpHandler()
        {
            public void handle(HttpExchange ex) throws IOException
            {
                ex.sendResponseHeaders(200, 6);
                ex.getResponseBody().write("<html>".getBytes());
                ex.close();
            }
        });
        page.start();
        System.setProperty("http.proxyPort", String.valueOf(page.getAddress().getPort()));
        try
        {
            assertNull(MmsSync.fetchUserId());
        }
        finally
        {
            page.stop(0);
        }
    }

    @Test
    public void unreachableServerThrowsTheConnectionError() throws Exception
    {
        Phone.unplug();
        try
        {
            MmsSync.fetchUserId();
            fail("no error");
        }
        catch (Exception e)
        {
            assertTrue(e.toString(), e instanceof IOException);
        }
    }

    private static void storeMmsRecord(String record) throws Exception
    {
        RecordStore store = RecordStore.openRecordStore("MMSData", true);
        byte[] data = record.getBytes();
        store.addRecord(data, 0, data.length);
        store.closeRecordStore();
    }

    @Test
    public void mmsLogIsDeletedOnlyWhenTheServerTakesIt() throws Exception
    {
        // An empty field makes the server answer status 0: the record stays for a later upload.
        storeMmsRecord("id\u00005550100\u0000\u00001\u00001300000000");
        assertNotNull(MmsSync.fetchUserId());
        RecordStore store = RecordStore.openRecordStore("MMSData", false);
        assertEquals(1, store.getNumRecords());
        store.closeRecordStore();

        RecordStore.deleteRecordStore("MMSData");
        storeMmsRecord("id\u00005550100\u00002a\u00001\u00001300000000");
        storeMmsRecord("id\u00005550101\u00002b\u00002\u00001300000001");
        assertNotNull(MmsSync.fetchUserId());
        try
        {
            RecordStore.openRecordStore("MMSData", false);
            fail("store kept after status 1");
        }
        catch (RecordStoreNotFoundException expected)
        {
        }
    }
}
