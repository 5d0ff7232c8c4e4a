/*
 * The single notice GlideHelper sends after an image loads; never sent on failure.
 */
package app.quanevik.android.Glider;

public interface OnGlideCallback {

    void onReady();
}
