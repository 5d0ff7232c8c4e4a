/* Stand-in for the AppLovin MAX banner view (ad service not available here): a plain view that shows and reports loaded. */
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends TextView {
	private final String adUnitId;
	private MaxAdViewAdListener listener;

	public MaxAdView(String adUnitId, Context context) {
		super(context);
		this.adUnitId = adUnitId;
		setText("AppLovin banner");
		setTextColor(Color.WHITE);
		setBackgroundColor(0xFF0B7A75);
		setGravity(Gravity.CENTER);
	}

	public void setListener(MaxAdViewAdListener listener) {
		this.listener = listener;
	}

	public void setExtraParameter(String key, String value) {
	}

	public void startAutoRefresh() {
	}

	/**
	 * No request goes out: this posts to the main looper and reports loaded whenever the ID is
	 * non-empty. The real MaxAdView loads from AppLovin's servers.
	 */
	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			boolean ok = !TextUtils.isEmpty(adUnitId);
			Log.i("AppLovin", (ok ? "banner loaded " : "banner failed ") + adUnitId);
			if (listener == null) return;
			if (ok) listener.onAdLoaded(new MaxAd());
			else listener.onAdLoadFailed(adUnitId, new MaxError());
		});
	}

	public void destroy() {
		listener = null;
	}
}
