package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Before;
import org.junit.Test;

import com.zenrelia.mobile.main.CardzCreatorMIDlet;
import com.zenrelia.mobile.main.LicenseForm;

/** The start: the splash gives way to the licence; Accept registers and opens Select Theme, Decline exits. */
public class CardzAppTest {
    /**
     * This runs before each test: a freshly started phone with no registration record, so each
     * launch shows the licence first.
     */
    @Before
    public void firstStart() throws Exception {
        Phone.start();
        // a phone the app has not registered on yet
        try {
            // A missing record store just means the phone is already unregistered.
            RecordStore.deleteRecordStore("CardzCreator_1");
        } catch (RecordStoreNotFoundException e) {
        }
    }

    @Test
    public void acceptRegistersAndOpensSelectTheme() throws Exception {
        Phone.launchApp();
        assertTrue(Phone.current(BusyScreen.class) instanceof LicenseForm);
        Phone.tap(Display.KEY_FIRE); // Accept, on the centre soft button
        Phone.current(ModelBrowser.class);
        String id = Preferences.getInstance().get("UserID");
        assertNotNull(id);
        assertEquals(id, BaseApp.getInstance().getBaseName());
        // the next start knows the user and skips the licence
        Phone.launchApp();
        assertEquals(id, BaseApp.getInstance().getBaseName());
        assertTrue(Phone.current(BusyScreen.class) instanceof ModelBrowser);
    }

    @Test
    public void declineExits() throws Exception {
        MIDlet midlet = Phone.launchApp();
        Phone.current(LicenseForm.class);
        Phone.tap(Display.KEY_LEFT_SOFT); // Decline
        // Reads the MIDlet's private destroyed flag by reflection, so the field name must match
        // the MIDlet class in use.
        Field destroyed = MIDlet.class.getDeclaredField("destroyed");
        destroyed.setAccessible(true);
        // Exit can finish after the tap returns, so this polls for up to 200 × 20 ms = 4 s.
        for (int i = 0; i < 200 && !destroyed.getBoolean(midlet); i++)
            Thread.sleep(20);
        assertTrue(destroyed.getBoolean(midlet));
    }

    @Test
    public void aResumedAppKeepsItsScreen() throws Exception {
        CardzCreatorMIDlet midlet = (CardzCreatorMIDlet) Phone.launchApp();
        Display licence = Phone.current(LicenseForm.class);
        BaseApp app = BaseApp.getInstance();
        // A second startApp must reuse the running app and keep the licence on screen.
        midlet.startApp(); // the phone resumes the paused MIDlet
        assertSame(app, BaseApp.getInstance());
        assertSame(licence, Phone.current(BusyScreen.class));
    }
}
