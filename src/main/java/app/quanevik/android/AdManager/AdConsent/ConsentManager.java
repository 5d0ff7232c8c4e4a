/*
 * Runs the User Messaging Platform consent flow for one activity and starts the Mobile Ads SDK
 * once ads may be requested. The constructor itself sends the consent-info request, so the flow
 * starts before a caller can attach a listener. The asynchronous callbacks read the ConsentStatus
 * field only when they fire, and any that fire before setConsentStatus is called report nothing. A
 * REQUIRED status leads into loadForm, which keeps showing the form until the status changes.
 */
package app.quanevik.android.AdManager.AdConsent;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConsentManager {
    private final Activity activity;
    private String deviceID;
    /**
     * Set on the first initializeMobileAdsSdk call, so later calls skip MobileAds.initialize.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    private ConsentInformation consentInformation;
    private ConsentStatus consentStatus;

    public ConsentManager(Activity activity) {
        this.activity = activity;
        init();
    }

    public ConsentManager(Activity activity, String deviceId) {
        this.activity = activity;
        this.deviceID = deviceId;
        init();
    }

    private void init() {
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        ConsentRequestParameters params = params();

        // The success callback receives no status, so the switch reads it back from
        // consentInformation. A failed request only reaches the listener's ConsentError.
        consentInformation.requestConsentInfoUpdate(activity, params, () -> {
            switch (consentInformation.getConsentStatus()) {
                case ConsentInformation.ConsentStatus.UNKNOWN:
                    if (consentStatus != null)
                        consentStatus.ConsentSuccessfully("UNKNOWN");
                    break;
                case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                    if (consentStatus != null) {
                        consentStatus.ConsentSuccessfully("NOT REQUIRED");
                        MobileAds.initialize(activity.getApplicationContext());
                    }
                    break;
                case ConsentInformation.ConsentStatus.REQUIRED:
                    // When consent is required, control passes to loadForm, which reports its own
                    // outcome instead of this switch.
                    loadForm();
                    break;
                case ConsentInformation.ConsentStatus.OBTAINED:
                    if (consentStatus != null)
                        consentStatus.ConsentSuccessfully("OBTAINED");
                    break;
            }
        }, formError -> {
            if (consentStatus != null)
                consentStatus.ConsentError("Request consent failed <" + formError.getMessage() + ">");
        });

        // Runs right after the request is sent, not inside its callback, so it depends on the
        // consent state consentInformation already holds at that moment.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }
    }

    public void loadForm() {
        UserMessagingPlatform.loadConsentForm(activity, consentForm -> {
            // Each time the form is dismissed, the show callback calls loadForm again, which
            // reloads the form and checks the status again. The cycle stops only when the status
            // is no longer REQUIRED, and that outcome is reported as "FORM ACCEPTED".
            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                consentForm.show(activity, formError -> loadForm());
            } else {
                if (consentStatus != null)
                    consentStatus.ConsentSuccessfully("FORM ACCEPTED");
            }
        }, formError -> {
            if (consentStatus != null)
                consentStatus.ConsentError("Consent form failed to load <" + formError.getMessage() + ">");
        });
    }

    /**
     * A device ID, which only the two-argument constructor sets, turns on debug settings. Both
     * branches mark the user as not under the age of consent.
     */
    private ConsentRequestParameters params() {
        return deviceID != null ?
                new ConsentRequestParameters.Builder()
                        .setTagForUnderAgeOfConsent(false)
                        .setConsentDebugSettings(consentDebug())
                        .build() :
                new ConsentRequestParameters.Builder()
                        .setTagForUnderAgeOfConsent(false)
                        .build();
    }

    private ConsentDebugSettings consentDebug() {
        // Treats the given hashed device as a test device located in the EEA, so the consent flow
        // behaves there as it does for EEA users.
        return new ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId(deviceID)
                .build();
    }

    private void initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        MobileAds.initialize(activity.getApplicationContext());
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }
}
