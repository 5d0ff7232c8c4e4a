/* Utils in-app review (fails honestly without a Play Store), rate app and open link. */
package app.quanevik.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.quanevik.android.Helper.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before public void setUp() throws Exception { TestSupport.reset(); }

    @Test public void inAppReviewLogsFailureWithoutPlayStore() throws Exception {
        // Robolectric has no Play Store, so the review request fails. The failure is logged
        // asynchronously under the review tag, hence the wait.
        Utils.inAppReview(Robolectric.buildActivity(Activity.class).setup().get());
        TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("review").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("review").get(0).msg.startsWith("In-App Review Failed"));
    }

    @Test public void appRatingOpensStoreThenWebPageElseToasts() {
        // By default the shadow records the intent without checking that anything can handle it.
        // The first attempt is the market URI aimed at the store package.
        Utils.setAppRating(app);
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=app.quanevik.android", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());

        // With activity checking on, an intent that nothing resolves throws
        // ActivityNotFoundException. Neither the market nor the web intent resolves, so only the
        // toast remains.
        shadowOf(app).checkActivities(true);
        Utils.setAppRating(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("There is no app available", ShadowToast.getTextOfLatestToast());

        String web = "https://play.google.com/store/apps/details?id=app.quanevik.android";
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // Registering a resolver for the web page aimed at the store package lets the fallback
        // succeed. The web URL is opened once the market URI fails.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)).setPackage("com.android.vending"), store);
        Utils.setAppRating(app);
        assertEquals(web, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test public void openUrlStartsViewElseToasts() {
        Utils.setOpenAppURL(app, "http://127.0.0.1/page");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/page", view.getDataString());
        // FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the application
        // context and not from an activity.
        assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        shadowOf(app).checkActivities(true);
        Utils.setOpenAppURL(app, "http://127.0.0.1/page");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("There is no app available", ShadowToast.getTextOfLatestToast());
    }
}
