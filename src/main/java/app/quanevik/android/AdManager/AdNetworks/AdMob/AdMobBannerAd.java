/*
 * Shows an adaptive AdMob banner inside a RelativeLayout supplied by the caller. One shared
 * instance per process holds only a weak reference to the current activity. getInstance must be
 * called first to bind the activity. loadBannerAd then inflates the banner layout into the frame,
 * fixes its height and passes the inner ad container and shimmer view to buildBannerViews. That
 * method reads the ad unit id from AdSharedPref and hides the frame when it is empty. Otherwise it
 * requests an ad whose listener swaps the shimmer placeholder for the loaded AdView.
 */
package app.quanevik.android.AdManager.AdNetworks.AdMob;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.quanevik.android.AdManager.AdHelper.AdSharedPref;
import app.quanevik.android.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.lang.ref.WeakReference;

public class AdMobBannerAd {
    private static AdMobBannerAd instance = null;
    /**
     * Weak, so the singleton does not keep a destroyed activity alive; loadBannerAd silently does
     * nothing once the reference is cleared.
     */
    private WeakReference<Activity> activityRef;


    //Single Instance
    private AdMobBannerAd(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public synchronized static AdMobBannerAd getInstance(Activity activity) {
        // A cleared reference counts as no instance and a live one is replaced, so the instance
        // always ends up bound to the activity passed in.
        if (instance == null || instance.activityRef.get() == null) {
            instance = new AdMobBannerAd(activity);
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

        int heightInDp = 50;
        // Converts the fixed 50dp frame height to pixels; at density 2.75 this is 137.5, which the
        // cast truncates to 137.
        int heightInPx = (int) (heightInDp * activity.getResources().getDisplayMetrics().density);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                heightInPx
        );

        bannerFrame.setLayoutParams(layoutParams);
        // Clearing first keeps repeated calls from stacking several banner layouts in the same
        // frame.
        bannerFrame.removeAllViews();
        bannerFrame.addView(bannerView);
        bannerFrame.setVisibility(View.VISIBLE);

        RelativeLayout banner = bannerView.findViewById(R.id.banner_contains);
        RelativeLayout shimmer = bannerView.findViewById(R.id.banner_shimmer);

        buildBannerViews(activity, bannerFrame, banner, shimmer);
    }

    private void buildBannerViews(Activity activity, RelativeLayout bannerFrame, RelativeLayout adContains, RelativeLayout shimmer) {
        String bannerId = new AdSharedPref(activity).getAdMobBanner();
        if (TextUtils.isEmpty(bannerId)) {
            bannerFrame.setVisibility(View.GONE);
            return;
        } else bannerFrame.setVisibility(View.VISIBLE);

        // The shimmer shows until onAdLoaded and stays visible after a failure.
        adContains.setVisibility(View.GONE);
        shimmer.setVisibility(View.VISIBLE);

        AdView adView = new AdView(activity);
        adView.setAdSize(getAdSize(activity));
        adView.setAdUnitId(bannerId);
        Bundle bundle = new Bundle();
        bundle.putString("collapsible", "bottom");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // addView rejects a view that already has a parent, so the AdView is detached from
                // any earlier container first.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adContains.removeAllViews();
                adContains.addView(adView);
                adContains.invalidate();
                adContains.setVisibility(View.VISIBLE);
                shimmer.setVisibility(View.GONE);
            }


            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adContains.setVisibility(View.GONE);
                shimmer.setVisibility(View.VISIBLE);
            }
        });
    }


    private AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width to dp for the adaptive size; 1080 px at density 2.75 gives 392
        // dp after truncation.
        int adWidth = (int) (widthPixels / density);
        return AdSize
                .getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

}
