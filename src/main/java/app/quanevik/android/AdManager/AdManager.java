/*
 * Central static entry point that starts ad SDKs and routes banner and interstitial requests to
 * one network per ad type, chosen by network names stored in AdSharedPref. initAds reads the
 * stored banner and interstitial names and starts only the SDKs they name, and each init method
 * reads its own key from the same preferences. The load and show methods compare the stored name
 * against each network constant in a fixed order and hand the work to that network's singleton.
 * Loads and shows never start an SDK themselves; they rely on initAds or initIronSource having
 * done so.
 */
package app.quanevik.android.AdManager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.quanevik.android.AdManager.AdHelper.AdSharedPref;
import app.quanevik.android.AdManager.AdInterface.OnAdClosed;
import app.quanevik.android.AdManager.AdInterface.OnAdInitialize;
import app.quanevik.android.AdManager.AdNetworks.AdMob.AdMobBannerAd;
import app.quanevik.android.AdManager.AdNetworks.AdMob.AdMobInterstitialAd;
import app.quanevik.android.AdManager.AdNetworks.Applovin.ApplovinBannerAd;
import app.quanevik.android.AdManager.AdNetworks.Applovin.ApplovinInterstitialAd;
import app.quanevik.android.AdManager.AdNetworks.Facebook.FacebookBannerAd;
import app.quanevik.android.AdManager.AdNetworks.Facebook.FacebookInterstitialAd;
import app.quanevik.android.AdManager.AdNetworks.IronSource.IronBannerAd;
import app.quanevik.android.AdManager.AdNetworks.IronSource.IronInterstitialAd;
import app.quanevik.android.AdManager.AdNetworks.UnityAds.UnityBannerAd;
import app.quanevik.android.AdManager.AdNetworks.UnityAds.UnityInterstitialAd;
import app.quanevik.android.AdManager.AdNetworks.Wortise.WortiseBannerAd;
import app.quanevik.android.AdManager.AdNetworks.Wortise.WortiseInterstitialAd;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;
import com.wortise.ads.WortiseSdk;

import kotlin.Unit;

public class AdManager {
    /**
     * These names are compared case-insensitively against the stored banner and interstitial
     * settings, so a stored "AdMob" also matches this constant.
     */
    public static final String ADMOB_NETWORK = "admob";
    public static final String FACEBOOK_NETWORK = "facebook";
    public static final String APPLOVIN_NETWORK = "applovin";
    public static final String PROMOTE_NETWORK = "promote";
    public static final String UNITY_NETWORK = "unity";
    public static final String WORTISE_NETWORK = "wortise";
    /**
     * Unlike the other names this one is private, so outside code cannot refer to the IronSource
     * value by constant.
     */
    private static final String IRS_NETWORK = "ironsource";
    /**
     * Written only by initIronSource's listener: true after a successful LevelPlay init, false
     * after a failed one, and false until either callback arrives.
     */
    public static boolean ironSourceInitialized;
    /**
     * The one preferences object shared by every static method, created lazily by getAdPrefs.
     */
    private static AdSharedPref adPrefs;

    /**
     * Starts each SDK that is selected for banners, interstitials or both, and nothing at all when
     * ads are switched off. For example, a banner network of "admob" and an interstitial network
     * of "unity" start AdMob and Unity only. Every init here gets a null callback, so no
     * completion is reported to the caller.
     */
    public static void initAds(Context context) {
        AdSharedPref adPref = getAdPrefs(context);
        if (!adPref.isAdRunning()) {
            return;
        }

        // The || short-circuits, so the interstitial setting is read only when the banner setting
        // does not already match this network.
        boolean initAdMob = bannerChecker(context, ADMOB_NETWORK) ||
                interstitialChecker(context, ADMOB_NETWORK);
        boolean initFacebook = bannerChecker(context, FACEBOOK_NETWORK) ||
                interstitialChecker(context, FACEBOOK_NETWORK);
        boolean initApplovin = bannerChecker(context, APPLOVIN_NETWORK) ||
                interstitialChecker(context, APPLOVIN_NETWORK);
        boolean initIrSource = bannerChecker(context, IRS_NETWORK) ||
                interstitialChecker(context, IRS_NETWORK);
        boolean initUnity = bannerChecker(context, UNITY_NETWORK) ||
                interstitialChecker(context, UNITY_NETWORK);
        boolean initWortise = bannerChecker(context, WORTISE_NETWORK) ||
                interstitialChecker(context, WORTISE_NETWORK);
        if (initAdMob) {
            initAdMob(context, null);
        }

        if (initFacebook) {
            initFacebookNetwork(context, null);
        }

        if (initApplovin) {
            initApplovinNetwork(context, null);
        }

        if (initIrSource) {
            initIronSource(context, null);
        }

        if (initUnity) {
            initUnityNetwork(context, null);
        }
        if (initWortise) {
            initWortise(context, null);
        }
    }

    /**
     * The optional callback gets the AdMob name once the SDK reports its initialization status.
     */
    private static void initAdMob(Context context, OnAdInitialize onAdInitialize) {
        MobileAds.initialize(context, initializationStatus -> {
            if (onAdInitialize != null) {
                onAdInitialize.onAdInitialized(ADMOB_NETWORK);
            }
        });
    }

    private static void initFacebookNetwork(Context context, OnAdInitialize onAdInitialize) {
        // An already running Audience Network is not initialized again; the callback fires
        // straight away instead, so callers hear back in both cases.
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.buildInitSettings(context)
                    .withInitListener(result -> {
                        if (onAdInitialize != null) {
                            onAdInitialize.onAdInitialized(FACEBOOK_NETWORK);
                        }
                    })
                    .initialize();
            // Empty data processing options are set right after the init request is issued, and
            // only on this first-initialization path.
            AdSettings.setDataProcessingOptions(new String[]{});
        } else {
            if (onAdInitialize != null) {
                onAdInitialize.onAdInitialized(FACEBOOK_NETWORK);
            }
        }
    }

    /**
     * Needs a non-empty AppLovin SDK key from the preferences; without one nothing starts and the
     * callback, if any, receives an error text in place of a network name.
     */
    private static void initApplovinNetwork(Context context, OnAdInitialize onAdInitialize) {
        AdSharedPref adPref = getAdPrefs(context);
        String applovinSdkKey = adPref.getApplovinKey();
        if (!TextUtils.isEmpty(applovinSdkKey)) {

            if (!AppLovinSdk.getInstance(context).isInitialized()) {

                AppLovinSdk appLovinSdkInstance = AppLovinSdk.getInstance(context);
                // Builds the init configuration from the stored key with MAX as mediation
                // provider.
                AppLovinSdkInitializationConfiguration initConfig =
                        AppLovinSdkInitializationConfiguration.builder(applovinSdkKey, context)
                                .setMediationProvider("max")
                                .build();
                AppLovinSdkSettings settings = appLovinSdkInstance.getSettings();
                // Audio is muted and both privacy flags are set before initialize is called on the
                // same SDK instance.
                settings.setMuted(true);
                AppLovinPrivacySettings.setHasUserConsent(false);
                AppLovinPrivacySettings.setDoNotSell(false);

                appLovinSdkInstance.initialize(initConfig, appLovinSdkConfiguration -> {
                    if (onAdInitialize != null) {
                        onAdInitialize.onAdInitialized(APPLOVIN_NETWORK);
                    }
                });
            } else {
                if (onAdInitialize != null) {
                    onAdInitialize.onAdInitialized(APPLOVIN_NETWORK);
                }
            }

        } else if (onAdInitialize != null) {
            onAdInitialize.onAdInitialized("APPLOVIN SDK failed to initialized : no sdk-key founded.");
        }
    }


    /**
     * Starts LevelPlay with the stored IronSource app key, setting consent and the do_not_sell
     * metadata before init. The callback receives the network name on success or the SDK's error
     * message on failure, and ironSourceInitialized mirrors the outcome. An empty key skips init
     * entirely and leaves the flag as it was.
     */
    public static void initIronSource(Context context, OnAdInitialize onAdInitialize) {
        AdSharedPref adPref = getAdPrefs(context);
        String appKey = adPref.getIronSourceKey();
        if (!TextUtils.isEmpty(appKey)) {

            LevelPlay.setConsent(true);
            LevelPlay.setMetaData("do_not_sell", String.valueOf(true));

            LevelPlay.init(context, new LevelPlayInitRequest.Builder(appKey).build(), new LevelPlayInitListener() {
                @Override
                public void onInitSuccess(@NonNull LevelPlayConfiguration configuration) {
                    ironSourceInitialized = true;
                    if (onAdInitialize != null) {
                        onAdInitialize.onAdInitialized(IRS_NETWORK);
                    }
                }

                @Override
                public void onInitFailed(@NonNull LevelPlayInitError error) {
                    ironSourceInitialized = false;
                    if (onAdInitialize != null) {
                        onAdInitialize.onAdInitialized(error.getErrorMessage());
                    }
                }
            });
        } else if (onAdInitialize != null) {
            onAdInitialize.onAdInitialized("IronSource SDK failed to initialized : no key founded.");
        }
    }

    /**
     * Starts Unity Ads with the stored game ID in non-test mode, the false argument; when the SDK
     * is already initialized the callback fires at once without a second init.
     */
    private static void initUnityNetwork(Context context, OnAdInitialize onAdInitialize) {
        AdSharedPref adPref = getAdPrefs(context);
        String unityGameID = adPref.getUnityGameID();
        if (!TextUtils.isEmpty(unityGameID)) {

            if (!UnityAds.isInitialized()) {

                UnityAds.initialize(context, unityGameID, false, new IUnityAdsInitializationListener() {
                    @Override
                    public void onInitializationComplete() {
                        if (onAdInitialize != null) {
                            onAdInitialize.onAdInitialized(UNITY_NETWORK);
                        }
                    }

                    @Override
                    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                        if (onAdInitialize != null) {
                            // A failure hands the SDK's message, prefixed, to the callback.
                            onAdInitialize.onAdInitialized("UnityAd SDK failed to initialized : " + message);
                        }
                    }
                });

            } else if (onAdInitialize != null) {
                onAdInitialize.onAdInitialized(UNITY_NETWORK);
            }

        } else if (onAdInitialize != null) {
            onAdInitialize.onAdInitialized("UnityAds Failed to initialized UnityAds : no GameId founded.");
        }
    }

    /**
     * Starts Wortise only when an app ID is stored and the SDK is not yet running; the callback
     * gets the Wortise name on completion, or at once when it is already running. The completion
     * lambda returns Unit.INSTANCE because the Kotlin function type needs a return value from
     * Java.
     */
    private static void initWortise(Context context, OnAdInitialize onAdInitialize) {
        AdSharedPref adPref = getAdPrefs(context);
        String wortiseAppId = adPref.getWortiseAppId();
        if (!TextUtils.isEmpty(wortiseAppId)) {
            if (!WortiseSdk.isInitialized()) {
                WortiseSdk.initialize(context, wortiseAppId, () -> {
                    if (onAdInitialize != null) onAdInitialize.onAdInitialized(WORTISE_NETWORK);
                    return Unit.INSTANCE;
                });
            } else if (onAdInitialize != null) {
                onAdInitialize.onAdInitialized(WORTISE_NETWORK);
            }
        } else if (onAdInitialize != null) {
            onAdInitialize.onAdInitialized("Wortise SDK failed to initialized : no appId founded.");
        }
    }

    /**
     * Any exception from choosing or loading a banner stays inside this method, so callers get no
     * signal that a banner failed.
     */
    public static void loadBannerAd(Activity activity, RelativeLayout adContainer) {
        try {
            loadBannerSwitcher(activity, adContainer);
        } catch (Exception e) {
            // banner loading failures are ignored
        }
    }

    /**
     * Reloads the banner only when IronSource is the banner network; for every other network this
     * call does nothing.
     */
    public static void resumeBannerAd(Activity activity, RelativeLayout adContainer) {
        if (bannerChecker(activity, IRS_NETWORK)) {
            IronBannerAd.getInstance(activity).loadBannerAd(adContainer);
        }
    }

    /**
     * The checks run in a fixed order and the first match wins; since the setting holds one name,
     * at most one branch loads a banner. A null or empty setting returns before any comparison.
     */
    private static void loadBannerSwitcher(Activity activity, RelativeLayout adContainer) {
        AdSharedPref adPref = getAdPrefs(activity);
        String bannerNetwork = adPref.getBannerNetwork();

        if (TextUtils.isEmpty(bannerNetwork))
            return;

        if (bannerChecker(activity, ADMOB_NETWORK)) {
            AdMobBannerAd.getInstance(activity).loadBannerAd(adContainer);
        } else if (bannerChecker(activity, FACEBOOK_NETWORK)) {
            FacebookBannerAd.getInstance(activity).loadBannerAd(adContainer);
        } else if (bannerChecker(activity, APPLOVIN_NETWORK)) {
            ApplovinBannerAd.getInstance(activity).loadBannerAd(adContainer);
        } else if (bannerChecker(activity, IRS_NETWORK)) {
            IronBannerAd.getInstance(activity).loadBannerAd(adContainer);
        } else if (bannerChecker(activity, UNITY_NETWORK)) {
            UnityBannerAd.getInstance(activity).loadBannerAd(adContainer);
        } else if (bannerChecker(activity, WORTISE_NETWORK)) {
            WortiseBannerAd.getInstance(activity).loadBannerAd(adContainer);
        } else bannerChecker(activity, PROMOTE_NETWORK);
    }

    /**
     * Preloads the interstitial of the stored network with the same order and first-match rule as
     * banners. Loading goes through the application context, so the load holds no reference to the
     * Activity.
     */
    public static void loadInterstitialAd(Activity activity) {
        Context context = activity.getApplicationContext();
        AdSharedPref adPref = getAdPrefs(activity);
        String interstitialNetwork = adPref.getInterstitialNetwork();

        if (TextUtils.isEmpty(interstitialNetwork))
            return;

        if (interstitialChecker(activity, ADMOB_NETWORK)) {
            AdMobInterstitialAd.getInstance().loadInterstitialAd(context);
        } else if (interstitialChecker(activity, FACEBOOK_NETWORK)) {
            FacebookInterstitialAd.getInstance().loadInterstitialAd(context);
        } else if (interstitialChecker(activity, APPLOVIN_NETWORK)) {
            ApplovinInterstitialAd.getInstance().loadInterstitialAd(context);
        } else if (interstitialChecker(activity, IRS_NETWORK)) {
            IronInterstitialAd.getInstance().loadInterstitialAd(context);
        } else if (interstitialChecker(activity, UNITY_NETWORK)) {
            UnityInterstitialAd.getInstance().loadInterstitialAd(context);
        } else if (interstitialChecker(activity, WORTISE_NETWORK)) {
            WortiseInterstitialAd.getInstance().loadInterstitialAd(context);
        } else interstitialChecker(activity, PROMOTE_NETWORK);
    }

    /**
     * Passes the optional loader view, the stored ad-alert flag and the close callback to the
     * chosen network. When no network is stored, or the stored name matches none of the networks,
     * the promote value included, onAdClosed runs at once so the caller can carry on.
     */
    public static void showInterstitialAd(Activity activity, View loader, OnAdClosed onAdClosed) {
        AdSharedPref adPref = getAdPrefs(activity);
        String interstitialNetwork = adPref.getInterstitialNetwork();
        // Read once here and forwarded unchanged to whichever network shows the ad.
        boolean isAdAlert = adPref.isAdAlert();
        if (TextUtils.isEmpty(interstitialNetwork)) {
            if (onAdClosed != null) {
                onAdClosed.onAdClosed();
            }
            return;
        }
        if (interstitialChecker(activity, ADMOB_NETWORK)) {
            AdMobInterstitialAd.getInstance().showInterstitial(activity, loader, isAdAlert, onAdClosed);
        } else if (interstitialChecker(activity, FACEBOOK_NETWORK)) {
            FacebookInterstitialAd.getInstance().showInterstitial(activity, loader, isAdAlert, onAdClosed);
        } else if (interstitialChecker(activity, APPLOVIN_NETWORK)) {
            ApplovinInterstitialAd.getInstance().showInterstitial(activity, loader, isAdAlert, onAdClosed);
        } else if (interstitialChecker(activity, IRS_NETWORK)) {
            IronInterstitialAd.getInstance().showInterstitial(activity, loader, isAdAlert, onAdClosed);
        } else if (interstitialChecker(activity, UNITY_NETWORK)) {
            UnityInterstitialAd.getInstance().showInterstitial(activity, loader, isAdAlert, onAdClosed);
        } else if (interstitialChecker(activity, WORTISE_NETWORK)) {
            WortiseInterstitialAd.getInstance().showInterstitial(activity, loader, isAdAlert, onAdClosed);
        } else {
            if (onAdClosed != null) {
                onAdClosed.onAdClosed();
            }
        }
    }

    /**
     * True when the stored banner network equals the given name, ignoring case.
     */
    private static boolean bannerChecker(Context context, String adNetwork) {
        AdSharedPref adPref = getAdPrefs(context);
        return adPref.getBannerNetwork().equalsIgnoreCase(adNetwork);
    }

    /**
     * Same comparison as bannerChecker, made against the stored interstitial network.
     */
    private static boolean interstitialChecker(Context context, String adNetwork) {
        AdSharedPref adPref = getAdPrefs(context);
        return adPref.getInterstitialNetwork().equalsIgnoreCase(adNetwork);
    }

    /**
     * The object is built from the application context, so the static field never holds an
     * Activity. Later calls return the same object whatever context they pass.
     */
    private static AdSharedPref getAdPrefs(Context context) {
        if (adPrefs == null) {
            adPrefs = new AdSharedPref(context.getApplicationContext());
        }
        return adPrefs;
    }
}
