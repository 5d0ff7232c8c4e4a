/* Stand-in for the UMP consent request parameters (consent service not available here). */
package com.google.android.ump;

public class ConsentRequestParameters {
	public static class Builder {
		public Builder setTagForUnderAgeOfConsent(boolean underAge) {
			return this;
		}

		public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
			return this;
		}

		public ConsentRequestParameters build() {
			return new ConsentRequestParameters();
		}
	}
}
