/*
 * Update prompt opened by GameSplash with the target URL in EXTRA_UPDATE; the update button opens
 * that URL through Utils, and close just finishes the screen.
 */
package app.quanevik.android.Activities;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.quanevik.android.Helper.Utils;
import app.quanevik.android.R;

public class GameUpdate extends AppCompatActivity {

	public static String EXTRA_UPDATE = "EXTRA_UPDATE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.game_update);

		// The URL is read once in onCreate. A missing or empty extra only shows a toast when the
		// update button is tapped.
		String url = getIntent().getStringExtra(EXTRA_UPDATE);
		findViewById(R.id.update).setOnClickListener(view -> {
			if (url != null && !url.isEmpty()) {
				Utils.setOpenAppURL(getApplicationContext(), url);
			} else {
				Toast.makeText(getApplicationContext(), "Failed to open this task !", Toast.LENGTH_SHORT).show();
			}
		});
		findViewById(R.id.close).setOnClickListener(v -> finish());

	}

}
