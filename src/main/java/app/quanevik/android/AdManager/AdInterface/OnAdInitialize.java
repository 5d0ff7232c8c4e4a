/*
 * Callback that receives an adSdk string once ad initialization is reported.
 */
package app.quanevik.android.AdManager.AdInterface;

public interface OnAdInitialize {
    void onAdInitialized(String adSdk);
}
