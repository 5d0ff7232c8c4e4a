/* Stand-in for the AppLovin MAX ad type (ad service not available here). */
package com.applovin.mediation;

public class MaxAd {
}
