package unnamed;

/**
 * Registration of a RefreshController with the display, made each time it is attached.
 */
public final class ControllerEvent
{
    /**
     * The controller being registered, set once when the event is made.
     */
    final RefreshController controller;

    public ControllerEvent(RefreshController controller)
    {
        this.controller = controller;
    }
}
