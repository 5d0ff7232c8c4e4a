/* Stand-in for the Unity Ads banner size (ad service not available here). */
package com.unity3d.services.banners;

import android.content.Context;

public class UnityBannerSize {
	public static UnityBannerSize getDynamicSize(Context context) {
		return new UnityBannerSize();
	}
}
