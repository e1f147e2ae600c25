package com.yy.leopard.business.fastqa.girl.dialog;

import android.os.Bundle;
import android.view.View;

import com.youyuan.engine.core.base.BaseDialog;
import com.yy.leopard.R;
import com.yy.leopard.databinding.DialogYySimpleBinding;
import com.yy.leopard.business.fastqa.girl.response.LineUpStatusResponse;

/**
 * No live room is free for the user's live line now.
 */
public class TaskLiveNoRoomDialog extends BaseDialog<DialogYySimpleBinding> {

    public static TaskLiveNoRoomDialog createInstance(LineUpStatusResponse data) {
        TaskLiveNoRoomDialog dialog = new TaskLiveNoRoomDialog();
        Bundle args = new Bundle();
        args.putString("content", data == null || data.getTips() == null ? "暂无空闲直播间，请稍后再试" : data.getTips());
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_yy_simple;
    }

    @Override
    public void initViews() {
        mBinding.tvTitle.setText("暂无直播间");
        mBinding.tvContent.setText(getArguments() == null ? "" : getArguments().getString("content"));
        mBinding.tvConfirm.setText("我知道了");
    }

    @Override
    public void initEvents() {
        mBinding.tvConfirm.setOnClickListener(v -> dismiss());
    }
}
