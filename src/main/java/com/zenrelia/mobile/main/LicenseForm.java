/*
 * License screen whose accept command starts a ConnectTask and shows a busy message, while any
 * other command exits the app. ConnectTask calls the static helpers: they turn a failure into a
 * dialog and finally open theme selection. So a missing or refused network still leads into demo
 * mode unless the dialog returns false.
 */
package com.zenrelia.mobile.main;

import java.io.IOException;

import unnamed.CommandEvent;
import unnamed.Command;
import unnamed.ScreenListener;
import unnamed.ErrorLog;
import unnamed.BusyScreen;
import unnamed.LicenseScreen;
import unnamed.Dialogs;
import unnamed.BaseApp;
import unnamed.SceneManager;

public final class LicenseForm extends LicenseScreen {

	public LicenseForm(String title, String header, String footer) {
		super(title, header, footer);

		setCommandListener((ScreenListener) this);
	}

	public final void onCommand(CommandEvent event) {
		if (event.getSource() instanceof Command) {
			Command cmd = event.getCommand();
			if (cmd == acceptCommand) // accept
			{
				event.consume();

				(new ConnectTask(this)).start();
				BusyScreen.showBusyMessage(BaseApp.getInstance()
						.getWaitCursor(), "Connecting to Server ...");
			} else { // exit
				BaseApp.getInstance().exit();
				return;
			}
		}
	}

	private static void showNetworkError() {
		if (!Dialogs
				.show(
						"Unable to connect to server",
						"Network Error : Unable to establish  network connection. Please check your network settings. You can continue to use the application in the demo mode.",
						"Continue", "Exit")) {
			BaseApp.getInstance().exit();
		}
		return;
	}

	static void showServerError(LicenseForm form) {
		if (!Dialogs
				.show(
						"Server Error",
						"Server Error : The server is temporarily unavailable. Please try again after sometime or continue to use the application in the demo mode.",
						"Continue", "Exit")) {
			BaseApp.getInstance().exit();
		}
		return;
	}

	/**
	 * A null exception or an IOException gives the network error, a SecurityException gives the
	 * permission dialog, and anything else the network error. A false answer from any of these
	 * dialogs exits the app.
	 */
	static void handleConnectionError(LicenseForm form, Exception exception) {
		if (exception != null) {
			ErrorLog.record(exception);
		}
		if (exception == null || exception instanceof IOException) {
			showNetworkError();
		} else {
			if (exception instanceof SecurityException) {
				if (!Dialogs
						.show(
								"Web permission denied",
								"Permission denied : Network connection is required to use this application. You can continue to use the application in the demo mode or restart the application with network permissions.",
								"Continue", "Exit")) {
					BaseApp.getInstance().exit();
				}
			} else {
				showNetworkError();
			}
		}
	}

	static void openThemeSelection(LicenseForm form) {
		SceneManager.getInstance().goForwardByName(null, "Select Theme", null);
	}
}
