/* Stand-in for the AppLovin MAX ad format (ad service not available here): an adaptive banner is 50 dp tall. */
package com.applovin.mediation;

import android.content.Context;
import android.util.Size;

public class MaxAdFormat {
	public static final MaxAdFormat BANNER = new MaxAdFormat();

	public Size getAdaptiveSize(Context context) {
		return new Size(context.getResources().getConfiguration().screenWidthDp, 50);
	}
}
