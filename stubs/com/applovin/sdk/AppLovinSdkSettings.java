/* Stand-in for the AppLovin SDK's settings (ad service not available here). */
package com.applovin.sdk;

public class AppLovinSdkSettings {
	public void setMuted(boolean muted) {
	}
}
