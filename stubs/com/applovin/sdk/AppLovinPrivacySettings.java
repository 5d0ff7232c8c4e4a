/* Stand-in for the AppLovin SDK's privacy settings (ad service not available here). */
package com.applovin.sdk;

public class AppLovinPrivacySettings {
	public static void setHasUserConsent(boolean consent) {
	}

	public static void setDoNotSell(boolean doNotSell) {
	}
}
