/* Stand-in for the LevelPlay (ironSource) mediation SDK's entry point (ad service not available here): init logs and reports success later on the main looper. */
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class LevelPlay {
	public static void setConsent(boolean consent) {
	}

	public static void setMetaData(String key, String value) {
	}

	public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			Log.i("LevelPlay", "initialized");
			if (listener != null) listener.onInitSuccess(new LevelPlayConfiguration());
		});
	}
}
