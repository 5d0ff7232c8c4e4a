/* Stand-in for the AppLovin MAX ad format (ad service not available here): an adaptive banner is 50 dp tall, 90 dp on screens 728 dp wide or more. */
package com.applovin.mediation;

import android.content.Context;
import android.util.Size;

public class MaxAdFormat {
	public static final MaxAdFormat BANNER = new MaxAdFormat();

	public Size getAdaptiveSize(Context context) {
		int widthDp = context.getResources().getConfiguration().screenWidthDp;
		return new Size(widthDp, widthDp >= 728 ? 90 : 50);
	}
}
