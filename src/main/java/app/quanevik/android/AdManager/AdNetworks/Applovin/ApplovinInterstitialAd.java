/*
 * Maintains one AppLovin MAX interstitial in a process-wide singleton and shows it on demand.
 * loadInterstitialAd creates a MaxInterstitialAd for a randomly chosen stored ad unit id and
 * starts loading. Its listener reloads after the ad is hidden or fails to display, and reports
 * both to the closed callback. After a load failure it clears the field and retries the whole
 * setup 30 seconds later on the main thread.
 * showInterstitial shows the ad only when it reports ready, optionally after a DialogAd finishes;
 * otherwise it triggers a load and calls the closed callback immediately.
 */
package app.quanevik.android.AdManager.AdNetworks.Applovin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import app.quanevik.android.AdManager.AdHelper.AdConverter;
import app.quanevik.android.AdManager.AdHelper.AdSharedPref;
import app.quanevik.android.AdManager.AdInterface.OnAdClosed;
import app.quanevik.android.AdManager.DialogAd;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class ApplovinInterstitialAd {
    private static ApplovinInterstitialAd mInstance = null;
    /**
     * Null after a load failure; otherwise holds the current ad, whose readiness showInterstitial
     * checks before showing.
     */
    private MaxInterstitialAd interstitialAd;
    private OnAdClosed onAdClosed;
    private DialogAd dialogAd;

    //Single Instance
    private ApplovinInterstitialAd() {
    }

    public synchronized static ApplovinInterstitialAd getInstance() {
        if (mInstance == null) {
            mInstance = new ApplovinInterstitialAd();
        }
        return mInstance;
    }

    //Load Interstitial ad
    public void loadInterstitialAd(Context context) {
        List<String> adUnitIds = AdConverter.asList(new AdSharedPref(context).getApplovinInterstitial());
        if (adUnitIds.isEmpty()) return;
        String adUnitId = adUnitIds.get(ThreadLocalRandom.current().nextInt(adUnitIds.size()));

        // Each pass that gets past this check creates a new MaxInterstitialAd, destroying and
        // replacing the one held in the field.
        if (TextUtils.isEmpty(adUnitId)) return;
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new MaxInterstitialAd(adUnitId);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdHidden(MaxAd ad) {
                if (onAdClosed != null) onAdClosed.onAdClosed();
                // Reuses the same ad object for the next load, so closing an ad does not choose a
                // new ad unit id.
                interstitialAd.loadAd();
            }

            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                interstitialAd = null;
                // 30000 ms is 30 seconds; posting to the main looper runs the retry on the UI
                // thread whatever thread the callback used.
                new Handler(Looper.getMainLooper()).postDelayed(() -> loadInterstitialAd(context), 30000L);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (onAdClosed != null) onAdClosed.onAdClosed();
                interstitialAd.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }
        });

        interstitialAd.loadAd();


    }

    //Show Interstitial ad
    public void showInterstitial(Activity activity, View clickedButton, boolean useDialog, OnAdClosed onAdClosed) {
        // isReady keeps an ad that is still loading from being shown.
        if (interstitialAd != null && interstitialAd.isReady()) {
            try {
                setClickableButton(clickedButton, false);

                if (useDialog) {
                    dialogAd = new DialogAd(activity);
                    dialogAd.setOnDialogAdFinish(() -> {
                        dialogAd.dismiss();
                        dialogAd = null;

                        setClickableButton(clickedButton, true);

                        if (!activity.isFinishing()) {
                            ApplovinInterstitialAd.this.onAdClosed = onAdClosed;
                            this.interstitialAd.showAd(activity);
                        }
                    });

                } else {
                    setClickableButton(clickedButton, true);
                    ApplovinInterstitialAd.this.onAdClosed = onAdClosed;
                    this.interstitialAd.showAd(activity);
                }

            } catch (Exception e) {
                setClickableButton(clickedButton, true);
                ApplovinInterstitialAd.this.onAdClosed = onAdClosed;
                this.interstitialAd.showAd(activity);
            }
        } else {
            // Falls back to starting a load and releasing the caller at once.
            loadInterstitialAd(activity);
            if (onAdClosed != null) onAdClosed.onAdClosed();
        }
    }

    private void setClickableButton(View button, boolean clickable) {
        if (button != null) {
            button.setClickable(clickable);
        }
    }
}
