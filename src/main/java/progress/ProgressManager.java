/*
 * Keeps at most one indeterminate progress dialog in a static field. Every method is synchronized
 * on the class, and show always closes the current dialog before it opens another.
 */
package progress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * The one loading box of the app: showing a new one closes the one before.
 */
public class ProgressManager {

    private static ProgressDialog dialog;

    public static synchronized void show(Context context, String msg, boolean cancel) {
        dismiss();
        // A finishing activity gets no new dialog, but the old one is already closed, so the call
        // ends with no dialog showing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        if (!TextUtils.isEmpty(msg)) {
            dialog.setMessage(msg);
        }
        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static synchronized void setCancelable(boolean cancel) {
        if (dialog != null) {
            dialog.setCancelable(cancel);
        }
    }

    public static synchronized boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static synchronized void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // the window went away with its activity
            }
            // Cleared even when dismiss throws, so isShowing then reports false and the next show
            // starts fresh.
            dialog = null;
        }
    }
}
