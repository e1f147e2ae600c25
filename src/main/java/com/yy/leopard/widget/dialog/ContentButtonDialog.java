package com.yy.leopard.widget.dialog;

import android.view.View;

import com.youyuan.engine.core.base.BaseDialog;
import com.yy.leopard.R;
import com.yy.leopard.databinding.ContentButtonsBinding;
import com.yy.leopard.widget.dialog.impl.CommonDialogListener;

/**
 * A message with a confirm and a cancel button: each button goes to the listener, or closes the
 * dialog when no listener is set.
 */
public abstract class ContentButtonDialog<B extends ContentButtonsBinding> extends BaseDialog<B> implements View.OnClickListener {
    private CommonDialogListener listener;

    public void setListener(CommonDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void initEvents() {
        mBinding.tvConfirm.setOnClickListener(this);
        mBinding.tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            dismiss();
            return;
        }
        if (v.getId() == R.id.tv_confirm) {
            listener.onConfirm(this);
        } else {
            listener.onCancel(this);
        }
    }
}
