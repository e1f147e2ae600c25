/*
 * Dialog that, when dismissed, passes any non-empty text in inputView to a NickNameListener.
 */
package com.app.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.braletia.shape.AnsenEditText;

public class EditNickNameDialog extends BaseDialog {

    public NickNameListener nickNameListener;

    public AnsenEditText inputView;

    /**
     * Takes the given context and theme 0 (the context's dialog theme).
     */
    protected EditNickNameDialog(Context context) {
        super(context, 0);
    }

    @Override
    public synchronized void dismiss() {
        // inputView is read only when a listener is set. Clearing the text afterwards keeps a
        // second dismiss from submitting the same value again.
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
