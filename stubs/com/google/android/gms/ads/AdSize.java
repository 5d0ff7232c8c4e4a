/* Stand-in for the AdMob SDK's banner size (ad service not available here). */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
		return new AdSize();
	}
}
