/* Stand-in for the AdMob SDK's interstitial (ad service not available here): a non-empty id loads; show reports shown, then dismissed, or fails on a finishing activity. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
	private final String adUnitId;
	private FullScreenContentCallback callback;

	private InterstitialAd(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
		new Handler(Looper.getMainLooper()).post(() -> {
			boolean ok = !TextUtils.isEmpty(adUnitId);
			Log.i("AdMob", (ok ? "interstitial loaded " : "interstitial failed ") + adUnitId);
			if (ok) loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
			else loadCallback.onAdFailedToLoad(new LoadAdError());
		});
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	public void show(Activity activity) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (activity.isFinishing() || activity.isDestroyed()) {
				Log.i("AdMob", "interstitial failed to show " + adUnitId);
				if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError());
				return;
			}
			Log.i("AdMob", "interstitial shown " + adUnitId);
			if (callback != null) callback.onAdShowedFullScreenContent();
			// Dismissed follows shown at once here, with nothing on screen; AdMob shows a
			// full-screen ad and reports dismissed only when the user closes it.
			Log.i("AdMob", "interstitial closed " + adUnitId);
			if (callback != null) callback.onAdDismissedFullScreenContent();
		});
	}
}
