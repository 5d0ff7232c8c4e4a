/* Stand-in for the LevelPlay ad error type (ad service not available here). */
package com.unity3d.mediation;

public class LevelPlayAdError {
}
