/*
 * Background thread started when the license is accepted. It fetches a user id and shows a server
 * or connection error dialog on failure. In every case it then stores any id it got, hides the
 * busy screen and opens theme selection.
 */
package com.zenrelia.mobile.main;

import unnamed.BusyScreen;
import unnamed.ErrorLog;
import unnamed.MmsSync;
import unnamed.BaseApp;

final class ConnectTask extends Thread {
	private final LicenseForm form;

	ConnectTask(LicenseForm form) {
		this.form = form;
	}

	public final void run() {
		BaseApp app;
		yield();
		String status = null;
		try {
			status = MmsSync.fetchUserId();
			if (status == null) // failed to contact server
			{
				LicenseForm.showServerError(form);
			}
		} catch (Exception exception) {
			ErrorLog.record(exception);
			LicenseForm.handleConnectionError(form, exception);
		} finally {
			if (status != null) {
				app = BaseApp.getInstance();
				app.setStatus(status);
			}
			BusyScreen.hideBusy();
			LicenseForm.openThemeSelection(form);
		}
	}
}
