/*
 * Loads a JSON configuration on one background thread, from a URL, a bundled asset or a literal
 * string, then parses it on the main thread. The parsed object goes to AdBuilder first. Its
 * GameUpdate, GameConfig and GameUI sections are then stored in PrefSettings before the listener
 * hears of an update, success or failure. Network responses are cached in the app's files
 * directory and read back when the fetch fails or no connection exists. Work starts in the
 * constructor and results are posted to the main looper, so a listener set on the main thread
 * right after construction is in place before parsing runs.
 */
package app.quanevik.android.Executors;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import app.quanevik.android.AdManager.AdHelper.AdBuilder;
import app.quanevik.android.Executors.Interfaces.OnAppExecutorListener;
import app.quanevik.android.Helper.PrefSettings;
import app.quanevik.android.Helper.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class AppExecutor {

    /**
     * Cache file name inside getFilesDir(); written by writeJsonToFile and read back by
     * doInBackgroundTask.
     */
    private static final String CACHE_FILE = "AppExecutor.json";

    private final String dataSource;
    private final Context context;
    private final PrefSettings prefSettings;
    private final AdBuilder adBuilder;
    /**
     * One worker thread, and each instance submits exactly one task, from the constructor.
     */
    private final ExecutorService executorService;

    /**
     * Every callback is null-checked, so results arriving while this is unset are dropped.
     */
    private OnAppExecutorListener onAppExecutorListener;

    public AppExecutor(Context context, String resource) {
        this.context = context;
        this.dataSource = resource;
        this.prefSettings = new PrefSettings(context);
        this.adBuilder = new AdBuilder(context);
        this.executorService = Executors.newSingleThreadExecutor();

        // A null or empty resource submits nothing, so no listener method is ever called.
        if (resource == null || resource.isEmpty()) {
            return;
        }

        if (resource.startsWith("http") || resource.startsWith("aHR")) {
            runThreadURL();
        } else {
            // A resource with this prefix is also opened as an asset path exactly as given,
            // without decoding.
            if (resource.endsWith(".json") || resource.startsWith("Lmpzb24=")) {
                runThreadAssets(resource);
            } else {
                runThreadString(resource);
            }
        }
    }

    /**
     * The network or cache read stays off the main thread, while parsing, PrefSettings writes and
     * listener calls happen on the main thread.
     */
    private void runThreadURL() {
        executorService.submit(() -> {
            final String response = doInBackgroundTask();

            new Handler(Looper.getMainLooper()).post(() -> readJSONObject(response));
        });
    }

    private void runThreadString(String jsonObject) {
        // No I/O is needed here, but routing through the executor and the main looper keeps the
        // callback asynchronous, so it never fires inside the constructor.
        executorService.submit(() -> new Handler(Looper.getMainLooper()).post(() -> readJSONObject(jsonObject)));
    }

    private void runThreadAssets(String resource) {
        executorService.submit(() -> {
            final String response = loadFileFromAssets(resource);
            new Handler(Looper.getMainLooper()).post(() -> readJSONObject(response));
        });
    }

    /**
     * The order matters: ads are attached before the update check, and an active update returns
     * early, skipping the GameConfig and GameUI storage and onExecutorSuccessful.
     */
    private void readJSONObject(String responseJson) {
        try {
            if (responseJson == null || responseJson.isEmpty()) {
                // Any failed fetch, cache read or asset read yields "", which ends here as
                // onExecutorFailed("Empty JSON").
                throw new JSONException("Empty JSON");
            }

            final JSONObject response = new JSONObject(responseJson);

            adBuilder.attachAds(response);

            final JSONObject gameUpdate = response.optJSONObject("GameUpdate");

            if (gameUpdate != null) {
                final boolean status = gameUpdate.optBoolean("status", false);
                final String url = gameUpdate.optString("url", "");

                // The URL is passed as read and may be "" when the key is missing.
                if (status) {
                    if (onAppExecutorListener != null) {
                        onAppExecutorListener.onUpdateAvailable(url);
                    }

                    return;
                }
            }

            final JSONObject gameConfig = response.optJSONObject("GameConfig");

            if (gameConfig != null) {
                // Missing keys default to false or "", so PrefSettings always receives all four
                // values.
                final boolean onlineIso = gameConfig.optBoolean("onlineIso", false);
                final String isoURL = gameConfig.optString("isoURL", "");
                final String moreGames = gameConfig.optString("moreGames", "");
                final String privacyURL = gameConfig.optString("privacyURL", "");

                prefSettings.setGameConfig(onlineIso, isoURL, moreGames, privacyURL);
            }

            final JSONObject gameUI = response.optJSONObject("GameUI");

            if (gameUI != null) {
                final JSONObject installView = gameUI.optJSONObject("installView");

                if (installView != null) {
                    // Each image path goes through Utils.checkAssetPath; a missing key passes ""
                    // to it.
                    final String bgPath = Utils.checkAssetPath(installView.optString("background", ""));
                    final String btnNext = Utils.checkAssetPath(installView.optString("btnNext", ""));

                    prefSettings.setInstallingUI(btnNext, bgPath);
                }

                final JSONObject launchView = gameUI.optJSONObject("launcherView");

                if (launchView != null) {
                    final String bgPath = Utils.checkAssetPath(launchView.optString("background", ""));
                    final String btnPlay = Utils.checkAssetPath(launchView.optString("btnPlay", ""));
                    final String btnMore = Utils.checkAssetPath(launchView.optString("btnMore", ""));
                    final String btnPrivacy = Utils.checkAssetPath(launchView.optString("btnPrivacy", ""));

                    prefSettings.setLauncherUI(btnPlay, btnMore, btnPrivacy, bgPath);
                }
            }

            if (onAppExecutorListener != null) {
                onAppExecutorListener.onExecutorSuccessful(response, true);
            }
        } catch (JSONException e) {
            if (onAppExecutorListener != null) {
                onAppExecutorListener.onExecutorFailed(e.getMessage());
            }
        }
    }

    /**
     * Returns the fresh response on HTTP 200 and caches it. On a non-200 reply, a body that fails
     * to read, an IOException or no connection, it falls back to the cache file, and to "" when no
     * cache exists.
     */
    private String doInBackgroundTask() {
        File file = new File(context.getFilesDir(), CACHE_FILE);

        if (isHasConnection()) {
            HttpURLConnection connection = null;

            try {
                String url = dataSource;

                // An empty result from Utils.decode keeps the original string as the URL.
                if (url != null && url.startsWith("aHR")) {
                    String result = Utils.decode(url);

                    url = result.isEmpty() ? url : result;
                }

                URL pathnameUrl = new URL(url);

                connection = (HttpURLConnection) pathnameUrl.openConnection();
                // Timeouts are in milliseconds: 10 s to connect, 15 s per read.
                connection.setReadTimeout(15000);
                connection.setConnectTimeout(10000);
                connection.setRequestMethod("GET");

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream stream = connection.getInputStream()) {
                        String fresh = buffToString(new InputStreamReader(stream), true);
                        if (!fresh.isEmpty()) return fresh;
                    }
                } else if (file.exists()) {
                    return buffToString(new FileReader(file), false);
                }
            } catch (IOException ignored) {
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        // Reached when offline, after a swallowed IOException or a failed read, or on a non-200
        // reply with no cache file.
        if (file.exists()) {
            try {
                return buffToString(new FileReader(file), false);
            } catch (FileNotFoundException ignored) {
                return "";
            }
        }

        return "";
    }

    /**
     * Line breaks are dropped when lines are joined. The text is cached only when cache is true
     * and the whole stream was read, so a read error returns "" and leaves the old cache
     * untouched.
     */
    private String buffToString(Reader in, boolean cache) {
        try {
            try (BufferedReader bufferedReader = new BufferedReader(in)) {
                final StringBuilder builder = new StringBuilder();
                String nextLine;

                while ((nextLine = bufferedReader.readLine()) != null) {
                    builder.append(nextLine);
                }

                if (cache) {
                    writeJsonToFile(builder.toString());
                }

                return builder.toString();
            }
        } catch (IOException ex) {
            return "";
        }
    }

    private void writeJsonToFile(String jsonString) {
        try {
            // MODE_PRIVATE replaces any earlier cache. A write error is ignored, which can leave
            // the old file or a partial one.
            try (OutputStreamWriter writer = new OutputStreamWriter(context.openFileOutput(CACHE_FILE, Context.MODE_PRIVATE))) {
                writer.write(jsonString);
            }
        } catch (IOException ignored) {

        }
    }

    /**
     * Only cellular or Wi-Fi transports count; any other active network is treated as offline, so
     * only the cache is used.
     */
    private boolean isHasConnection() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager != null) {
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());

            if (capabilities != null) {
                return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            }
        }

        return false;
    }

    /**
     * A missing asset or read error returns "", which readJSONObject reports as "Empty JSON".
     */
    private String loadFileFromAssets(String filePath) {
        final StringBuilder res = new StringBuilder();

        try (InputStream stream = context.getAssets().open(filePath);
             BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
            String oneLine;

            while ((oneLine = reader.readLine()) != null) {
                res.append(oneLine);
            }
        } catch (IOException ex) {
            return "";
        }

        return res.toString();
    }

    /**
     * shutdown() lets a running task finish, and a result already posted to the main looper still
     * reaches readJSONObject.
     */
    public void destroyExecutor() {
        if (!executorService.isShutdown()) {
            executorService.shutdown();
        }
    }

    public void setOnExecutorListener(OnAppExecutorListener onAppExecutorListener) {
        this.onAppExecutorListener = onAppExecutorListener;
    }
}
