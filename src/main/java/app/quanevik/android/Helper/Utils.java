/*
 * Static helpers for the launcher screens: turning asset names into loadable paths, opening the
 * Play Store or any link, asking for an in-app review, playing short press and bounce animations,
 * and decoding Base64 text. Store and link intents start in a new, cleared task and end in a short
 * toast when no app can handle them, so callers never see that exception.
 */
package app.quanevik.android.Helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import app.quanevik.android.R;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.nio.charset.StandardCharsets;

public class Utils {

    /**
     * Prefix for files packaged in the APK assets folder.
     */
    public static String ANDROID_ASSETS_ROOT = "file:///android_asset/";


    public static String GG_VENDING = "com.android.vending";
    public static String GG_APPS = "https://play.google.com/store/apps/details?id=";
    public static String GG_DEV = "https://play.google.com/store/apps/developer?id=";
    public static String GGMarket = "market://details?id=";


    public static String NotAvailableMessage = "There is no app available";

    /**
     * Null or empty input gives an empty string, anything starting with http (https included) is
     * returned unchanged, and any other value is taken as an asset name, so img/bg.png becomes the
     * asset root followed by img/bg.png.
     */
    public static String checkAssetPath(String _asset) {
        if (TextUtils.isEmpty(_asset)) {
            return "";
        }
        if (_asset.startsWith("http")) {
            return _asset;
        } else {
            return ANDROID_ASSETS_ROOT + _asset;
        }
    }

    public static void setAppRating(Context context) {
        try {
            // First tries the market scheme limited to the Play Store app; if no activity matches,
            // the catch retries with the web details page, still limited to that package, and only
            // then shows the toast.
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(GGMarket + context.getPackageName()));
            marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            marketIntent.setPackage(Utils.GG_VENDING);
            context.startActivity(marketIntent);
        } catch (ActivityNotFoundException _notFound) {
            Intent _webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(GG_APPS + context.getPackageName()));
            _webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            _webIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            _webIntent.setPackage(Utils.GG_VENDING);
            try {
                context.startActivity(_webIntent);
            } catch (Exception _e) {
                Toast.makeText(context, NotAvailableMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Open Web URL ( http, https, etc..)
    public static void setOpenAppURL(Context context, String _link) {
        // No package is set here, so any app that handles the URI may open it; any exception from
        // starting it ends in the toast.
        try {
            Intent _webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(_link));
            _webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            _webIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(_webIntent);
        } catch (Exception _e) {
            Toast.makeText(context, NotAvailableMessage, Toast.LENGTH_SHORT).show();
        }
    }

    public static void inAppReview(Activity context) {
        ReviewManager manager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // The review sheet is launched only when the request succeeds; the completion log only
        // records that the flow finished, not that a rating was given.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                manager.launchReviewFlow(context, reviewInfo)
                        .addOnFailureListener(rateInAppException -> {
                        })
                        .addOnCompleteListener(complete -> Log.d("review", "In-App Review Success"))
                        .addOnFailureListener(e -> Log.d("review", "In-App Review Rating Failed"));
            }
        }).addOnFailureListener(fail -> Log.d("review", "In-App Review Failed " + fail));
    }

    public static void setAnimationViews(View view) {
        // Shrinks the view to 95% over 80 ms and, when that ends, grows it back over another 80
        // ms, a 160 ms press effect in all.
        view.animate()
                .scaleX(0.95f)
                .scaleY(0.95f)
                .setDuration(80)
                .withEndAction(() -> view.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(80)
                        .start())
                .start();
    }

    public static void setBounceView(Context context, View view) {
        // Any exception, such as a missing animation resource, is swallowed and the view simply
        // does not bounce.
        try {
            final Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce);
            final double amplitude = 0.15;
            final double frequency = 25;
            // A damped cosine: input 0 gives 0, and near input 1 the factor e^(-input/0.15) is
            // below 0.002, so the value settles at 1 after swinging around it at frequency 25.
            myAnim.setInterpolator(input -> (float) (-1 * (Math.pow(Math.E, -input / amplitude) *
                    Math.cos(frequency * input)) + 1));
            view.startAnimation(myAnim);
        } catch (Exception e) {
        }

    }

    public static String decode(String _base64) {
        // The bytes become a String in the platform default charset; invalid Base64 makes
        // Base64.decode throw IllegalArgumentException, which is not caught here.
        byte[] bytes = Base64.decode(_base64.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        return new String(bytes);
    }
}
