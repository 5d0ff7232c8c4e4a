/*
 * Shows a Wortise banner in a caller-supplied RelativeLayout, using one shared instance that holds
 * the current Activity through a weak reference. loadBannerAd inflates the ad_banner layout, sizes
 * the container to full width and 50dp, and passes the ad slot and shimmer views to
 * buildBannerViews. That method reads the ad unit ID, shows the shimmer and loads an anchored
 * adaptive banner sized by getAdSize. A loaded banner replaces the shimmer; after a failure the
 * shimmer stays.
 */
package app.quanevik.android.AdManager.AdNetworks.Wortise;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.quanevik.android.AdManager.AdHelper.AdSharedPref;
import app.quanevik.android.R;

import com.wortise.ads.AdError;
import com.wortise.ads.AdSize;
import com.wortise.ads.RevenueData;
import com.wortise.ads.banner.BannerAd;

import java.lang.ref.WeakReference;

public class WortiseBannerAd {
    private WeakReference<Activity> activityRef;
    private static WortiseBannerAd instance = null;
    /**
     * Latest banner built, destroyed when the next one is built.
     */
    private BannerAd wortiseBanner;

    private WortiseBannerAd(Activity activity){
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Creates a new instance only when none exists or its Activity has been collected; otherwise
     * it clears the old reference and points at the given Activity.
     */
    public static synchronized WortiseBannerAd getInstance(Activity activity){
        if(instance == null || instance.activityRef.get() == null) {
            instance = new WortiseBannerAd(activity);
        } else {
            instance.activityRef.clear();
            instance.activityRef = new WeakReference<>(activity);
        }

        return instance;
    }

    public void loadBannerAd(RelativeLayout adContainer) {
        Activity activity = activityRef.get();
        // With no Activity or no container, the method returns without touching any view.
        if (activity == null || adContainer == null)return;

        View view = View.inflate(activity, R.layout.ad_banner, null);
        if (view == null) {
            adContainer.setVisibility(View.GONE);
            return ;
        }

        float density = activity.getResources().getDisplayMetrics().density;
        // Converts 50dp to whole pixels; for example, density 3.0 gives 150 px.
        int height = (int) (50f * density);
        adContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        // Clears views from an earlier call so banners don't stack.
        adContainer.removeAllViews();
        adContainer.addView(view);
        adContainer.setVisibility(View.VISIBLE);

        RelativeLayout layoutAd = view.findViewById(R.id.banner_contains);
        RelativeLayout shimmerBanner = view.findViewById(R.id.banner_shimmer);

        buildBannerViews(activity, adContainer, layoutAd, shimmerBanner);
    }

    private void buildBannerViews(Activity activity, RelativeLayout adContainer,
                                  RelativeLayout layoutAd, RelativeLayout shimmer) {
        AdSharedPref adSharedPref = new AdSharedPref(activity);
        // Read from AdSharedPref on every build; a null or empty value hides the container.
        String bannerId = adSharedPref.getWortiseBanner();

        if (TextUtils.isEmpty(bannerId)){
            adContainer.setVisibility(View.GONE);
            return;
        }

        adContainer.setVisibility(View.VISIBLE);
        layoutAd.setVisibility(View.GONE);
        shimmer.setVisibility(View.VISIBLE);

        // A new BannerAd is made on each call, replacing and destroying the one built before.
        if (wortiseBanner != null) wortiseBanner.destroy();
        BannerAd bannerView = wortiseBanner = new BannerAd(activity);
        bannerView.setAdSize(getAdSize(activity));
        bannerView.setAdUnitId(bannerId);
        bannerView.loadAd();

        bannerView.setListener(new BannerAd.Listener() {
            @Override
            public void onBannerClicked(BannerAd bannerAd) {
            }

            @Override
            public void onBannerFailedToLoad(BannerAd bannerAd, AdError adError) {
                // On failure the ad slot stays hidden and the shimmer remains as a placeholder.
                layoutAd.setVisibility(View.GONE);
                shimmer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerImpression(BannerAd bannerAd) {
            }

            @Override
            public void onBannerLoaded(BannerAd bannerAd) {
                // A View can have only one parent, so the banner is detached before it is added.
                if (bannerView.getParent() != null) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                }
                layoutAd.removeAllViews();
                layoutAd.addView(bannerView);
                layoutAd.invalidate();
                layoutAd.setVisibility(View.VISIBLE);
                shimmer.setVisibility(View.GONE);
            }

            @Override
            public void onBannerRevenuePaid(BannerAd bannerAd, RevenueData revenueData) {
            }
        });
    }

    /**
     * Width in dp is pixels divided by density, truncated; for example, 1080 px at density 2.625
     * gives 411.43, so 411.
     */
    public AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        // The SDK chooses the banner height for this width.
        return AdSize.getAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

}
