/* Stand-in for the Unity Ads SDK (ad service not available here): init completes; a non-empty placement loads; show reports start, then complete. */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
	public enum UnityAdsInitializationError {}

	public enum UnityAdsLoadError { INVALID_ARGUMENT }

	public enum UnityAdsShowError { NOT_READY }

	public enum UnityAdsShowCompletionState { COMPLETED }

	private static volatile boolean initialized;
	private static final Set<String> loaded = new HashSet<>();

	public static boolean isInitialized() {
		return initialized;
	}

	public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
		// Initialization always succeeds here and the game id and test mode are ignored; Unity Ads
		// can report onInitializationFailed.
		new Handler(Looper.getMainLooper()).post(() -> {
			initialized = true;
			Log.i("UnityAds", "initialized");
			if (listener != null) listener.onInitializationComplete();
		});
	}

	public static void load(String placementId, IUnityAdsLoadListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			boolean ok = !TextUtils.isEmpty(placementId);
			Log.i("UnityAds", (ok ? "interstitial loaded " : "interstitial failed ") + placementId);
			if (ok) loaded.add(placementId);
			if (listener == null) return;
			if (ok) listener.onUnityAdsAdLoaded(placementId);
			else listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "empty placement");
		});
	}

	public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!loaded.remove(placementId)) {
				Log.i("UnityAds", "interstitial not ready " + placementId);
				if (listener != null) listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "not ready");
				return;
			}
			Log.i("UnityAds", "interstitial shown " + placementId);
			if (listener != null) listener.onUnityAdsShowStart(placementId);
			// Completion is reported right after start, with nothing on screen; Unity Ads reports
			// it when the ad ends.
			Log.i("UnityAds", "interstitial closed " + placementId);
			if (listener != null) listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
		});
	}
}
