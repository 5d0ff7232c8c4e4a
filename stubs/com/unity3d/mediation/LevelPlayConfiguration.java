/* Stand-in for the LevelPlay configuration type (ad service not available here). */
package com.unity3d.mediation;

public class LevelPlayConfiguration {
}
