/* Stand-in for the AppLovin SDK's entry point (ad service not available here): init logs, becomes initialized and reports later on the main looper. */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
	public interface SdkInitializationListener {
		void onSdkInitialized(String status);
	}

	private static AppLovinSdk instance;
	private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
	private volatile boolean initialized;

	public static synchronized AppLovinSdk getInstance(Context context) {
		if (instance == null) instance = new AppLovinSdk();
		return instance;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public AppLovinSdkSettings getSettings() {
		return settings;
	}

	public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			initialized = true;
			Log.i("AppLovin", "initialized");
			if (listener != null) listener.onSdkInitialized("initialized");
		});
	}
}
