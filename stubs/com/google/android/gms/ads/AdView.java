/* Stand-in for the AdMob SDK's banner view (ad service not available here): a plain view that shows and reports loaded. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private String adUnitId;
	private AdListener listener;

	public AdView(Context context) {
		super(context);
		setText("AdMob banner");
		setTextColor(Color.WHITE);
		setBackgroundColor(0xFF1A73E8);
		setGravity(Gravity.CENTER);
	}

	/**
	 * The size is ignored in this stub, while AdMob's AdView uses it to size and request the
	 * banner.
	 */
	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			boolean ok = !TextUtils.isEmpty(adUnitId);
			Log.i("AdMob", (ok ? "banner loaded " : "banner failed ") + adUnitId);
			if (listener == null) return;
			if (ok) listener.onAdLoaded();
			else listener.onAdFailedToLoad(new LoadAdError());
		});
	}
}
