/* GameInstall unpacks the game (APK assets, asset pack, URL) into its three panels, and the 8 s path. */
package app.quanevik.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.quanevik.android.Activities.GameInstall;
import app.quanevik.android.Activities.GameLauncher;
import app.quanevik.android.Helper.PrefSettings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GameInstallTest {
    /**
     * Zip files written here are served by the local ConfigServer. The folder is deleted after
     * each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();
    private final PrefSettings prefs = new PrefSettings(app);

    @Before public void setUp() throws Exception { TestSupport.reset(); }

    /**
     * mkdirs is needed because the asset-pack path sits several folders deep under filesDir.
     * UnzipFilesTest also builds its archives with this helper. The archive holds exactly one
     * entry.
     */
    static void zip(File f, String name, byte[] data) throws Exception {
        f.getParentFile().mkdirs();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            z.putNextEntry(new ZipEntry(name));
            z.write(data);
        }
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Waits until the target panel is visible and the install panel is visible only if it is the
     * target. For layout_next this also requires the install panel to be hidden.
     */
    private static void waitPanel(Activity a, int id) throws Exception {
        TestSupport.waitFor(() -> shown(a, id) && shown(a, R.id.layout_install) == (id == R.id.layout_install));
    }

    /**
     * Advances the main looper clock in 100 ms steps, so delayed posts and animation frames run in
     * time order. For example, 7 gives 70 steps, or 7000 ms of looper time.
     */
    private static void idleSeconds(int s) {
        for (int i = 0; i < s * 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String iso(String entry) {
        return new File(app.getFilesDir(), "ISO/" + entry).getAbsolutePath();
    }

    @Test public void unpacksApkArchiveWithProgressThenShowsNext() throws Exception {
        // A paused choreographer runs frame callbacks only as the looper clock moves, so the
        // progress animation follows the idled time and not wall time.
        ShadowChoreographer.setPaused(true);
        GameInstall a = Robolectric.buildActivity(GameInstall.class).setup().get();
        assertTrue(shown(a, R.id.layout_install));
        waitPanel(a, R.id.layout_next);
        assertFalse(shown(a, R.id.layout_failed));
        int last = ((ProgressBar) a.findViewById(R.id.progress)).getProgress();
        // The final progress must be at least 90, and the counter text must repeat that value with
        // a percent sign.
        assertTrue(last >= 90);
        assertEquals(last + "%", ((TextView) a.findViewById(R.id.progress_counter)).getText().toString());
        // With no asset pack and no URL configured, the archive from the APK assets is extracted
        // under filesDir/ISO, and the path of its entry is stored.
        assertEquals(iso("game/game.iso"), prefs.getUnzippedPath());
        assertEquals(65526, new File(iso("game/game.iso")).length());
        assertFalse(shadowOf((View) a.findViewById(R.id.btn_next)).getAnimations().isEmpty());
    }

    @Test public void installTimePackReplacesApkArchive() throws Exception {
        zip(new File(app.getFilesDir(), "assetpacks/data.zip/assets/data.zip"), "pack/game.iso", new byte[10]);
        GameInstall a = Robolectric.buildActivity(GameInstall.class).setup().get();
        waitPanel(a, R.id.layout_next);
        assertEquals(iso("pack/game.iso"), prefs.getUnzippedPath());
        assertFalse(new File(iso("game")).exists());
    }

    @Test public void onlineFailureShowsRetryWhichThenUnpacksTheUrl() throws Exception {
        zip(tmp.newFile("game.zip"), "online/game.iso", new byte[10]);
        // Starting a server and stopping it at once yields a port nothing listens on, so the first
        // download fails to connect.
        server.ConfigServer dead = new server.ConfigServer(tmp.getRoot());
        int port = dead.start();
        dead.stop();
        prefs.setGameConfig(true, "http://127.0.0.1:" + port + "/game.zip", "", "");
        prefs.setUnzippedPath(iso("old.iso"));
        GameInstall a = Robolectric.buildActivity(GameInstall.class).setup().get();
        waitPanel(a, R.id.layout_failed);
        assertFalse(shown(a, R.id.layout_next));
        assertEquals("", prefs.getUnzippedPath());

        server.ConfigServer s = new server.ConfigServer(tmp.getRoot());
        try {
            // The new URL is stored before Retry is clicked. The test expects the second attempt
            // to download from this live server.
            prefs.setGameConfig(true, "http://127.0.0.1:" + s.start() + "/game.zip", "", "");
            a.findViewById(R.id.btn_retry).performClick();
            TestSupport.waitFor(() -> shown(a, R.id.layout_next) && !shown(a, R.id.layout_failed));
        } finally {
            s.stop();
        }
        assertEquals(iso("online/game.iso"), prefs.getUnzippedPath());
        assertFalse(new File(iso("game")).exists());
    }

    /**
     * A stored path to an existing file skips extraction. Progress is then only animated: after 7
     * s it is between 50 and 100 with Next still hidden, and by 9 s it shows 100% and Next. No ISO
     * folder is created.
     */
    @Test public void alreadyUnpackedAnimatesEightSecondsThenNextOpensLauncher() throws Exception {
        File done = new File(app.getFilesDir(), "done.iso");
        assertTrue(done.createNewFile());
        prefs.setUnzippedPath(done.getPath());
        ShadowChoreographer.setPaused(true);
        GameInstall a = Robolectric.buildActivity(GameInstall.class).setup().get();
        ProgressBar bar = a.findViewById(R.id.progress);
        idleSeconds(7);
        assertFalse(shown(a, R.id.layout_next));
        assertTrue( bar.getProgress() > 50 && bar.getProgress() < 100);
        idleSeconds(2);
        assertTrue(shown(a, R.id.layout_next));
        assertEquals("100%", ((TextView) a.findViewById(R.id.progress_counter)).getText().toString());
        assertFalse(new File(app.getFilesDir(), "ISO").exists());

        a.findViewById(R.id.btn_next).performClick();
        // Next starts GameLauncher and finishes GameInstall, so Back does not return to the
        // install screen.
        assertEquals(GameLauncher.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
