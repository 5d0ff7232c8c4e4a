/* Stand-in for the AppLovin MAX error type (ad service not available here). */
package com.applovin.mediation;

public class MaxError {
}
