/* ConsentManager: REQUIRED → form loaded and shown → "FORM ACCEPTED"; the other statuses reported as they are. */
package app.quanevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import app.quanevik.android.Activities.GameUpdate;
import app.quanevik.android.AdManager.AdConsent.ConsentManager;
import app.quanevik.android.AdManager.AdConsent.ConsentStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {
    /**
     * Collects every message ConsentManager reports; consent returns only the first.
     */
    private final List<String> results = new ArrayList<>();
    private Activity host;

    @Before public void setUp() throws Exception {
        TestSupport.reset();
        host = Robolectric.buildActivity(GameUpdate.class).setup().get();
    }

    private String consent(Integer status) throws Exception {
        // commit writes synchronously, so the status is in place before ConsentManager reads it;
        // null leaves any stored status unchanged.
        if (status != null) host.getSharedPreferences("ump", Context.MODE_PRIVATE).edit().putInt("status", status).commit();
        results.clear();
        new ConsentManager(host).setConsentStatus(new ConsentStatus() {
            @Override public void ConsentSuccessfully(String msg) {
                results.add(msg);
            }

            @Override public void ConsentError(String msg) {
                results.add("error " + msg);
            }
        });
        TestSupport.waitFor(() -> !results.isEmpty());
        return results.get(0);
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test public void requiredLoadsAndShowsFormThenReportsAccepted() throws Exception {
        assertEquals("FORM ACCEPTED", consent(null));
        // With no status stored, UMP logs status 2 and then the form's full cycle; a second "form
        // loaded" follows after the form closes.
        assertEquals(List.of("consent status 2", "form loaded", "form shown", "form closed, consent obtained", "form loaded"), logs("UMP"));
    }

    @Test public void otherStatusesAreReportedWithoutForm() throws Exception {
        // Status 0 reports UNKNOWN, and by then AdMob has logged nothing.
        assertEquals("UNKNOWN", consent(0));
        assertTrue(logs("AdMob").isEmpty());
        assertEquals("NOT REQUIRED", consent(1));
        assertEquals("OBTAINED", consent(3));
        // After the NOT REQUIRED and OBTAINED runs, AdMob has logged "initialized", and no form
        // has been loaded on any of these paths.
        assertTrue(logs("AdMob").contains("initialized"));
        assertFalse(logs("UMP").contains("form loaded"));
    }
}
