/* Stand-in for the LevelPlay init error (ad service not available here). */
package com.unity3d.mediation;

public class LevelPlayInitError {
	private final String errorMessage;

	LevelPlayInitError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
