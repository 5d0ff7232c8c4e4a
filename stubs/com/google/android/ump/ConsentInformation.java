/* Stand-in for the UMP consent status (consent service not available here): REQUIRED until the form was shown and closed, then OBTAINED; kept in the app's SharedPreferences file "ump". */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ConsentInformation {
	public interface ConsentStatus {
		int UNKNOWN = 0;
		int NOT_REQUIRED = 1;
		int REQUIRED = 2;
		int OBTAINED = 3;
	}

	public interface OnConsentInfoUpdateSuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener {
		void onConsentInfoUpdateFailure(FormError error);
	}

	static final String PREFS = "ump", KEY = "status";
	private final SharedPreferences prefs;

	ConsentInformation(Activity activity) {
		prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
										 OnConsentInfoUpdateSuccessListener success,
										 OnConsentInfoUpdateFailureListener failure) {
		new Handler(Looper.getMainLooper()).post(() -> {
			Log.i("UMP", "consent status " + getConsentStatus());
			// Success is always posted here and the failure listener never runs; the UMP SDK asks
			// a server and can report failure.
			success.onConsentInfoUpdateSuccess();
		});
	}

	public int getConsentStatus() {
		return prefs.getInt(KEY, ConsentStatus.REQUIRED);
	}

	public boolean canRequestAds() {
		int status = getConsentStatus();
		return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
	}
}
