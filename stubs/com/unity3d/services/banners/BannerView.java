/* Stand-in for the Unity Ads banner view (ad service not available here): a plain view that shows and reports loaded. */
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows fixed text and, on a main-looper post, reports loaded for any non-empty placement id,
 * ignoring size; Unity Ads requests a real ad.
 */
public class BannerView extends TextView {
	public interface IListener {
		void onBannerLoaded(BannerView banner);
		void onBannerFailedToLoad(BannerView banner, BannerErrorInfo error);
		void onBannerClick(BannerView banner);
		void onBannerLeftApplication(BannerView banner);
		void onBannerShown(BannerView banner);
	}

	private final String placementId;
	private IListener listener;

	public BannerView(Activity activity, String placementId, UnityBannerSize size) {
		super(activity);
		this.placementId = placementId;
		setText("Unity banner");
		setTextColor(Color.WHITE);
		setBackgroundColor(0xFF222222);
		setGravity(Gravity.CENTER);
	}

	public void setListener(IListener listener) {
		this.listener = listener;
	}

	public void load() {
		new Handler(Looper.getMainLooper()).post(() -> {
			boolean ok = !TextUtils.isEmpty(placementId);
			Log.i("UnityAds", (ok ? "banner loaded " : "banner failed ") + placementId);
			if (listener == null) return;
			if (ok) listener.onBannerLoaded(this);
			else listener.onBannerFailedToLoad(this, new BannerErrorInfo());
		});
	}

	public void destroy() {
		listener = null;
	}
}
