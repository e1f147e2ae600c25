/*
 * Shows a dialog with a title, a message, a confirm button and a cancel button that can be hidden.
 * createBundle packs the three texts, newInstance attaches them as fragment arguments, and
 * initViews reads them back. The gravity and the cancel visibility are plain fields, not
 * arguments. They must therefore be set on the instance before its views are initialised.
 */
package com.yy.leopard.widget.dialog;

import android.os.Bundle;
import android.view.View;

import com.yy.leopard.R;
import com.yy.leopard.databinding.DialogContentOneButtonBinding;

/**
 * A titled message with one button (and a cancel button that can be hidden).
 */
public class ContentOneButtonDialog extends ContentButtonDialog<DialogContentOneButtonBinding> {
    /**
     * The value -1 keeps the layout's own gravity for the message.
     */
    private int contentGravity = -1;
    private boolean cancelBtnVisible = true;

    public static Bundle createBundle(String title, String buttonText, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("buttonText", buttonText);
        bundle.putString("content", content);
        return bundle;
    }

    public static ContentOneButtonDialog newInstance(Bundle bundle) {
        ContentOneButtonDialog dialog = new ContentOneButtonDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setContentGravity(int gravity) {
        this.contentGravity = gravity;
    }

    public void setCancelBtnVisible(boolean visible) {
        this.cancelBtnVisible = visible;
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_content_one_button;
    }

    @Override
    public void initViews() {
        // When there are no arguments, an empty bundle is used, so each text becomes null and its
        // view shows nothing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        mBinding.tvTitle.setText(args.getString("title"));
        mBinding.tvConfirm.setText(args.getString("buttonText"));
        mBinding.tvContent.setText(args.getString("content"));
        if (contentGravity != -1) {
            mBinding.tvContent.setGravity(contentGravity);
        }
        mBinding.tvCancel.setVisibility(cancelBtnVisible ? View.VISIBLE : View.GONE);
    }
}
