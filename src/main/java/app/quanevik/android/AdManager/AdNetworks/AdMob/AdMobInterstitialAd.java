/*
 * Keeps at most one preloaded AdMob interstitial in a process-wide singleton and shows it on
 * demand. loadInterstitialAd picks one ad unit id at random from the stored list and stores the
 * loaded ad. The full-screen callback clears the stored ad once it is shown and starts the next
 * load after dismissal, so the cycle refills itself. showInterstitial either shows the stored ad,
 * optionally after a DialogAd finishes, or starts a load when none is ready. In that case it calls
 * the closed callback at once so the caller's flow continues.
 */
package app.quanevik.android.AdManager.AdNetworks.AdMob;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.quanevik.android.AdManager.AdHelper.AdConverter;
import app.quanevik.android.AdManager.AdHelper.AdSharedPref;
import app.quanevik.android.AdManager.AdInterface.OnAdClosed;
import app.quanevik.android.AdManager.DialogAd;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class AdMobInterstitialAd {
    private static AdMobInterstitialAd mInstance = null;
    /**
     * Null means no ad is ready; only a successful load sets it, and it is cleared once the ad is
     * shown, fails to show, or a load fails.
     */
    private InterstitialAd interstitialAd;
    /**
     * Callback from the most recent show call, invoked when that ad is dismissed.
     */
    private OnAdClosed onAdClosed;
    private DialogAd dialogAd;

    //Single Instance
    private AdMobInterstitialAd() {
    }

    public synchronized static AdMobInterstitialAd getInstance() {
        if (mInstance == null) {
            mInstance = new AdMobInterstitialAd();
        }
        return mInstance;
    }

    //Load Interstitial ad
    public void loadInterstitialAd(Context context) {
        List<String> adUnitIds = AdConverter.asList(new AdSharedPref(context).getAdMobInterstitial());
        if (adUnitIds.isEmpty()) return;
        // The random pick spreads requests over the stored ids; with three entries, each is chosen
        // with probability one in three.
        String adUnitId = adUnitIds.get(ThreadLocalRandom.current().nextInt(adUnitIds.size()));

        // Skips loading while a loaded ad is still held, so an unshown ad is not replaced.
        if (TextUtils.isEmpty(adUnitId) || interstitialAd != null) return;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        AdMobInterstitialAd.this.interstitialAd = interstitialAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                if (onAdClosed != null) onAdClosed.onAdClosed();
                                // Preloading the next ad works here because
                                // onAdShowedFullScreenContent has already cleared the field that
                                // loadInterstitialAd checks.
                                loadInterstitialAd(context);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                AdMobInterstitialAd.this.interstitialAd = null;
                                if (onAdClosed != null) onAdClosed.onAdClosed();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                AdMobInterstitialAd.this.interstitialAd = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        AdMobInterstitialAd.this.interstitialAd = null;
                    }
                });
    }

    //Show Interstitial ad
    public void showInterstitial(Activity activity, View clickedButton, boolean useDialog, OnAdClosed onAdClosed) {
        if (interstitialAd != null) {
            try {
                // Disabling the button stops repeat taps while the dialog runs; every branch below
                // re-enables it.
                setClickableButton(clickedButton, false);

                if (useDialog) {
                    dialogAd = new DialogAd(activity);
                    dialogAd.setOnDialogAdFinish(() -> {
                        dialogAd.dismiss();
                        dialogAd = null;

                        setClickableButton(clickedButton, true);

                        if (!activity.isFinishing()) {
                            // The callback is stored just before show so the dismissal handler
                            // reports to this caller; nothing is shown if the activity is
                            // finishing.
                            AdMobInterstitialAd.this.onAdClosed = onAdClosed;
                            interstitialAd.show(activity);
                        }
                    });

                } else {
                    setClickableButton(clickedButton, true);
                    AdMobInterstitialAd.this.onAdClosed = onAdClosed;
                    interstitialAd.show(activity);
                }

            } catch (Exception e) {
                setClickableButton(clickedButton, true);
                AdMobInterstitialAd.this.onAdClosed = onAdClosed;
                interstitialAd.show(activity);
            }
        } else {
            loadInterstitialAd(activity.getApplicationContext());
            // With no ad ready the caller is not blocked and carries on as if an ad had closed.
            if (onAdClosed != null) onAdClosed.onAdClosed();
        }
    }

    private void setClickableButton(View button, boolean clickable) {
        if (button != null) {
            button.setClickable(clickable);
        }
    }
}
