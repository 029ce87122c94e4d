/*
 * Controller that, when activated, binds a PanelController to the screen's current panel and
 * applies it with repainting off and the panel locked, then restores both and the screen mode. The
 * active flag is static, so all instances share it. The PanelController class is loaded by
 * reflection once, at class initialization.
 */
package unnamed;

public final class RefreshController extends Controller
{
	static boolean active;
	private PanelController controller;
	public RefreshController()
	{
	}

	public final void onAttached(Object target)
	{
		super.onAttached(target);
		UiThread.getInstance().register(new ControllerEvent(this));
	}

	public final boolean isActive()
	{
		return active;
	}

	public final boolean isReusable()
	{
		return true;
	}

	public final void setActive(boolean enabled)
	{
		active = enabled;
		if(enabled)
		{
			Display screen = getScreen();
			Panel panel = (Panel)screen.getPanel();
			if(panel != null)
			{
				// The controller is already bound to this panel, so nothing is reapplied.
				if(controller != null && controller.isBoundTo(panel))
					return;
				// A controller already registered for the panel is reused; otherwise a new one is
				// created.
				controller = PanelController.forPanel(panel);
				if(controller == null)
					controller = createController();
				controller.bind(panel);
				// apply with repainting off and the panel locked, then restore the previous state
				int previousMode = screen.getMode();
				// The panel's mode holds only while apply runs; previousMode restores it
				// afterward.
				screen.setMode(PanelController.modeFor(panel));
				boolean repaintEnabled = UiThread.getInstance().isRepaintEnabled();
				UiThread.getInstance().setRepaintEnabled(false);
				boolean locked = panel.isLocked();
				panel.setLocked(true);
				controller.apply();
				panel.setLocked(locked);
				UiThread.getInstance().setRepaintEnabled(repaintEnabled);
				screen.setMode(previousMode);
			}
		}
	}

	/**
	 * Never returns null: a failed reflective instantiation prints the trace and yields a new PanelController.
	 */
	private static PanelController createController()
	{
		try
		{
			return (PanelController)controllerClass.newInstance();
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
		return new PanelController();
	}

	private static Class loadClass(String name)
	{
		try
		{
			return Class.forName("unnamed." + name);
		}
		catch(ClassNotFoundException e)
		{
			// A missing class becomes an Error, so class initialization fails.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	private static Class controllerClassCache;
	private static Class controllerClass;

	static 
	{
		controllerClass = controllerClassCache == null ? (controllerClassCache = loadClass("PanelController")) : controllerClassCache;
	}
}
