/*
 * Main menu shown once the game files are ready. It loads its background and three buttons from
 * paths held in PrefSettings, hands each button's entry animation to GlideHelper as a callback,
 * and wires the buttons. Play reads the extracted path saved by GameInstall and passes it to
 * PpssppActivity after the interstitial ad step; the other two buttons open stored URLs. On
 * Android 13 and above it also asks for notification permission, and if that is refused it passes
 * the request to OneSignal and tells the user. While it is in the foreground, AdScheduler shows
 * timed interstitials.
 */
package app.quanevik.android.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.quanevik.android.AdManager.AdManager;
import app.quanevik.android.AdManager.AdScheduler;
import app.quanevik.android.Glider.GlideHelper;
import app.quanevik.android.Helper.EdgeHelper;
import app.quanevik.android.Helper.PrefSettings;
import app.quanevik.android.Helper.Utils;
import app.quanevik.android.R;

import com.onesignal.Continue;
import com.onesignal.OneSignal;

import org.ppsspp.ppsspp.PpssppActivity;

public class GameLauncher extends AppCompatActivity {

	private ImageView play, moreGame, privacy;
	private PrefSettings prefSettings;
	private AdScheduler adScheduler;
	/**
	 * Links requestPermissions to onRequestPermissionsResult; any value works as long as both use
	 * the same one.
	 */
	private final int REQUEST_CODE = 119;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		EdgeHelper.enableEdgeToEdge(this);
		setContentView(R.layout.game_launcher);
		EdgeHelper.applyFullWindowInsets(this);

		requestNotificationPermission();
		AdManager.loadInterstitialAd(this);
		AdManager.loadBannerAd(this, findViewById(R.id.bannerLayout));

		prefSettings = new PrefSettings(this);
		adScheduler = new AdScheduler(this);
		Utils.inAppReview(this);

		initViews();
		setupClickListener();

	}

	@Override
	protected void onResume() {
		super.onResume();
		adScheduler.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		adScheduler.stop();
	}

	private void initViews() {
		ImageView background = findViewById(R.id.background);
		play = findViewById(R.id.btn_play);
		moreGame = findViewById(R.id.btn_more);
		privacy = findViewById(R.id.btn_privacy);

		GlideHelper.applyGlide(prefSettings.getLauncherBgPath(), background, null);
		// The animation timing depends on when GlideHelper runs the callback; the background gets
		// no callback. Play and privacy use left_down, and more games uses right_down.
		GlideHelper.applyGlide(prefSettings.getBtnPlayPath(), play, () -> setAnimation(play, true));
		GlideHelper.applyGlide(prefSettings.getBtnMorePath(), moreGame, () -> setAnimation(moreGame, false));
		GlideHelper.applyGlide(prefSettings.getBtnPrivacyPath(), privacy, () -> setAnimation(privacy, true));
	}

	private void setupClickListener() {
		play.setOnClickListener(v -> {
			Utils.setAnimationViews(v);

			String gamePath = prefSettings.getUnzippedPath();
			// Only a non-empty path is launched. GameInstall stores an empty string when
			// extraction fails, which leads to the toast branch.
			if (!TextUtils.isEmpty(gamePath)) {
				Intent intent = new Intent(this, PpssppActivity.class);
				// The path is passed under the key org.ppsspp.ppsspp.Shortcuts, so this key must
				// match the one PpssppActivity reads.
				intent.putExtra("org.ppsspp.ppsspp.Shortcuts", gamePath);
				// The game starts from the ad manager's callback, so it opens after the
				// interstitial step. This activity is not finished, so back returns to the menu.
				AdManager.showInterstitialAd(this, v, () -> {
					startActivity(intent);
				});
			} else {
				Toast.makeText(getApplicationContext(), "Failed to open the game at time!", Toast.LENGTH_SHORT).show();
			}
		});

		moreGame.setOnClickListener(v -> {
			Utils.setAnimationViews(v);
			String url = prefSettings.getMoreGame();

			// A null or empty URL is ignored without a message, unlike play, which shows a toast.
			if (url != null && !url.isEmpty()) {
				Utils.setOpenAppURL(getApplicationContext(), url);
			}
		});

		privacy.setOnClickListener(v -> {
			Utils.setAnimationViews(v);
			String url = prefSettings.getPrivacy();

			if (url != null && !url.isEmpty()) {
				Utils.setOpenAppURL(getApplicationContext(), url);
			}
		});
	}


	private void setAnimation(View view, boolean fromBottom) {
		// fromBottom true selects left_down and false selects right_down.
		Animation animation = AnimationUtils.loadAnimation(this,
				fromBottom ? R.anim.left_down : R.anim.right_down);

		// Damped oscillation that settles at 1
		Interpolator customInterpolator = new Interpolator() {
			private final double amplitude = 0.15;
			private final float frequency = 8.0f;

			@Override
			public float getInterpolation(float input) {
				// At input 0 this gives 0. Near 0.39 (8·0.39 ≈ π) it overshoots to about 1.074,
				// since e^(−2.6) ≈ 0.074. At 1 it is about 1.0002, so the view ends almost exactly
				// at its final position.
				return (float) (-1 * Math.exp(-input / amplitude) * Math.cos(input * frequency) + 1);
			}
		};

		animation.setInterpolator(customInterpolator);
		view.startAnimation(animation);
	}


	private void requestNotificationPermission() {
		// POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); below that
		// nothing is requested.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CODE) {
			try {
				// An empty result array counts as a denial, because a cancelled request delivers
				// no results.
				if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					// The request is passed to OneSignal with false and Continue.none(), which
					// waits for no result. If this call throws, the catch below swallows the
					// exception and the toast is skipped.
					OneSignal.getNotifications().requestPermission(false, Continue.none());
					Toast.makeText(this, "Permission denied! Can't receive any notification", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) { /*ignore*/ }
		}
	}


}
