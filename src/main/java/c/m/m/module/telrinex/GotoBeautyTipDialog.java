/*
 * Shows a centered, full-width prompt that cannot be dismissed by the back key or an outside
 * touch, so the registered close icon and confirm button are the way out. A single shared click
 * handler maps the pressed view to the optional BeautyTipListener callback and then closes the
 * dialog.
 */
package c.m.m.module.telrinex;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.dialog.BaseDialog;

import listener.NormalClickListener;

public class GotoBeautyTipDialog extends BaseDialog {

    public BeautyTipListener listener;

    /**
     * Checks the view id to pick onClose or onConfirm, skipping the callback when no listener has
     * been set.
     */
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.iv_close || v.getId() == R.id.tv_cancel) {
                if (listener != null) {
                    listener.onClose();
                }
            } else if (v.getId() == R.id.tv_confirm) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
            // Runs after every click, with or without a listener, so the dialog never stays open
            // once a handled button is pressed.
            dismiss();
        }
    };

    public GotoBeautyTipDialog(Context context) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_goto_beauty_tip);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnClickListenerById(R.id.iv_close, clickListener);
        setOnClickListenerById(R.id.tv_confirm, clickListener);
    }

    public void setListener(BeautyTipListener listener) {
        this.listener = listener;
    }

    public interface BeautyTipListener {

        void onClose();

        void onConfirm();
    }

}
