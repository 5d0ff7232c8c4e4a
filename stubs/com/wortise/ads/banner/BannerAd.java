/* Stand-in for the Wortise SDK's banner view (ad service not available here): a plain view that shows and reports loaded. */
package com.wortise.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.wortise.ads.AdError;
import com.wortise.ads.AdSize;
import com.wortise.ads.RevenueData;

/**
 * Shows text and, on a main-looper post, reports loaded for any non-empty ad unit id; setAdSize
 * does nothing, and Wortise requests a real ad.
 */
public class BannerAd extends TextView {
	public interface Listener {
		void onBannerClicked(BannerAd ad);
		void onBannerFailedToLoad(BannerAd ad, AdError error);
		void onBannerImpression(BannerAd ad);
		void onBannerLoaded(BannerAd ad);
		void onBannerRevenuePaid(BannerAd ad, RevenueData data);
	}

	private String adUnitId;
	private Listener listener;

	public BannerAd(Context context) {
		super(context);
		setText("Wortise banner");
		setTextColor(Color.WHITE);
		setBackgroundColor(0xFFD84315);
		setGravity(Gravity.CENTER);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			boolean ok = !TextUtils.isEmpty(adUnitId);
			Log.i("Wortise", (ok ? "banner loaded " : "banner failed ") + adUnitId);
			if (listener == null) return;
			if (ok) listener.onBannerLoaded(this);
			else listener.onBannerFailedToLoad(this, new AdError());
		});
	}

	public void destroy() {
		listener = null;
	}
}
