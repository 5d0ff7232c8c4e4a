/* Stand-in for the LevelPlay interstitial listener (ad service not available here). */
package com.unity3d.mediation.interstitial;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public interface LevelPlayInterstitialAdListener {
	void onAdLoaded(LevelPlayAdInfo adInfo);
	void onAdLoadFailed(LevelPlayAdError error);
	void onAdDisplayed(LevelPlayAdInfo adInfo);
	default void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo) {
	}
	void onAdClosed(LevelPlayAdInfo adInfo);
}
