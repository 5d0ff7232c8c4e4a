/* Stand-in for Facebook Audience Network's entry point (ad service not available here): init logs, becomes initialized and reports later on the main looper. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AudienceNetworkAds {
	public interface InitListener {
		void onInitialized(String result);
	}

	public static class InitSettingsBuilder {
		private InitListener listener;

		public InitSettingsBuilder withInitListener(InitListener listener) {
			this.listener = listener;
			return this;
		}

		public void initialize() {
			new Handler(Looper.getMainLooper()).post(() -> {
				initialized = true;
				Log.i("Facebook", "initialized");
				if (listener != null) listener.onInitialized("initialized");
			});
		}
	}

	private static volatile boolean initialized;

	public static boolean isInitialized(Context context) {
		return initialized;
	}

	public static InitSettingsBuilder buildInitSettings(Context context) {
		return new InitSettingsBuilder();
	}
}
