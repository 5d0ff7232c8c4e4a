/*
 * Startup screen that, after a 1.5-second delay, asks AppExecutor for the app's remote setup and
 * routes on the answer. An update sends the user to GameUpdate; success either runs the consent
 * form first or goes straight on; failure shows a retry panel. Both consent outcomes lead to
 * startAppActivity, which starts ad initialisation on a background thread and opens GameInstall
 * four seconds later. loadingStatus switches between the Lottie loading animation and the failed
 * panel.
 */
package app.quanevik.android.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.quanevik.android.AdManager.AdConsent.ConsentManager;
import app.quanevik.android.AdManager.AdConsent.ConsentStatus;
import app.quanevik.android.AdManager.AdManager;
import app.quanevik.android.BuildConfig;
import app.quanevik.android.Config;
import app.quanevik.android.Executors.AppExecutor;
import app.quanevik.android.Executors.Interfaces.OnAppExecutorListener;
import app.quanevik.android.Helper.EdgeHelper;
import app.quanevik.android.R;

import com.airbnb.lottie.LottieAnimationView;

import org.json.JSONObject;

public class GameSplash extends AppCompatActivity {

	private LottieAnimationView loadingView;
	private LinearLayout failedView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		EdgeHelper.enableEdgeToEdge(this);
		setContentView(R.layout.game_splash);
		EdgeHelper.applyFullWindowInsets(this);

		loadingView = findViewById(R.id.animation_loading);
		failedView = findViewById(R.id.layout_failed);

		// The first request waits 1500 ms; the retry button calls executorAd directly with no
		// delay.
		new Handler(Looper.getMainLooper()).postDelayed(this::executorAd, 1500);

		findViewById(R.id.btn_retry).setOnClickListener(v -> executorAd());

	}

	private void executorAd() {
		loadingStatus(true);
		// Each call builds a new AppExecutor with a fixed string argument and a fresh listener.
		// Loading is shown first, so a retry hides the failed panel.
		new AppExecutor(this, BuildConfig.JSON_LINK_DATA).setOnExecutorListener(new OnAppExecutorListener() {
			@Override
			public void onExecutorSuccessful(JSONObject jsonObject, boolean consent) {
				// When consent is true, the consent form runs before moving on; when false, the
				// app goes straight to the next screen.
				if (consent) {
					initConsentForm();
				} else {
					startAppActivity();
				}
			}

			@Override
			public void onUpdateAvailable(String url) {
				Intent intent = new Intent(getApplicationContext(), GameUpdate.class);
				intent.putExtra(GameUpdate.EXTRA_UPDATE, url);
				startActivity(intent);
				finish();
			}

			@Override
			public void onExecutorFailed(String msg) {
				Log.e("GameSplash", "AppExecutor Failed: " + msg);
				// Only the failure path brings back the retry panel; the success paths leave the
				// loading animation running until the activity finishes.
				loadingStatus(false);
			}
		});
	}

	private void initConsentForm() {
		ConsentManager consentManager = new ConsentManager(this);
		consentManager.setConsentStatus(new ConsentStatus() {
			// Success and error both continue the same way, so a consent failure never stops the
			// user from reaching the game.
			@Override
			public void ConsentSuccessfully(String msg) {
				startAppActivity();
			}

			@Override
			public void ConsentError(String msg) {
				startAppActivity();
			}

		});
	}

	private void startAppActivity() {
		initAds();
		// Nothing waits for initAds to finish. GameInstall, which loads a banner in onCreate,
		// simply opens SPLASH_TIME seconds later.
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			Intent intent = new Intent(getApplicationContext(), GameInstall.class);
			startActivity(intent);
			finish();
		}, Config.SPLASH_TIME * 1000);
	}

	private void initAds() {
		new Thread(() -> AdManager.initAds(getApplicationContext())).start();
	}

	private void loadingStatus(boolean state) {
		if (state) {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.playAnimation();
			failedView.setVisibility(View.GONE);
		} else {
			loadingView.setVisibility(View.GONE);
			loadingView.cancelAnimation();
			failedView.setVisibility(View.VISIBLE);
		}
	}

}
