/*
 * Loads and shows Wortise interstitials through one shared instance; showInterstitial treats a
 * non-null mInterstitialAd as ready to show. loadInterstitialAd picks a random ad unit from the
 * stored list and creates and loads a new InterstitialAd, which its listener stores once loaded.
 * The listener clears the field on load or show failure and reloads the same ad after dismissal.
 * showInterstitial can wait on a DialogAd, stores the caller's OnAdClosed for the dismiss or show
 * failure callback, and shows the ad. Without an ad it requests a load and calls the callback at
 * once.
 */
package app.quanevik.android.AdManager.AdNetworks.Wortise;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.quanevik.android.AdManager.AdHelper.AdConverter;
import app.quanevik.android.AdManager.AdHelper.AdSharedPref;
import app.quanevik.android.AdManager.AdInterface.OnAdClosed;
import app.quanevik.android.AdManager.DialogAd;

import com.wortise.ads.AdError;
import com.wortise.ads.RevenueData;
import com.wortise.ads.interstitial.InterstitialAd;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class WortiseInterstitialAd {
    private static WortiseInterstitialAd mInstance = null;

    /**
     * Assigned when a load finishes, and set to null on load or show failure.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Callback for the ad being shown; the dismiss and show failure listeners call it.
     */
    private OnAdClosed onAdClosed;
    private DialogAd dialogAd;

    private WortiseInterstitialAd() {}

    public static synchronized WortiseInterstitialAd getInstance() {
        if (mInstance == null) {
            mInstance = new WortiseInterstitialAd();
        }
        return mInstance;
    }

    public void loadInterstitialAd(Context context) {
        AdSharedPref adSharedPref = new AdSharedPref(context);
        List<String> wortiseInterstitialIds = AdConverter.asList(adSharedPref.getWortiseInterstitial());

        // With no stored IDs nothing is loaded and the current ad, if any, is kept.
        if (wortiseInterstitialIds.isEmpty()) {
            return;
        }

        // Uniform random pick; with two IDs, nextInt(2) returns 0 or 1.
        String adUnitId = wortiseInterstitialIds.get(ThreadLocalRandom.current().nextInt(wortiseInterstitialIds.size()));
        // An empty ID is skipped, leaving mInterstitialAd unchanged.
        if (!TextUtils.isEmpty(adUnitId)) {
            InterstitialAd interstitialAd = new InterstitialAd(context, adUnitId);
            interstitialAd.loadAd();
            interstitialAd.setListener(new InterstitialAd.Listener() {
                @Override
                public void onInterstitialClicked(InterstitialAd ad) {
                }

                @Override
                public void onInterstitialDismissed(InterstitialAd ad) {
                    // The same ad object reloads after dismissal, and then the caller's callback
                    // runs.
                    mInterstitialAd.loadAd();
                    if (onAdClosed != null) {
                        onAdClosed.onAdClosed();
                    }
                }

                @Override
                public void onInterstitialFailedToLoad(InterstitialAd ad, AdError error) {
                    mInterstitialAd = null;
                }

                @Override
                public void onInterstitialFailedToShow(InterstitialAd ad, AdError error) {
                    mInterstitialAd = null;
                    if (onAdClosed != null) {
                        onAdClosed.onAdClosed();
                    }
                }

                @Override
                public void onInterstitialImpression(InterstitialAd ad) {
                }

                @Override
                public void onInterstitialLoaded(InterstitialAd interstitialAd) {
                    mInterstitialAd = interstitialAd;
                }

                @Override
                public void onInterstitialRevenuePaid(InterstitialAd ad, RevenueData revenueData) {
                }

                @Override
                public void onInterstitialShown(InterstitialAd ad) {
                }
            });
        }

    }

    /**
     * The button is disabled while a loading dialog runs; without the dialog it is re-enabled
     * right away, before the show.
     */
    public void showInterstitial(final Activity activity, View clickableButton, boolean showLoadingDialog, final OnAdClosed callbackInterface) {
        if (mInterstitialAd != null) {
            // The dialog shows this ad even if a failed reload clears the field meanwhile.
            final InterstitialAd interstitialAd = mInterstitialAd;
            try {
                setClickableButton(clickableButton, false);
                if (showLoadingDialog) {
                    dialogAd = new DialogAd(activity);
                    dialogAd.setOnDialogAdFinish(() -> {
                        dialogAd.dismiss();
                        dialogAd = null;
                        setClickableButton(clickableButton, true);
                        // If the Activity is finishing when the dialog ends, no ad is shown and
                        // the callback is not called.
                        if (!activity.isFinishing()) {
                            onAdClosed = callbackInterface;
                            interstitialAd.showAd(activity);
                        }

                    });
                } else {
                    setClickableButton(clickableButton, true);
                    onAdClosed = callbackInterface;
                    mInterstitialAd.showAd(activity);
                }

            } catch (Exception e) {
                // If setting up the dialog throws, the button is re-enabled and the ad is shown
                // directly.
                setClickableButton(clickableButton, true);
                onAdClosed = callbackInterface;
                mInterstitialAd.showAd(activity);

            }
        }else {
            // No ad is available, so a load is requested and the callback runs at once.
            loadInterstitialAd(activity.getApplicationContext());
            if (callbackInterface != null) {
                callbackInterface.onAdClosed();
            }
        }
    }

    /**
     * A null button is ignored.
     */
    private void setClickableButton(View clickableButton, boolean isClickable) {
        if (clickableButton != null) {
            clickableButton.setClickable(isClickable);
        }
    }

}
