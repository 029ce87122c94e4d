package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class PreferencesTest {
    @BeforeClass
    public static void phone() {
        Phone.start();
    }

    @Test
    public void valuesAreKeptAcrossOpen() throws Exception {
        Preferences prefs = Preferences.open("CardzCreator", "1");
        // open also makes the instance the one getInstance returns.
        assertSame(prefs, Preferences.getInstance());
        assertNull(prefs.get("UserID"));
        prefs.put("UserID", "u:42");
        prefs.put("CardzCreator_Version", "CardzCreator_1.0");
        // A second put on a key replaces its value rather than adding a record.
        prefs.put("UserID", "u:43");

        Preferences again = Preferences.open("CardzCreator", "1");
        assertEquals("u:43", again.get("UserID"));
        assertEquals("CardzCreator_1.0", again.get("CardzCreator_Version"));
        // one record per key, in the "key:value" form the app's id lookup reads
        RecordStore rs = RecordStore.openRecordStore("CardzCreator_1", false);
        assertEquals(2, rs.getNumRecords());
        rs.closeRecordStore();
        // another major version has its own store
        assertNull(Preferences.open("CardzCreator", "2").get("UserID"));
    }
}
