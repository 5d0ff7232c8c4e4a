/* Stand-in for Facebook Audience Network's banner view (ad service not available here): a plain view that shows and reports loaded. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
	public static class AdViewLoadConfig {
		private AdListener listener;

		public AdViewLoadConfig withAdListener(AdListener listener) {
			this.listener = listener;
			return this;
		}

		public AdViewLoadConfig build() {
			return this;
		}
	}

	private final String placementId;
	private boolean destroyed;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
		this.placementId = placementId;
		setText("Facebook banner");
		setTextColor(Color.WHITE);
		setBackgroundColor(0xFF3B5998);
		setGravity(Gravity.CENTER);
	}

	public AdViewLoadConfig buildLoadAdConfig() {
		return new AdViewLoadConfig();
	}

	public void loadAd(AdViewLoadConfig config) {
		new Handler(Looper.getMainLooper()).post(() -> {
			// Any non-empty placement id counts as loaded here, with no request made; Audience
			// Network fetches a banner from its servers, which can fail.
			boolean ok = !TextUtils.isEmpty(placementId);
			Log.i("Facebook", (ok ? "banner loaded " : "banner failed ") + placementId);
			if (config.listener == null || destroyed) return;
			if (ok) config.listener.onAdLoaded(this);
			else config.listener.onError(this, new AdError());
		});
	}

	public void destroy() {
		destroyed = true;
	}
}
