/* Stand-in for the UMP form error (consent service not available here). */
package com.google.android.ump;

public class FormError {
	private final String message;

	FormError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
