/* Replacement for Play asset delivery's pack location (library not served here): the pack's assets folder <filesDir>/assetpacks/<packName>/assets. */
package com.google.android.play.core.assetpacks;

public class AssetPackLocation {
	private final String assetsPath;

	AssetPackLocation(String assetsPath) {
		this.assetsPath = assetsPath;
	}

	public String assetsPath() {
		return assetsPath;
	}
}
