package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/** The resource bundle container (downloaded themes, default.res, archives). */
public class ResourceReaderTest {
    static final class Recorder implements Installable {
        final Vector metas = new Vector();
        final Vector contents = new Vector();
        /**
         * Stays -1 until the reader calls setResult; the tests expect 0 for success and 1 for
         * failure.
         */
        int result = -1;

        public void install(Hashtable meta, byte[] content) {
            metas.addElement(meta);
            contents.addElement(content);
        }

        public void setResult(int status) {
            result = status;
        }
    }

    private static void string(DataOutputStream out, String s) throws IOException {
        // Each string is an int byte count followed by its bytes.
        out.writeInt(s.getBytes().length);
        out.write(s.getBytes());
    }

    /** records: {resId, meta entries..., content} */
    static byte[] bundle(int version, String[][] records) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(version);
        out.writeInt(records.length);
        for (int i = 0; i < records.length; i++) {
            String[] r = records[i];
            string(out, r[0]);
            // The char count is used as the byte count, which holds only for ASCII content like
            // these tests use.
            out.writeInt(r[r.length - 1].length());
            out.writeInt(r.length - 2);
            for (int m = 1; m < r.length - 1; m++)
                string(out, r[m]);
            out.write(r[r.length - 1].getBytes());
        }
        return bytes.toByteArray();
    }

    @Test
    public void installsEachRecordWithItsMetadata() throws IOException {
        Recorder target = new Recorder();
        // The constructor reads the whole stream and installs the records before it returns.
        new ResourceReader(target, new ByteArrayInputStream(bundle(100, new String[][] {
            {"r1", "bid:6000001", "typeid:1", "model-bytes"},
            {"r2", "name:a:b", "nocolon", "name:tex.png", "png"}})));
        assertEquals(0, target.result);
        assertEquals(2, target.metas.size());
        Hashtable first = (Hashtable) target.metas.elementAt(0);
        assertEquals("6000001", first.get("bid"));
        assertEquals("model-bytes", new String((byte[]) target.contents.elementAt(0)));
        Hashtable second = (Hashtable) target.metas.elementAt(1);
        // later duplicates win, entries without ':' are skipped
        assertEquals("tex.png", second.get("name"));
        assertEquals(1, second.size());
    }

    @Test
    public void otherVersionFailsWithoutInstalling() throws IOException {
        Recorder target = new Recorder();
        new ResourceReader(target, new ByteArrayInputStream(bundle(101, new String[][] {{"r", "bid:1", "x"}})));
        // The version is checked before any record is installed.
        assertEquals(1, target.result);
        assertEquals(0, target.metas.size());
    }

    @Test
    public void truncatedBundleFails() throws IOException {
        byte[] whole = bundle(100, new String[][] {{"r", "bid:1", "x"}, {"s", "bid:2", "y"}});
        // Cutting 12 bytes ends the stream inside the second record's metadata, and the reader
        // must report failure rather than stop quietly.
        byte[] cut = new byte[whole.length - 12];
        System.arraycopy(whole, 0, cut, 0, cut.length);
        Recorder target = new Recorder();
        new ResourceReader(target, new ByteArrayInputStream(cut));
        assertEquals(1, target.result);
    }

    @Test
    public void recordsArrivingInSmallChunksAreReadWhole() throws IOException {
        Recorder target = new Recorder();
        new ResourceReader(target, new ByteArrayInputStream(bundle(100, new String[][] {
            {"r1", "name:first.png", "model-bytes"}, {"r2", "name:second.png", "png"}})) {
            public int read(byte[] b, int off, int len) {
                // Each read returns at most 3 bytes, so the reader must keep reading until a field
                // or content is complete.
                return super.read(b, off, Math.min(len, 3));
            }
        });
        assertEquals(0, target.result);
        assertEquals("model-bytes", new String((byte[]) target.contents.elementAt(0)));
        assertEquals("second.png", ((Hashtable) target.metas.elementAt(1)).get("name"));
    }

    @Test
    public void archiveEntriesAreFoundByName() throws IOException {
        Archive archive = new Archive();
        // An Archive takes the records like any other install target, keeping them by their name
        // entry.
        new ResourceReader(archive, new ByteArrayInputStream(bundle(100, new String[][] {{"r", "name:icon.svg", "<svg/>"}})));
        // '<' is the first byte of the entry's content "<svg/>".
        assertEquals('<', archive.openEntry("icon.svg").read());
        try {
            archive.openEntry("other.svg");
            fail("missing entry must throw");
        } catch (IOException expected) {
        }
    }
}
