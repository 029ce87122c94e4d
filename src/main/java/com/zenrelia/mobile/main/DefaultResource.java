/*
 * Asset store built from the bundled /uires/default.res resource.
 */
package com.zenrelia.mobile.main;

import unnamed.AssetStore;

/**
 * Default UI resource bundle.
 */
public final class DefaultResource extends AssetStore {
	public DefaultResource() {
		super("/uires/default.res", false);
	}
}
