/*
 * Drives start-up. The constructor shows a splash, opens preferences keyed by name and major
 * version, and restores a cached user id only when its stored app key matches this build. It then
 * starts a thread that runs setupDisplay, which loads resources, shrinks styles on compact or
 * low-end devices, and opens theme selection for a known user or the license screen otherwise.
 * createScreen maps names to screens, setStatus saves a fetched id, and the selection state lives
 * in an AppState.
 */
package com.zenrelia.mobile.main;

import java.io.IOException;

import javax.microedition.m3g.Transform;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import unnamed.AppInit;
import unnamed.ModelBrowser;
import unnamed.AppConstants;
import unnamed.AssetStore;
import unnamed.BaseApp;
import unnamed.BusyScreen;
import unnamed.Preferences;
import unnamed.CardScreen;
import unnamed.ErrorLog;
import unnamed.LicenseScreen;
import unnamed.ThemeBrowser;
import unnamed.UiThread;
import unnamed.ImageAsset;
import unnamed.ShareScreen;
import unnamed.HelpScreen;
import unnamed.Log;
import unnamed.Localizer;
import unnamed.RecommendForm;
import unnamed.AdvertisementScreen;
import unnamed.SceneManager;
import unnamed.Style;
import unnamed.SplashScreen;
import unnamed.TextFont;

public final class CardzApp extends BaseApp implements MessageListener {
	/**
	 * Cached user id, returned by getBaseName; showStartScreen treats a non-null base name as an
	 * existing user.
	 */
	private String userId;
	private Preferences prefs;

	private int pageIndex = 0;
	private CardScreen greetingScreen;

	private AppState state = new AppState(this);

	private CardzApp(MIDlet parent) {
		super(parent);
		instance = this;
		try {
			// UI-thread errors go to ErrorListener, which records them in ErrorLog; any failure in
			// this constructor is only logged at level 4, and instance is already set.
			UiThread.getInstance().setErrorListener(new ErrorListener(this));
			Log.setLevel(5);

			SplashScreen splash = showSplash();

			String appName = this.getName();
			String appVersion = this.getVersion();

			// discard minor version
			int dot1 = appVersion.indexOf('.');
			// Only the major part reaches Preferences.open, e.g. "1.2.3" becomes "1".
			if (dot1 > 0)
				appVersion = appVersion.substring(0, dot1);

			prefs = Preferences.open(appName, appVersion);
			AppInit.init();
			String _userId = prefs.get("UserID");
			// The cached id is taken only if the version key holds the current app key, as
			// setStatus writes it. After a move to a new major.minor the id is ignored and the
			// license screen comes back.
			if (_userId != null) {
				String _appVersion = prefs.get(getVersionKey());
				String _appKey = getAppKey();
				// set if both app keys match
				if (_appVersion != null && _appKey != null
						&& _appVersion.equals(_appKey)) {
					userId = _userId;
				}
			}

			// setupDisplay runs on its own thread so the constructor, and with it startApp,
			// returns while the splash is shown.
			final SplashRunnable runnable = new SplashRunnable(this, splash);
			Thread splashThread = new Thread(runnable);
			splashThread.start();
		} catch (Exception e) {
			Log.log(e.toString(), 4);
		}

	}

	/**
	 * Creates the application instance for the given MIDlet.
	 */
	public static void launch(MIDlet parent) {
		if (parent == null)
			throw new NullPointerException(
					"Null passed to Application initialization");
		// A resumed MIDlet keeps its application; another MIDlet gets a new one.
		if (instance == null || instance.getMidlet() != parent)
			instance = new CardzApp(parent);
	}

	/*
	 * Key made of the MIDlet name and the major.minor version; it is stored
	 * with the user id to tell whether a cached id belongs to this build.
	 */
	private String getAppKey() {
		String name = getName();
		String version = getVersion();
		if (name != null && version != null) {
			// keep only major.minor
			int dot1 = version.indexOf('.');
			// E.g. name "Cardz" with version "1.2.3" gives "Cardz_1.2", and "1.2" stays whole. A
			// version with no dot, or a null name or version, falls through to "UnknownApp".
			if (dot1 >= 0) {
				int dot2 = version.indexOf('.', dot1 + 1);
				if (dot2 >= 0) {
					version = version.substring(0, dot2);
				}
				StringBuffer buf = new StringBuffer(name);
				buf.append('_').append(version);
				return buf.toString();
			}
		}
		return "UnknownApp";

	}

	private String getVersionKey() {
		return getName() + "_Version";
	}

	/**
	 * Returns the text after "UserID:" in the first record that contains it, e.g. a record
	 * "UserID:abc" yields "abc". The store is opened without creating it, so a missing store
	 * throws RecordStoreException, and any exception gives null.
	 */
	private static String readStoredUserId() {

		String feild = "UserID" + ":";
		String userId = null;
		RecordStore rs;
		try {
			// open record store
			rs = RecordStore.openRecordStore("3dsoc", false,
					RecordStore.AUTHMODE_ANY, false);

			// get number of records
			int numRecords = rs.getNumRecords();

			if (numRecords > 0) {
				RecordEnumeration re = rs.enumerateRecords(null, null, false);
				while (re.hasNextElement()) {
					String rs_data = new String(re.nextRecord());
					int exist = rs_data.indexOf(feild);
					if (exist != -1) {
						Log.debug("RecordStore Data: " + rs_data);
						rs_data = rs_data.substring(rs_data.indexOf(feild)
								+ feild.length());
						Log.debug("RecordStore ID: " + rs_data);
						userId = rs_data;
						break;
					}
				}
			}
			rs.closeRecordStore();
		} catch (RecordStoreException rse) {
			// so something went wrong
			userId = null;
		} catch (Exception e) {
			userId = null;
		}
		return userId;
	}

	public final String getUserId() {
		// The record store is read on every call, but its value is returned only when the cached
		// id is missing or stale. For example, an id cached under "Cardz_1.2" is dropped once
		// getAppKey() gives "Cardz_1.3".
		String userId = CardzApp.readStoredUserId();
		// Prefer the cached user id, fall back to the record store one
		String cacheId = prefs.get("UserID");
		String cacheVersion = null;
		if (cacheId != null) {
			cacheVersion = prefs.get(getVersionKey());
			// Check if the cached version id is current
			if (cacheVersion == null || !cacheVersion.equals(getAppKey())) {
				cacheId = null;
			}
		}
		if (cacheId != null) {
			userId = cacheId;
		}
		return userId;
	}

	/**
	 * Edits the normal and the selected style of one theme entry the same way: paddings 0 and 2
	 * are set to 5, padding 1 to bodyMode, padding 3 to bodyVAlignment, and the font is replaced.
	 * Each edited style is written back with setStyle or setSelectedStyle.
	 */
	private static void applyItemStyle(String themeName, int titleMode,
			int titleVAlignment, int bodyMode, int bodyVAlignment,
			TextFont style) {
		Style payload;

		payload = Localizer.getInstance().getStyle(themeName);
		payload.setPadding(0, 5, false);
		payload.setPadding(2, 5, false);
		payload.setPadding(1, bodyMode, false);
		payload.setPadding(3, bodyVAlignment, false);

		payload.setFont(style);

		Localizer.getInstance().setStyle(themeName, payload);

		payload = Localizer.getInstance().getSelectedStyle(themeName);
		payload.setPadding(0, 5, false);
		payload.setPadding(2, 5, false);
		payload.setPadding(1, bodyMode, false);
		payload.setPadding(3, bodyVAlignment, false);

		payload.setFont(style);

		Localizer.getInstance().setSelectedStyle(themeName, payload);
	}

	/**
	 * Runs on the splash thread. The finally block ends the splash and calls showStartScreen even
	 * when resource loading throws, so start-up always leaves the splash.
	 */
	public final void setupDisplay(SplashScreen display) {
		try {
			display.begin();

			display.setProgress((byte) 20);
			display.setProgress((byte) 30);
			Log.setLevel(5);
			display.setProgress((byte) 50);
			display.setProgress((byte) 80);

			resources = new DefaultResource();
			// Only compact screens or low-end devices get reduced styling. The default normal and
			// selected styles share one font, and five named entries get a second font plus
			// applyItemStyle's paddings, with Button taking 5 where the others take 0 for body
			// mode and alignment.
			if ((UiThread.getInstance().isCompactScreen() || UiThread.getInstance().isLowEndDevice())) {
				TextFont style = TextFont.createFont(0, 0, 0);
				Localizer.getInstance().getSelectedStyle(null).setFont(style);
				Localizer.getInstance().getStyle(null).setFont(style);
				style = TextFont.createFont(0, 0, 0);
				applyItemStyle("SoftButton", 5, 5, 0, 0, style);
				applyItemStyle("Button", 5, 5, 5, 5, style);
				applyItemStyle("ListRenderer", 5, 5, 0, 0, style);
				applyItemStyle("DialogBody", 5, 5, 0, 0, style);
				applyItemStyle("DialogTitle", 5, 5, 0, 0, style);
			}

		} catch (Exception e) {
			ErrorLog.record(e);
		} finally {
			display.end();
			showStartScreen();
		}
	}

	public final AssetStore getResources() {
		return resources;
	}

	/**
	 * Receives one pending message as a TextMessage; an IOException is logged at level 4 instead
	 * of propagating to the messaging layer.
	 */
	public final void notifyIncomingMessage(MessageConnection conn) {
		TextMessage message;
		try {
			message = (TextMessage) conn.receive();
			message.getPayloadText();
		} catch (IOException e) {
			Log.log(e.toString(), 4);
		}
	}

	/**
	 * A missing or unreadable splash image is recorded, and the splash is still shown with a null
	 * image.
	 */
	private static SplashScreen showSplash() {
		SplashScreen splash;
		Log.debug("showSplash");
		ImageAsset image = null;
		try {
			image = ImageAsset.load("/uires/splash.jpg");
		} catch (IOException e) {
			ErrorLog.record(e);
		}
		splash = new SplashScreen(image, true, 0xa0dd2d, 0xffffcc);
		splash.show();
		return splash;
	}

	/**
	 * The choice rests on the application's base name, which CardzApp defines as the cached user
	 * id. Non-null goes straight to theme selection; null shows the license text and its clauses
	 * first.
	 */
	private void showStartScreen() {

		Log.debug("endSplash called");
		boolean appExistingUser = false;
		String userId = BaseApp.getInstance().getBaseName();
		System.out.println("From checkLicenseAgreement() UsedID is ....."
				+ userId);

		if (userId != null) {
			appExistingUser = true;
		}
		if (appExistingUser) {
			SceneManager.getInstance().goForward(null,
					createScreen("Select Theme"));
		} else {
			LicenseScreen scr = (LicenseScreen) SceneManager.getInstance().findScene("License", null,
					null);

			scr.showLicense(AppConstants.termsOfUse,
					AppConstants.termsOfUseClauses);
			SceneManager.getInstance().goForward(null, scr);
		}

	}

	/**
	 * Builds a new screen for a known name, or returns null for a null or unknown name. "License"
	 * and "Select Theme" must match case exactly, while the other names ignore case, e.g. "help"
	 * gives a HelpScreen.
	 */
	public final BusyScreen createScreen(String name) {
		if (name == null) {
			return null;
		}
		BusyScreen scr = null;

		if (name.equals("License")) {

			scr = new LicenseForm(name, null, null);

		} else if (name.equals("Select Theme")) {

			scr = new ModelBrowser(name, null, null);

		} else if (name.equalsIgnoreCase("Browse Themes")) {

			scr = new ThemeBrowser(name, name, name);

		} else if (name.equalsIgnoreCase("Help")) {

			scr = new HelpScreen(name, name, name);

		} else if (name.equalsIgnoreCase("Send")) {

			scr = new ShareScreen(name, name);

		} else if (name.equalsIgnoreCase("Greeting")) {

			scr = new CardScreen("Greeting", null, null);

		} else if (name.equalsIgnoreCase("Recommend")) {

			scr = new RecommendForm(name, null, null);

		} else if (name.equalsIgnoreCase("Advertisement")) {

			scr = new AdvertisementScreen(null, null);

		}

		return scr;
	}

	public final int getSelectedIndex() {
		return AppState.getSelectedIndex(state);
	}

	public final int getModelId() { return getSelectedIndex(); }
	public final void setSelectedIndex(int index) {
		AppState.setSelectedIndex(state, index);
	}

	public final int getFocusIndex() {
		return AppState.getFocusIndex(state);
	}

	public final void setFocusIndex(int index) {
		AppState.setFocusIndex(state, index);
	}

	public final String getLabel() {
		return AppState.getLabel(state);
	}

	public final void setLabel(String label) {
		AppState.setLabel(state, label);
	}

	public final TextFont getStyle() {
		return AppState.getStyle(state);
	}

	public final void setStyle(TextFont style) {
		AppState.setStyle(state, style);
	}

	public final String getBaseName() {
		return userId;
	}

	/**
	 * Overwrites an existing id after logging a warning. It persists both the id and the current
	 * app key, so the next start accepts the cached id.
	 */
	public final void setStatus(String userId) {
		if (this.userId != null)
			Log.log("User id alredy set", 4);
		this.userId = userId;
		Preferences.getInstance().put("UserID", userId);
		Preferences.getInstance().put(getVersionKey(), getAppKey());
	}

	public final void setGreetingScreen(CardScreen scr) {
		this.greetingScreen = scr;
	}

	public final CardScreen getGreetingScreen() {
		return this.greetingScreen;
	}

	public final void setPageIndex(int idx) {
		this.pageIndex = idx;
	}

	public final int getPageIndex() {
		return this.pageIndex;
	}

	public final Transform getTransform() {
		return AppState.getTransform(state);
	}

	public final void setTransform(Transform t) {
		AppState.setTransform(state, t);
	}
}
