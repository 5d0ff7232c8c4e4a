/* Stand-in for the LevelPlay init listener (ad service not available here). */
package com.unity3d.mediation;

public interface LevelPlayInitListener {
	void onInitSuccess(LevelPlayConfiguration configuration);
	void onInitFailed(LevelPlayInitError error);
}
