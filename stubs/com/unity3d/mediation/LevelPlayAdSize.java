/* Stand-in for the LevelPlay ad size (ad service not available here). */
package com.unity3d.mediation;

public class LevelPlayAdSize {
	public static final LevelPlayAdSize BANNER = new LevelPlayAdSize();
}
