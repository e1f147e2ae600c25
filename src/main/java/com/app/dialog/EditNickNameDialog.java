package com.app.dialog;

import android.text.TextUtils;

import com.braletia.shape.AnsenEditText;

public class EditNickNameDialog extends BaseDialog {

    public NickNameListener nickNameListener;

    public AnsenEditText inputView;

    /**
     * No context or theme; BaseDialog must accept nulls here.
     */
    protected EditNickNameDialog() {
        super(null, 0);
    }

    @Override
    public synchronized void dismiss() {
        if (nickNameListener != null && !TextUtils.isEmpty(inputView.getText())) {
            nickNameListener.onSubmit(inputView.getText().toString());
            inputView.setText("");
        }
        super.dismiss();
    }

    public interface NickNameListener {
        void onSubmit(String value);
    }
}
