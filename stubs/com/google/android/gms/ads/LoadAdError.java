/* Stand-in for the AdMob SDK's load error type (ad service not available here). */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
