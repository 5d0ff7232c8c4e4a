/*
 * Callback the interstitial classes invoke after an ad closes or cannot be shown.
 */
package app.quanevik.android.AdManager.AdInterface;

public interface OnAdClosed {
    void onAdClosed();
}
