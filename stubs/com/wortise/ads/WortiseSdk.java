/* Stand-in for the Wortise SDK's entry point (ad service not available here): init logs, becomes initialized and reports later on the main looper. */
package com.wortise.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class WortiseSdk {
	private static volatile boolean initialized;

	public static boolean isInitialized() {
		return initialized;
	}

	public static void initialize(Context context, String appId, Function0<Unit> listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			initialized = true;
			Log.i("Wortise", "initialized");
			if (listener != null) listener.invoke();
		});
	}
}
