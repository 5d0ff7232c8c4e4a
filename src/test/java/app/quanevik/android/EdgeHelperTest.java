/* EdgeHelper edge-to-edge and full screen on GameLauncher, bar insets turned into padding, no-op elsewhere. */
package app.quanevik.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.quanevik.android.Activities.GameLauncher;
import app.quanevik.android.Activities.GameUpdate;
import app.quanevik.android.Helper.EdgeHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EdgeHelperTest {
    private static final int BARS = WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars();

    @Before public void setUp() throws Exception { TestSupport.reset(); }

    private static GameLauncher launcher() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        return Robolectric.buildActivity(GameLauncher.class).setup().get();
    }

    /**
     * Feeds root the insets the system would deliver: a 24 px top bar, a bottom bar of nav px and
     * a keyboard of ime px. The three values differ, so each padding assertion shows which inset
     * produced it.
     */
    private static void dispatch(View root, int nav, int ime) {
        ViewCompat.dispatchApplyWindowInsets(root, new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, nav))
                .setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, ime)).build());
    }

    /**
     * The cast throws ClassCastException unless the background is a solid ColorDrawable, so use
     * this only on views whose background is set as a plain color.
     */
    private static int color(Activity a, int id) {
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    @Test public void launcherDrawsEdgeToEdgeWithSystemBarsHidden() {
        Window w = launcher().getWindow();
        assertEquals(Color.TRANSPARENT, w.getStatusBarColor());
        assertEquals(Color.TRANSPARENT, w.getNavigationBarColor());
        // Swipe behaviour lets the user bring the hidden bars back for a moment without the window
        // leaving full screen.
        assertEquals(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE,
                WindowCompat.getInsetsController(w, w.getDecorView()).getSystemBarsBehavior());
        assertEquals(0, w.getInsetsController().getRequestedVisibleTypes() & BARS);
    }

    /**
     * The four EdgeHelper calls all act on one activity. Each call sets the root's listener again,
     * so insets are dispatched again after each call whose padding is then checked.
     */
    @Test public void barInsetsBecomePaddingWithBarColors() {
        GameLauncher a = launcher();
        View root = a.findViewById(R.id.main_root), bar = a.findViewById(R.id.main_bar);
        EdgeHelper.applyWindowInsets(a);
        dispatch(root, 48, 0);
        // With a 48 px nav bar, the root takes the 24 top inset and no bottom padding. The bar
        // takes the 48 bottom padding, so the nav-bar area is filled by the bar's white
        // background.
        assertArrayEquals(new int[]{24, 0, 48}, new int[]{root.getPaddingTop(), root.getPaddingBottom(), bar.getPaddingBottom()});
        assertEquals(Color.BLACK, color(a, R.id.main_root));
        assertEquals(Color.WHITE, color(a, R.id.main_bar));
        assertEquals(Color.WHITE, a.getWindow().getNavigationBarColor());

        // The dark variant keeps the padding and switches both the bar background and the window
        // nav color to black.
        EdgeHelper.applyWindowInsetsDark(a);
        assertEquals(Color.BLACK, color(a, R.id.main_bar));
        assertEquals(Color.BLACK, a.getWindow().getNavigationBarColor());

        // With true passed, the preview variant drops the 24 top inset (0 is expected) and still
        // gives the bar 48. The root is expected to be white afterwards.
        EdgeHelper.applyWindowInsetsPreview(a, R.color.black, true);
        dispatch(root, 48, 0);
        assertArrayEquals(new int[]{0, 48}, new int[]{root.getPaddingTop(), bar.getPaddingBottom()});
        assertEquals(Color.WHITE, color(a, R.id.main_root));

        // The keyboard variant sets the bar's bottom padding to the 800 keyboard height while the
        // keyboard is open. It goes back to the 48 nav inset once the keyboard height is 0.
        EdgeHelper.applyWindowInsetsKeyboard(a);
        dispatch(root, 48, 800);
        assertArrayEquals(new int[]{24, 800}, new int[]{root.getPaddingTop(), bar.getPaddingBottom()});
        dispatch(root, 48, 0);
        assertEquals(48, bar.getPaddingBottom());
    }

    /**
     * GameUpdate's layout has neither main_root nor main_bar, so all three calls must leave the
     * window nav color and the root padding as they were.
     */
    @Test public void layoutWithoutBarIdsIsLeftAlone() {
        GameUpdate u = Robolectric.buildActivity(GameUpdate.class).setup().get();
        View root = ((ViewGroup) u.findViewById(android.R.id.content)).getChildAt(0);
        int nav = u.getWindow().getNavigationBarColor(), top = root.getPaddingTop();
        EdgeHelper.applyWindowInsets(u);
        EdgeHelper.applyWindowInsetsPreview(u, R.color.white, true);
        EdgeHelper.applyWindowInsetsKeyboard(u);
        dispatch(root, 48, 0);
        assertEquals(nav, u.getWindow().getNavigationBarColor());
        assertEquals(top, root.getPaddingTop());
        assertNotEquals(Color.WHITE, nav);
    }
}
