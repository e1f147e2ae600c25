package com.yy.leopard.widget.dialog;

import com.youyuan.engine.core.base.BaseDialog;
import com.yy.leopard.R;
import com.yy.leopard.databinding.DialogYySimpleBinding;

/**
 * A message dialog of the simple layout (dialog_yy_simple): a title, a message and a confirm
 * button that closes it.
 */
public abstract class SimpleMessageDialog extends BaseDialog<DialogYySimpleBinding> {

    @Override
    public int getContentViewId() {
        return R.layout.dialog_yy_simple;
    }

    @Override
    public void initEvents() {
        mBinding.tvConfirm.setOnClickListener(v -> dismiss());
    }

    /** Shows the title, the message and the confirm button's text. */
    protected void showMessage(CharSequence title, CharSequence content, CharSequence confirmText) {
        mBinding.tvTitle.setText(title);
        mBinding.tvContent.setText(content);
        mBinding.tvConfirm.setText(confirmText);
    }

    /** Shows the title and the message of the argument "content", with the button "我知道了". */
    protected void showContentArgument(CharSequence title) {
        showMessage(title, getArguments() == null ? "" : getArguments().getString("content"), "我知道了");
    }
}
