package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/** modelinfo.dat / assetinfo.dat records: ThemeData and AssetHeader. */
public class RecordFormatTest {
    private static ThemeData theme(int id, int[] backgrounds, String[] messages) {
        return new ThemeData(7, id, "Roses", "Red roses", 0x09000001, 2, 0xff0000, 0xffffff,
            -1f, -2f, 3f, 4f, new float[] {0f, 1f, 0f, 0.5f}, backgrounds, messages);
    }

    private static byte[] write(ThemeData[] themes) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int i = 0; i < themes.length; i++)
            assertTrue(themes[i].writeTo(out));
        return bytes.toByteArray();
    }

    @Test
    public void themeRecordsRoundTripUntilEndOfFile() {
        byte[] file = write(new ThemeData[] {
            theme(0x06000001, new int[] {0x07000001, 0x07000002}, new String[] {"Happy", "Birthday"}),
            theme(0x06000002, new int[] {0x07000003}, new String[] {"Hi"})});
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(file));
        // One ThemeData is reused for every record, as the app reads a file.
        ThemeData read = new ThemeData();
        assertTrue(read.readFrom(in));
        assertEquals(0x06000001, read.assetId);
        assertEquals(0xff0000, read.getBaseColor());
        assertEquals(3f, read.getMaxX(), 0f);
        assertEquals(0.5f, read.getOrientation()[3], 0f);
        assertArrayEquals(new int[] {0x07000001, 0x07000002}, read.getBackgrounds());
        assertArrayEquals(new String[] {"Happy", "Birthday"}, read.getMessages());
        assertTrue(read.readFrom(in));
        assertEquals(0x06000002, read.assetId);
        // End of file is reported as false rather than an exception.
        assertFalse(read.readFrom(in));
    }

    @Test
    public void emptyListsComeBackAsNull() {
        ThemeData read = new ThemeData();
        // Empty arrays are written but read back as null, not as empty arrays.
        assertTrue(read.readFromBytes(write(new ThemeData[] {theme(1, new int[0], new String[0])})));
        assertNull(read.getBackgrounds());
        assertNull(read.getMessages());
    }

    @Test
    public void emptyListsAfterAFullRecordComeBackAsNull() {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(write(new ThemeData[] {
            theme(1, new int[] {0x07000001}, new String[] {"Hi"}), theme(2, new int[0], new String[0])})));
        ThemeData read = new ThemeData();
        assertTrue(read.readFrom(in));
        // The reused reader must drop the lists of the previous record when the next one has none.
        assertTrue(read.readFrom(in));
        assertNull(read.getBackgrounds());
        assertNull(read.getMessages());
    }

    @Test
    public void missingAssetInfoGivesNoIds() {
        String dir = AppConstants.resourceDir;
        AppConstants.resourceDir = "/none/";
        try {
            // A missing assetinfo.dat gives null rather than an empty array or an exception.
            assertNull(new ResourceLoader().getIds(7));
        } finally {
            AppConstants.resourceDir = dir;
        }
    }

    @Test
    public void headerReadsTheLeadingFieldsOfAThemeRecord() {
        AssetHeader header = new AssetHeader();
        // A theme record begins with the header's fields, so a header can be read from it.
        assertTrue(header.readFromBytes(write(new ThemeData[] {theme(0x06000009, new int[] {1}, new String[] {"m"})})));
        assertEquals(0x06000009, header.assetId);
        assertTrue(header.toString().indexOf("Name: Roses") != -1);
    }

    @Test
    public void headerRoundTripAlwaysWritesVersionOne() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        assertTrue(new AssetHeader(5, 0x07000004, "Hearts", "Background").writeTo(new DataOutputStream(bytes)));
        // The first int written is 1 even though 5 was passed.
        assertEquals(1, new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())).readInt());
        AssetHeader read = new AssetHeader();
        assertTrue(read.readFromBytes(bytes.toByteArray()));
        assertEquals(0x07000004, read.assetId);
        // Four bytes hold only the version, so the rest of the header is missing and reading must
        // fail.
        assertFalse(read.readFromBytes(new byte[] {0, 0, 0, 1}));
    }
}
