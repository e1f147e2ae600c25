/*
 * Dialog that takes roomId, the ModifyType and the current text from its argument Bundle. It fills
 * the title and edit box from them in initViews, and on confirm sends the trimmed text to
 * AudioRoomModel.modifyAudioRoom. The model's modify LiveData brings the answer: status 0 calls
 * the listener and dismisses the dialog, and anything else shows a toast. newInstance writes the
 * three Bundle keys that initViews reads.
 */
package com.yy.leopard.business.audioroom.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.youyuan.engine.core.base.BaseDialog;
import com.youyuan.engine.core.viewmodel.ViewModelProviderUtil;
import com.yy.leopard.R;
import com.yy.leopard.bizutils.ToolsUtil;
import com.yy.leopard.business.audioroom.model.AudioRoomModel;
import com.yy.leopard.databinding.DialogModifyAudioroomInfoBinding;

/**
 * Edits the name or the notice of a voice room; on success the listener gets the new value.
 */
public class ModifyAudioRoomInfoDialog extends BaseDialog<DialogModifyAudioroomInfoBinding> implements View.OnClickListener {

    /**
     * Called only after the server answers with status 0, and before the dialog dismisses.
     */
    public interface OnModifySuccessListener {
        void onModifySuccess(AudioRoomModel.ModifyType type, String value);
    }

    private String roomId;
    private AudioRoomModel.ModifyType modifyType;
    private OnModifySuccessListener onModifySuccessListener;
    private AudioRoomModel model;

    public static ModifyAudioRoomInfoDialog newInstance(String roomId, AudioRoomModel.ModifyType modifyType, String value) {
        ModifyAudioRoomInfoDialog dialog = new ModifyAudioRoomInfoDialog();
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        args.putSerializable("modifyType", modifyType);
        args.putString("value", value);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnModifySuccessListener(OnModifySuccessListener listener) {
        this.onModifySuccessListener = listener;
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_modify_audioroom_info;
    }

    @Override
    public void initViews() {
        roomId = getArguments().getString("roomId");
        modifyType = (AudioRoomModel.ModifyType) getArguments().getSerializable("modifyType");
        // Only MODIFY_TYPE_NAME gets the first title. Every other type gets the second, including
        // ICON and FOLLOWSTATUS.
        mBinding.tvTitle.setText(modifyType == AudioRoomModel.ModifyType.MODIFY_TYPE_NAME ? "修改房间名称" : "修改房间公告");
        mBinding.etContent.setText(getArguments().getString("value"));
    }

    @Override
    public void initEvents() {
        mBinding.tvCancel.setOnClickListener(this);
        mBinding.tvConfirm.setOnClickListener(this);
    }

    @Override
    public void initDataObserver() {
        model = ViewModelProviderUtil.get(this, AudioRoomModel.class);
        model.getModifyResultData().observe(this, result -> {
            // A null result counts as failure, and so does any non-zero status.
            if (result != null && result.getStatus() == 0) {
                if (onModifySuccessListener != null) {
                    // Reads the edit box again when the answer arrives, without trim. The listener
                    // therefore gets the box's current text, not the trimmed value that was sent.
                    onModifySuccessListener.onModifySuccess(modifyType, mBinding.etContent.getText().toString());
                }
                dismiss();
            } else {
                // A null response shows a fixed text. Otherwise the server's toastMsg is shown.
                ToolsUtil.showToast(result == null ? "修改失败" : result.getToastMsg());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_confirm) {
            String value = mBinding.etContent.getText().toString().trim();
            // After trim, whitespace-only input such as "  " becomes empty. It is stopped here, so
            // no request goes out.
            if (TextUtils.isEmpty(value)) {
                ToolsUtil.showToast("内容不能为空");
                return;
            }
            // Needs model from initDataObserver. The dialog stays open until the observed LiveData
            // brings the answer.
            model.modifyAudioRoom(modifyType, roomId, value);
        }
    }
}
