/*
 * Full-screen exit confirmation dialog that neither back press nor an outside touch can close.
 * Each of its two buttons first notifies the optional ExitListener, cancel for tv_cancel and
 * onConfirm for tv_confirm, and then dismisses. Dismissing also drops the pendingCallback
 * reference.
 */
package com.bravatro.kiwi.dialog;

import app.base.ImagePresenter;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.bravatro.kiwi.R;

public class PerfectExitDialog extends BaseDialog {
    /**
     * Held only until dismiss, which sets it to null.
     */
    public ImagePresenter pendingCallback;
    public ExitListener exitListener;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener runs before dismiss, so its callback fires while the dialog is still
            // showing; with a null listener the button just closes the dialog.
            if (v.getId() == R.id.tv_cancel) {
                if (exitListener != null) {
                    exitListener.cancel();
                }
                dismiss();
            } else if (v.getId() == R.id.tv_confirm) {
                if (exitListener != null) {
                    exitListener.onConfirm();
                }
               dismiss();

            }
        }
    };

    public TextView cancelButton;
     public TextView confirmButton;

    @Override
    public synchronized void dismiss() {
        if (pendingCallback != null) {
            pendingCallback = null;
        }
        super.dismiss();
    }


    public PerfectExitDialog(Context context) {
        this(context, R.style.base_dialog);
    }

    public PerfectExitDialog(Context context,int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_perfect_exit);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // Back press and outside taps are both disabled, so closing is left to the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        cancelButton = findViewById(R.id.tv_cancel);
        confirmButton = findViewById(R.id.tv_confirm);
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);

    }



    /**
     * Receives the user's choice: cancel comes from tv_cancel and onConfirm from tv_confirm.
     */
    public interface ExitListener {
        void cancel();
        void onConfirm();
    }
}
