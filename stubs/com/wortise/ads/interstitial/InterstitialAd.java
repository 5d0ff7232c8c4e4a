/* Stand-in for the Wortise SDK's interstitial (ad service not available here): a non-empty id loads while the device is online; show reports shown, then dismissed, or fails when not loaded or on a finishing activity. */
package com.wortise.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.wortise.ads.AdError;
import com.wortise.ads.RevenueData;

/**
 * Loads, after a main-looper post, whenever the id is non-empty and a network is connected,
 * without fetching an ad as Wortise does; showAd displays nothing, reporting shown then dismissed
 * at once, and never reports clicks, impressions or revenue.
 */
public class InterstitialAd {
	public interface Listener {
		void onInterstitialClicked(InterstitialAd ad);
		void onInterstitialDismissed(InterstitialAd ad);
		void onInterstitialFailedToLoad(InterstitialAd ad, AdError error);
		void onInterstitialFailedToShow(InterstitialAd ad, AdError error);
		void onInterstitialImpression(InterstitialAd ad);
		void onInterstitialLoaded(InterstitialAd ad);
		void onInterstitialRevenuePaid(InterstitialAd ad, RevenueData data);
		void onInterstitialShown(InterstitialAd ad);
	}

	private final Context context;
	private final String adUnitId;
	private Listener listener;
	private boolean loaded;

	public InterstitialAd(Context context, String adUnitId) {
		this.context = context;
		this.adUnitId = adUnitId;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			loaded = !TextUtils.isEmpty(adUnitId) && network != null && network.isConnected();
			Log.i("Wortise", (loaded ? "interstitial loaded " : "interstitial failed ") + adUnitId);
			if (listener == null) return;
			if (loaded) listener.onInterstitialLoaded(this);
			else listener.onInterstitialFailedToLoad(this, new AdError());
		});
	}

	public void showAd(Activity activity) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!loaded || activity.isFinishing() || activity.isDestroyed()) {
				Log.i("Wortise", "interstitial not shown " + adUnitId);
				if (listener != null) listener.onInterstitialFailedToShow(this, new AdError());
				return;
			}
			loaded = false;
			Log.i("Wortise", "interstitial shown " + adUnitId);
			if (listener != null) listener.onInterstitialShown(this);
			Log.i("Wortise", "interstitial closed " + adUnitId);
			if (listener != null) listener.onInterstitialDismissed(this);
		});
	}
}
