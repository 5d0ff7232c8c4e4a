/*
 * Loads and shows Unity Ads interstitials through one shared instance. loadInterstitialAd picks a
 * random placement from the stored list, initializes the SDK if needed, and loads that placement;
 * the load callbacks set isUnityAdsAdLoaded, which showInterstitial checks. When an ad is ready,
 * showing can wait for a DialogAd to finish first. The caller's OnAdClosed is stored so the show
 * listener can call it on completion or failure, and completion also starts the next load. When
 * nothing is loaded, showInterstitial requests a load and calls the callback at once so the
 * caller's flow goes on.
 */
package app.quanevik.android.AdManager.AdNetworks.UnityAds;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.quanevik.android.AdManager.AdHelper.AdConverter;
import app.quanevik.android.AdManager.AdHelper.AdSharedPref;
import app.quanevik.android.AdManager.AdInterface.OnAdClosed;
import app.quanevik.android.AdManager.DialogAd;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class UnityInterstitialAd {
    private static UnityInterstitialAd mInstance = null;
    /**
     * Becomes true only when the SDK reports a load, and is cleared on load failure or after a
     * show ends; showInterstitial checks only this flag.
     */
    private boolean isUnityAdsAdLoaded = false;
    /**
     * Callback for the ad being shown, assigned just before each show and read by the show
     * listener.
     */
    private OnAdClosed onAdClosed;
    /**
     * Placement used by both load and show; loadInterstitialAd replaces it before each load, so
     * show uses whichever placement was chosen last.
     */
    private String placementId = "InterstitialAd";

    private DialogAd dialogAd;

    private UnityInterstitialAd() {}

    public static synchronized UnityInterstitialAd getInstance() {
        if (mInstance == null) {
            mInstance = new UnityInterstitialAd();
        }
        return mInstance;
    }

    public void loadInterstitialAd(Context context) {
        AdSharedPref adSharedPref = new AdSharedPref(context);

        List<String> unityInterstitialIds = AdConverter.asList(adSharedPref.getUnityInterstitial());
        // With no stored IDs nothing is loaded and placementId keeps its previous value.
        if (unityInterstitialIds.isEmpty()) {
            return;
        }

        // Uniform random pick; with three IDs, nextInt(3) returns 0, 1 or 2.
        placementId = unityInterstitialIds.get(ThreadLocalRandom.current().nextInt(unityInterstitialIds.size()));
        if (UnityAds.isInitialized()) {
            loadInterstitial();
        }else {
            UnityAds.initialize(context, adSharedPref.getUnityGameID(), false, new IUnityAdsInitializationListener() {
                @Override
                public void onInitializationComplete() {
                    loadInterstitial();
                }

                // If initialization fails, nothing is loaded and the ready flag stays as it was.
                @Override
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) { }
            });
        }

    }

    private void loadInterstitial(){
        // The load is asynchronous, so the flag changes only when one of these callbacks runs.
        UnityAds.load(placementId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String s) {
                isUnityAdsAdLoaded = true;
            }

            @Override
            public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {
                isUnityAdsAdLoaded = false;
            }
        });
    }

    private void showUnityAds(final Activity activity) {
        UnityAds.show(activity, placementId, new UnityAdsShowOptions(), new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
                // A failed show clears readiness and still calls the callback so the caller is not
                // left waiting, but it starts no new load.
                isUnityAdsAdLoaded = false;
                if (onAdClosed != null) {
                    onAdClosed.onAdClosed();
                }
            }

            @Override
            public void onUnityAdsShowStart(String s) {
            }

            @Override
            public void onUnityAdsShowClick(String s) {
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                // Readiness is cleared and a new random placement starts loading before the
                // caller's callback runs.
                isUnityAdsAdLoaded = false;
                loadInterstitialAd(activity.getApplicationContext());
                if (onAdClosed != null) {
                    onAdClosed.onAdClosed();
                }
            }
        });
    }

    /**
     * With showLoadingDialog set, the button is disabled and the ad is shown only when the
     * DialogAd reports it has finished; that handler dismisses the dialog and re-enables the
     * button first.
     */
    public void showInterstitial(final Activity activity, View clickableButton, boolean showLoadingDialog, final OnAdClosed callbackInterface) {
        if (isUnityAdsAdLoaded) {
            if (showLoadingDialog) {
                try {
                    setClickableButton(clickableButton, false);
                    dialogAd = new DialogAd(activity);
                    dialogAd.setOnDialogAdFinish(() -> {
                        dialogAd.dismiss();
                        dialogAd = null;
                        setClickableButton(clickableButton, true);
                        onAdClosed = callbackInterface;
                        showUnityAds(activity);
                    });
                } catch (Exception e) {
                    if (dialogAd != null){
                        dialogAd.dismiss();
                    }
                    setClickableButton(clickableButton, true);
                    onAdClosed = callbackInterface;
                    showUnityAds(activity);
                }
            } else {
                try {
                    onAdClosed = callbackInterface;
                    showUnityAds(activity);
                } catch (Exception e) {
                    if (dialogAd != null){
                        dialogAd.dismiss();
                    }
                    setClickableButton(clickableButton, true);
                    onAdClosed = callbackInterface;
                    showUnityAds(activity);
                }
            }
        } else {
            // No ad is ready, so a load is started for next time and the callback runs at once.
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
