/* Stand-in for Facebook Audience Network's error type (ad service not available here). */
package com.facebook.ads;

public class AdError {
}
