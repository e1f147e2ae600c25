package com.yy.leopard.business.fastqa.girl.dialog;

import android.os.Bundle;
import android.view.View;

import com.youyuan.engine.core.base.BaseDialog;
import com.yy.leopard.R;
import com.yy.leopard.databinding.DialogYySimpleBinding;

/**
 * The live line is not open yet: when it opens.
 */
public class TaskLiveNoticeDialog extends BaseDialog<DialogYySimpleBinding> {

    public static TaskLiveNoticeDialog createInstance(String liveDes) {
        TaskLiveNoticeDialog dialog = new TaskLiveNoticeDialog();
        Bundle args = new Bundle();
        args.putString("content", liveDes);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_yy_simple;
    }

    @Override
    public void initViews() {
        mBinding.tvTitle.setText("连线提醒");
        mBinding.tvContent.setText(getArguments() == null ? "" : getArguments().getString("content"));
        mBinding.tvConfirm.setText("我知道了");
    }

    @Override
    public void initEvents() {
        mBinding.tvConfirm.setOnClickListener(v -> dismiss());
    }
}
