package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FileStoreTest {
    @Test
    public void relativePathsGoUnderTheDataFolder() {
        FileStore store = new FileStore();
        store.setBaseDir("e/CardzCreator/");
        assertEquals("file://localhost/e/CardzCreator/6000001/tex.png", store.resolvePath("6000001/tex.png"));
        // jar resources and full URLs are left alone
        assertEquals("/res/modelinfo.dat", store.resolvePath("/res/modelinfo.dat"));
        assertEquals("file:///c/x.jpg", store.resolvePath("file:///c/x.jpg"));
    }
}
