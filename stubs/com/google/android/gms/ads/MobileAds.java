/* Stand-in for the AdMob SDK's entry point (ad service not available here): init logs and reports completion later on the main looper. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MobileAds {
	public interface OnInitializationCompleteListener {
		void onInitializationComplete(String status);
	}

	public static void initialize(Context context) {
		initialize(context, null);
	}

	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			Log.i("AdMob", "initialized");
			if (listener != null) listener.onInitializationComplete("READY");
		});
	}
}
