/*
 * Sets how activities draw under the system bars. One call turns on edge-to-edge drawing, and
 * another hides the bars for full screen. The rest install an insets listener on a layout whose
 * views carry the ids main_root, main_content and main_bar, turning bar sizes into padding: the
 * root stays clear of the status bar while the bar view grows at its bottom over the navigation
 * bar. The class keeps no state, and a later call on the same activity replaces the listener an
 * earlier one set.
 */
package app.quanevik.android.Helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.quanevik.android.R;

public class EdgeHelper {

    /**
     * Does nothing unless the context is a ComponentActivity, so an application or service context
     * is ignored silently.
     */
    public static void enableEdgeToEdge(Context context) {
        if (context instanceof ComponentActivity) {
            EdgeToEdge.enable((ComponentActivity) context);
        }
    }

    /*
     * Full Screen
     * */

    public static void applyFullWindowInsets(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) return;

        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());

        // Hide both the status bar and the navigation bar
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        // With the swipe behaviour set first, a swipe from an edge shows the bars briefly and they
        // hide again on their own; no padding is applied, so content lies where the bars were.
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    public static void applyWindowInsets(Activity activity) {
        // Light variant: white bottom bar with dark navigation icons.
        applyWindowInsets(activity, R.color.white, true);
    }

    public static void applyWindowInsetsDark(Activity activity) {
        applyWindowInsets(activity, R.color.black, false);
    }

    /**
     * color is a color resource id resolved through ContextCompat.getColor, not a color value; any
     * exception is logged and the remaining steps are skipped.
     */
    public static void applyWindowInsets(Activity activity, int color, boolean isBarsLight) {
        try {
            Window window = activity.getWindow();
            if (window == null) return;

            RelativeLayout actRoot = activity.findViewById(R.id.main_root);
            RelativeLayout actContent = activity.findViewById(R.id.main_content);
            RelativeLayout actBar = activity.findViewById(R.id.main_bar);

            // A layout without all three views makes this a silent no-op; main_content is only
            // checked, never changed.
            if (actRoot == null || actContent == null || actBar == null) return;

            ViewCompat.setOnApplyWindowInsetsListener(actRoot, (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // Example: with a 24 top and 48 bottom bar inset, the root gets top padding 24 and
                // bottom 0, and the bar gets bottom padding 48, so its background fills the space
                // behind the navigation bar; returning CONSUMED keeps children from padding again.
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, 0);
                actBar.setPadding(0, 0, 0, systemBars.bottom);
                return WindowInsetsCompat.CONSUMED;
            });

            actRoot.setBackgroundColor(ContextCompat.getColor(activity, R.color.black));
            actBar.setBackgroundColor(ContextCompat.getColor(activity, color));

            // Without this the window lays itself out inside the bars and the listener sees no bar
            // insets to turn into padding.
            WindowCompat.setDecorFitsSystemWindows(window, false);
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.black));
            window.setNavigationBarColor(ContextCompat.getColor(activity, color));

            WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(window, window.getDecorView());
            // Status icons are always light because the status bar is black; only the navigation
            // icons follow isBarsLight.
            windowInsetsController.setAppearanceLightStatusBars(false);
            windowInsetsController.setAppearanceLightNavigationBars(isBarsLight);

        } catch (Exception e) {
            Log.e("EdgeHelper", "applyWindowInsets failed: " + e.getMessage(), e);
        }
    }

    public static void applyWindowInsetsPreview(Activity activity, int color, boolean isBarsLight) {
        RelativeLayout actRoot = activity.findViewById(R.id.main_root);
        RelativeLayout actContent = activity.findViewById(R.id.main_content);
        RelativeLayout actBar = activity.findViewById(R.id.main_bar);

        if (actRoot == null || actContent == null || actBar == null) return;

        Window window = activity.getWindow();
        if (window == null) return;
        WindowCompat.setDecorFitsSystemWindows(window, false);

        ViewCompat.setOnApplyWindowInsetsListener(actRoot, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Unlike applyWindowInsets the root keeps zero padding, so content runs up under the
            // status bar, and isBarsLight sets both icon appearances.
            v.setPadding(0, 0, 0, 0);
            actBar.setPadding(0, 0, 0, systemBars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });

        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(isBarsLight);

        actRoot.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        actBar.setBackgroundColor(ContextCompat.getColor(activity, color));

        windowInsetsController = WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
        windowInsetsController.setAppearanceLightNavigationBars(isBarsLight);
    }

    /*
     * Keyboard Inputs
     * */

    public static void applyWindowInsetsKeyboard(Activity activity) {

        RelativeLayout actRoot = activity.findViewById(R.id.main_root);
        RelativeLayout actBar = activity.findViewById(R.id.main_bar);

        if (actRoot == null || actBar == null) return;

        ViewCompat.setOnApplyWindowInsetsListener(actRoot, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, 0);
            // Example: a 48 navigation bar and an 800 keyboard give bottom padding 800, lifting
            // the bar above the keyboard; once it closes ime.bottom is 0 and padding returns to
            // 48. Window flags and colors stay as an earlier call set them.
            actBar.setPadding(0, 0, 0, Math.max(systemBars.bottom, ime.bottom));
            return WindowInsetsCompat.CONSUMED;
        });
    }

}
