package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.cldc.file.FileSystem;
import org.microemu.microedition.ImplFactory;

public class FileStoreTest {
    /**
     * Runs once for the class. Every test uses a base directory under the same phone file system.
     */
    @BeforeClass
    public static void start() {
        Phone.start();
        // the phone's file system as start.sh gives it (--impl), which counts open connections
        new FileSystem().registerImplementation(new HashMap());
    }

    /** The file connections the phone still has open. */
    private static int openConnections() throws Exception {
        // Reads the implementation's private "openConnection" list by reflection. This depends on
        // that field name.
        Object files = ImplFactory.getCGFImplementation("file://localhost/");
        Field open = files.getClass().getDeclaredField("openConnection");
        open.setAccessible(true);
        return ((List) open.get(files)).size();
    }

    private static FileStore store(String dir) {
        FileStore store = new FileStore();
        store.setBaseDir(dir);
        return store;
    }

    @Test
    public void relativePathsGoUnderTheDataFolder() {
        FileStore store = new FileStore();
        store.setBaseDir("e/CardzCreator/");
        assertEquals("file://localhost/e/CardzCreator/6000001/tex.png", store.resolvePath("6000001/tex.png"));
        // jar resources and full URLs are left alone
        assertEquals("/res/modelinfo.dat", store.resolvePath("/res/modelinfo.dat"));
        assertEquals("file:///c/x.jpg", store.resolvePath("file:///c/x.jpg"));
    }

    @Test
    public void newDirectoryIsReportedCreated() {
        // createDir returns true when it made a new directory.
        assertTrue(store("e/").createDir("made"));
    }

    @Test
    public void readFileClosesTheFile() {
        FileStore store = store("e/");
        store.writeFile("read.bin", new byte[] {1, 2, 3}, 0, 3, true);
        // Counts this process's open descriptors through /proc/self/fd, which exists only on
        // Linux. A leaked stream would leave one extra entry.
        int before = new File("/proc/self/fd").list().length;
        assertEquals(3, store.readFile("read.bin").length);
        assertEquals(before, new File("/proc/self/fd").list().length);
    }

    @Test
    public void openResourceLeavesOnlyTheStreamOpen() throws Exception {
        FileStore store = store("e/");
        store.writeFile("tile.png", new byte[] {1, 2}, 0, 2, true);
        // The count must be back to its earlier value after the stream is read. The connection
        // behind the stream must not stay in the list.
        int before = openConnections();
        assertEquals(2, DataReader.readAll(store.openResource("tile.png")).length);
        assertEquals(before, openConnections());
    }

    @Test
    public void readingAMissingFileFailsWithIOException() {
        try {
            store("e/").readFile("missing.bin");
            fail("a missing file was read");
        } catch (Exception e) {
            // The catch is broad so that any other exception type fails with its own text.
            assertTrue(String.valueOf(e), e instanceof IOException);
        }
    }
}
