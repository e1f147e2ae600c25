/*
 * Shows a message with confirm and cancel buttons. Their texts come from the arguments that
 * createBundle builds and newInstance attaches, and the parent class routes the clicks.
 * setShieldingBack stores a flag that the key listener installed in initViews reads on each key
 * press.
 */
package com.yy.leopard.widget.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.yy.leopard.R;
import com.yy.leopard.databinding.DialogContentTwoButtonBinding;

/**
 * A message with a confirm and a cancel button.
 */
public class ContentTwoButtonDialog extends ContentButtonDialog<DialogContentTwoButtonBinding> {
    private boolean shieldingBack;

    public static Bundle createBundle(String confirmText, String cancelText, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("confirmText", confirmText);
        bundle.putString("cancelText", cancelText);
        bundle.putString("content", content);
        return bundle;
    }

    public static ContentTwoButtonDialog newInstance(Bundle bundle) {
        ContentTwoButtonDialog dialog = new ContentTwoButtonDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * When set, the back key does not close the dialog.
     */
    public void setShieldingBack(boolean shieldingBack) {
        this.shieldingBack = shieldingBack;
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_content_two_button;
    }

    @Override
    public void initViews() {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        mBinding.tvConfirm.setText(args.getString("confirmText"));
        mBinding.tvCancel.setText(args.getString("cancelText"));
        mBinding.tvContent.setText(args.getString("content"));
        if (getDialog() != null) {
            // Returning true consumes the key, so back is swallowed only while shieldingBack is
            // set. The flag is read at press time, so changing it after the dialog is shown still
            // takes effect. Nothing is installed when no dialog exists yet.
            getDialog().setOnKeyListener((dialog, keyCode, event) -> shieldingBack && keyCode == KeyEvent.KEYCODE_BACK);
        }
    }
}
