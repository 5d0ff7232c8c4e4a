/* Replacement for Play asset delivery's manager (library not served here): a pack is present when the folder <filesDir>/assetpacks/<packName>/assets exists. */
package com.google.android.play.core.assetpacks;

import java.io.File;

public class AssetPackManager {
	private final File filesDir;

	AssetPackManager(File filesDir) {
		this.filesDir = filesDir;
	}

	public AssetPackLocation getPackLocation(String packName) {
		File assets = new File(filesDir, "assetpacks/" + packName + "/assets");
		return assets.isDirectory() ? new AssetPackLocation(assets.getPath()) : null;
	}
}
