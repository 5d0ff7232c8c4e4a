/* GameSplash through its screens: start, configuration failure and Retry, forced update and GameUpdate. */
package app.quanevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.quanevik.android.Activities.GameInstall;
import app.quanevik.android.Activities.GameSplash;
import app.quanevik.android.Activities.GameUpdate;
import app.quanevik.android.AdManager.AdHelper.AdSharedPref;
import app.quanevik.android.Helper.PrefSettings;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ConfigServer;
import start.Route;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * A new server is created per test and serves files from that test's temporary folder.
     */
    private ConfigServer server;

    @Before public void setUp() throws Exception {
        TestSupport.reset();
        server = new ConfigServer(tmp.getRoot());
        // start() returns the port. Handing it to Route before any GameSplash is built makes these
        // tests' splashes read the config.json written by serve().
        Route.toServer(server.start());
    }

    @After public void tearDown() {
        server.stop();
    }

    /**
     * Overwrites config.json, so the served config can change between two requests, as the Retry
     * test does.
     */
    private void serve(String json) throws Exception {
        Files.writeString(new File(tmp.getRoot(), "config.json").toPath(), json);
    }

    /**
     * The splash starts its next screen only after a background fetch, so this waits until an
     * intent appears. peek leaves the intent in place, so the following get returns it.
     */
    private static Intent next(Activity activity) throws Exception {
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test public void startStoresConfigRunsConsentAndOpensInstall() throws Exception {
        serve("{\"GameAds\":{\"BannerNetwork\":\"facebook\",\"AdPlacement\":{\"facebook\":{\"banner\":\"fb\"}}},"
                + "\"GameConfig\":{\"moreGames\":\"m\"},\"GameUI\":{\"installView\":{\"background\":\"ui/bg.png\"}}}");
        Activity splash = Robolectric.buildActivity(GameSplash.class).setup().get();
        assertEquals(GameInstall.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Context app = RuntimeEnvironment.getApplication();
        AdSharedPref ads = new AdSharedPref(app);
        assertEquals("facebook", ads.getBannerNetwork());
        assertEquals("fb", ads.getFacebookBanner());
        PrefSettings pref = new PrefSettings(app);
        assertEquals("m", pref.getMoreGame());
        assertEquals("file:///android_asset/ui/bg.png", pref.getInstallBgPath());
        // The consent form is already logged by the time the next screen is known, but the
        // Facebook initialized line may come later, so it is waited for.
        assertTrue(TestSupport.logged("UMP", "form shown"));
        TestSupport.waitFor(() -> TestSupport.logged("Facebook", "initialized"));
    }

    @Test public void badConfigShowsRetryAndRetryMovesOn() throws Exception {
        // Malformed JSON shows the failed panel and hides the loading animation.
        serve("not json");
        Activity splash = Robolectric.buildActivity(GameSplash.class).setup().get();
        View failed = splash.findViewById(R.id.layout_failed);
        TestSupport.waitFor(() -> failed.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, splash.findViewById(R.id.animation_loading).getVisibility());
        // Serving "{}" shows that an empty object is enough to move on to GameInstall.
        serve("{}");
        splash.findViewById(R.id.btn_retry).performClick();
        // The failed panel hides at once on click, before the new fetch has finished.
        assertEquals(View.GONE, failed.getVisibility());
        assertEquals(GameInstall.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test public void updateOpensGameUpdateWhoseButtonsWork() throws Exception {
        // A true update status sends the user to GameUpdate with the URL as an extra, instead of
        // to GameInstall.
        serve("{\"GameUpdate\":{\"status\":true,\"url\":\"https://example.com/app\"}}");
        Activity splash = Robolectric.buildActivity(GameSplash.class).setup().get();
        Intent intent = next(splash);
        assertEquals(GameUpdate.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.com/app", intent.getStringExtra(GameUpdate.EXTRA_UPDATE));
        assertTrue(splash.isFinishing());
        Activity update = Robolectric.buildActivity(GameUpdate.class, intent).setup().get();
        update.findViewById(R.id.update).performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/app"), view.getData());
        // Close only finishes GameUpdate. The test does not check whether it starts another
        // screen.
        update.findViewById(R.id.close).performClick();
        assertTrue(update.isFinishing());
    }

    /**
     * An empty URL extra gives a toast on Update, and no view intent is started.
     */
    @Test public void updateWithEmptyUrlToasts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameUpdate.class).putExtra(GameUpdate.EXTRA_UPDATE, "");
        Activity update = Robolectric.buildActivity(GameUpdate.class, intent).setup().get();
        update.findViewById(R.id.update).performClick();
        assertEquals("Failed to open this task !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
