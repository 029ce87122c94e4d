/*
 * Entry MIDlet: each startApp hands itself to CardzApp.launch, which reuses the application for
 * the same MIDlet.
 */
package com.zenrelia.mobile.main;

import javax.microedition.midlet.MIDlet;

public class CardzCreatorMIDlet extends MIDlet {

	public CardzCreatorMIDlet() {
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public void startApp() {
		CardzApp.launch(this);
	}
}
