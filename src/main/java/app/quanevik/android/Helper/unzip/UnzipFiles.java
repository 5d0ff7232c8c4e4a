/*
 * Extracts a zip archive into the ISO folder under the app's private files directory, reading it
 * from a URL, an install-time asset pack, or the APK assets. start() runs the job on a single
 * background thread, and every listener callback is posted to the main thread, so progress,
 * success and error arrive on the UI thread. cancel() sets a flag checked before each entry and
 * shuts the executor down, after which this instance cannot be started again.
 */
package app.quanevik.android.Helper.unzip;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipFiles {
    private final Context context;
    private final String zipSource;   // asset name OR URL
    private final boolean onlinePack;
    /**
     * Set by the worker after each entry and read in the success callback; it holds the absolute
     * path of the last entry extracted, and stays null when the archive has no entries.
     */
    private String unzipDirectory;


    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile boolean cancelled = false;

    /**
     * Read when each posted callback runs on the main thread, so a null listener drops that
     * callback.
     */
    private UnzipCallback listener;

    private static final int BUFFER_SIZE = 8 * 1024; // 8KB

    public UnzipFiles(Context context, String zipSource, boolean onlinePack) {
        this.context = context.getApplicationContext();
        this.zipSource = zipSource;
        this.onlinePack = onlinePack;
    }

    /* ================= START ================= */

    public void start() {
        executor.execute(this::runZip);
    }

    /* ================= CANCEL ================= */

    public void cancel() {
        cancelled = true;
        // The entry loop stops through the flag; once the executor is shut down, a later start()
        // is rejected by it.
        executor.shutdownNow();
    }

    private void runZip() {
        try {
            if (onlinePack) {
                unzipOnline();
            } else {

                // A local archive is first looked up in an install-time asset pack under the same
                // name; only when that returns false is it read from the APK assets.
                if (!isFromInstallTimePack())
                    unzipOffline();
            }

            mainHandler.post(() -> {
                if (listener != null)
                    listener.onSuccess(unzipDirectory);
            });

        } catch (Exception e) {
            mainHandler.post(() -> {
                if (listener != null)
                    listener.onError(e.getMessage());
            });
        }
    }

    /* ================= ONLINE ZIP ================= */

    private void unzipOnline() throws Exception {
        URL url = new URL(zipSource);
        HttpURLConnection conn =
                (HttpURLConnection) url.openConnection();

        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.connect();

        // Is -1 when the server sends no length, and unzipStream then posts no progress.
        int totalSize = conn.getContentLength();

        // The stream is closed and the connection released on every outcome.
        try (BufferedInputStream bis =
                new BufferedInputStream(conn.getInputStream())) {
            unzipStream(new ZipInputStream(bis), totalSize);
        } finally {
            conn.disconnect();
        }
    }

    private boolean isFromInstallTimePack() throws Exception {
        boolean found = false;
        try {
            AssetPackManager packManager =
                    AssetPackManagerFactory.getInstance(context);

            AssetPackLocation location =
                    packManager.getPackLocation(zipSource);

            if (location != null) {
                File zip =
                        new File(location.assetsPath(), zipSource);

                if (zip.exists()) {
                    found = true;
                    try (ZipInputStream zis = new ZipInputStream(
                            new BufferedInputStream(new FileInputStream(zip)))) {
                        unzipStream(zis, zip.length());
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            // A pack archive that was found but failed to extract is reported as the error.
            if (found) throw e;
        }
        // Any other exception, including a missing pack, ends here as false, so the caller then
        // tries the APK assets.
        return false;
    }

    /* ================= OFFLINE ZIP ================= */

    private void unzipOffline() throws Exception {
        try (InputStream is = context.getAssets().open(zipSource);
             ZipInputStream zis = new ZipInputStream(
                     new BufferedInputStream(is))
        ) {
            // available() serves as the total size for progress.
            unzipStream(zis, is.available());
        }
    }

    /* ================= CORE UNZIP ================= */

    private void unzipStream(ZipInputStream zis, long totalSize) throws Exception {
        File outDir = new File(context.getFilesDir(), "ISO");
        if (!outDir.exists()) outDir.mkdirs();

        byte[] buffer = new byte[BUFFER_SIZE];
        ZipEntry entry;
        long extracted = 0;

        while ((entry = zis.getNextEntry()) != null) {
            // Cancellation is only noticed between entries, so a large entry finishes writing
            // before the job ends through onError.
            if (cancelled) throw new InterruptedException("Cancelled");

            File outFile = new File(outDir, entry.getName());

            // Entries must stay inside the output directory itself, not a sibling sharing its prefix
            String outDirPath = outDir.getCanonicalPath();
            String outFilePath = outFile.getCanonicalPath();
            if (!outFilePath.equals(outDirPath) && !outFilePath.startsWith(outDirPath + File.separator))
                throw new SecurityException("Zip path traversal blocked");

            if (entry.isDirectory()) {
                outFile.mkdirs();
            } else {
                outFile.getParentFile().mkdirs();

                try (FileOutputStream fos = new FileOutputStream(outFile)) {
                    int len;
                    while ((len = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        // extracted counts uncompressed bytes while totalSize is the archive
                        // length, so the ratio can pass 100 and is capped: 3 MB written from a 2
                        // MB archive gives 150, reported as 100.
                        extracted += len;

                        if (totalSize > 0) {
                            int percent = (int) ((extracted * 100) / totalSize);
                            int finalPercent = Math.min(percent, 100);

                            // One message is posted per buffer read, that is per up to 8 KB
                            // written.
                            mainHandler.post(() -> {
                                if (listener != null)
                                    listener.onProgress(finalPercent);
                            });
                        }
                    }
                }
            }
            zis.closeEntry();
            unzipDirectory = outFile.getAbsolutePath();
        }
        zis.close();
    }

    public void setListener(UnzipCallback callback) {
        listener = callback;
    }
}
