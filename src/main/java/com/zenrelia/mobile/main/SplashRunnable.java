/*
 * Runs CardzApp.setupDisplay with the given splash on the thread that CardzApp's constructor
 * starts.
 */
package com.zenrelia.mobile.main;

import unnamed.SplashScreen;

final class SplashRunnable implements Runnable {
	private final SplashScreen splash;
	private final CardzApp app;

	SplashRunnable(CardzApp parent, SplashScreen splash) {
		app = parent;
		this.splash = splash;
	}

	public final void run() {
		app.setupDisplay(splash);
	}
}
