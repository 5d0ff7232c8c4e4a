/* GameLauncher images and entry animations, Play/More/Privacy, and the notification permission. */
package app.quanevik.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import app.quanevik.android.Activities.GameLauncher;
import app.quanevik.android.Helper.PrefSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ppsspp.ppsspp.PpssppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameLauncherTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final PrefSettings prefs = new PrefSettings(app);

    @Before public void setUp() throws Exception { TestSupport.reset(); }

    /**
     * Passing false leaves POST_NOTIFICATIONS ungranted, so the launcher asks for it during setup.
     */
    private GameLauncher launch(boolean granted) {
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        return Robolectric.buildActivity(GameLauncher.class).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each click sees only what that
     * click started. It returns null if the click started nothing.
     */
    private static Intent click(GameLauncher a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test public void imagesLoadButtonsAnimateAndPlayStartsTheGame() throws Exception {
        String ui = "file:///android_asset/ui/";
        // All four images point into the APK's ui asset folder, so they load without network
        // access.
        prefs.setLauncherUI(ui + "btn_play.png", ui + "btn_more.png", ui + "btn_privacy.png", ui + "launcher_bg.png");
        prefs.setUnzippedPath("/data/game.iso");
        GameLauncher a = launch(true);
        int[] ids = {R.id.background, R.id.btn_play, R.id.btn_more, R.id.btn_privacy};
        // The images arrive asynchronously, so each view is waited on until it has a drawable.
        for (int id : ids) TestSupport.waitFor(() -> ((ImageView) a.findViewById(id)).getDrawable() != null);
        for (int id : ids) {
            // Each of the three buttons runs exactly one entry animation. The background runs
            // none.
            assertEquals(id == R.id.background ? 0 : 1, shadowOf((View) a.findViewById(id)).getAnimations().size());
        }
        Intent game = click(a, R.id.btn_play);
        assertEquals(PpssppActivity.class.getName(), game.getComponent().getClassName());
        // Play hands the stored ISO path to the emulator activity under this extra key.
        assertEquals("/data/game.iso", game.getStringExtra("org.ppsspp.ppsspp.Shortcuts"));
    }

    /**
     * Fresh preferences hold no game path and no links. Play then only shows a toast, and More and
     * Privacy start nothing.
     */
    @Test public void emptyPathToastsAndLinksOpenOnlyWhenStored() {
        GameLauncher a = launch(true);
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertNull(click(a, R.id.btn_play));
        assertEquals("Failed to open the game at time!", ShadowToast.getTextOfLatestToast());
        assertNull(click(a, R.id.btn_more));
        assertNull(click(a, R.id.btn_privacy));

        // Once the more and privacy links are stored, each button opens its link with ACTION_VIEW.
        prefs.setGameConfig(false, "", "http://127.0.0.1/more", "http://127.0.0.1/privacy");
        Intent more = click(a, R.id.btn_more);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("http://127.0.0.1/more", more.getDataString());
        assertEquals("http://127.0.0.1/privacy", click(a, R.id.btn_privacy).getDataString());
    }

    /**
     * Before the result arrives, nothing is logged under the OneSignal tag. A denied result
     * produces both the log line and the toast.
     */
    @Test public void deniedNotificationPermissionPromptsOneSignalAndToasts() {
        GameLauncher a = launch(false);
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, r.requestedPermissions);
        assertTrue(ShadowLog.getLogsForTag("OneSignal").isEmpty());
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("notification permission requested", ShadowLog.getLogsForTag("OneSignal").get(0).msg);
        assertEquals("Permission denied! Can't receive any notification", ShadowToast.getTextOfLatestToast());
    }
}
