/* AppExecutor: source choice, 200 caching and cache fallback (server down, offline), update early return. */
package app.quanevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.quanevik.android.AdManager.AdHelper.AdSharedPref;
import app.quanevik.android.Executors.AppExecutor;
import app.quanevik.android.Executors.Interfaces.OnAppExecutorListener;
import app.quanevik.android.Helper.PrefSettings;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class AppExecutorTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Listener callbacks are recorded as text in the order they arrive; result reads only the
     * first entry.
     */
    private final List<String> calls = new ArrayList<>();
    private Context app;

    @Before public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private void run(String resource) {
        new AppExecutor(app, resource).setOnExecutorListener(new OnAppExecutorListener() {
            @Override public void onExecutorSuccessful(JSONObject json, boolean consent) {
                calls.add("ok " + json.optString("v"));
            }

            @Override public void onUpdateAvailable(String url) {
                calls.add("update " + url);
            }

            @Override public void onExecutorFailed(String msg) {
                calls.add("failed " + msg);
            }
        });
    }

    private String result(String resource) throws Exception {
        // The list is cleared before each run, so the first entry is always this run's outcome.
        calls.clear();
        run(resource);
        TestSupport.waitFor(() -> !calls.isEmpty());
        return calls.get(0);
    }

    private void serve(String v) throws Exception {
        // The server serves the temporary folder, and the test expects /config to return the
        // current content of this file.
        Files.writeString(new File(tmp.getRoot(), "config.json").toPath(), "{\"v\":\"" + v + "\"}");
    }

    @Test public void httpResponseIsCachedAndUsedWhenOfflineOrServerDown() throws Exception {
        serve("A");
        ConfigServer server = new ConfigServer(tmp.getRoot());
        int port = server.start();
        String url = "http://127.0.0.1:" + port + "/config";
        assertEquals("ok A", result(url));
        // A successful response is stored verbatim in the app's files directory as
        // AppExecutor.json.
        assertEquals("{\"v\":\"A\"}", Files.readString(new File(app.getFilesDir(), "AppExecutor.json").toPath()));
        serve("B");
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // With the default network inactive, the cached A is returned even though the server now
        // serves B.
        shadowOf(cm).setDefaultNetworkActive(false);
        assertEquals("ok A", result(url));
        shadowOf(cm).setDefaultNetworkActive(true);
        // Once online again, the fresh B is fetched and replaces the cache, so after the server
        // stops, B comes back from the cache.
        assertEquals("ok B", result(url));
        server.stop();
        assertEquals("ok B", result(url));
    }

    @Test public void assetLiteralAndEmptySources() throws Exception {
        // A name with no matching asset gives no JSON, which is reported as "Empty JSON".
        assertEquals("failed Empty JSON", result("missing.json"));
        // A source that is itself JSON text is used directly; its GameConfig and GameUI sections
        // are stored in PrefSettings.
        assertEquals("ok L", result("{\"v\":\"L\",\"GameConfig\":{\"onlineIso\":true,\"isoURL\":\"i\"},"
                + "\"GameUI\":{\"launcherView\":{\"btnPlay\":\"p.png\",\"btnMore\":\"http://h/m.png\"}}}"));
        PrefSettings pref = new PrefSettings(app);
        assertTrue(pref.isGameStatus());
        assertEquals("i", pref.getGameURL());
        // A plain file name is turned into an asset URL, an http URL is kept as it is, and a
        // button that is absent reads as empty.
        assertEquals("file:///android_asset/p.png", pref.getBtnPlayPath());
        assertEquals("http://h/m.png", pref.getBtnMorePath());
        assertEquals("", pref.getBtnPrivacyPath());
        calls.clear();
        run("");
        run(null);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Empty and null sources produce no callback at all, even after 300 ms and a looper idle.
        assertTrue(calls.isEmpty());
    }

    @Test public void updateReturnsBeforeGameSettingsAreStored() throws Exception {
        // This shared suffix closes the GameUpdate object and adds the GameAds and GameConfig
        // sections.
        String rest = "\"url\":\"u\"},\"GameAds\":{\"BannerNetwork\":\"unity\"},\"GameConfig\":{\"isoURL\":\"i\"}}";
        assertEquals("update u", result("{\"GameUpdate\":{\"status\":true," + rest));
        assertEquals("unity", new AdSharedPref(app).getBannerNetwork());
        // When an update is available, ad settings are already stored but the game URL is not,
        // because the update report returns first.
        assertEquals("", new PrefSettings(app).getGameURL());
        // With update status false the run succeeds; the config has no "v", so the result reads
        // "ok " and the game URL is then stored.
        assertEquals("ok ", result("{\"GameUpdate\":{\"status\":false," + rest));
        assertEquals("i", new PrefSettings(app).getGameURL());
    }
}
