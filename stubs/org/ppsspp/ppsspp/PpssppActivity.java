/* Stand-in for the PPSSPP emulator's activity (the engine is not built here): shows and logs the game path it was given. */
package org.ppsspp.ppsspp;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class PpssppActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("org.ppsspp.ppsspp.Shortcuts");
		Log.i("PPSSPP", "started " + path);
		TextView text = new TextView(this);
		text.setText("Emulator stand-in\nGame: " + path);
		text.setGravity(Gravity.CENTER);
		setContentView(text);
	}
}
