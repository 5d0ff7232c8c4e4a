/* Replacement for Play asset delivery's factory (library not served here): gives a manager over packs in <filesDir>/assetpacks. */
package com.google.android.play.core.assetpacks;

import android.content.Context;

public class AssetPackManagerFactory {
	public static AssetPackManager getInstance(Context context) {
		return new AssetPackManager(context.getFilesDir());
	}
}
