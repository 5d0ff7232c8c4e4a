/* Stand-in for the LevelPlay ad info type (ad service not available here). */
package com.unity3d.mediation;

public class LevelPlayAdInfo {
}
