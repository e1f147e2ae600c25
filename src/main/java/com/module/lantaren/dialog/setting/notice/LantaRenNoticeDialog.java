/*
 * Full-screen, centered dialog that shows a read-only notice and closes from its close icon, the
 * back key or an outside touch.
 */
package com.module.lantaren.dialog.setting.notice;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.module.lantaren.R;

import listener.NormalClickListener;

public class LantaRenNoticeDialog extends BaseDialog {

    public LantaRenNoticeDialog(Context context, String notice) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_voice_room_notice);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0f;
        dialogWindow.setAttributes(lp);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        TextView contentView = findViewById(R.id.tv_content);

        // closeListener is a field initializer, which runs before this constructor body, so it is
        // already assigned here even though it is declared below.
        findViewById(R.id.iv_close).setOnClickListener(closeListener);

        contentView.setText(notice);
        // Lets a notice longer than the view scroll inside the TextView instead of being clipped.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public NormalClickListener closeListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            dismiss();
        }
    };
}
