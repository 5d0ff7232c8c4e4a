/*
 * Shows a LevelPlay banner in a caller-supplied RelativeLayout, first making sure the SDK is
 * initialized. loadBannerAd inflates ad_banner into the parent, then builds the banner directly
 * when AdManager reports LevelPlay initialized, or else from the callback of
 * AdManager.initIronSource. buildBannerViews reads the id from AdSharedPref and creates the
 * LevelPlayBannerAdView, and its listener switches between the shimmer placeholder and the
 * container. The view is kept in levelPlayBanner for onPause, onResumeBannerAd and
 * destroyBannerAd, which do nothing until a banner has been built.
 */
package app.quanevik.android.AdManager.AdNetworks.IronSource;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.quanevik.android.AdManager.AdHelper.AdSharedPref;
import app.quanevik.android.AdManager.AdManager;
import app.quanevik.android.R;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;

import java.lang.ref.WeakReference;

public class IronBannerAd {

  private static IronBannerAd instance;
  private LevelPlayBannerAdView levelPlayBanner;
  private WeakReference<Activity> activityRef;

  private IronBannerAd(Activity activity) {
    activityRef = new WeakReference<>(activity);
  }

  /**
   * A collected Activity reference yields a new instance; a live one is swapped for the caller's
   * Activity while the existing banner field is kept.
   */
  public static synchronized IronBannerAd getInstance(Activity activity) {
    if (instance == null || instance.activityRef.get() == null) {
      instance = new IronBannerAd(activity);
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
        // 50 dp converted to pixels and truncated, e.g. density 3.0 gives 150 px.
        final int height = (int) (50 * scale);
        frameParent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        frameParent.removeAllViews();
        frameParent.addView(frameChild);
        frameParent.setVisibility(View.VISIBLE);

        final RelativeLayout adContains = frameChild.findViewById(R.id.banner_contains);
        final RelativeLayout shimmerView = frameChild.findViewById(R.id.banner_shimmer);

        if (AdManager.ironSourceInitialized) {
          buildBannerViews(activity, frameParent, adContains, shimmerView);
        } else {
          // The build waits for the init callback; the lambda ignores its argument and uses the
          // Activity, parent and views captured here.
          AdManager.initIronSource(activity.getApplicationContext(), adSdk -> buildBannerViews(activity, frameParent, adContains, shimmerView));
        }
      } else {
        frameParent.setVisibility(View.GONE);
      }
    }
  }

  private void buildBannerViews(Activity activity, RelativeLayout frameParent, final RelativeLayout adContains, final RelativeLayout shimmerView) {
    Context applicationContext = activity.getApplicationContext();
    AdSharedPref sharedPref = new AdSharedPref(activity);
    final String id = sharedPref.getIronSourceBanner();

    // With no configured id, the slot is hidden.
    if (TextUtils.isEmpty(id)) {
      frameParent.setVisibility(View.GONE);
      return;
    }

    frameParent.setVisibility(View.VISIBLE);
    // The container stays hidden until onAdLoaded, so the placeholder shows during the request.
    adContains.setVisibility(View.GONE);
    shimmerView.setVisibility(View.VISIBLE);

    LevelPlayAdSize size = LevelPlayAdSize.BANNER;

    LevelPlayBannerAdView.Config config = new LevelPlayBannerAdView.Config.Builder()
        .setAdSize(size)
        .build();

    // Built on the application context so the banner view does not reference the Activity; the
    // one built before is destroyed.
    destroyBannerAd();
    levelPlayBanner = new LevelPlayBannerAdView(applicationContext, id, config);
    levelPlayBanner.setBannerListener(new LevelPlayBannerAdViewListener() {
      @Override
      public void onAdLoaded(LevelPlayAdInfo levelPlayAdInfo) {
        adContains.setVisibility(View.VISIBLE);
        shimmerView.setVisibility(View.GONE);
      }

      @Override
      public void onAdLoadFailed(LevelPlayAdError levelPlayAdError) {
        adContains.setVisibility(View.GONE);
        shimmerView.setVisibility(View.VISIBLE);
      }

    });

    // The view is attached to adContains right after the load starts; the listener only flips
    // visibility and never adds the view itself.
    levelPlayBanner.loadAd();
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT);

    adContains.removeAllViews();
    // Index 0 with match-width, wrap-height params places the banner first in the just-cleared
    // container.
    adContains.addView(levelPlayBanner, 0, layoutParams);
  }

  public void onPause() {
    Activity activity = activityRef.get();
    // Pauses auto-refresh of the current banner view while an Activity is still held;
    // onResumeBannerAd resumes it and then builds a new one through loadBannerAd.
    if (activity != null && levelPlayBanner != null) {
      levelPlayBanner.pauseAutoRefresh();
    }
  }

  public void onResumeBannerAd(final RelativeLayout frameParent) {
    Activity activity = activityRef.get();
    if (activity != null && levelPlayBanner != null) {
      // Resumes refresh on the held view, then loadBannerAd rebuilds the slot and destroys and
      // replaces levelPlayBanner with a new view.
      levelPlayBanner.resumeAutoRefresh();
      loadBannerAd(frameParent);
    }
  }

  public void destroyBannerAd() {
    if (levelPlayBanner != null) {
      // Destroys the view; it stays attached and in the field.
      levelPlayBanner.destroy();
    }
  }
}
