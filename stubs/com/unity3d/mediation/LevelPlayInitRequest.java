/* Stand-in for the LevelPlay init request (ad service not available here). */
package com.unity3d.mediation;

public class LevelPlayInitRequest {
	public static class Builder {
		public Builder(String appKey) {
		}

		public LevelPlayInitRequest build() {
			return new LevelPlayInitRequest();
		}
	}
}
