/* Stand-in for Facebook Audience Network's interstitial (ad service not available here): a non-empty id loads; show reports displayed, then dismissed. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class InterstitialAd implements Ad {
	public static class InterstitialLoadAdConfig {
		private InterstitialAdListener listener;

		public InterstitialLoadAdConfig withAdListener(InterstitialAdListener listener) {
			this.listener = listener;
			return this;
		}

		public InterstitialLoadAdConfig build() {
			return this;
		}
	}

	private final String placementId;
	private InterstitialAdListener listener;
	private boolean loaded, destroyed;

	public InterstitialAd(Context context, String placementId) {
		this.placementId = placementId;
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public InterstitialLoadAdConfig buildLoadAdConfig() {
		return new InterstitialLoadAdConfig();
	}

	public void loadAd(InterstitialLoadAdConfig config) {
		listener = config.listener;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (destroyed) return;
			loaded = !TextUtils.isEmpty(placementId);
			Log.i("Facebook", (loaded ? "interstitial loaded " : "interstitial failed ") + placementId);
			if (listener == null) return;
			if (loaded) listener.onAdLoaded(this);
			else listener.onError(this, new AdError());
		});
	}

	public void show() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!loaded) {
				Log.i("Facebook", "interstitial not ready " + placementId);
				if (listener != null) listener.onError(this, new AdError());
				return;
			}
			loaded = false;
			Log.i("Facebook", "interstitial shown " + placementId);
			if (listener != null) listener.onInterstitialDisplayed(this);
			// Dismissed follows displayed at once here, with nothing on screen; Audience Network
			// shows a full-screen ad and reports dismissed only when the user closes it.
			Log.i("Facebook", "interstitial closed " + placementId);
			if (listener != null) listener.onInterstitialDismissed(this);
		});
	}

	public void destroy() {
		destroyed = true;
	}
}
