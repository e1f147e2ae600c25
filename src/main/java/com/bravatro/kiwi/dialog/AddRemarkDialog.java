package com.bravatro.kiwi.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.User;
import com.bravatro.kiwi.R;

import listener.NormalClickListener;

/**
 * Sets the remark name shown for a user: the box starts with the current remark, confirm hands the
 * text to the callback.
 */
public class AddRemarkDialog extends BaseDialog {
    public RemarkCallback callback;
    public EditText remarkEdit;

    public AddRemarkDialog(Context context, User user) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_add_remark);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        remarkEdit = findViewById(R.id.et_remark);
        if (user != null && !TextUtils.isEmpty(user.getRemark())) {
            remarkEdit.setText(user.getRemark());
            remarkEdit.setSelection(remarkEdit.getText().length());
        }
        findViewById(R.id.tv_confirm).setOnClickListener(clickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
    }

    public void setCallback(RemarkCallback callback) {
        this.callback = callback;
    }

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_confirm) {
                if (callback != null) {
                    callback.onConfirm(remarkEdit.getText().toString().trim());
                }
            } else if (callback != null) {
                callback.cancel();
            }
            dismiss();
        }
    };

    public interface RemarkCallback {
        void onConfirm(String remark);

        void cancel();
    }

    /** The same callback under the name some screens use. */
    public interface RemarkDialogListener extends RemarkCallback {
    }
}
