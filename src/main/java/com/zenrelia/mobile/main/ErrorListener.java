/*
 * Records each error event from the UI thread in ErrorLog; the event source must be a Throwable.
 */
package com.zenrelia.mobile.main;

import unnamed.CommandEvent;
import unnamed.ScreenListener;
import unnamed.ErrorLog;

final class ErrorListener implements ScreenListener {
	public final void onCommand(CommandEvent event) {
		ErrorLog.record((Throwable) event.getSource());
	}

	ErrorListener(CardzApp parent) {
	}
}
