/*
 * Receives an unzip job's progress, result path or error message.
 */
package app.quanevik.android.Helper.unzip;

public interface UnzipCallback {
    void onProgress(int percent);

    void onSuccess(String outputPath);

    void onError(String error);
}
