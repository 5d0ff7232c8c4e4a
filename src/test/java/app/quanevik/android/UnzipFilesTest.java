/* UnzipFiles called directly: extraction into filesDir/ISO with capped progress, path-traversal block, cancel. */
package app.quanevik.android;

import static org.junit.Assert.*;

import android.content.Context;

import app.quanevik.android.Helper.unzip.UnzipCallback;
import app.quanevik.android.Helper.unzip.UnzipFiles;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

@RunWith(RobolectricTestRunner.class)
public class UnzipFilesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Holds every progress value in arrival order. result holds the last callback as "ok path" or
     * "error text".
     */
    private final List<Integer> progress = new ArrayList<>();
    private String result;

    @Before public void setUp() throws Exception { TestSupport.reset(); }

    /**
     * The flag selects how source is read: as an asset archive name when false, or as a download
     * URL when true.
     */
    private UnzipFiles unzip(String source, boolean url) {
        UnzipFiles u = new UnzipFiles(app, source, url);
        u.setListener(new UnzipCallback() {
            @Override public void onProgress(int percent) { progress.add(percent); }
            @Override public void onSuccess(String path) { result = "ok " + path; }
            @Override public void onError(String error) { result = "error " + error; }
        });
        return u;
    }

    private String run(String source, boolean url) throws Exception {
        // Clearing result first stops waitFor from accepting the previous run's outcome.
        result = null;
        unzip(source, url).start();
        TestSupport.waitFor(() -> result != null);
        return result;
    }

    @Test public void extractsIntoIsoWithRisingThenCappedProgress() throws Exception {
        File iso = new File(app.getFilesDir(), "ISO");
        assertEquals("ok " + new File(iso, "game/game.iso").getAbsolutePath(), run("data.zip", false));
        // Progress must never go down. It must start under 20 and end at 90 or above.
        for (int i = 1; i < progress.size(); i++) assertTrue(progress.get(i - 1) <= progress.get(i));
        assertTrue(progress.get(0) < 20 && progress.get(progress.size() - 1) >= 90);
        progress.clear();

        File pack = new File(app.getFilesDir(), "assetpacks/data.zip/assets/data.zip");
        // 200,000 zero bytes compress to an archive under 2000 bytes. The test expects more than
        // 10 reports, all exactly 100, so progress never exceeds 100 however large the output
        // grows.
        GameInstallTest.zip(pack, "big/zeros.bin", new byte[200_000]);
        assertTrue(pack.length() < 2000);
        File out = new File(iso, "big/zeros.bin");
        assertEquals("ok " + out.getAbsolutePath(), run("data.zip", false));
        assertEquals(200_000, out.length());
        assertTrue(progress.size() > 10);
        assertTrue(progress.stream().allMatch(p -> p == 100));
    }

    @Test public void pathTraversalIsBlocked() throws Exception {
        server.ConfigServer s = new server.ConfigServer(tmp.getRoot());
        try {
            String base = "http://127.0.0.1:" + s.start() + "/";
            // The first name escapes filesDir. The second lands in a sibling whose name begins
            // with ISO, so a plain string-prefix test against the ISO path would let it through;
            // blocking it needs a directory-boundary check.
            String[] names = {"../evil.txt", "../ISO2/evil.txt"};
            for (int i = 0; i < names.length; i++) {
                GameInstallTest.zip(tmp.newFile(i + ".zip"), names[i], "x".getBytes());
                assertEquals("error Zip path traversal blocked", run(base + i + ".zip", true));
            }
        } finally {
            s.stop();
        }
        assertFalse(new File(app.getFilesDir(), "evil.txt").exists());
        assertFalse(new File(app.getFilesDir(), "ISO2").exists());
    }

    @Test public void cancelBeforeStartRejectsTheJob() throws Exception {
        UnzipFiles u = unzip("data.zip", false);
        u.cancel();
        // cancel() before start() makes start throw RejectedExecutionException. The sleep and
        // looper idle then give any stray work time to appear before the checks for no callback
        // and no ISO folder.
        assertThrows(RejectedExecutionException.class, u::start);
        Thread.sleep(200);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNull(result);
        assertFalse(new File(app.getFilesDir(), "ISO").exists());
    }
}
