/* Stand-in for OneSignal's Java continuation helper (push service not available here): none() means "no result wanted". */
package com.onesignal;

public class Continue {
	public static Continue none() {
		return new Continue();
	}
}
