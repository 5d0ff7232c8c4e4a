/*
 * Copies the "GameAds" section of a config JSON into AdSharedPref storage. attachAds saves the
 * global switches first, then one placement block per ad network, then the scheduler. Each part is
 * written only when its JSON object exists, so a missing block leaves the values stored by an
 * earlier run untouched. Fields are read with the opt methods, so absent or mistyped values fall
 * back to defaults instead of stopping the import.
 */
package app.quanevik.android.AdManager.AdHelper;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdBuilder {
    private final AdSharedPref adSharedPref;

    public AdBuilder(Context context) {
        this.adSharedPref = new AdSharedPref(context);
    }

    public void attachAds(JSONObject rootObj) throws JSONException {
        JSONObject adsObj = rootObj.optJSONObject("GameAds");
        // Without a "GameAds" object nothing is written, and all stored settings stay as they
        // were.
        if (adsObj == null) return;

        // Both flags default to true when the key is absent.
        boolean showAd = adsObj.optBoolean("ShowAds", true);
        boolean showAdAlert = adsObj.optBoolean("ShowAdAlert", true);
        // When ads are switched off, the network names are stored as empty strings, which clears
        // earlier choices. For example, {"ShowAds":false,"BannerNetwork":"admob"} stores "" as the
        // banner network.
        String bannerNetwork = showAd ? adsObj.optString("BannerNetwork", "") : "";
        String interstitialNetwork = showAd ? adsObj.optString("InterstitialNetwork", "") : "";

        adSharedPref.setAdSettings(showAd,bannerNetwork,interstitialNetwork,showAdAlert);

        JSONObject placementObj = adsObj.optJSONObject("AdPlacement");
        if (placementObj != null) {
            admobPlacement(placementObj);
            facebookPlacement(placementObj);
            applovinPlacement(placementObj);
            unityPlacement(placementObj);
            ironSourcePlacement(placementObj);
            wortisePlacement(placementObj);
        }

        JSONObject intervalsObj = adsObj.optJSONObject("AdScheduler");
        if (intervalsObj != null) {
            // The scheduler is stored as active only when ads are on and "status" is true. A
            // missing "status" counts as false.
            boolean status = showAd && intervalsObj.optBoolean("status",false);
            JSONArray intervals = intervalsObj.optJSONArray("AdInterval");
            // Intervals are kept as strings because SharedPreferences holds only string sets. The
            // set drops repeats, so [30, 60, 30] becomes {"30", "60"}, and optInt turns a
            // non-numeric entry into "0".
            Set<String> interval = new LinkedHashSet<>();
            if (intervals != null) {
                for (int i = 0; i < intervals.length(); i++) {
                    interval.add(String.valueOf(intervals.optInt(i)));
                }
            }
            adSharedPref.setAdScheduler(status,interval);
        }
    }

    /**
     * Every placement helper follows this pattern: read its network's object, return when it is
     * absent, and store the banner ID, the interstitial set and any app key together. A missing
     * banner is stored as "".
     */
    private void admobPlacement(JSONObject placementObj) throws JSONException {
        JSONObject adMobObj = placementObj.optJSONObject("admob");
        if (adMobObj == null) return;
        String adMobBanner = adMobObj.optString("banner","");
        Set<String> mobInterstitial = AdConverter.toSet(adMobObj.optJSONArray("interstitial"));
        adSharedPref.setAdMobPlacement(adMobBanner,mobInterstitial);
    }

    private void facebookPlacement(JSONObject placementObj) throws JSONException {
        JSONObject facebookObj = placementObj.optJSONObject("facebook");
        if (facebookObj == null) return;
        String facebookBanner = facebookObj.optString("banner","");
        Set<String> fbInterstitial = AdConverter.toSet(facebookObj.optJSONArray("interstitial"));
        adSharedPref.setFacebookPlacement(facebookBanner,fbInterstitial);
    }

    private void applovinPlacement(JSONObject placementObj) throws JSONException {
        JSONObject applovinObj = placementObj.optJSONObject("applovin");
        if (applovinObj == null) return;
        // The app key name differs per network: applovinKey here, gameId for Unity, appKey for
        // ironSource and appId for Wortise.
        String applovinKey = applovinObj.optString("applovinKey","");
        String applovinBanner = applovinObj.optString("banner","");
        Set<String> applovinInterstitial = AdConverter.toSet(applovinObj.optJSONArray("interstitial"));
        adSharedPref.setApplovinPlacement(applovinKey,applovinBanner,applovinInterstitial);
    }

    private void unityPlacement(JSONObject placementObj) throws JSONException {
        JSONObject unityObj = placementObj.optJSONObject("unity");
        if (unityObj == null) return;
        String unityGameID = unityObj.optString("gameId","");
        String unityBanner = unityObj.optString("banner","");
        Set<String> unityInterstitial = AdConverter.toSet(unityObj.optJSONArray("interstitial"));
        adSharedPref.setUnityAdPlacement(unityGameID,unityBanner,unityInterstitial);
    }

    private void ironSourcePlacement(JSONObject placementObj) throws JSONException {
        JSONObject ironSourceObj = placementObj.optJSONObject("ironSource");
        if (ironSourceObj == null) return;
        String ironSourceKey = ironSourceObj.optString("appKey","");
        String ironSourceBanner = ironSourceObj.optString("banner","");
        Set<String> ironSourceInterstitial = AdConverter.toSet(ironSourceObj.optJSONArray("interstitial"));
        adSharedPref.setIronSourcePlacement(ironSourceKey,ironSourceBanner,ironSourceInterstitial);
    }

    private void wortisePlacement(JSONObject placementObj) throws JSONException {
        JSONObject wortiseObj = placementObj.optJSONObject("wortise");
        if (wortiseObj == null) return;
        String wortiseId = wortiseObj.optString("appId","");
        String wortiseBanner = wortiseObj.optString("banner","");
        Set<String> wortiseInterstitial = AdConverter.toSet(wortiseObj.optJSONArray("interstitial"));
        adSharedPref.setWortisePlacement(wortiseId,wortiseBanner,wortiseInterstitial);
    }
}
