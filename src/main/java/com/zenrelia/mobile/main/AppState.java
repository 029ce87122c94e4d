/*
 * Holds the UI selection state: selected and focus indices, a label, a text font and an M3G
 * transform. Static accessors take the instance explicitly, and CardzApp owns one and forwards its
 * getters and setters here.
 */
package com.zenrelia.mobile.main;

import javax.microedition.m3g.Transform;

import unnamed.TextFont;

final class AppState {
	private int selectedIndex;
	private int focusIndex;
	private String label;
	private TextFont style;
	private Transform transform;

	/**
	 * Indices start at -1, so nothing counts as selected or focused until a setter runs. The label
	 * starts empty and the style stays null.
	 */
	AppState(CardzApp parent) {
		selectedIndex = -1;
		focusIndex = -1;
		label = "";
		transform = null;

	}

	static int getSelectedIndex(AppState state) {
		return state.selectedIndex;
	}

	static int setSelectedIndex(AppState state, int selectedIndex) {
		state.selectedIndex = selectedIndex;
		return selectedIndex;
	}

	static int getFocusIndex(AppState state) {
		return state.focusIndex;
	}

	static int setFocusIndex(AppState state, int focusIndex) {
		state.focusIndex = focusIndex;
		return focusIndex;
	}

	static String getLabel(AppState state) {
		return state.label;
	}

	static String setLabel(AppState state, String label) {
		state.label = label;
		return label;
	}

	static TextFont getStyle(AppState state) {
		return state.style;
	}

	static TextFont setStyle(AppState state, TextFont style) {
		state.style = style;
		return style;
	}

	static Transform getTransform(AppState state) {
		return state.transform;
	}

	static Transform setTransform(AppState state, Transform transform) {
		state.transform = transform;
		return transform;
	}
}
