/*
 * The app's start under Robolectric, its host here: runs the configuration server replacement on
 * 127.0.0.1 (folder from -Dstart.folder, default stubs/server/www), routes the device's HTTP(S)
 * to it, opens the launcher activity GameSplash, follows each activity the app starts as Android
 * would, lets time pass, and prints what each screen shows until the app waits for the user.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.folder=DIR]
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.quanevik.android.Activities.GameSplash;
import app.quanevik.android.Activities.GameUpdate;
import app.quanevik.android.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import server.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private ActivityController<? extends Activity> screen;
    private String shown = "", toast;

    @Test
    public void run() throws Exception {
        ConfigServer server = new ConfigServer(new File(System.getProperty("start.folder", "stubs/server/www")));
        Route.toServer(server.start());
        screen = Robolectric.buildActivity(GameSplash.class).setup();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        boolean waiting = show();
        for (int step = 0; step < 1200 && !waiting; step++) {
            Thread.sleep(10);
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            while (!looper.isIdle() && !waiting) {
                looper.runOneTask();
                waiting = show();
            }
            if (!waiting && !screen.get().getWindow().getDecorView().isAttachedToWindow()) screen.visible();
        }
        System.out.println(waiting ? "waiting for the user" : "still busy after 120 s");
        server.stop();
    }

    /** Follows a started activity, prints the screen and any new toast; true once the app waits for the user. */
    private boolean show() throws ClassNotFoundException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            if (screen.get().isFinishing()) screen.pause().stop().destroy();
            // The window shows once the tasks that the start posted have run, so their effects are seen one by one.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .create().start().postCreate(null).resume();
        }
        Activity activity = screen.get();
        StringBuilder now = new StringBuilder(activity.getClass().getSimpleName() + ":");
        describe(activity.findViewById(android.R.id.content), now);
        if (!now.toString().equals(shown)) System.out.println(shown = now.toString());
        String latest = ShadowToast.getTextOfLatestToast();
        if (latest != null && !latest.equals(toast)) System.out.println("toast: " + (toast = latest));
        return activity instanceof GameUpdate || (settled(activity, R.id.layout_next) || settled(activity, R.id.layout_failed))
                && !shown(activity, R.id.layout_install) && !shown(activity, R.id.animation_loading);
    }

    /** The panel shows and no fade runs on it. */
    private static boolean settled(Activity activity, int panel) {
        return shown(activity, panel) && activity.findViewById(panel).getAlpha() == 1f;
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id) != null && shown(activity.findViewById(id));
    }

    private static boolean shown(View view) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (((View) v).getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    /** Visible views with ids, with their text or progress. */
    private static void describe(View view, StringBuilder out) {
        if (!shown(view)) return;
        if (view.getId() > 0x7f000000) {
            out.append(' ').append(view.getResources().getResourceEntryName(view.getId()));
            if (view instanceof TextView) out.append("=\"").append(((TextView) view).getText()).append('"');
            if (view instanceof ProgressBar && !((ProgressBar) view).isIndeterminate()) out.append('=').append(((ProgressBar) view).getProgress());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
