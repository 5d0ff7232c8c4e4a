/* AdManager: SDK start, banners, interstitials with the ad alert, network routing. */
package app.quanevik.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.quanevik.android.Activities.GameUpdate;
import app.quanevik.android.AdManager.AdHelper.AdBuilder;
import app.quanevik.android.AdManager.AdInterface.OnAdClosed;
import app.quanevik.android.AdManager.AdManager;
import app.quanevik.android.AdManager.DialogAd;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * NETS and TAGS pair up by index: NETS[i] is the name used in the config, and TAGS[i] is the
     * log tag that network writes under.
     */
    static final String[] NETS = {"admob", "facebook", "applovin", "ironSource", "unity", "wortise"};
    static final String[] TAGS = {"AdMob", "Facebook", "AppLovin", "LevelPlay", "UnityAds", "Wortise"};

    @Before public void setUp() throws Exception { TestSupport.reset(); }

    static void attach(String gameAds) throws Exception {
        // The fragment is wrapped in a GameAds object; org.json parses leniently, so keys and
        // plain values need no quotes.
        new AdBuilder(RuntimeEnvironment.getApplication()).attachAds(new JSONObject("{GameAds:{" + gameAds + "}}"));
    }

    /** Every network placed with key k, banner <net>-b and interstitial <net>-i, plus the given fields. */
    static void config(String gameAds) throws Exception {
        // Every entry starts with a comma and substring(1) drops the first one; for admob an entry
        // reads
        // admob:{applovinKey:k,appKey:k,gameId:k,appId:k,banner:admob-b,interstitial:[admob-i]}.
        StringBuilder p = new StringBuilder();
        for (String n : NETS) {
            p.append(",").append(n).append(":{applovinKey:k,appKey:k,gameId:k,appId:k,banner:").append(n)
                    .append("-b,interstitial:[").append(n).append("-i]}");
        }
        attach("AdPlacement:{" + p.substring(1) + "}," + gameAds);
    }

    static Activity activity() {
        // setup runs the full create, start, resume and visible sequence, so the GameUpdate host
        // is in the resumed state when the ad calls receive it.
        return Robolectric.buildActivity(GameUpdate.class).setup().get();
    }

    @Test
    public void initAdsStartsOnlyTheNamedSdks() throws Exception {
        config("ShowAds:false,BannerNetwork:admob,InterstitialNetwork:unity");
        AdManager.initAds(RuntimeEnvironment.getApplication());
        // Idling the main looper runs any posted start-up tasks, so an SDK start would have logged
        // "initialized" before the check.
        shadowOf(Looper.getMainLooper()).idle();
        for (String tag : TAGS) assertFalse(tag, TestSupport.logged(tag, "initialized"));

        config("BannerNetwork:admob,InterstitialNetwork:unity");
        AdManager.initAds(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        // With banner admob and interstitial unity, exactly the AdMob and UnityAds tags must log
        // "initialized" and no other tag may.
        for (String tag : TAGS) assertEquals(tag, tag.equals("AdMob") || tag.equals("UnityAds"), TestSupport.logged(tag, "initialized"));
    }

    @Test
    public void bannerOfEachNetworkFillsTheSlot() throws Exception {
        for (int i = 0; i < NETS.length; i++) {
            // Resetting on each pass keeps logs and stored values from the previous network out of
            // this check.
            TestSupport.reset();
            config("BannerNetwork:" + NETS[i]);
            RelativeLayout slot = new RelativeLayout(activity());
            // The slot was built on the activity, so its context can be cast back and passed along
            // as that activity.
            AdManager.loadBannerAd((Activity) slot.getContext(), slot);
            ViewGroup box = slot.findViewById(R.id.banner_contains);
            TestSupport.waitFor(() -> box.getChildCount() > 0);
            assertEquals(View.VISIBLE, slot.getVisibility());
            assertEquals(View.VISIBLE, box.getVisibility());
            assertEquals(View.GONE, slot.findViewById(R.id.banner_shimmer).getVisibility());
            // The expected text is the tag with "Ads" removed: "UnityAds" gives "Unity banner",
            // and "AdMob" stays "AdMob banner".
            assertEquals(TAGS[i].replace("Ads", "") + " banner", ((TextView) box.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void emptyBannerIdHidesSlotAndOnlyIronSourceResumes() throws Exception {
        // An admob placement with no banner id leaves that id empty, and the slot is hidden
        // instead of loaded.
        attach("BannerNetwork:admob,AdPlacement:{admob:{}}");
        Activity a = activity();
        RelativeLayout slot = new RelativeLayout(a);
        AdManager.loadBannerAd(a, slot);
        assertEquals(View.GONE, slot.getVisibility());

        RelativeLayout other = new RelativeLayout(a);
        AdManager.resumeBannerAd(a, other);
        shadowOf(Looper.getMainLooper()).idle();
        // While the network is still admob, resumeBannerAd adds nothing to the slot; only after
        // the switch to ironSource does resuming load a banner.
        assertEquals(0, other.getChildCount());
        config("BannerNetwork:ironSource");
        AdManager.resumeBannerAd(a, other);
        TestSupport.waitFor(() -> TestSupport.logged("LevelPlay", "banner loaded ironSource-b"));
        assertEquals(View.VISIBLE, other.getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.banner_contains).getVisibility());
    }

    @Test
    public void interstitialOfEachNetworkShowsAfterTheAlert() throws Exception {
        for (int i = 0; i < NETS.length; i++) {
            TestSupport.reset();
            config("InterstitialNetwork:" + NETS[i]);
            Activity a = activity();
            String tag = TAGS[i], id = NETS[i] + "-i";
            boolean[] closed = {false};
            AdManager.loadInterstitialAd(a);
            AdManager.showInterstitialAd(a, null, () -> closed[0] = true);
            // Showing before the load has finished runs the callback synchronously, so the caller
            // is never held waiting for a load.
            assertTrue(tag + " still loading: at once", closed[0]);
            closed[0] = false;
            AdManager.loadInterstitialAd(a);
            TestSupport.waitFor(() -> TestSupport.logged(tag, "interstitial loaded " + id));
            View button = new View(a);
            button.setClickable(true);
            AdManager.showInterstitialAd(a, button, () -> closed[0] = true);
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(tag, d instanceof DialogAd && d.isShowing());
            assertFalse(button.isClickable());
            // After 1.9 s of looper time the alert is still showing: the ad has not been shown and
            // the callback has not run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
            assertFalse(tag, closed[0] || TestSupport.logged(tag, "interstitial shown"));
            TestSupport.waitFor(() -> closed[0]);
            assertTrue(tag, TestSupport.logged(tag, "interstitial shown " + id) && !d.isShowing() && button.isClickable());
        }
    }

    @Test
    public void interstitialRoutingAndFallbacks() throws Exception {
        Activity a = activity();
        // The callback count is kept in an array because a lambda cannot assign to a local
        // variable.
        int[] closed = {0};
        OnAdClosed cb = () -> closed[0]++;
        AdManager.showInterstitialAd(a, null, cb);
        assertEquals("no network: at once", 1, closed[0]);
        config("InterstitialNetwork:foo");
        AdManager.showInterstitialAd(a, null, cb);
        assertEquals("unknown network: at once", 2, closed[0]);
        config("InterstitialNetwork:promote");
        AdManager.loadInterstitialAd(a);
        AdManager.showInterstitialAd(a, null, cb);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A promote network loads and shows nothing, so even after 3 s of idling the only effect
        // is the callback, which has already run once at show time.
        assertEquals("promote, which nothing shows: at once", 3, closed[0]);

        // The name "AdMob", capitalised, still routes to AdMob, as the later admob-i logs show;
        // ShowAdAlert:false skips the alert dialog.
        config("InterstitialNetwork:AdMob,ShowAdAlert:false");
        AdManager.showInterstitialAd(a, null, cb);
        assertEquals("not ready: at once", 4, closed[0]);
        TestSupport.waitFor(() -> TestSupport.logged("AdMob", "interstitial loaded admob-i"));
        AdManager.showInterstitialAd(a, null, cb);
        assertNull(ShadowDialog.getLatestDialog());
        // Once an ad is ready, show no longer runs the callback at once; it runs only when the ad
        // closes, which brings the count to 5.
        assertEquals(4, closed[0]);
        TestSupport.waitFor(() -> closed[0] == 5);
        assertTrue(TestSupport.logged("AdMob", "interstitial shown admob-i"));
    }

    @Test
    public void interstitialThatFailsToShowOrIsReplacedReleasesTheCaller() throws Exception {
        for (String net : new String[]{"admob", "applovin", "ironSource", "wortise"}) {
            TestSupport.reset();
            config("ShowAdAlert:false,InterstitialNetwork:" + net);
            Activity a = activity();
            int[] closed = {0};
            AdManager.loadInterstitialAd(a);
            shadowOf(Looper.getMainLooper()).idle();
            AdManager.showInterstitialAd(a, null, () -> closed[0]++);
            // Finishing the activity before the looper runs makes the show fail, and the callback
            // must still run exactly once.
            a.finish();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(net + ": the show failed on a finishing screen", 1, closed[0]);
        }

        TestSupport.reset();
        ShadowLog.clear();
        config("InterstitialNetwork:applovin");
        Activity a = activity();
        AdManager.loadInterstitialAd(a);
        // Passing a null callback is accepted; the single "interstitial loaded" line means that
        // the ad replaced while it was loading never finished its own load.
        AdManager.showInterstitialAd(a, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the ad replaced while loading is destroyed", 1,
                ShadowLog.getLogsForTag("AppLovin").stream().filter(l -> l.msg.startsWith("interstitial loaded")).count());
    }

    @Test
    public void wortiseReloadFailingDuringTheAlertStillReleasesTheCaller() throws Exception {
        config("InterstitialNetwork:wortise");
        Activity a = activity();
        AdManager.loadInterstitialAd(a);
        shadowOf(Looper.getMainLooper()).idle();
        int[] closed = {0};
        AdManager.showInterstitialAd(a, null, () -> {
            closed[0]++;
            // Offline while the shown ad reloads, and the user asks for the next ad at once.
            shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            AdManager.showInterstitialAd(a, null, () -> closed[0]++);
        });
        // Both callbacks must run, the inner one even though the reload failed and nothing was
        // shown.
        TestSupport.waitFor(() -> closed[0] == 2);
        assertTrue(TestSupport.logged("Wortise", "interstitial failed") && TestSupport.logged("Wortise", "interstitial not shown"));
    }

    @Test
    public void secondBannerLoadBeforeTheFirstEndsLeavesNoEmptySlot() throws Exception {
        for (int i = 0; i < NETS.length; i++) {
            TestSupport.reset();
            config("BannerNetwork:" + NETS[i]);
            // Each slot sits in its own activity, so the second load begins while the first banner
            // is still pending.
            RelativeLayout first = new RelativeLayout(activity()), second = new RelativeLayout(activity());
            AdManager.loadBannerAd((Activity) first.getContext(), first);
            AdManager.loadBannerAd((Activity) second.getContext(), second);
            ViewGroup box = second.findViewById(R.id.banner_contains), old = first.findViewById(R.id.banner_contains);
            TestSupport.waitFor(() -> box.getChildCount() > 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(TAGS[i], View.VISIBLE, box.getVisibility());
            // The first slot may be hidden or filled, but it must not be visible with no child.
            assertFalse(TAGS[i], old.getVisibility() == View.VISIBLE && old.getChildCount() == 0);
        }
    }

    @Test
    public void applovinSlotTakesTheAdaptiveBannerHeight() throws Exception {
        // An 800 dp wide screen makes AppLovin's adaptive banner taller than 50, so this check can
        // tell it apart from a fixed-height banner.
        RuntimeEnvironment.setQualifiers("w800dp-h1280dp");
        config("BannerNetwork:applovin");
        RelativeLayout slot = new RelativeLayout(activity());
        AdManager.loadBannerAd((Activity) slot.getContext(), slot);
        ViewGroup box = slot.findViewById(R.id.banner_contains);
        TestSupport.waitFor(() -> box.getChildCount() > 0);
        assertTrue(box.getChildAt(0).getLayoutParams().height > 50);
        // The slot's height is set to match the ad view's own layout height.
        assertEquals(box.getChildAt(0).getLayoutParams().height, slot.getLayoutParams().height);
    }
}
