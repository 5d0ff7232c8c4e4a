/* Stand-in for the LevelPlay interstitial (ad service not available here): a non-empty id loads; show reports displayed, then closed, or fails when not ready or on a finishing activity. */
package com.unity3d.mediation.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public class LevelPlayInterstitialAd {
	private final String adUnitId;
	private LevelPlayInterstitialAdListener listener;
	private boolean ready;

	public LevelPlayInterstitialAd(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setListener(LevelPlayInterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			ready = !TextUtils.isEmpty(adUnitId);
			Log.i("LevelPlay", (ready ? "interstitial loaded " : "interstitial failed ") + adUnitId);
			if (listener == null) return;
			if (ready) listener.onAdLoaded(new LevelPlayAdInfo());
			else listener.onAdLoadFailed(new LevelPlayAdError());
		});
	}

	public boolean isAdReady() {
		return ready;
	}

	public void showAd(Activity activity) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!ready || activity.isFinishing() || activity.isDestroyed()) {
				Log.i("LevelPlay", "interstitial not shown " + adUnitId);
				if (listener != null) listener.onAdDisplayFailed(new LevelPlayAdError(), new LevelPlayAdInfo());
				return;
			}
			ready = false;
			LevelPlayAdInfo info = new LevelPlayAdInfo();
			Log.i("LevelPlay", "interstitial shown " + adUnitId);
			if (listener != null) listener.onAdDisplayed(info);
			// Closed follows displayed at once here, with nothing on screen; LevelPlay shows a
			// full-screen ad and reports closed only when the user dismisses it.
			Log.i("LevelPlay", "interstitial closed " + adUnitId);
			if (listener != null) listener.onAdClosed(info);
		});
	}
}
