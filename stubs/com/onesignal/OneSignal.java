/* Stand-in for the OneSignal push SDK (push service not available here): the notification permission request is only logged. */
package com.onesignal;

import android.util.Log;

public class OneSignal {
	public static class Notifications {
		public void requestPermission(boolean fallbackToSettings, Continue continuation) {
			Log.i("OneSignal", "notification permission requested");
		}
	}

	private static final Notifications notifications = new Notifications();

	public static Notifications getNotifications() {
		return notifications;
	}
}
