package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * A short hint shown as a dialog (the audio player's "turn the volume up"), one at a time, which
 * the caller dismisses after a while.
 */
public class DialogManager {

    public static Dialog hintDialog;

    public static synchronized void showMessage(Context context, String message, boolean cancelable, boolean cancelOnTouchOutside) {
        dismissHint();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        Dialog dialog = new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable).create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        hintDialog = dialog;
        dialog.show();
    }

    public static synchronized void dismissHint() {
        if (hintDialog != null) {
            try {
                hintDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window was already gone with its activity
            }
            hintDialog = null;
        }
    }
}
