/*
 * Shared by the tests: Robolectric keeps static fields between tests, so reset() clears the app's
 * ad singletons and the SDK stand-ins' flags; waitFor() lets background threads and main-looper
 * time pass until a condition holds; logged() looks for a log line.
 */
package app.quanevik.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;

public class TestSupport {
    private static final String NETWORKS = "app.quanevik.android.AdManager.AdNetworks.";
    /**
     * Each name is loaded with Class.forName, so a name that does not resolve makes reset() throw
     * and fails every test's setup.
     */
    private static final String[] HOLDERS = {"app.quanevik.android.AdManager.AdManager",
            NETWORKS + "AdMob.AdMobBannerAd", NETWORKS + "AdMob.AdMobInterstitialAd",
            NETWORKS + "Applovin.ApplovinBannerAd", NETWORKS + "Applovin.ApplovinInterstitialAd",
            NETWORKS + "Facebook.FacebookBannerAd", NETWORKS + "Facebook.FacebookInterstitialAd",
            NETWORKS + "IronSource.IronBannerAd", NETWORKS + "IronSource.IronInterstitialAd",
            NETWORKS + "UnityAds.UnityBannerAd", NETWORKS + "UnityAds.UnityInterstitialAd",
            NETWORKS + "Wortise.WortiseBannerAd", NETWORKS + "Wortise.WortiseInterstitialAd",
            "com.applovin.sdk.AppLovinSdk", "com.facebook.ads.AudienceNetworkAds",
            "com.unity3d.ads.UnityAds", "com.wortise.ads.WortiseSdk"};

    public static void reset() throws Exception {
        for (String holder : HOLDERS) {
            for (Field field : Class.forName(holder).getDeclaredFields()) {
                int mods = field.getModifiers();
                // Skips instance fields and static final primitives. Static final objects pass
                // this filter but are changed only if they are collections.
                if (!Modifier.isStatic(mods) || field.getType().isPrimitive() && Modifier.isFinal(mods)) continue;
                field.setAccessible(true);
                // Booleans become false and collections are emptied in place, which works even
                // when the field is final. Other non-final fields are set to null.
                if (field.getType() == boolean.class) field.setBoolean(null, false);
                else if (Collection.class.isAssignableFrom(field.getType())) ((Collection<?>) field.get(null)).clear();
                else if (!Modifier.isFinal(mods)) field.set(null, null);
            }
        }
    }

    /**
     * Runs at most 300 rounds of 10 ms real sleep plus 100 ms of looper time, about 3 s real and
     * 30 s simulated. The final assert turns a timeout into a failure with a message.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("condition not reached", done.getAsBoolean());
    }

    public static boolean logged(String tag, String start) {
        // This is a prefix match on the message, so the tests can ignore any trailing detail such
        // as an ID.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(start));
    }
}
