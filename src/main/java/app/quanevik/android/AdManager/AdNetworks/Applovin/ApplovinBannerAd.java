/*
 * Shows an AppLovin MAX banner in a RelativeLayout supplied by the caller, through a singleton
 * that weakly holds the current activity. getInstance binds the activity, and loadBannerAd
 * inflates the shared banner layout at the adaptive banner height. buildBannerViews then creates
 * the MaxAdView from the stored ad unit id, sizes it adaptively and starts loading. The listener
 * replaces the shimmer with the banner on load and reverts on failure. The MaxAdView is kept in a
 * field so the next build and destroyBannerAd can release the latest one.
 */
package app.quanevik.android.AdManager.AdNetworks.Applovin;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.quanevik.android.AdManager.AdHelper.AdSharedPref;
import app.quanevik.android.R;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

import java.lang.ref.WeakReference;

public class ApplovinBannerAd {

    private static ApplovinBannerAd instance = null;
    /**
     * Holding the activity weakly lets it be collected; loadBannerAd then returns early until
     * getInstance binds a new one.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Latest banner created by buildBannerViews; each load destroys and replaces it, and only this
     * one is reached by destroyBannerAd.
     */
    private MaxAdView maxBanner;


    //Single Instance
    private ApplovinBannerAd(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public synchronized static ApplovinBannerAd getInstance(Activity activity) {
        // Rebinds to the given activity in every case, creating a fresh instance only when none
        // exists or the old activity was collected.
        if (instance == null || instance.activityRef.get() == null) {
            instance = new ApplovinBannerAd(activity);
        } else if (instance.activityRef.get() != null) {
            instance.activityRef.clear();
            instance.activityRef = new WeakReference<>(activity);
        }

        return instance;
    }

    public void loadBannerAd(RelativeLayout bannerFrame) {
        Activity activity = activityRef.get();
        if (activity == null || bannerFrame == null) return;

        View bannerView = View.inflate(activity, R.layout.ad_banner, null);
        if (bannerView == null) {
            bannerFrame.setVisibility(View.GONE);
            return;
        }

        // The container takes the adaptive banner height, so a taller banner is not clipped; 50dp
        // at density 3.0 gives 150 px, and the cast truncates fractional results.
        int heightInDp = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
        int heightInPx = (int) (heightInDp * activity.getResources().getDisplayMetrics().density);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                heightInPx
        );

        bannerFrame.setLayoutParams(layoutParams);
        bannerFrame.removeAllViews();
        bannerFrame.addView(bannerView);
        bannerFrame.setVisibility(View.VISIBLE);

        RelativeLayout banner = bannerView.findViewById(R.id.banner_contains);
        RelativeLayout shimmer = bannerView.findViewById(R.id.banner_shimmer);

        buildBannerViews(activity, bannerFrame, banner, shimmer);
    }

    private void buildBannerViews(Activity activity, RelativeLayout bannerFrame, RelativeLayout adContains, RelativeLayout shimmer) {
        String bannerId = new AdSharedPref(activity).getApplovinBanner();
        if (TextUtils.isEmpty(bannerId)) {
            bannerFrame.setVisibility(View.GONE);
            return;
        } else bannerFrame.setVisibility(View.VISIBLE);

        adContains.setVisibility(View.GONE);
        shimmer.setVisibility(View.VISIBLE);

        // Load Banner Ad
        adContains.removeAllViews();
        destroyBannerAd();
        maxBanner = new MaxAdView(bannerId, activity);
        setAdaptiveBanner(activity);

        maxBanner.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                adContains.removeAllViews();
                adContains.addView(maxBanner);
                adContains.invalidate();
                adContains.setVisibility(View.VISIBLE);
                shimmer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Removing the view on failure keeps a stale banner from showing, and the shimmer
                // stays as the placeholder.
                adContains.removeAllViews();
                adContains.setVisibility(View.GONE);
                shimmer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }
        });

        // Load the ad
        maxBanner.loadAd();
    }

    // Sizes the banner to the adaptive banner height for the device and centers it.
    private void setAdaptiveBanner(Activity activity) {
        // The adaptive height comes back in dp for this device and is converted to pixels; if it
        // were 50dp at density 2.0, the view would be 100 px tall.
        int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
        int heightPx = AppLovinSdkUtils.dpToPx(activity, heightDp);
        maxBanner.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
        maxBanner.setExtraParameter("adaptive_banner", "true");
        // Auto refresh lets the SDK reload the banner periodically without further loadAd calls.
        maxBanner.startAutoRefresh();
        maxBanner.setGravity(Gravity.CENTER);
    }

    public void destroyBannerAd() {
        // The null check covers calls made before any banner was built.
        if (maxBanner != null) maxBanner.destroy();
    }
}
