/*
 * Shows a Unity Ads banner inside a caller-supplied RelativeLayout, using one shared instance that
 * holds the current Activity through a weak reference. loadBannerAd inflates the ad_banner layout
 * into the container and sizes the container to full width and 50dp tall. It then reads the banner
 * placement from AdSharedPref and either builds the banner at once or first initializes the SDK
 * with the stored game ID. buildBannerViews shows the shimmer placeholder while the BannerView
 * loads, and swaps the banner in when it loads. The last BannerView created is kept so the next
 * build and destroyBannerAd can release it.
 */
package app.quanevik.android.AdManager.AdNetworks.UnityAds;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.quanevik.android.AdManager.AdHelper.AdSharedPref;
import app.quanevik.android.R;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.lang.ref.WeakReference;

public class UnityBannerAd {
    /**
     * Latest banner built by buildBannerViews, destroyed and replaced on every build; the listener
     * callbacks use their arguments, destroyBannerAd uses this field.
     */
    private BannerView unityBanner;
    private WeakReference<Activity> activityRef;
    private static UnityBannerAd instance = null;

    private UnityBannerAd(Activity activity){
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Creates a new instance only when none exists or its Activity has been collected; otherwise
     * it repoints the weak reference, so the next loadBannerAd uses the most recent caller's
     * Activity.
     */
    public static synchronized UnityBannerAd getInstance(Activity activity){
        if(instance == null || instance.activityRef.get() == null) {
            instance = new UnityBannerAd(activity);
        } else {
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
        // Converts 50dp to whole pixels; for example, density 2.75 gives (int) 137.5 = 137 px.
        int height = (int) (50f * density);

        adContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height));

        // Clears views from any earlier call so repeated loads don't stack banner layouts.
        adContainer.removeAllViews();
        adContainer.addView(view);
        adContainer.setVisibility(View.VISIBLE);

        RelativeLayout layoutAd = view.findViewById(R.id.banner_contains);
        RelativeLayout shimmerBanner = view.findViewById(R.id.banner_shimmer);

        AdSharedPref adSharedPref = new AdSharedPref(activity);
        // Read once here and captured by the init callback below, so a later change in
        // AdSharedPref is not seen by this load.
        String bannerId = adSharedPref.getUnityBanner();

        // If the SDK is already initialized the banner is built right away; otherwise it is built
        // only after initialization reports completion (the false argument turns off test mode).
        if(UnityAds.isInitialized()) {
            buildBannerViews(activity, bannerId, adContainer, layoutAd, shimmerBanner);
            return ;
        }

        UnityAds.initialize(activity, adSharedPref.getUnityGameID(), false, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                buildBannerViews(activity, bannerId, adContainer, layoutAd, shimmerBanner);
            }

            // If initialization fails, no banner is built and the container is left as set above.
            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) { }
        });

    }

    /**
     * A null or empty placement hides the whole container; otherwise the ad slot is hidden and the
     * shimmer is shown until the load callback reports a result.
     */
    private void buildBannerViews(Activity activity, String bannerId, RelativeLayout adContainer,
                                  RelativeLayout layoutAd, RelativeLayout shimmer) {
        if (TextUtils.isEmpty(bannerId)){
            adContainer.setVisibility(View.GONE);
            return;
        }

        adContainer.setVisibility(View.VISIBLE);
        layoutAd.setVisibility(View.GONE);
        shimmer.setVisibility(View.VISIBLE);

        destroyBannerAd();
        // getDynamicSize lets the SDK pick the banner size for this device.
        unityBanner = new BannerView(activity, bannerId, UnityBannerSize.getDynamicSize(activity));
        unityBanner.setListener(new BannerView.IListener() {
            @Override
            public void onBannerLoaded(BannerView bannerView) {
                // A View can have only one parent, so the banner is detached first; addView would
                // throw otherwise.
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
            public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
                // On failure the shimmer stays as a placeholder instead of collapsing the
                // container, and the banner that failed is destroyed.
                layoutAd.setVisibility(View.GONE);
                shimmer.setVisibility(View.VISIBLE);
                if (bannerView != null){
                    bannerView.destroy();
                }
            }

            @Override
            public void onBannerClick(BannerView bannerView) { }
            @Override
            public void onBannerLeftApplication(BannerView bannerView) { }
            @Override
            public void onBannerShown(BannerView bannerView) { }
        });
        // The load starts only after the listener is set, so no callback is missed.
        unityBanner.load();
    }

    /**
     * Destroys only the most recent banner; does nothing if none has been built.
     */
    public void destroyBannerAd(){
        if (unityBanner != null){
            unityBanner.destroy();
        }
    }

}
