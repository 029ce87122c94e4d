package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Browse Themes: the store page loads, its theme link downloads and installs the theme, and Select Theme lists it. */
public class ThemeBrowserTest {
    private static final int THEME = 0x6000010;

    private static boolean listed(ModelBrowser select, int id) {
        ListModel themes = select.browser.items;
        for (int i = 0; i < themes.getSize(); i++)
            if (themes.getItem(i) instanceof TileItem && ((TileItem) themes.getItem(i)).getId() == id)
                return true;
        return false;
    }

    @Test
    public void themeChosenInTheStoreIsInstalledAndListed() throws Exception {
        Phone.launchApp();
        SceneManager.getInstance().goForwardByName(null, "Select Theme", null);
        ModelBrowser select = (ModelBrowser) Phone.current(ModelBrowser.class);
        // The theme must not be listed yet, so seeing it later shows that the store installed it.
        assertFalse(listed(select, THEME));
        // the More button closes each page of themes
        LayoutContainer page = select.browser.pageContainer;
        Phone.touch(page.getComponentAt(page.getComponentCount() - 1));

        ThemeBrowser store = (ThemeBrowser) Phone.current(ThemeBrowser.class);
        Item link = null;
        // The store page loads in the background, so this polls up to 5 s for the theme link.
        for (int i = 0; i < 250 && link == null; i++) {
            Thread.sleep(20);
            link = Phone.find(store.getContentPane(), Label.class, "Birthday Box");
        }
        assertNotNull(link);
        Phone.touch(link);

        // Installing the theme returns to Select Theme with a fresh list.
        select = (ModelBrowser) Phone.current(ModelBrowser.class);
        assertTrue(listed(select, THEME));
    }
}
