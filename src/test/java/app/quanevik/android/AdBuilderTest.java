/* AdBuilder's import rules into AdSharedPref, the imported interstitial ids in use, and logAllPrefs. */
package app.quanevik.android;

import static app.quanevik.android.AdManagerTest.attach;
import static app.quanevik.android.AdManagerTest.config;
import static org.junit.Assert.*;

import app.quanevik.android.AdManager.AdHelper.AdBuilder;
import app.quanevik.android.AdManager.AdHelper.AdSharedPref;
import app.quanevik.android.AdManager.AdManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AdBuilderTest {
    /**
     * Reads the same preference store that AdBuilder writes into; it is built from the Robolectric
     * application for each test instance.
     */
    private final AdSharedPref prefs = new AdSharedPref(RuntimeEnvironment.getApplication());

    @Before public void setUp() throws Exception { TestSupport.reset(); }

    @Test
    public void logAllPrefsReportsStoredValues() throws Exception {
        config("BannerNetwork:facebook,InterstitialNetwork:wortise,ShowAdAlert:false");
        prefs.logAllPrefs();
        // The expected lines are matched as substrings of the first AdTrace message, so their
        // padding must stay exactly as logAllPrefs writes it.
        String log = ShadowLog.getLogsForTag("AdTrace").get(0).msg;
        for (String s : new String[]{"ShowAdAlert       : false", "BannerNetwork     : facebook",
                "InterstitialNetwork: wortise", "Interstitials     : [admob-i]", "Banner            : unity-b",
                "AppId             : k"}) {
            assertTrue(s, log.contains(s));
        }
    }

    @Test
    public void showAdsAndSchedulerRules() throws Exception {
        attach("BannerNetwork:admob,InterstitialNetwork:admob,AdScheduler:{status:true,AdInterval:[5,x,\"7\",5]}");
        assertTrue(prefs.isAdScheduler());
        // From [5,x,"7",5] the stored set is {"5","0","7"}: the duplicate 5 collapses, and the
        // non-numeric x is kept as "0".
        assertEquals(Set.of("5", "0", "7"), prefs.getAdInterval());
        attach("AdScheduler:{AdInterval:[1]}");
        // A scheduler section that has no status field reads as off.
        assertFalse("missing status", prefs.isAdScheduler());
        attach("ShowAds:false,BannerNetwork:admob,InterstitialNetwork:admob,AdScheduler:{status:true}");
        // ShowAds:false turns the scheduler off and clears both networks and the interval list,
        // even though this import sets status:true and names both networks.
        assertFalse(prefs.isAdRunning() || prefs.isAdScheduler());
        assertEquals("", prefs.getBannerNetwork() + prefs.getInterstitialNetwork());
        assertTrue(prefs.getAdInterval().isEmpty());
    }

    @Test
    public void missingSectionsKeepStoredValues() throws Exception {
        config("BannerNetwork:admob,AdScheduler:{status:true,AdInterval:[30]}");
        // Importing an empty object changes nothing that is already stored.
        new AdBuilder(RuntimeEnvironment.getApplication()).attachAds(new JSONObject("{}"));
        assertEquals("admob", prefs.getBannerNetwork());
        // A placement section naming only wortise replaces just the wortise values: its missing
        // banner reads as empty, while the admob banner and the unity game id stay as config
        // stored them.
        attach("BannerNetwork:unity,AdPlacement:{wortise:{appId:w}}");
        assertEquals("unity", prefs.getBannerNetwork());
        assertEquals("w", prefs.getWortiseAppId());
        assertEquals("", prefs.getWortiseBanner());
        assertEquals("admob-b", prefs.getAdMobBanner());
        assertEquals("k", prefs.getUnityGameID());
        assertTrue(prefs.isAdScheduler());
        assertEquals(Set.of("30"), prefs.getAdInterval());
    }

    @Test
    public void importedInterstitialIdsAreRequested() throws Exception {
        attach("InterstitialNetwork:admob,AdPlacement:{admob:{interstitial:[z9,a1,m5]}}");
        assertEquals(Set.of("z9", "a1", "m5"), prefs.getAdMobInterstitial());
        AdManager.loadInterstitialAd(AdManagerTest.activity());
        TestSupport.waitFor(() -> TestSupport.logged("AdMob", "interstitial loaded"));
        // substring(20) drops the fixed 20-character prefix "interstitial loaded ", which leaves
        // only the ad unit id.
        String id = ShadowLog.getLogsForTag("AdMob").get(0).msg.substring(20);
        // Any one of the three imported ids may be the one requested, so the check accepts
        // whichever the log names.
        assertTrue(id, List.of("z9", "a1", "m5").contains(id));
    }
}
