/* Stand-in for the UMP consent form (consent service not available here): showing it gives consent (status OBTAINED), then reports it dismissed. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ConsentForm {
	public interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(FormError error);
	}

	public void show(Activity activity, OnConsentFormDismissedListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			Log.i("UMP", "form shown");
			activity.getSharedPreferences(ConsentInformation.PREFS, Context.MODE_PRIVATE).edit()
					.putInt(ConsentInformation.KEY, ConsentInformation.ConsentStatus.OBTAINED).apply();
			Log.i("UMP", "form closed, consent obtained");
			listener.onConsentFormDismissed(null);
		});
	}
}
