/*
 * Callbacks AppExecutor runs on the main thread: an update URL, a stored configuration, or a
 * failure message.
 */
package app.quanevik.android.Executors.Interfaces;

import org.json.JSONObject;

public interface OnAppExecutorListener {

    void onUpdateAvailable(String url);

    void onExecutorSuccessful(JSONObject jsonObject, boolean consent);

    void onExecutorFailed(String error);
}
