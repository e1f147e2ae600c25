package com.yy.leopard.business.fastqa.girl.dialog;

import android.os.Bundle;
import android.view.View;

import com.youyuan.engine.core.base.BaseDialog;
import com.yy.leopard.R;
import com.yy.leopard.databinding.DialogYySimpleBinding;
import com.yy.leopard.business.fastqa.girl.response.LineUpStatusResponse;

/**
 * The user is queued for a live line: how many are ahead.
 */
public class TaskLiveLineDialog extends BaseDialog<DialogYySimpleBinding> {

    public static TaskLiveLineDialog createInstance(LineUpStatusResponse data) {
        TaskLiveLineDialog dialog = new TaskLiveLineDialog();
        Bundle args = new Bundle();
        args.putString("content", data == null ? "" : "排队中，前面还有" + data.getLineUpNum() + "人");
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_yy_simple;
    }

    @Override
    public void initViews() {
        mBinding.tvTitle.setText("连线排队");
        mBinding.tvContent.setText(getArguments() == null ? "" : getArguments().getString("content"));
        mBinding.tvConfirm.setText("我知道了");
    }

    @Override
    public void initEvents() {
        mBinding.tvConfirm.setOnClickListener(v -> dismiss());
    }
}
