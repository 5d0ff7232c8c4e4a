/*
 * Keeps one preloaded Facebook interstitial and shows it on demand. loadInterstitialAd picks a
 * random id from the configured list and starts a load. showInterstitial shows the ad if it is
 * loaded, optionally after a DialogAd finishes; otherwise it triggers a load and reports closed at
 * once, so the caller never waits. The onAdClosed field carries the caller's callback from show
 * time to the dismissal callback, after which a new ad is loaded.
 */
package app.quanevik.android.AdManager.AdNetworks.Facebook;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.quanevik.android.AdManager.AdHelper.AdConverter;
import app.quanevik.android.AdManager.AdHelper.AdSharedPref;
import app.quanevik.android.AdManager.AdInterface.OnAdClosed;
import app.quanevik.android.AdManager.DialogAd;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class FacebookInterstitialAd {

  private static FacebookInterstitialAd mInstance;
  private InterstitialAd interstitialAd;
  private DialogAd dialogAd;
  private OnAdClosed onAdClosed;

  /**
   * Not synchronized, so the lazy creation relies on being called from one thread.
   */
  public static FacebookInterstitialAd getInstance() {
    if (mInstance == null) {
      mInstance = new FacebookInterstitialAd();
    }
    return mInstance;
  }

  public void loadInterstitialAd(Context context) {
    AdSharedPref sharedPref = new AdSharedPref(context);
    List<String> idList = AdConverter.asList(sharedPref.getFacebookInterstitial());
    if (!idList.isEmpty()) {
      // Uniform pick over the list, e.g. three ids give index 0, 1 or 2; an empty list skips
      // loading entirely.
      String id = idList.get(ThreadLocalRandom.current().nextInt(idList.size()));
      // Destroys and replaces any earlier ad object, so a show after this call checks the new one.
      if (interstitialAd != null) interstitialAd.destroy();
      interstitialAd = new InterstitialAd(context, id);

      InterstitialAdListener listener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
          // Interstitial displayed callback
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
          // Interstitial dismissed callback
          if (onAdClosed != null) {
            onAdClosed.onAdClosed();
          }
          // Preloads the next ad right after dismissal so a later show finds one ready, reusing
          // the context captured at load time.
          loadInterstitialAd(context);
        }

        @Override
        public void onError(Ad ad, AdError adError) {
          // Ad error callback
        }

        @Override
        public void onAdLoaded(Ad ad) {
        }

        @Override
        public void onAdClicked(Ad ad) {
          // Ad clicked callback
        }

        @Override
        public void onLoggingImpression(Ad ad) {
          // Ad impression logged callback
        }
      };

      if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
        interstitialAd.loadAd(
            interstitialAd.buildLoadAdConfig()
                .withAdListener(listener)
                .build());
      }
    }
  }

  public void showInterstitial(final Activity activity, final View clickableView, boolean useDialog, final OnAdClosed adClosed) {
    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
      try {
        // The view is made unclickable while the dialog runs so repeated taps cannot start several
        // shows.
        setClickableButton(clickableView, false);
        if (useDialog) {
          if (dialogAd == null) {
            dialogAd = new DialogAd(activity);
          }
          // The dialog's finish callback does the real show; if the Activity is finishing by then,
          // both the show and the close callback are skipped.
          dialogAd.setOnDialogAdFinish(() -> {
            if (dialogAd != null) {
              dialogAd.dismiss();
              dialogAd = null;
            }
            setClickableButton(clickableView, true);
            if (!activity.isFinishing()) {
              // The callback is stored only just before show, so it belongs to this display.
              onAdClosed = adClosed;
              interstitialAd.show();
            }
          });
        } else {
          setClickableButton(clickableView, true);
          onAdClosed = adClosed;
          interstitialAd.show();
        }
      } catch (Exception exception) {
        // Any exception while setting up the dialog falls back to showing the ad directly.
        setClickableButton(clickableView, true);
        onAdClosed = adClosed;
        interstitialAd.show();
      }
    } else {
      // No ad is ready, so a load is started for next time and the caller is called back
      // immediately to continue its flow.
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
