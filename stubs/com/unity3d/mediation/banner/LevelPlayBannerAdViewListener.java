/* Stand-in for the LevelPlay banner listener (ad service not available here). */
package com.unity3d.mediation.banner;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public interface LevelPlayBannerAdViewListener {
	void onAdLoaded(LevelPlayAdInfo adInfo);
	void onAdLoadFailed(LevelPlayAdError error);
}
