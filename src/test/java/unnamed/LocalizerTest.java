package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class LocalizerTest {
    @Test
    public void stylesAreHandedOutAsCopiesAndTakeEffectWhenSetBack() {
        Localizer l = Localizer.getInstance();
        Style s = l.getStyle("TestButton");
        s.setBackgroundColor(0x123456);
        // getStyle hands out a copy, so changing it leaves the stored style alone.
        assertFalse(l.getStyle("TestButton").getBackgroundColor() == 0x123456);
        l.setStyle("TestButton", s);
        // setStyle stores a copy too, so this later change must not show.
        s.setBackgroundColor(0x654321);
        assertEquals(0x123456, l.getStyle("TestButton").getBackgroundColor());
        // The selected style is stored separately and is not touched by setStyle.
        assertFalse(l.getSelectedStyle("TestButton").getBackgroundColor() == 0x123456);
    }

    @Test
    public void theNullNameGivesTheLiveDefaultThatLaterStylesCopy() {
        Localizer l = Localizer.getInstance();
        // The null name gives the same live default each time. The finally block restores it
        // because the Localizer instance is shared across tests.
        Style def = l.getStyle(null);
        assertSame(def, l.getStyle(null));
        int old = def.getForegroundColor();
        def.setForegroundColor(0x00FF00);
        try {
            assertEquals(0x00FF00, l.getStyle("TestUnknown").getForegroundColor());
        } finally {
            def.setForegroundColor(old);
        }
    }

    @Test
    public void rightToLeftSwapsLeftAndRightOnly() {
        Style m = new Style();
        m.setPadding(1, 2, 3, 4);
        m.setMargin(5, 6, 7, 8);
        // Side 1 reads the third value left to right and the fourth right to left. Side 0 is the
        // same in both directions.
        assertEquals(3, m.getPadding(false, 1));
        assertEquals(4, m.getPadding(true, 1));
        assertEquals(1, m.getPadding(true, 0));
        assertEquals(8, m.getMargin(true, 1));
        assertEquals(6, m.getMargin(2));
    }

    @Test
    public void mergeKeepsWhatWasSetLocally() {
        Style theme = new Style();
        theme.setBackgroundColor(0x111111);
        theme.setForegroundColor(0x222222);
        Style local = new Style(theme);
        // A copy starts unmodified. Only a local setter marks it as modified.
        assertFalse(local.isModified());
        local.setForegroundColor(0x333333);
        local.setPadding(0, 9, true);
        assertTrue(local.isModified());
        theme.setBackgroundColor(0x444444);
        theme.setForegroundColor(0x555555);
        // Merge takes the theme's background, which was not set locally, and keeps the foreground
        // that was set locally.
        local.merge(theme);
        assertEquals(0x444444, local.getBackgroundColor());
        assertEquals(0x333333, local.getForegroundColor());
        assertEquals(theme.getPadding(0), local.getPadding(0));
    }
}
