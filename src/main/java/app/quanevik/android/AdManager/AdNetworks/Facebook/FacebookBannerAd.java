/*
 * Shows a single Facebook banner inside a caller-supplied RelativeLayout. The singleton holds the
 * current Activity weakly. loadBannerAd inflates the ad_banner layout into the parent and sizes
 * it, then buildBannerViews reads the banner id from AdSharedPref and starts the request. A
 * shimmer placeholder stays visible until the SDK reports a load, and then the AdView is moved
 * into the container. The last AdView built is kept in a field so the next build and
 * destroyBannerAd can release it.
 */
package app.quanevik.android.AdManager.AdNetworks.Facebook;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.quanevik.android.AdManager.AdHelper.AdSharedPref;
import app.quanevik.android.R;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.lang.ref.WeakReference;

public class FacebookBannerAd {

  private static FacebookBannerAd instance;
  private WeakReference<Activity> activityRef;
  private AdView adView;

  private FacebookBannerAd(Activity activity) {
    activityRef = new WeakReference<>(activity);
  }

  /**
   * Keeps one instance across screens. If the held Activity has been collected, a fresh instance
   * is made; otherwise only the weak reference is repointed, so an adView from an earlier screen
   * stays in the field until the next build replaces it.
   */
  public static synchronized FacebookBannerAd getInstance(Activity activity) {
    if (instance == null || instance.activityRef.get() == null) {
      instance = new FacebookBannerAd(activity);
    } else {
      instance.activityRef.clear();
      instance.activityRef = new WeakReference<>(activity);
    }
    return instance;
  }

  public void loadBannerAd(final RelativeLayout frameParent) {
    final Activity activity = activityRef.get();
    if (activity != null && frameParent != null) {
      View frameChild = View.inflate(activity, R.layout.ad_banner, null);
      if (frameChild != null) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Converts 50 dp to pixels and truncates, e.g. density 2.75 gives 137.5, stored as 137,
        // matching the 50-tall banner requested below.
        final int height = (int) (50 * scale);
        frameParent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        // Clearing first keeps repeated loads from stacking several banner layouts in the same
        // parent.
        frameParent.removeAllViews();
        frameParent.addView(frameChild);
        frameParent.setVisibility(View.VISIBLE);

        final RelativeLayout adContains = frameChild.findViewById(R.id.banner_contains);
        final RelativeLayout shimmerView = frameChild.findViewById(R.id.banner_shimmer);
        buildBannerViews(activity, frameParent, adContains, shimmerView);
      } else {
        frameParent.setVisibility(View.GONE);
      }
    }
  }

  private void buildBannerViews(Activity activity, RelativeLayout frameParent, final RelativeLayout adContains, final RelativeLayout shimmerView) {
    AdSharedPref sharedPref = new AdSharedPref(activity);
    final String id = sharedPref.getFacebookBanner();

    // A missing or empty id hides the whole slot instead of leaving a placeholder spinning.
    if (TextUtils.isEmpty(id)) {
      frameParent.setVisibility(View.GONE);
      return;
    }

    frameParent.setVisibility(View.VISIBLE);
    adContains.setVisibility(View.GONE);
    shimmerView.setVisibility(View.VISIBLE);
    adContains.removeAllViews();

    // Built on the application context, so the view does not hold the Activity itself. The one
    // built before is destroyed, so its listener cannot insert the new view into its old slot.
    destroyBannerAd();
    adView = new AdView(activity.getApplicationContext(), id, AdSize.BANNER_HEIGHT_50);

    AdListener listener = new AdListener() {
      @Override
      public void onError(Ad ad, AdError adError) {
        // On failure the shimmer keeps showing and the container stays hidden; no retry is made
        // here.
        adContains.setVisibility(View.GONE);
        shimmerView.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAdLoaded(Ad ad) {
        // Detaching first avoids the exception addView throws when a view already has a parent.
        if (adView.getParent() != null) {
          ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adContains.removeAllViews();
        adContains.addView(adView);
        adContains.invalidate();
        adContains.setVisibility(View.VISIBLE);
        shimmerView.setVisibility(View.GONE);
      }

      @Override
      public void onAdClicked(Ad ad) {

      }

      @Override
      public void onLoggingImpression(Ad ad) {

      }
    };

    // Request an ad
    adView.loadAd(adView.buildLoadAdConfig().withAdListener(listener).build());

  }

  public void destroyBannerAd() {
    if (adView != null) {
      adView.destroy();
    }
  }
}
