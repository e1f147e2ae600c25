/*
 * Shows a list of online users in a three-column grid together with a voice recorder. A finished
 * recording is passed to VoiceRecordCallback with its length in whole seconds. updateData must be
 * called before show: it sets dataLoaded, sets up the recorder with the minimum and maximum
 * durations, and fills or refreshes the user adapter. The close icon posts the
 * "close_online_pairing" action before dismissing.
 */
package com.bravatro.kiwi.dialog;

import app.api.ApiProvider;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.BaseDialog;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.OnlineMatching;
import com.app.model.protocol.bean.User;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.umeng.analytics.MobclickAgent;
import com.bravatro.kiwi.R;
import com.bravatro.kiwi.view.voice2.VoiceView;

import java.util.List;

import app.permission.PermissionHelper;

import app.permission.PermissionRequester;

import adapter.OnlineUserAdapter;

import app.videocall.VideoCallManager;

import com.bravatro.kiwi.view.voice2.VoiceView.VoiceRecordListener;


import listener.NormalClickListener;

/**
 * @ClassName OnlineMatchingDialog
 */
public class OnlineMatchingDialog extends BaseDialog {
    public OnlineUserAdapter userAdapter;
    /**
     * The gate for show(). It is set by updateData and never cleared, so after the first
     * updateData the dialog can always be shown.
     */
    public boolean dataLoaded;
    public OnlineMatching onlineMatching;
    public ImageView closeView;
    public RecyclerView recyclerView;
    public VoiceView voiceView;
    public TextView titleView;
    @NonNull
    public OnlineMatchingDialog.VoiceRecordCallback callback;

    public OnlineMatchingDialog(Context context, @NonNull OnlineMatchingDialog.VoiceRecordCallback callback) {
        super(context, R.style.base_dialog);
        this.setContentView(R.layout.dialog_online_matching);
        this.callback = callback;
        Window window = this.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);
        // Android's setCanceledOnTouchOutside(true) also turns cancelable back on, so after this
        // pair both back and outside touch can cancel the dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(true);
        this.recyclerView = (RecyclerView)this.findViewById(R.id.rv);
        this.closeView = (ImageView)this.findViewById(R.id.iv_close);
        this.titleView = (TextView)this.findViewById(R.id.tv_title);
        this.recyclerView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        this.voiceView = (VoiceView)this.findViewById(R.id.vtv_voice);
        this.voiceView.setVoiceListener(this.voiceListener);
        this.closeView.setOnClickListener(this.clickListener);
        this.dataLoaded = false;
    }

    @Override
    public synchronized void show() {
        // Showing before updateData only logs a stack trace and the dialog stays hidden; nothing
        // is thrown to the caller.
        if (this.dataLoaded) {
            super.show();
        } else {
            try {
                throw new Exception("Before you show dialog, You must call ->updateData()<- to init function");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void updateData(@NonNull OnlineMatching onlineMatching) {
        this.dataLoaded = true;
        this.onlineMatching = onlineMatching;
        List<User> users = onlineMatching.getUsers();
        // The recorder is set up before the null check, so it is initialized even when the dialog
        // is then dismissed for a null user list.
        this.voiceView.initRecorder(FileUtil.getCachePath(), this.onlineMatching.getMin_duration(), this.onlineMatching.getMax_duration());
        // Null users close the dialog, but dataLoaded stays true.
        if (null == users) {
            this.dismiss();
        } else {
            if (!TextUtils.isEmpty(this.onlineMatching.getTitle())) {
                this.titleView.setText(this.onlineMatching.getTitle());
            }

            // The adapter is created on the first call only; later calls swap its user list.
            if (null == this.userAdapter) {
                this.userAdapter = new OnlineUserAdapter(users);
            } else {
                this.userAdapter.setUsers(users);
            }

            // Attached only once; later updates reuse the same adapter.
            if (null == this.recyclerView.getAdapter()) {
                this.recyclerView.setAdapter(this.userAdapter);
            }

            // Runs both for a new and for a reused adapter, so the grid redraws with the latest
            // list.
            this.userAdapter.notifyDataSetChanged();
        }
    }

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.iv_close) {
                ApiProvider.getPrimaryApi().postAction("close_online_pairing", 0, null);
                OnlineMatchingDialog.this.dismiss();
            }

        }
    };
    public VoiceRecordListener voiceListener = new VoiceRecordListener() {
        @Override
        public void onError(String msg) {
            MLog.i("asmith", "录音出错啦! " + msg);
            // The report has a "uid:" line with the current user id, then the message, or a fixed
            // fallback text when the message is empty.
            StringBuilder builder = (new StringBuilder()).append("uid:").append(RuntimeData.getInstance().getUserId()).append("\n\r").append(TextUtils.isEmpty(msg) ? "录音出错了" : msg);
            MobclickAgent.reportError(RuntimeData.getInstance().getContext(), builder.toString());
            OnlineMatchingDialog.this.showToast(R.string.record_error);
        }

        @Override
        public void onNormal() {
            MLog.i("jdoe", "normal");
        }

        @Override
        public void onRecording() {
            MLog.i("jdoe", "recording");
        }

        @Override
        public boolean requestPermission() {
            // Returns true when the microphone permission is missing and a request has been
            // started, and false when it is already granted.
            if (!PermissionRequester.getInstance().hasPermissions("android.permission.RECORD_AUDIO")) {
                PermissionHelper.getInstance2().requestMicrophone(null, true);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onProgress(long recordTime) {
            // Only delegates to the interface's default onProgress.
            VoiceRecordListener.super.onProgress(recordTime);
        }

        @Override
        public void onRecordFinished(String fileUrl, long recordTime) {
            MLog.i("asmith", "录音完成");
            // Converts milliseconds to whole seconds by truncation, so 5999 ms is reported as 5.
            OnlineMatchingDialog.this.callback.onVoiceRecorded(fileUrl, (int)(recordTime / 1000L));
        }

        @Override
        public boolean canRecord() {
            // Recording is allowed only when the camera check returns false.
            return !VideoCallManager.getInstance().checkCameraUsedWithTip();
        }

        @Override
        public void onMessage(String msg) {
            OnlineMatchingDialog.this.showToast(msg);
        }

        @Override
        public void onTooShort() {
            // Before updateData there is no minimum duration to quote, so no toast is shown.
            if (null != OnlineMatchingDialog.this.onlineMatching) {
                OnlineMatchingDialog.this.showToast("语音需要录制" + OnlineMatchingDialog.this.onlineMatching.getMin_duration() + "S以上");
            }

        }

        @Override
        public void onVoiceEnd() {
        }

        @Override
        public void onVoiceStart() {
            MLog.i("jdoe", "voiceStart");
        }

        @Override
        public void onVoiceStop() {
        }
    };

    @Override
    public synchronized void dismiss() {
        // Releases the recorder on every dismiss, including the one inside updateData for null
        // users.
        if (null != this.voiceView) {
            this.voiceView.release();
        }

        super.dismiss();
    }


    /**
     * Receives the recorded file path and its duration in whole seconds.
     */
    public interface VoiceRecordCallback {
        void onVoiceRecorded(String url, int duration);
    }
}
