/*
 * Gets the game files ready before launch and then hands off to GameLauncher. startInstall checks
 * the extracted path saved in PrefSettings. When that path exists, it only plays an eight-second
 * progress animation and then shows the success panel. Otherwise startUnzip runs UnzipFiles, and
 * its callbacks drive the progress bar and the final panel. The saved path is shared with
 * GameLauncher, which reads it to start the game, so it is written on success and cleared on
 * error. showState fades between three panels, and the retry button reruns startInstall from the
 * top.
 */
package app.quanevik.android.Activities;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.quanevik.android.AdManager.AdManager;
import app.quanevik.android.Config;
import app.quanevik.android.Glider.GlideHelper;
import app.quanevik.android.Helper.EdgeHelper;
import app.quanevik.android.Helper.PrefSettings;
import app.quanevik.android.Helper.Utils;
import app.quanevik.android.Helper.unzip.UnzipCallback;
import app.quanevik.android.Helper.unzip.UnzipFiles;
import app.quanevik.android.R;

import java.io.File;

public class GameInstall extends AppCompatActivity {

	/**
	 * Values passed to showState; each one picks the single panel that stays visible.
	 */
	private static final int STATE_INSTALLING = 0;
	private static final int STATE_SUCCESS = 1;
	private static final int STATE_FAILED = 2;

	private PrefSettings prefs;

	private ImageView bgImage;
	private ImageView nextBtn;

	/**
	 * Only one of these three panels is left visible at a time; showState keeps that rule by
	 * hiding the other two on every switch.
	 */
	private LinearLayout installLayout;
	private LinearLayout failedLayout;
	private LinearLayout nextLayout;

	private TextView progressText;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		EdgeHelper.enableEdgeToEdge(this);
		setContentView(R.layout.game_install);
		EdgeHelper.applyFullWindowInsets(this);

		AdManager.loadBannerAd(this, findViewById(R.id.bannerLayout));

		prefs = new PrefSettings(this);

		bgImage = findViewById(R.id.background);
		nextBtn = findViewById(R.id.btn_next);

		installLayout = findViewById(R.id.layout_install);
		failedLayout = findViewById(R.id.layout_failed);
		nextLayout = findViewById(R.id.layout_next);

		progressText = findViewById(R.id.progress_counter);
		progressBar = findViewById(R.id.progress);

		loadImages();
		// Retry calls startInstall rather than startUnzip, so it also takes the fast path when the
		// files are already in place.
		findViewById(R.id.btn_retry).setOnClickListener(view -> {
			Utils.setAnimationViews(view);
			startInstall();
		});
		nextBtn.setOnClickListener(view -> {
			Utils.setAnimationViews(view);
			// finish removes this screen, so pressing back from the launcher does not return to
			// the install screen.
			startActivity(new Intent(getApplicationContext(), GameLauncher.class));
			finish();
		});

		startInstall();
	}

	private void loadImages() {
		GlideHelper.applyGlide(prefs.getInstallBgPath(), bgImage, null);
		GlideHelper.applyGlide(prefs.getInstallBtnPath(), nextBtn, null);
	}

	private void startInstall() {
		String gamePath = prefs.getUnzippedPath();

		// No extraction runs here. The bar animates to 100 over 8000 ms, and the success panel is
		// posted after the same 8000 ms, so both end together.
		if (new File(gamePath).exists()) {
			animateProgress();
			new Handler(Looper.getMainLooper()).postDelayed(() -> {
				showState(STATE_SUCCESS);
			}, Config.UNZIP_PROGRESS_WAIT * 1000);

		} else {
			startUnzip();
		}
	}

	private void startUnzip() {
		showState(STATE_INSTALLING);

		// isGameStatus picks the source. When true, the stored game URL goes to UnzipFiles with
		// isUrl true; when false, the fixed name data.zip goes with isUrl false.
		final boolean isUrl = prefs.isGameStatus();

		final String input = isUrl ? prefs.getGameURL() : Config.ASSET_PACK_GAME_NAME;
		final UnzipFiles unzip = new UnzipFiles(this, input, isUrl);

		unzip.setListener(new UnzipCallback() {
			@Override
			public void onProgress(int percent) {
				updateProgress(percent);
			}

			@Override
			public void onSuccess(String outputPath) {
				// The output path is saved for GameLauncher, which starts the game from it.
				showState(STATE_SUCCESS);
				prefs.setUnzippedPath(outputPath);
			}

			@Override
			public void onError(String message) {
				showState(STATE_FAILED);
				// Clearing the saved path makes GameLauncher's play button show its toast instead
				// of starting the game.
				prefs.setUnzippedPath("");
			}

		});

		unzip.start();
	}

	private void updateProgress(int percent) {
		// percent is shown as given, with no clamping; for example, 42 gives the text 42% and bar
		// progress 42.
		progressText.setText(percent + "%");
		progressBar.setProgress(percent);
	}



	private void animateProgress() {
		// The animation starts from the bar's current value, so a bar already at 30 counts up from
		// 30 to 100 rather than from 0.
		ValueAnimator animator = ValueAnimator.ofInt(progressBar.getProgress(), 100);
		animator.setDuration(Config.UNZIP_PROGRESS_WAIT * 1000);
		animator.addUpdateListener(valueAnimator -> {
			int value = (int) valueAnimator.getAnimatedValue();
			updateProgress(value);
		});
		animator.start();
	}

	private void showState(int state) {
		switch (state) {
			case STATE_INSTALLING:
				animateLayoutVisibility(installLayout, true);
				animateLayoutVisibility(failedLayout, false);
				animateLayoutVisibility(nextLayout, false);
				break;

			case STATE_SUCCESS:
				animateLayoutVisibility(installLayout, false);
				animateLayoutVisibility(failedLayout, false);
				animateLayoutVisibility(nextLayout, true);
				Utils.setBounceView(getApplicationContext(), nextBtn);
				break;

			case STATE_FAILED:
				animateLayoutVisibility(installLayout, false);
				animateLayoutVisibility(failedLayout, true);
				animateLayoutVisibility(nextLayout, false);
				break;
		}
	}

	private void animateLayoutVisibility(LinearLayout layout, boolean show) {
		// Showing fades alpha from 0 to 1 and hiding fades it from 1 to 0. A panel that is already
		// hidden is left as it is, so it does not flash at alpha 1 while it fades out.
		if (!show && layout.getVisibility() == View.GONE) return;
		float fromAlpha = show ? 0f : 1f;
		float toAlpha = show ? 1f : 0f;

		// The view is made visible even when hiding so the fade-out can be seen. The end action
		// then sets a hidden panel to GONE, so it takes no space and gets no touches.
		layout.setVisibility(View.VISIBLE);
		layout.setAlpha(fromAlpha);

		layout.animate()
				.alpha(toAlpha)
				.setDuration(300)
				.withEndAction(() -> {
					if (!show) {
						layout.setVisibility(View.GONE);
					}
				})
				.start();
	}
}
