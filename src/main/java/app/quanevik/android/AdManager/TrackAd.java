/*
 * Writes ad trace messages to the error log under the AdTrace tag.
 */
package app.quanevik.android.AdManager;

import android.util.Log;

public class TrackAd {

    public static void logAd(String log) {

        Log.e("AdTrace", log);
    }
}
