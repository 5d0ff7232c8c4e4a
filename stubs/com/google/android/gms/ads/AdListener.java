/* Stand-in for the AdMob SDK's banner listener (ad service not available here). */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(LoadAdError error) {
	}
}
