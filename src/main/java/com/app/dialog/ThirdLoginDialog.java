/*
 * Shows a small login choice dialog with a close icon and a login icon and label. Every tap first
 * dismisses the dialog. The close icon then reports cancel and the login views report confirm,
 * each passing this dialog to the ConfirmListener.
 */
package com.app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import listener.ConfirmListener;

import com.app.base.R;

public class ThirdLoginDialog extends BaseDialog {

    public ConfirmListener loginListener;

    public ThirdLoginDialog(@NonNull Context context, ConfirmListener listener) {
        this(context, R.style.base_dialog, listener);
    }

    public ThirdLoginDialog(Context context, int resId, ConfirmListener listener) {
        super(context, resId);
        setContentView(R.layout.dialog_third_login);

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Wraps content in both directions, unlike the full-screen dialogs in this package.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        setCancelable(true);
        // Back still cancels the dialog, but that path never reaches the listener. Outside taps
        // are ignored.
        setCanceledOnTouchOutside(false);

        this.loginListener = listener;
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        findViewById(R.id.iv_weixin).setOnClickListener(clickListener);
        findViewById(R.id.tv_weixin).setOnClickListener(clickListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Because dismiss comes first, the listener receives a dialog that is already closing.
            dismiss();
            if (v.getId() == R.id.iv_close) {
                loginListener.cancel(ThirdLoginDialog.this);
            } else if (v.getId() == R.id.iv_weixin || v.getId() == R.id.tv_weixin) {
                loginListener.confirm(ThirdLoginDialog.this);
            }
        }
    };
}
