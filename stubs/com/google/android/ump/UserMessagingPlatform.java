/* Stand-in for Google's UMP consent SDK entry point (consent service not available here): loads a form that needs no network. */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UserMessagingPlatform {
	public interface OnConsentFormLoadSuccessListener {
		void onConsentFormLoadSuccess(ConsentForm form);
	}

	public interface OnConsentFormLoadFailureListener {
		void onConsentFormLoadFailure(FormError error);
	}

	public static ConsentInformation getConsentInformation(Activity activity) {
		return new ConsentInformation(activity);
	}

	public static void loadConsentForm(Activity activity, OnConsentFormLoadSuccessListener success,
									   OnConsentFormLoadFailureListener failure) {
		new Handler(Looper.getMainLooper()).post(() -> {
			Log.i("UMP", "form loaded");
			success.onConsentFormLoadSuccess(new ConsentForm());
		});
	}
}
