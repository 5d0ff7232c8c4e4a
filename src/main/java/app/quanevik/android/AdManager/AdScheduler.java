/*
 * Shows interstitials on a timer while an Activity is visible, using an interval picked at random
 * from the stored interval list. start and stop manage one single-thread executor whose task hops
 * to the UI thread and calls AdManager.showInterstitialAd. The adShowing flag is cleared by the
 * close callback, so ads never overlap.
 */
package app.quanevik.android.AdManager;

import android.app.Activity;
import android.util.Log;

import app.quanevik.android.AdManager.AdHelper.AdConverter;
import app.quanevik.android.AdManager.AdHelper.AdSharedPref;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

public class AdScheduler {

    private static final int DEFAULT_INTERVAL =  120;
    private final Activity activity;
    private final AdSharedPref prefs;
    private ScheduledExecutorService scheduler;

    private boolean adShowing = false;

    public AdScheduler(Activity activity) {
        this.activity = activity;
        this.prefs = new AdSharedPref(activity);
    }

    public void start() {
        if (!prefs.isAdScheduler()) return;
        // Stopping first means a repeated start replaces the old executor instead of running two.
        stop();

        int interval = pickInterval();
        Log.d("AdTrace", "pickInterval = " + interval);
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The same interval serves as the first delay and as the gap between runs, in seconds;
        // from a list of 30 and 90, a pick of 90 gives a first ad at 90 s and then one every 90 s.
        scheduler.scheduleWithFixedDelay(this::showAd, interval, interval, TimeUnit.SECONDS);
    }

    private void showAd() {
        activity.runOnUiThread(() -> {
            // A tick is skipped while the Activity is closing, lacks window focus, or still has an
            // earlier ad open.
            if (activity.isFinishing() || activity.isDestroyed() || !activity.hasWindowFocus() || adShowing) return;
            adShowing = true;
            Log.d("AdTrace", "showInterstitialAd...");
            AdManager.showInterstitialAd(activity, null, () -> adShowing = false);

        });
    }



    private int pickInterval() {
        List<Integer> intervals = AdConverter.toIntList(prefs.getAdInterval());
        if (intervals.isEmpty()) return DEFAULT_INTERVAL;
        int i = ThreadLocalRandom.current().nextInt(intervals.size());
        int val = intervals.get(i);
        // Zero or negative entries fall back to 120 seconds.
        return val > 0 ? val : DEFAULT_INTERVAL;
    }

    public void stop() {
        if (!prefs.isAdScheduler()) return;
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }
}
