/* Stand-in for the Unity Ads init listener (ad service not available here). */
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
	void onInitializationComplete();
	void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
