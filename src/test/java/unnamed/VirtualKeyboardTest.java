package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class VirtualKeyboardTest {
    @BeforeClass
    public static void phone() {
        Phone.ui();
    }

    /**
     * This searches nested containers depth first and returns the first button with matching text.
     */
    private static Button find(LayoutContainer c, String text) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Item item = c.getComponentAt(i);
            if (item instanceof Button && text.equals(((Button) item).getText()))
                return (Button) item;
            if (item instanceof LayoutContainer) {
                Button b = find((LayoutContainer) item, text);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    private static Button key(VirtualKeyboard vk, String text) throws InterruptedException {
        Button b = null;
        // Keys are built, and rebuilt after shift or a mode change, on the UI thread. This polls
        // up to 4 s for them.
        for (int i = 0; i < 200 && (b = find(vk.getContentPane(), text)) == null; i++)
            Thread.sleep(20);
        assertNotNull("key " + text, b);
        return b;
    }

    private static void type(VirtualKeyboard vk, String text) throws InterruptedException {
        // Releasing a button is what fires the key.
        key(vk, text).release();
    }

    @Test
    public void keysEditTheTextAndOkWritesItBack() throws InterruptedException {
        TextInputField field = new TextInputField();
        field.setEditable(true);
        VirtualKeyboard vk = new VirtualKeyboard();
        vk.attachTo(field);
        // The field cannot be edited while the keyboard is attached. Ok makes it editable again.
        assertTrue(!field.isEditable());
        type(vk, "h");
        type(vk, "i");
        type(vk, "Del");
        type(vk, "Space");
        type(vk, "o");
        type(vk, "Ok");
        // The steps run h, hi, h (after Del), "h ", "h o", and the cursor ends after the last of
        // the 3 characters.
        assertEquals("h o", field.getText());
        assertEquals(3, field.getCursorPosition());
        assertTrue(field.isEditable());
    }

    @Test
    public void leavingWithoutOkPutsTheOriginalTextBack() throws InterruptedException {
        TextInputField field = new TextInputField();
        field.setText("abc");
        VirtualKeyboard vk = new VirtualKeyboard();
        vk.attachTo(field);
        type(vk, "x");
        // Typing inserts at the cursor, which starts at 0.
        assertEquals("xabc", field.getText());
        vk.dismiss();
        // Leaving without Ok puts the text back as it was before the keyboard.
        assertEquals("abc", field.getText());
    }

    @Test
    public void shiftAndModeKeysRebuildTheKeys() throws InterruptedException {
        TextInputField field = new TextInputField();
        VirtualKeyboard vk = new VirtualKeyboard();
        vk.attachTo(field);
        type(vk, "SH");
        // After shift the next letter is upper case.
        type(vk, "Q");
        assertEquals("Q", field.getText());
        // the mode key is labelled with the mode it switches to, and then with the next one
        type(vk, ".,123");
        type(vk, "7");
        assertEquals("Q7", field.getText());
        // The mode key now shows the mode it switches to next.
        assertNotNull(key(vk, "123"));
        vk.dismiss();
    }
}
