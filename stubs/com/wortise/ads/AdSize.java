/* Stand-in for the Wortise SDK's banner size (ad service not available here). */
package com.wortise.ads;

import android.content.Context;

public class AdSize {
	public static AdSize getAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
		return new AdSize();
	}
}
