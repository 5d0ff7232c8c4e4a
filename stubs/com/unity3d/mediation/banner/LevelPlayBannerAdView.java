/* Stand-in for the LevelPlay banner view (ad service not available here): a plain view that shows and reports loaded. */
package com.unity3d.mediation.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;

public class LevelPlayBannerAdView extends TextView {
	public static class Config {
		public static class Builder {
			public Builder setAdSize(LevelPlayAdSize adSize) {
				return this;
			}

			public Config build() {
				return new Config();
			}
		}
	}

	private final String adUnitId;
	private LevelPlayBannerAdViewListener listener;

	public LevelPlayBannerAdView(Context context, String adUnitId, Config config) {
		super(context);
		this.adUnitId = adUnitId;
		setText("LevelPlay banner");
		setTextColor(Color.WHITE);
		setBackgroundColor(0xFF5E35B1);
		setGravity(Gravity.CENTER);
	}

	public void setBannerListener(LevelPlayBannerAdViewListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			boolean ok = !TextUtils.isEmpty(adUnitId);
			Log.i("LevelPlay", (ok ? "banner loaded " : "banner failed ") + adUnitId);
			if (listener == null) return;
			if (ok) listener.onAdLoaded(new LevelPlayAdInfo());
			else listener.onAdLoadFailed(new LevelPlayAdError());
		});
	}

	/**
	 * Both refresh calls do nothing here and the banner never reloads on its own; a LevelPlay
	 * banner refreshes on a timer that these calls resume and pause.
	 */
	public void resumeAutoRefresh() {
	}

	public void pauseAutoRefresh() {
	}

	public void destroy() {
		listener = null;
	}
}
