package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class GameWorldTest {

    @Test
    public void refusesWithoutALicence() {
        try {
            // With this id the constructor must throw. The card screen shows this message text.
            new GameWorld(0xFFFFFF, null);
            fail("world built without a licence");
        } catch (Exception e) {
            assertEquals("Invalid License", e.getMessage());
        }
    }
}
