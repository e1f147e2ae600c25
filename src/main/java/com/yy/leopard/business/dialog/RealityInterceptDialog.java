package com.yy.leopard.business.dialog;

import android.os.Bundle;

import com.youyuan.engine.core.base.BaseDialog;
import com.yy.leopard.R;
import com.yy.leopard.databinding.DialogYySimpleBinding;

/**
 * A greeting to a real-person user was stopped: how many such greetings are left.
 */
public class RealityInterceptDialog extends BaseDialog<DialogYySimpleBinding> {

    public static RealityInterceptDialog newInstance(int num) {
        RealityInterceptDialog dialog = new RealityInterceptDialog();
        Bundle args = new Bundle();
        args.putInt("num", num);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_yy_simple;
    }

    @Override
    public void initViews() {
        int num = getArguments() == null ? 0 : getArguments().getInt("num");
        mBinding.tvTitle.setText("真人认证用户");
        mBinding.tvContent.setText("对方是真人认证用户，今日还可搭讪" + num + "次");
        mBinding.tvConfirm.setText("我知道了");
    }

    @Override
    public void initEvents() {
        mBinding.tvConfirm.setOnClickListener(v -> dismiss());
    }
}
