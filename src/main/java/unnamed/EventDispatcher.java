/*
 * Keeps a list of listeners and delivers five kinds of events to it, all in the same pattern. Each
 * fire copies the list under the instance lock into an array of that event's listener type. On the
 * UI event thread it then calls the listeners directly. Otherwise it hands the array and event
 * data to the UI thread. Data, command, selection and state events block in runAndWait on the
 * shared dispatchTask, which reads pending and payload through the static accessors. Property
 * events are queued with callSerially on a new dispatcher, and the caller does not wait.
 */
package unnamed;

import java.util.Vector;

public final class EventDispatcher {
	/**
	 * The vector is created on the first add. Adding the same object twice registers it twice, so
	 * it is then notified twice per event.
	 */
	public final synchronized void addListener(Object listener) {
		if (listeners == null)
			listeners = new Vector();
		listeners.addElement(listener);
	}

	/**
	 * Vector.removeElement drops only the first matching entry. Before any add this does nothing.
	 */
	public final synchronized void removeListener(Object listener) {
		if (listeners != null)
			listeners.removeElement(listener);
	}

	public final void fireDataChanged(int i, int j) {
		if (listeners != null && listeners.size() != 0) {
			DataChangeListener[] targets;
			// Copying under the lock lets listeners be added or removed during delivery without
			// changing this round. A listener that does not implement DataChangeListener makes the
			// cast throw ClassCastException before any listener is called.
			synchronized (this) {
				targets = new DataChangeListener[listeners.size()];
				for (int k = 0; k < targets.length; k++)
					targets[k] = (DataChangeListener) listeners.elementAt(k);
			}
			if (UiThread.getInstance().isEventThread()) {
				// Listeners get the two values in swapped order: fireDataChanged(2, 5) calls
				// dataChanged(5, 2), and the queued payload keeps the same order.
				deliverDataChanged(targets, j, i);
				return;
			}
			// Off the event thread, state is passed through shared fields, held by one fire at a
			// time.
			synchronized (dispatchTask) {
				pending = targets;
				payload = new int[] { j, i };
				// Blocks until the task has run on the event thread. The fields are then cleared
				// so the arrays are not held between events.
				UiThread.getInstance().runAndWait(dispatchTask);
				pending = null;
				payload = null;
			}
		}
	}

	public final void fireProperty(String property, Style style) {
		if (listeners != null && listeners.size() != 0) {
			PropertySink[] targets;
			synchronized (this) {
				targets = new PropertySink[listeners.size()];
				for (int i = 0; i < targets.length; i++)
					targets[i] = (PropertySink) listeners.elementAt(i);
			}
			if (UiThread.getInstance().isEventThread()) {
				deliverProperty(targets, property, style);
				return;
			}
			// Queued without waiting, so each fire queues the task of its own dispatcher, whose
			// pending and payload a later fire cannot replace before it runs.
			EventDispatcher queued = new EventDispatcher();
			queued.pending = targets;
			queued.payload = new Object[] { property, style };
			// Returns at once. Because the Style object itself is passed, listeners see its state
			// when the task runs rather than when it was fired.
			UiThread.getInstance().callSerially(queued.dispatchTask);
			return;
		}
	}

	private static void deliverDataChanged(DataChangeListener targets[], int i, int j) {
		for (int k = 0; k < targets.length; k++)
			targets[k].dataChanged(i, j);
	}

	private static void deliverProperty(PropertySink targets[], String property, Style style) {
		for (int i = 0; i < targets.length; i++)
			targets[i].setProperty(property, style);
	}

	private static void deliverSelectionChanged(SelectionListener targets[], int i, int j) {
		for (int k = 0; k < targets.length; k++)
			targets[k].selectionChanged(i, j);
	}

	public final void fireCommand(CommandEvent cmdevt) {
		if (listeners != null && listeners.size() != 0) {
			ScreenListener[] targets;
			synchronized (this) {
				targets = new ScreenListener[listeners.size()];
				for (int i = 0; i < targets.length; i++)
					targets[i] = (ScreenListener) listeners.elementAt(i);
			}
			if (UiThread.getInstance().isEventThread()) {
				deliverCommand(targets, cmdevt);
				return;
			}
			// This is the same lock the other blocking fires use, so a command fire waits while a
			// data, selection or state fire on this dispatcher is in progress on another thread.
			synchronized (dispatchTask) {
				pending = targets;
				payload = cmdevt;
				UiThread.getInstance().runAndWait(dispatchTask);
				pending = null;
				payload = null;
			}
		}
	}

	public final void fireSelectionChanged(int i, int j) {
		if (listeners != null && listeners.size() != 0) {
			SelectionListener[] targets;
			synchronized (this) {
				targets = new SelectionListener[listeners.size()];
				for (int k = 0; k < targets.length; k++)
					targets[k] = (SelectionListener) listeners.elementAt(k);
			}
			if (UiThread.getInstance().isEventThread()) {
				deliverSelectionChanged(targets, i, j);
				return;
			}
			synchronized (dispatchTask) {
				pending = targets;
				// Unlike fireDataChanged, this keeps the order: selectionChanged receives (i, j).
				payload = new int[] { i, j };
				UiThread.getInstance().runAndWait(dispatchTask);
				pending = null;
				payload = null;
			}
		}
	}

	private static void deliverCommand(ScreenListener targets[], CommandEvent cmdevt) {
		// Consumption is checked before each call, so once a listener consumes the event the
		// remaining ones are skipped.
		for (int i = 0; i < targets.length; i++)
			if (!cmdevt.isConsumed())
				targets[i].onCommand(cmdevt);

	}

	public final void fireState(Item item) {
		if (listeners != null && listeners.size() != 0) {
			StateListener[] targets;
			synchronized (this) {
				targets = new StateListener[listeners.size()];
				for (int i = 0; i < targets.length; i++)
					targets[i] = (StateListener) listeners.elementAt(i);
			}
			if (UiThread.getInstance().isEventThread()) {
				deliverState(targets, item);
				return;
			}
			synchronized (dispatchTask) {
				pending = targets;
				payload = item;
				UiThread.getInstance().runAndWait(dispatchTask);
				pending = null;
				payload = null;
			}
		}
	}

	private static void deliverState(StateListener targets[], Item item) {
		// isActive is read once, so every listener gets the same callback even if one of them
		// changes the item.
		if (item.isActive()) {
			for (int i = 0; i < targets.length; i++)
				targets[i].itemActivated(item);

		} else {
			for (int j = 0; j < targets.length; j++)
				targets[j].itemDeactivated(item);

		}
	}

	// Accessors used by EventDispatchTask.
	static Object[] pendingOf(EventDispatcher dispatcher) {
		return dispatcher.pending;
	}

	static Object payloadOf(EventDispatcher dispatcher) {
		return dispatcher.payload;
	}

	/**
	 * These overloads ignore the dispatcher argument and forward to the private methods.
	 */
	static void deliverCommand(EventDispatcher dispatcher, ScreenListener targets[], CommandEvent cmdevt) {
		deliverCommand(targets, cmdevt);
	}

	static void deliverState(EventDispatcher dispatcher, StateListener targets[], Item item) {
		deliverState(targets, item);
	}

	static void deliverDataChanged(EventDispatcher dispatcher, DataChangeListener targets[], int i, int j) {
		deliverDataChanged(targets, i, j);
	}

	static void deliverSelectionChanged(EventDispatcher dispatcher, SelectionListener targets[], int i, int j) {
		deliverSelectionChanged(targets, i, j);
	}

	static void deliverProperty(EventDispatcher dispatcher, PropertySink targets[], String property, Style style) {
		deliverProperty(targets, property, style);
	}

	/**
	 * Both ignore their second argument and always return null.
	 */
	static Object clearPayload(EventDispatcher dispatcher, Object obj) {
		dispatcher.payload = null;
		return null;
	}

	static Object[] clearPending(EventDispatcher dispatcher, Object[] objs) {
		dispatcher.pending = null;
		return null;
	}

	private Vector listeners;
	/**
	 * Built with this dispatcher, and also used as the lock for the blocking fires.
	 */
	private final Runnable dispatchTask = new EventDispatchTask(this);
	private Object[] pending;
	private Object payload;

}
