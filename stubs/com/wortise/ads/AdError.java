/* Stand-in for the Wortise SDK's error type (ad service not available here). */
package com.wortise.ads;

public class AdError {
}
