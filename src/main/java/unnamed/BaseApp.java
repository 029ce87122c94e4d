/*
 * Holds the MIDlet and application-wide services for one running application. The constructor must
 * run first: it initializes Bootstrap, then UiThread with the midlet, registers this object as the
 * UiThread error listener, and adds a console log to the Debugger in debug mode. Subclasses supply
 * the base name, status text and screens. getInstance fails until the static instance field is
 * non-null.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public abstract class BaseApp implements ScreenListener {
	
	protected static BaseApp instance;
    
	private MIDlet midlet;
    
    protected AssetStore resources;
    
    private ImageAsset waitCursor;

    protected BaseApp(MIDlet midlet) {
        this.midlet = midlet;
        Bootstrap.init();
        
        // UiThread is initialized with the midlet before getInstance is used on the next two
        // statements.
        UiThread.init(this.midlet);
        UiThread.getInstance().setErrorListener(this);
        
        if (UiThread.getInstance().isDebug()) {
        	Debugger.register(new ConsoleLog());
        }
    }
	
    public final void enterFullScreen() {
        // The cast assumes the current displayable is a GameCanvas; any other displayable, or
        // none, throws, and the exception is only recorded.
        try {
            ((GameCanvas) Display.getDisplay(midlet).getCurrent()).setFullScreenMode(true);
        } catch (Exception e) {
            ErrorLog.record(e);
        }
    }
    
    public AssetStore getResources() {
    	return this.resources;
    }
    
    public abstract String getBaseName();
    
    public final String getName() {
   		return midlet.getAppProperty("MIDlet-Name");
	}
	
	public final String getVersion() {
		return midlet.getAppProperty("MIDlet-Version");
	}
    
    public final MIDlet getMidlet() {
        return this.midlet;
    }
    
    public static BaseApp getInstance() {
        // Callers get a NullPointerException with a message rather than a null reference.
        if (instance == null) {
            throw new NullPointerException("Application has not been initialized");
        }
        
        return instance;
    }
    
    public final String getProperty(String key) {
        if (key == null || midlet == null) {
            return null;
        }
        return midlet.getAppProperty(key);
    }
    
    public abstract void setStatus(String text);
    
    public abstract BusyScreen createScreen(String name);
    
    public final void exit() {
        midlet.notifyDestroyed();
    }
    
    public final void onCommand(CommandEvent event) {
        Object payload = event.getSource();
        // Only events whose source is a Throwable are acted on; any other command event is
        // ignored.
        if (payload != null && payload instanceof Throwable) {
            Throwable t = (Throwable) payload;
            t.printStackTrace();
            ErrorLog.record(t);
        }
    }
    
    public final ImageAsset getWaitCursor() {
        // The cursor image is cached after the first successful load; while resources is null or
        // the load returns null, this returns null and tries again on the next call.
        if (waitCursor == null && resources != null) {
            waitCursor = resources.loadImage("wait.cursor");
        }
        return waitCursor;
    }
}
