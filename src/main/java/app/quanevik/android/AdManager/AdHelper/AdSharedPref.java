/*
 * Keeps the ad configuration in a private SharedPreferences file named "AdPref". AdBuilder writes
 * it and the rest of the app reads it back through typed getters. Setters group the keys that
 * belong together, such as one network's banner, interstitials and app key, and commit them in a
 * single apply. Getters fall back to defaults for keys never written: true for the two ad flags,
 * false for the scheduler, "" for strings and an empty set for interstitial and interval lists.
 * This lets callers run before any config has been imported. logAllPrefs prints the current state
 * for diagnostics.
 */
package app.quanevik.android.AdManager.AdHelper;

import android.content.Context;
import android.content.SharedPreferences;

import app.quanevik.android.AdManager.TrackAd;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class AdSharedPref {

    private final SharedPreferences prefs;
    /**
     * One editor is created per instance and reused by every setter. Each setter ends with apply,
     * which updates the in-memory values at once and writes to disk in the background.
     */
    private final SharedPreferences.Editor prefEditor;
    /**
     * These are the preference keys. Renaming one orphans the values already stored under the old
     * key, because reads then fall back to defaults.
     */
    private final String ShowAds = "showAds", BannerNetwork = "BannerNetwork", InterstitialNetwork = "InterstitialNetwork", ShowAdAlert = "ShowAdAlert",
            IntervalStatus = "IntervalStatus", IntervalList = "IntervalList",
            AdMobBanner = "AdMobBanner", AdMobInterstitial = "AdMobInterstitial",
            FacebookBanner = "FacebookBanner", FacebookInterstitial = "FacebookInterstitial",
            ApplovinKey = "ApplovinKey", ApplovinBanner = "ApplovinBanner", ApplovinInterstitial = "ApplovinInterstitial",
            IronSourceKey = "IronSourceKey", IronSourceBanner = "IronSourceBanner", IronSourceInterstitial = "IronSourceInterstitial",
            UnityGameID = "UnityGameID", UnityBanner = "UnityBanner", UnityInterstitial = "UnityInterstitial",
            WortiseId = "WortiseId", WortiseBanner = "WortiseBanner", WortiseInterstitial = "WortiseInterstitial";

    public AdSharedPref(Context context) {
        prefs = context.getSharedPreferences("AdPref", Context.MODE_PRIVATE);
        prefEditor = prefs.edit();
    }

    /**
     * Stores the master switch, the chosen banner and interstitial networks and the alert flag
     * together.
     */
    public void setAdSettings(boolean adRunning, String bannerNetwork, String interstitialNetwork, boolean adAlert) {
        prefEditor.putBoolean(ShowAds, adRunning);
        prefEditor.putString(BannerNetwork, bannerNetwork);
        prefEditor.putString(InterstitialNetwork, interstitialNetwork);
        prefEditor.putBoolean(ShowAdAlert, adAlert);
        prefEditor.apply();
    }

    /**
     * Defaults to true, so ads count as enabled until a config says otherwise.
     */
    public boolean isAdRunning() {
        return prefs.getBoolean(ShowAds, true);
    }

    /**
     * Defaults to true, like isAdRunning.
     */
    public boolean isAdAlert() {
        return prefs.getBoolean(ShowAdAlert, true);
    }

    /**
     * Returns "" until a config is imported, or when ads were turned off at import time.
     */
    public String getBannerNetwork() {
        return prefs.getString(BannerNetwork, "");
    }

    public String getInterstitialNetwork() {
        return prefs.getString(InterstitialNetwork, "");
    }

    /**
     * Replaces the whole interval set; the new set is not merged with an earlier one.
     */
    public void setAdScheduler(boolean activateAd, Set<String> adIntervalList) {
        prefEditor.putBoolean(IntervalStatus, activateAd);
        prefEditor.putStringSet(IntervalList, adIntervalList);
        prefEditor.apply();
    }

    /**
     * Defaults to false, so the scheduler stays off until a config enables it.
     */
    public boolean isAdScheduler() {
        return prefs.getBoolean(IntervalStatus, false);
    }

    /**
     * Returns a fresh LinkedHashSet because the set SharedPreferences hands back must not be
     * modified; callers may change the copy freely. Its order is whatever order the stored set
     * iterates in, which need not match the order listed in the config.
     */
    public Set<String> getAdInterval() {
        Set<String> adInterval = prefs.getStringSet(IntervalList, Collections.emptySet());
        return new LinkedHashSet<>(adInterval);
    }

    /**
     * Each placement setter overwrites all of one network's keys in a single apply, so that
     * network's banner and interstitial list are stored together from the same import.
     */
    public void setAdMobPlacement(String banner, Set<String> interstitial) {
        prefEditor.putString(AdMobBanner, banner);
        prefEditor.putStringSet(AdMobInterstitial, interstitial);
        prefEditor.apply();
    }

    public String getAdMobBanner() {
        return prefs.getString(AdMobBanner, "");
    }

    /**
     * Copied for the same reason as in getAdInterval. An empty set means no AdMob interstitial IDs
     * were configured.
     */
    public Set<String> getAdMobInterstitial() {
        Set<String> adMobInterList = prefs.getStringSet(AdMobInterstitial, Collections.emptySet());
        return new LinkedHashSet<>(adMobInterList);
    }

    public void setFacebookPlacement(String banner, Set<String> interstitial) {
        prefEditor.putString(FacebookBanner, banner);
        prefEditor.putStringSet(FacebookInterstitial, interstitial);
        prefEditor.apply();
    }

    public String getFacebookBanner() {
        return prefs.getString(FacebookBanner, "");
    }

    public Set<String> getFacebookInterstitial() {
        Set<String> fbInterstitialList = prefs.getStringSet(FacebookInterstitial, Collections.emptySet());
        return new LinkedHashSet<>(fbInterstitialList);
    }

    /**
     * Follows the same pattern as setAdMobPlacement, with the network's app key added.
     */
    public void setApplovinPlacement(String key, String banner, Set<String> interstitial) {
        prefEditor.putString(ApplovinKey, key);
        prefEditor.putString(ApplovinBanner, banner);
        prefEditor.putStringSet(ApplovinInterstitial, interstitial);
        prefEditor.apply();
    }

    public String getApplovinKey() {
        return prefs.getString(ApplovinKey, "");
    }

    public String getApplovinBanner() {
        return prefs.getString(ApplovinBanner, "");
    }

    public Set<String> getApplovinInterstitial() {
        Set<String> applovinInterstitialList = prefs.getStringSet(ApplovinInterstitial, Collections.emptySet());
        return new LinkedHashSet<>(applovinInterstitialList);
    }

    public void setIronSourcePlacement(String key, String banner, Set<String> interstitial) {
        prefEditor.putString(IronSourceKey, key);
        prefEditor.putString(IronSourceBanner, banner);
        prefEditor.putStringSet(IronSourceInterstitial, interstitial);
        prefEditor.apply();
    }

    public String getIronSourceKey() {
        return prefs.getString(IronSourceKey, "");
    }

    public String getIronSourceBanner() {
        return prefs.getString(IronSourceBanner, "");
    }

    public Set<String> getIronSourceInterstitial() {
        Set<String> ironSourceInterstitialList = prefs.getStringSet(IronSourceInterstitial, Collections.emptySet());
        return new LinkedHashSet<>(ironSourceInterstitialList);
    }

    public void setUnityAdPlacement(String gameID, String banner, Set<String> interstitial) {
        prefEditor.putString(UnityGameID, gameID);
        prefEditor.putString(UnityBanner, banner);
        prefEditor.putStringSet(UnityInterstitial, interstitial);
        prefEditor.apply();
    }

    public String getUnityGameID() {
        return prefs.getString(UnityGameID, "");
    }

    public String getUnityBanner() {
        return prefs.getString(UnityBanner, "");
    }

    public Set<String> getUnityInterstitial() {
        Set<String> unityInterstitialList = prefs.getStringSet(UnityInterstitial, Collections.emptySet());
        return new LinkedHashSet<>(unityInterstitialList);
    }

    /**
     * The key argument holds the Wortise app ID, which getWortiseAppId reads back.
     */
    public void setWortisePlacement(String key, String banner, Set<String> interstitial) {
        prefEditor.putString(WortiseId, key);
        prefEditor.putString(WortiseBanner, banner);
        prefEditor.putStringSet(WortiseInterstitial, interstitial);
        prefEditor.apply();
    }

    public String getWortiseAppId() {
        return prefs.getString(WortiseId, "");
    }

    public String getWortiseBanner() {
        return prefs.getString(WortiseBanner, "");
    }

    public Set<String> getWortiseInterstitial() {
        Set<String> wortiseInterstitialList = prefs.getStringSet(WortiseInterstitial, Collections.emptySet());
        return new LinkedHashSet<>(wortiseInterstitialList);
    }

    /**
     * Builds one multi-line report from the getters, so unset values appear as their defaults, and
     * passes it to TrackAd.logAd in a single call. Scheduler status and intervals are not part of
     * the report.
     */
    public void logAllPrefs() {
        StringBuilder log = new StringBuilder();
        log.append("\n================= Ad Cache =================\n");
        log.append("ShowAds           : ").append(isAdRunning()).append("\n");
        log.append("ShowAdAlert       : ").append(isAdAlert()).append("\n");
        log.append("BannerNetwork     : ").append(getBannerNetwork()).append("\n");
        log.append("InterstitialNetwork: ").append(getInterstitialNetwork()).append("\n\n");

        log.append("[AdMob]\n");
        log.append("Banner            : ").append(getAdMobBanner()).append("\n");
        // Sets print through their toString, for example [id1, id2], and an empty set prints as
        // [].
        log.append("Interstitials     : ").append(getAdMobInterstitial()).append("\n\n");

        log.append("[Facebook]\n");
        log.append("Banner            : ").append(getFacebookBanner()).append("\n");
        log.append("Interstitials     : ").append(getFacebookInterstitial()).append("\n\n");

        log.append("[AppLovin]\n");
        log.append("Key               : ").append(getApplovinKey()).append("\n");
        log.append("Banner            : ").append(getApplovinBanner()).append("\n");
        log.append("Interstitials     : ").append(getApplovinInterstitial()).append("\n\n");

        log.append("[IronSource]\n");
        log.append("Key               : ").append(getIronSourceKey()).append("\n");
        log.append("Banner            : ").append(getIronSourceBanner()).append("\n");
        log.append("Interstitials     : ").append(getIronSourceInterstitial()).append("\n\n");

        log.append("[Unity]\n");
        log.append("GameId            : ").append(getUnityGameID()).append("\n");
        log.append("Banner            : ").append(getUnityBanner()).append("\n");
        log.append("Interstitials     : ").append(getUnityInterstitial()).append("\n\n");

        log.append("[Wortise]\n");
        log.append("AppId             : ").append(getWortiseAppId()).append("\n");
        log.append("Banner            : ").append(getWortiseBanner()).append("\n");
        log.append("Interstitials     : ").append(getWortiseInterstitial()).append("\n");

        log.append("================================================\n");
        TrackAd.logAd(log.toString());
    }
}
