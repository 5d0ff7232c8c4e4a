/* Stand-in for the AppLovin MAX interstitial (ad service not available here): a non-empty id loads unless destroyed; show reports displayed, then hidden, or fails when not ready or on a finishing activity. */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
	private final String adUnitId;
	private MaxAdListener listener;
	private boolean ready, destroyed;

	public MaxInterstitialAd(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setListener(MaxAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (destroyed) return;
			ready = !TextUtils.isEmpty(adUnitId);
			Log.i("AppLovin", (ready ? "interstitial loaded " : "interstitial failed ") + adUnitId);
			if (listener == null) return;
			if (ready) listener.onAdLoaded(new MaxAd());
			else listener.onAdLoadFailed(adUnitId, new MaxError());
		});
	}

	public boolean isReady() {
		return ready;
	}

	public void showAd(Activity activity) {
		new Handler(Looper.getMainLooper()).post(() -> {
			MaxAd ad = new MaxAd();
			if (!ready || activity.isFinishing() || activity.isDestroyed()) {
				Log.i("AppLovin", "interstitial not shown " + adUnitId);
				if (listener != null) listener.onAdDisplayFailed(ad, new MaxError());
				return;
			}
			ready = false;
			Log.i("AppLovin", "interstitial shown " + adUnitId);
			if (listener != null) listener.onAdDisplayed(ad);
			// Hidden follows displayed at once here, with nothing on screen; the AppLovin SDK
			// shows a full-screen ad and reports hidden only when the user closes it.
			Log.i("AppLovin", "interstitial closed " + adUnitId);
			if (listener != null) listener.onAdHidden(ad);
		});
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
