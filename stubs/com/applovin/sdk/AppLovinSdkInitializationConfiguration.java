/* Stand-in for the AppLovin SDK's init configuration (ad service not available here). */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkInitializationConfiguration {
	public static Builder builder(String sdkKey, Context context) {
		return new Builder();
	}

	public static class Builder {
		public Builder setMediationProvider(String provider) {
			return this;
		}

		public AppLovinSdkInitializationConfiguration build() {
			return new AppLovinSdkInitializationConfiguration();
		}
	}
}
