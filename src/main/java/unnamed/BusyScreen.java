package unnamed;

/**
 *
 * A Screen superclass that tells subclasses whether a show is the first one,
 * and manages a shared busy indicator.
 *
 */

public abstract class BusyScreen extends Display implements ScreenListener
{
	/**
	 * Called after every completed show, with true only on the first show of this instance.
	 */
	public abstract void onShown(boolean firstTime);



	private static int constantA = 8117042;
	private static int constantB = 7115349;
	private static int unusedCounter = 0;
	/**
	 * Tracked per instance, while the busy count is shared by all screens.
	 */
	private boolean firstShow = true;
	private Painter pendingPainter;

    /**
     * Any show completion resets the busy count to zero, ending outstanding busy requests, then
     * reports whether this is the first show.
     */
    public final void notifyShowCompleted()
        {
        Log.log("Screen.onShowCompleted called", 2);
           	Class clz;
            if(screenClass == null)
                screenClass = (clz = loadScreenClass("BusyScreen"));
            else
                clz = screenClass;
            // The count is guarded by the class object, which is looked up once and cached.
            synchronized(clz)
            {
                busyCount = 0;
            }

        	if (firstShow)
        	{
        		Log.log("First Show true", 2);
        		firstShow = false;
        		onShown(true);
        	} else
        	{
        		Log.log("First Show false", 2);
        		onShown(false);
        	}
        }

    public final void paintScreen(TranslatedGraphics g)
    {
       super.paintScreen(g);
    }

    public static void showBusy(ImageAsset busyImage)
    {
        showBusyMessage(busyImage, null);
    }

    /**
     * Nested calls are counted; only the call that raises the count to 1 builds or shows the
     * popup, so every call needs a matching hideBusy.
     */
    public static void showBusyMessage(ImageAsset busyImage, String busyMessage)
    {
        // screenClass is cached without a lock; two first callers may both look it up, and
        // Class.forName returns the same Class object for both.
        Class lock = (screenClass == null) ? (screenClass = loadScreenClass("BusyScreen")) : screenClass;
        boolean first;
        synchronized(lock)
        {
            first = ++busyCount == 1;
        }
        // The count is read under the lock, so of two concurrent callers exactly one sees 1.
        if(first)
        {
            if(dialogPanel == null)
            {
                dialogPanel = new Dialogs();
                dialogPanel.setLayout(new BorderLayoutManager());
                messageLabel = new Label();
                messageLabel.getStyle().setTransparency(128, false);
                messageLabel.getStyle().setBorder(null);
                messageLabel.getStyle().setForegroundColor(Colors.rgb(0,0,0));
                messageLabel.setGap(4);
                dialogPanel.add("Center", messageLabel);
            }
            // Icon, text and alignment are set again on every first show, so a reused popup shows
            // the latest call's image and message.
            messageLabel.setIcon(busyImage);
            messageLabel.setText(busyMessage);
            messageLabel.setAlignment(2);
			// Animation starts only for an animated image; hideBusy stops it on the same label.
			if(busyImage != null && busyImage.isAnimated())
				dialogPanel.startAnimation(messageLabel);
            // The dialog panel and label are shared statics, built on first use and reused by
            // later calls.
            dialogPanel.showDialog(20,20,20,20,false);
        }
    }

    public static void hideBusy()
    {
        Class lock = (screenClass == null) ? (screenClass = loadScreenClass("BusyScreen")) : screenClass;
        boolean last;
        synchronized(lock)
        {
            last = --busyCount == 0;
        }
        // The popup is disposed only when the count returns to exactly zero; an extra hideBusy
        // drives it negative.
        if(dialogPanel != null && last)
        {
            dialogPanel.stopAnimation(messageLabel);
            dialogPanel.dismiss();
        }
    }

    /**
     * Steps back one screen through the SceneManager.
     */
    public static void flushQueue()
    {
        SceneManager.getInstance().goBack();
    }

    /**
     * Reads the count without the lock; a negative count left by extra hideBusy calls reads as not
     * busy.
     */
    public static boolean isBusy()
    {
        return busyCount > 0;
    }

    protected final void sizeChanged(int w, int h)
    {
    	BaseApp.getInstance();
    	// A pending painter listener is removed on the first size change, followed by repaint and
    	// relayout.
    	if (pendingPainter != null)
    	{
	    	GlassPane.removePainter(this, pendingPainter);
	    	this.repaint();
	        invalidate();
	    	pendingPainter = null;
    	}
    }

    private static int busyCount = 0;
    private static Dialogs dialogPanel;
    private static Label messageLabel;
    private static Class screenClass;

    /**
     * A missing class becomes NoClassDefFoundError, which is unchecked, so callers need no try.
     */
    private static Class loadScreenClass(String s)
    {
        try
        {
            return Class.forName("unnamed." + s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * arg1 and arg2 are not used; only the title is passed on.
     */
    protected BusyScreen(String title, String arg1, String arg2)
    {
    	super(title);
    }
}
