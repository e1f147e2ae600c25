package com.yy.leopard.business.space.dialog;

import android.os.Bundle;
import android.view.View;

import com.youyuan.engine.core.base.BaseDialog;
import com.yy.leopard.R;
import com.yy.leopard.databinding.DialogYySimpleBinding;

/**
 * Shows the points the chat words task gives.
 */
public class AutoChatGuideDialog extends BaseDialog<DialogYySimpleBinding> {

    public static AutoChatGuideDialog createDialog(int integralNum) {
        AutoChatGuideDialog dialog = new AutoChatGuideDialog();
        Bundle args = new Bundle();
        args.putString("content", "设置搭讪语，可得" + integralNum + "积分");
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_yy_simple;
    }

    @Override
    public void initViews() {
        mBinding.tvTitle.setText("搭讪语");
        mBinding.tvContent.setText(getArguments() == null ? "" : getArguments().getString("content"));
        mBinding.tvConfirm.setText("我知道了");
    }

    @Override
    public void initEvents() {
        mBinding.tvConfirm.setOnClickListener(v -> dismiss());
    }
}
