/* Stand-in for Facebook Audience Network's ad settings (ad service not available here). */
package com.facebook.ads;

public class AdSettings {
	public static void setDataProcessingOptions(String[] options) {
	}
}
