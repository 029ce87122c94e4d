package unnamed;

/**
 * Delivers the event an EventDispatcher left pending to its listeners on the display thread.
 */
final class EventDispatchTask implements Runnable
{
    private final EventDispatcher dispatcher;

    EventDispatchTask(EventDispatcher dispatcher)
    {
        this.dispatcher = dispatcher;
    }

    public void run()
    {
        // Both pending fields are read first. A null target array means nothing is pending, and
        // the task does nothing.
        Object[] targets = EventDispatcher.pendingOf(dispatcher);
        Object payload = EventDispatcher.payloadOf(dispatcher);
        if (targets == null)
            return;
        // The runtime type of the listener array picks the event kind and the payload cast. Int
        // payloads carry two values in p[0] and p[1].
        if (targets instanceof ScreenListener[])
        {
            EventDispatcher.deliverCommand(dispatcher, (ScreenListener[]) targets, (CommandEvent) payload);
        }
        else if (targets instanceof StateListener[])
        {
            EventDispatcher.deliverState(dispatcher, (StateListener[]) targets, (Item) payload);
        }
        else if (targets instanceof DataChangeListener[])
        {
            int[] p = (int[]) payload;
            EventDispatcher.deliverDataChanged(dispatcher, (DataChangeListener[]) targets, p[0], p[1]);
        }
        else if (targets instanceof SelectionListener[])
        {
            int[] p = (int[]) payload;
            EventDispatcher.deliverSelectionChanged(dispatcher, (SelectionListener[]) targets, p[0], p[1]);
        }
        else if (targets instanceof PropertySink[])
        {
            Object[] p = (Object[]) payload;
            EventDispatcher.deliverProperty(dispatcher, (PropertySink[]) targets, (String) p[0], (Style) p[1]);
        }
        // Cleared after delivery, also when no branch matched the array type.
        EventDispatcher.clearPending(dispatcher, null);
        EventDispatcher.clearPayload(dispatcher, null);
    }
}
