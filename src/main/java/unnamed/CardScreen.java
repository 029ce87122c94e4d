package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.zenrelia.mobile.main.CardzApp;

/**
 * The greeting: the selected theme's card as a 3D model with its message. From here the card is
 * sent (SMS, MMS, Facebook, Twitter), the application recommended, help read, a background or
 * another theme chosen; those screens come back here. It is the application's one greeting screen.
 */
public final class CardScreen extends BusyScreen {
    private int themeId;
    private ModelViewer viewer;
    private final ChainedResources resources = new ChainedResources();

    /**
     * text and info are ignored, and the title is replaced by the greeting title; the screen
     * registers itself with the app as its greeting screen.
     */
    public CardScreen(String title, String text, String info) {
        super(title, null, null);
        setTitle(AppConstants.greetingTitle);
        setLayout(new BorderLayoutManager());
        CardzApp app = (CardzApp) BaseApp.getInstance();
        app.setGreetingScreen(this);
        themeId = app.getSelectedIndex();
        // onCommand dispatches on these priorities, so each one fixes what its command does.
        addCommand(new Command("Exit", 10));
        addCommand(new Command("Help", 9));
        addCommand(new Command("Browse Themes", 8));
        addCommand(new Command("Select Theme", 7));
        addCommand(new Command("Background", 6));
        addCommand(new Command("Recommend", 5));
        addCommand(new Command("Twitter", 4));
        addCommand(new Command("Facebook", 3));
        addCommand(new Command("Send MMS", 2));
        addCommand(new Command("Send SMS", 1));
        setCommandListener(this);
        build();
    }

    /** Selects the theme (model id) the card shows. */
    public final void setThemeIndex(int themeId) {
        // This does not rebuild; call rebuild to show the new theme.
        this.themeId = themeId;
        ((CardzApp) BaseApp.getInstance()).setSelectedIndex(themeId);
    }

    /** Builds the card again and shows this screen as the top one. */
    public final void rebuild() {
        // The card is built before the screen is shown, so it shows the current theme.
        build();
        SceneManager.getInstance().clear();
        show();
    }

    public final void reload() {
        rebuild();
    }

    public final void onShown(boolean firstTime) {
    }

    /**
     * The 3D card, or the reason it cannot be shown in its place.
     */
    private void build() {
        // The old viewer is disposed before the new card loads.
        if (viewer != null) {
            viewer.dispose();
            viewer = null;
        }
        removeAll();
        try {
            CameraRig rig = (new CardLoader(resources, themeId)).load();
            // A null rig goes through the same error path as an exception.
            if (rig == null) {
                throw new IOException("Unable to load the card");
            }
            viewer = new ModelViewer(rig, resources.getEntry(themeId), false);
            viewer.setVisible(true);
            add("Center", viewer);
            setFocused(viewer);
        } catch (Exception e) {
            ErrorLog.record(e);
            TextBlock message = new TextBlock("Unable to show the card: " + e.getMessage());
            message.setEditable(false);
            add("Center", message);
        }
        revalidate();
    }

    /** Puts the chosen background image behind the card. */
    final void showBackground(int id) {
        Object image = resources.getObject(id);
        if (viewer != null && image instanceof ImageAsset) {
            viewer.addSprite((ImageAsset) image);
        }
    }

    public final void onCommand(CommandEvent event) {
        Command command = event.getCommand();
        if (command == null) {
            return;
        }
        BaseApp app = BaseApp.getInstance();
        int priority = command.getPriority();
        // Priorities 1-4 send in the modes 1, 2, 4 and 8 (SMS, MMS, Facebook, Twitter).
        if (priority <= 4) {
            // The current pose is saved in the app before the send screen opens.
            if (viewer != null) {
                ((CardzApp) app).setTransform(viewer.getTransform());
            }
            ShareScreen send = (ShareScreen) app.createScreen("Send");
            // Worked example: priority 3 gives 1 << 2 = 4, the Facebook mode.
            send.setShareMode(1 << (priority - 1));
            send.setImageData(cardImage());
            SceneManager.getInstance().goForward(this, send);
        } else if (priority == 5) {
            SceneManager.getInstance().goForwardByName(this, "Recommend", null);
        } else if (priority == 6) {
            SceneManager.getInstance().goForward(this, new MenuScreen("Background", 1));
        } else if (priority == 7) {
            SceneManager.getInstance().goForwardByName(this, "Select Theme", null);
        } else if (priority == 8) {
            SceneManager.getInstance().goForwardByName(this, "Browse Themes", null);
        } else if (priority == 9) {
            SceneManager.getInstance().goForwardByName(this, "Help", null);
        } else {
            app.exit();
        }
    }

    /** The card's picture as sent: the theme's tile image, from the jar or the installed file. */
    private ByteArrayOutputStream cardImage() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The jar copy is tried first; the installed file is tried only when the jar has none.
        InputStream in = getClass().getResourceAsStream(AppConstants.resourceDir + AssetIds.formatPath(themeId, 3));
        try {
            if (in == null) {
                in = FileStore.getInstance().openResource(AssetIds.formatName(themeId, 3));
            }
            // With no image or a read error, an empty stream is returned, never null.
            if (in != null) {
                out.write(DataReader.readAll(in));
            }
        } catch (IOException e) {
            ErrorLog.record(e);
        }
        return out;
    }

    /**
     * Loads the theme's model into a new 3D world; the theme's named files come from the same
     * resources.
     */
    private static final class CardLoader extends ModelLoader {
        private final ChainedResources resources;
        private final int modelId;

        CardLoader(ChainedResources resources, int modelId) {
            this.resources = resources;
            this.modelId = modelId;
        }

        CameraRig load() {
            // An entry that is not a stream throws ClassCastException, which build reports as its
            // error message.
            return buildModel((InputStream) resources.getObject(modelId));
        }

        /**
         * Named files the model refers to are looked up under the same theme id.
         */
        public byte[] getResource(String name) {
            return resources.getData(modelId, name);
        }
    }
}
