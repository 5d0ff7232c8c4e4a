/*
 * A non-cancelable, undimmed dialog that shows itself on construction and closes itself two
 * seconds later, notifying an optional listener.
 */
package app.quanevik.android.AdManager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.quanevik.android.R;

public class DialogAd extends Dialog {

    private final Activity activity;
    private OnDialogListener onDialogListener;

    public DialogAd(Activity context) {
        super(context);
        this.activity = context;

        // When the Activity is already finishing, the dialog is neither shown nor scheduled to
        // close, so the listener never fires.
        if (activity.isFinishing()) return;

        setContentView(R.layout.dialog_ad);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        setCancelable(false);
        show();
        // The delayed close runs on the main thread, so a listener set right after construction on
        // that thread is in place when it fires.
        new Handler(Looper.getMainLooper()).postDelayed(this::onDismissAlert, 2000);
    }

    private void onDismissAlert() {
        // The listener is skipped for a finishing Activity, but the dialog is dismissed either
        // way.
        if (!activity.isFinishing()) {
            if (onDialogListener != null) onDialogListener.onDismissed();
        }
        dismiss();
    }

    public void setOnDialogAdFinish(OnDialogListener listener) {
        this.onDialogListener = listener;
    }

    public interface OnDialogListener {
        void onDismissed();
    }
}
