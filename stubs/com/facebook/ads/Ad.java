/* Stand-in for Facebook Audience Network's ad type (ad service not available here). */
package com.facebook.ads;

public interface Ad {
}
