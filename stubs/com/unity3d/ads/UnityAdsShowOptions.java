/* Stand-in for the Unity Ads show options (ad service not available here). */
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
