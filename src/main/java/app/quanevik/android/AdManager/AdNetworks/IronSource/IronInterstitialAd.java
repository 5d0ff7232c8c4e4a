/*
 * Keeps one LevelPlay interstitial and shows it on demand. loadInterstitialAd creates an ad for a
 * random configured id and starts loading it. showInterstitial shows it when ready, optionally
 * behind a DialogAd; otherwise it starts a load and reports closed at once. The onAdClosed field
 * passes the caller's callback from show time to the close or display failure event; closing
 * also reloads the same ad object.
 */
package app.quanevik.android.AdManager.AdNetworks.IronSource;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.quanevik.android.AdManager.AdHelper.AdConverter;
import app.quanevik.android.AdManager.AdHelper.AdSharedPref;
import app.quanevik.android.AdManager.AdInterface.OnAdClosed;
import app.quanevik.android.AdManager.DialogAd;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class IronInterstitialAd {

  private static IronInterstitialAd mInstance;
  private LevelPlayInterstitialAd interstitialAd;
  private DialogAd dialogAd;
  private OnAdClosed onAdClosed;

  private IronInterstitialAd() {
  }

  public synchronized static IronInterstitialAd getInstance() {
    if (mInstance == null) {
      mInstance = new IronInterstitialAd();
    }
    return mInstance;
  }

  public void loadInterstitialAd(Context context) {
    AdSharedPref sharedPref = new AdSharedPref(context);
    List<String> idList = AdConverter.asList(sharedPref.getIronSourceInterstitial());
    if (!idList.isEmpty()) {
      // Random pick over the configured ids, e.g. two ids give index 0 or 1; an empty id string is
      // skipped rather than used.
      String id = idList.get(ThreadLocalRandom.current().nextInt(idList.size()));
      if (!TextUtils.isEmpty(id)) {
        // Each call replaces the held ad, so isAdReady in showInterstitial checks the newest one.
        interstitialAd = new LevelPlayInterstitialAd(id);
        interstitialAd.loadAd();
        interstitialAd.setListener(new LevelPlayInterstitialAdListener() {
          @Override
          public void onAdLoaded(LevelPlayAdInfo levelPlayAdInfo) {

          }

          @Override
          public void onAdLoadFailed(LevelPlayAdError ironSourceError) {

          }

          @Override
          public void onAdDisplayed(LevelPlayAdInfo levelPlayAdInfo) {
          }

          @Override
          public void onAdDisplayFailed(LevelPlayAdError levelPlayAdError, LevelPlayAdInfo levelPlayAdInfo) {
            // The caller is released as when the ad closes, so it does not wait on an ad that
            // never shows.
            if (onAdClosed != null) {
              onAdClosed.onAdClosed();
            }
          }

          @Override
          public void onAdClosed(LevelPlayAdInfo levelPlayAdInfo) {
            // Reloads the same ad object before notifying the caller, so the next show reuses it
            // without picking a new id.
            interstitialAd.loadAd();
            if (onAdClosed != null) {
              onAdClosed.onAdClosed();
            }
          }
        });
      }
    }
  }

  public void showInterstitial(final Activity activity, final View clickableView, boolean useDialog, final OnAdClosed adClosed) {
    if (interstitialAd != null && interstitialAd.isAdReady()) {
      try {
        setClickableButton(clickableView, false);
        if (useDialog) {
          // A new dialog is created on every show; its finish callback dismisses it and clears the
          // field before showing the ad.
          dialogAd = new DialogAd(activity);
          dialogAd.setOnDialogAdFinish(() -> {
            dialogAd.dismiss();
            dialogAd = null;
            setClickableButton(clickableView, true);
            // If the Activity is finishing when the dialog ends, neither the ad nor the close
            // callback runs.
            if (!activity.isFinishing()) {
              onAdClosed = adClosed;
              interstitialAd.showAd(activity);
            }
          });
        } else {
          setClickableButton(clickableView, true);
          onAdClosed = adClosed;
          interstitialAd.showAd(activity);
        }
      } catch (Exception exception) {
        // An exception while preparing the dialog falls back to a direct show.
        setClickableButton(clickableView, true);
        onAdClosed = adClosed;
        interstitialAd.showAd(activity);
      }
    } else {
      // The ad is not ready, so a load is requested for later and the caller is called back
      // immediately so it is never blocked.
      loadInterstitialAd(activity.getApplicationContext());

      if (adClosed != null) {
        adClosed.onAdClosed();
      }
    }
  }

  private void setClickableButton(View view, boolean value) {
    if (view != null) {
      view.setClickable(value);
    }
  }
}
