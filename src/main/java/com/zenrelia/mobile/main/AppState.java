package com.zenrelia.mobile.main;

import javax.microedition.m3g.Transform;

import unnamed.TextFont;

/**
 * Holds the UI selection state; accessed through static helpers taking the instance.
 */
final class AppState {
	private int selectedIndex;
	private int focusIndex;
	private String label;
	private TextFont style;
	private Transform transform;

	AppState(CardzApp parent) {
		// A value of -1 means that nothing is selected or focused yet.
		selectedIndex = -1;
		focusIndex = -1;
		label = "";
		// The style starts out null until it is set.
		transform = null;

	}

	static int getSelectedIndex(AppState _this) {
		return _this.selectedIndex;
	}

	/**
	 * Returns the value it was given, so a call can be chained inside an expression.
	 */
	static int setSelectedIndex(AppState _this, int selectedIndex) {
		_this.selectedIndex = selectedIndex;
		return selectedIndex;
	}

	static int getFocusIndex(AppState _this) {
		return _this.focusIndex;
	}

	static int setFocusIndex(AppState _this, int focusIndex) {
		_this.focusIndex = focusIndex;
		return focusIndex;
	}

	static String getLabel(AppState _this) {
		return _this.label;
	}

	static String setLabel(AppState _this, String label) {
		_this.label = label;
		return label;
	}

	static TextFont getStyle(AppState _this) {
		return _this.style;
	}

	static TextFont setStyle(AppState _this, TextFont style) {
		_this.style = style;
		return style;
	}

	static Transform getTransform(AppState _this) {
		return _this.transform;
	}

	static Transform setTransform(AppState _this, Transform transform) {
		_this.transform = transform;
		return transform;
	}
}
