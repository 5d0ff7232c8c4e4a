/* AdScheduler: timed interstitials on GameLauncher from the stored interval list, stop on pause, off by status. */
package app.quanevik.android;

import static app.quanevik.android.AdManagerTest.config;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.quanevik.android.Activities.GameLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdSchedulerTest {
    @Before public void setUp() throws Exception { TestSupport.reset(); }

    private static long shownAfter(long millis) throws InterruptedException {
        // Each 100 ms step sleeps in real time and also advances the looper's clock, so work on
        // other threads and posted timers both move forward; 1500 ms gives 15 steps.
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return shown();
    }

    private static long shown() {
        // Only the exact log line for the admob-i unit is counted.
        return ShadowLog.getLogsForTag("AdMob").stream().filter(l -> l.msg.equals("interstitial shown admob-i")).count();
    }

    @Test
    public void showsInterstitialsEveryIntervalUntilPaused() throws Exception {
        config("InterstitialNetwork:admob,ShowAdAlert:false,AdScheduler:{status:true,AdInterval:[1]}");
        ActivityController<GameLauncher> c = Robolectric.buildActivity(GameLauncher.class).setup();
        // Until the window has focus, the scheduler's ticks show nothing, even across 1.5 s with a
        // 1 s interval.
        assertEquals("no window focus: ticks skipped", 0, shownAfter(1500));
        c.windowFocusChanged(true);
        // This allows up to 60 more steps of 100 ms, 6 s in all, for two ads to be shown.
        for (int i = 0; i < 60 && shown() < 2; i++) shownAfter(100);
        c.pause();
        assertEquals(2, shown());
        // After pause the count stays at 2 through another 1.5 s, which shows the schedule has
        // stopped.
        assertEquals("stopped", 2, shownAfter(1500));
    }

    @Test
    public void statusOffStartsNothing() throws Exception {
        config("InterstitialNetwork:admob,ShowAdAlert:false,AdScheduler:{status:false,AdInterval:[1]}");
        Robolectric.buildActivity(GameLauncher.class).setup().windowFocusChanged(true);
        // With status:false nothing is shown, even with focus and a 1 s interval.
        assertEquals(0, shownAfter(1500));
    }
}
