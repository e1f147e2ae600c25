/*
 * Builds a screen for writing a dynamic post from text, images or a single video, and an optional
 * voice recording, and publishes it through CreateDynamicPresenter. The presenter holds the
 * selected media list and the config limits. The widget adds picker results to that list in
 * onActivityResult and then refreshes the three-column grid through onDataChanged. Voice state
 * lives in recordPath and recordTime, which the recorder listener and onPause update;
 * hasVoiceContent reads them to keep video out of voice posts. The layout is loaded in
 * onCreateContent, the draft in onAfterCreate, and the recorder and player are released in
 * onDestroy.
 */
package c.m.au.createdynamic;

import app.videocall.VideoCallManager;

import app.base.BaseController;

import app.audio.AudioController;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.m.au.dynamiclist.R;

import app.audio.player.AudioCacheListener;

import com.app.activity.BaseWidget;
import com.app.dialog.SelectCategoryDialog;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.Dynamic;
import com.app.util.PictureSelectUtil;
import com.app.util.SPManager;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.bravatro.kiwi.view.VoiceRecordView;

import java.util.ArrayList;
import java.util.List;

import app.ui.style.ItemStyle;

import dynamic.CreateDynamicView;
import dynamic.CreateDynamicPresenter;
import dynamic.MediaAdapter;

import app.permission.PermissionCallback;
import app.permission.PermissionHelper;
import app.permission.PermissionItem;

import guard.CallFrequencyGuard;

/**
 * 内容+语音-的动态编辑
 */
public class CMMCreateDynamicWidgetAuth extends BaseWidget implements CreateDynamicView {


    public CreateDynamicPresenter presenter;
    public EditText contentEditText;
    public VoiceRecordView voiceRecordView;
    /**
     * Minimum recording length in milliseconds, copied from the voice view in onAfterCreate and
     * divided by 1000 before it is compared with recordTime.
     */
    public int shortTime;
    public String recordPath;//声音本地路径
    /**
     * Seconds when read from the view (milliseconds divided by 1000); zero means no usable
     * recording.
     */
    public long recordTime;//声音时长
    public MediaAdapter adapter;
    public RecyclerView recyclerView;
    public TextView wordCountView;


    public CMMCreateDynamicWidgetAuth(Context context) {
        super(context);
    }

    public CMMCreateDynamicWidgetAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMMCreateDynamicWidgetAuth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        contentEditText.addTextChangedListener(textWatcher);
        voiceRecordView.setVoiceListener(voiceListener);
    }

    @Override
    public BaseController getPresenter() {
        if (null == presenter)
            presenter = new CreateDynamicPresenter(this);
        return presenter;
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // The counter only updates when the trimmed text is non-empty, so clearing the field
            // leaves the last count on screen; "ab " shows "2/100字".
            String content = contentEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                if (null != wordCountView)
                    wordCountView.setText(String.format("%d/100字", content.length()));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    /**
     * The adapter gets the presenter field as it stands at this call, so the presenter should
     * already exist.
     */
    public final void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new MediaAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onDataChanged(boolean isEmpty) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void delete(int position) {

    }

    public List<ItemStyle> buildSelectItems() {
        List<ItemStyle> list = new ArrayList<>();
        list.add(new ItemStyle("拍照", "take_photo", R.color.black_color));
        list.add(new ItemStyle("照片", "photo", R.color.black_color));
        // Video is offered only when there is no voice content and no video yet; a max of 60 gives
        // the label "(小于60s)".
        if (!hasVoiceContent() && !presenter.hasVideo()) {
            list.add(new ItemStyle("视频", "video", R.color.black_color, "(小于" + presenter.getMaxVideoDuration() + "s)"));
        }
        list.add(new ItemStyle("取消", "cancel", R.color.other_color));
        return list;
    }

    /**
     * 是否已有语音内容
     */
    public final boolean hasVoiceContent() {
        // Voice counts as present when a path and a non-zero length are saved, or when the view is
        // recording or playing right now, so a recording in progress already blocks video.
        return !(TextUtils.isEmpty(recordPath) || recordTime == 0)
                || (voiceRecordView != null && (voiceRecordView.isRecording() || voiceRecordView.isPlaying()));

    }

    @Override
    public void onMediaClick(int position) {
        // A position equal to the selected count lies just past the last media item, so it is
        // taken as the add slot and opens the source chooser.
        if (position == presenter.getSelectedMedia().size()) {
            SelectCategoryDialog categoryDialog = new SelectCategoryDialog(getContext(), buildSelectItems());
            categoryDialog.setItemListener(categoryListener);
            categoryDialog.show();
        } else {
            LocalMedia media = presenter.getMedia(position);
            String type = media.getMimeType();
            // Only the exact type "video/mp4" opens the video player; any other type goes to the
            // image preview.
            if (TextUtils.equals(type, "video/mp4")) {
                Intent intent = new Intent(getActivity(), PictureVideoPlayActivity.class);
                intent.putExtra("videoPath",media.getPath());
                intent.putExtra("isExternalPreviewVideo",true);
                getActivity().startActivity(intent);
            } else {
                PictureSelectUtil.preview(position, presenter.getSelectedMedia());
            }
        }
    }

    public SelectCategoryDialog.CategoryItemListener categoryListener = new SelectCategoryDialog.CategoryItemListener() {
        @Override
        public void onItemClick(int position, ItemStyle item) {
            if (item == null) {
                return;
            }
            if ("take_photo".equals(item.getType())) {
                // Stops here when the call check reports the camera in use, before any permission
                // request.
                if (VideoCallManager.getInstance().checkCameraUsedWithTip()){
                    return;
                }
                // The camera opens only after the permission is granted; denial does nothing.
                PermissionHelper.getInstance2().requestCamera(new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode) {
                        openCamera();
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<PermissionItem> permissions) {

                    }

                    @Override
                    public void onForceDenied(int requestCode) {

                    }
                }, true);
            } else if ("photo".equals(item.getType())) {
                selectImage();
            } else if ("video".equals(item.getType())) {
                if (presenter.hasVideo()) {
                    showToast("视频和图片不能同时发布");
                    return;
                }
                if (hasVoiceContent()) {
                    showToast("视频和语音不能同时发布");
                    return;
                }
                selectVideo();
            }
        }
    };

    /**
     * 选择图片
     */
    public final void selectImage() {
        // Remaining slots: with a max of 9 and 4 already chosen, the picker allows 5.
        int max = presenter.getMaxSelectNum() - presenter.getSelectedMedia().size();
        PictureSelectUtil.selectImage(max, true, false);
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        PictureSelectUtil.openCamera();
    }

    /**
     * 选择视频
     */
    public final void selectVideo() {
        // Without the config there are no duration limits, so the picker is not opened.
        if (presenter==null||presenter.getConfig()==null){
            return;
        }
        PictureSelectUtil.selectVideo(1, false,
                presenter.getConfig().getMin_video_duration(), presenter.getMaxVideoDuration(), 30);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results return before the refresh, so the grid stays as it was.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == PictureSelectUtil.REQUEST_VIDEO) {
            List<LocalMedia> medias = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia media : medias) {
                presenter.getSelectedMedia().add(media);
            }
            // After a video is added the media type becomes 1 and the record container is hidden,
            // so no voice can be recorded next to the video.
            presenter.updateMediaType(1);
            setVisibility(R.id.cl_record_container, GONE);
        } else if (requestCode == PictureSelectUtil.REQUEST_IMAGE) {
            List<LocalMedia> medias = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia media : medias) {
                presenter.getSelectedMedia().add(media);
            }

        } else if (requestCode == PictureConfig.REQUEST_CAMERA) {
            List<LocalMedia> medias = PictureSelectUtil.getSelectResult(data);
            // Only the first camera result is kept; an empty result leaves the list alone and
            // skips the refresh.
            if (medias == null || medias.size() <= 0) return;
            LocalMedia media = medias.get(0);
            presenter.getSelectedMedia().add(media);

        }
        // A RESULT_OK with any other request code also ends here, so the grid is refreshed then
        // too.
        onDataChanged(presenter.getSelectedMedia().isEmpty());

    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.cmm_widget_create_dynamic_auth);
        contentEditText = findViewById(R.id.et_content);
        wordCountView = findViewById(R.id.tv_word_length);
        voiceRecordView = findViewById(R.id.voice_record_view);
        // The location row is shown only when the presenter has a non-empty location.
        String location = presenter.getLocation();
        if (!TextUtils.isEmpty(location)) {
            setVisibility(R.id.tv_location, VISIBLE);
            setText(R.id.tv_location, location);
        } else {
            setVisibility(R.id.tv_location, GONE);
        }
        initRecyclerView();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // prepareDraft creates the presenter if needed, so the draft loads before the recorder
        // limit is read.
        prepareDraft();
        shortTime = voiceRecordView.getShortTime();
        // Stores the current time in milliseconds under a key made of the user id plus a fixed
        // suffix.
        SPManager.getInstance().putLong(
                BaseRuntimeData.getInstance().getUserId() + "create_dynamic_guide_time",
                System.currentTimeMillis());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (voiceRecordView != null) {
            // The reference is nulled so later null checks in onPause, hasVoiceContent and
            // submitDynamic skip the released view.
            voiceRecordView.release();
            voiceRecordView = null;
        }

        AudioController.getAudioController().releaseRecorder();
        AudioController.getAudioController().releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Recording is paused, not stopped. Path and length are saved so hasVoiceContent and
        // submitDynamic see them; 12500 ms gives 12.
        if (voiceRecordView != null) {
            if (voiceRecordView.isRecording()) {
                voiceRecordView.pause();
            }
            recordPath = voiceRecordView.getRecordingFilePath();
            recordTime = voiceRecordView.getRecordingTime() / 1000;
        }
    }

    @Override
    public void updateAudioLimits() {
        // Config values are in seconds and converted to milliseconds, so 60 becomes 60000; nothing
        // changes until the config is loaded.
        if (voiceRecordView != null && presenter.getConfig() != null) {
            voiceRecordView.setMaxAudioTime(presenter.getMaxAudioDuration() * 1000);
            voiceRecordView.setMinAudioTime(presenter.getConfig().getMin_audio_duration() * 1000);
        }
    }

    /**
     * 监听录音事件
     */
    public AudioCacheListener voiceListener = new AudioCacheListener() {
        @Override
        public void onStart() {
            // Resets the length so a new recording does not inherit the previous one.
            recordTime = 0;
        }

        @Override
        public boolean isCancelled() {
            // Recording is cancelled when the camera check reports the device in use by another call.
            return VideoCallManager.getInstance().checkCameraUsedWithTip();
        }

        @Override
        public void onComplete(String recordPath, long recordTime) {
            CMMCreateDynamicWidgetAuth.this.recordPath = recordPath;
            CMMCreateDynamicWidgetAuth.this.recordTime = recordTime;
            // A finished recording submits the post at once.
            submitDynamic();
        }

        @Override
        public void onProgress(int recordTime) {
            // Shows the given number of seconds as the length to reach and zeroes recordTime, so
            // this take counts as too short.
            showToast("请录制" + recordTime + "秒以上的语音");
            CMMCreateDynamicWidgetAuth.this.recordTime = 0;
        }

        @Override
        public void onCancel() {
            // Clearing both values makes hasVoiceContent false unless the view is still recording
            // or playing.
            CMMCreateDynamicWidgetAuth.this.recordPath = "";
            recordTime = 0;
        }

        @Override
        public void onError(String error) {

        }
    };

    public void submitDynamic() {
        if (contentEditText == null) return;
        // A limited call returns without publishing and without a message.
        if (CallFrequencyGuard.isLimited()) return;
        String content = contentEditText.getText().toString().trim();
        // Text-only mode publishes the trimmed text and skips the media and voice checks.
        if (presenter.isTextOnly()) {
            presenter.publishText(content);
        } else {
            // Outside text-only mode at least one media item is required.
            if (presenter.getSelectedMedia().size() == 0) {
                showToast("发动态需图片哦～");
                return;
            }
            if (voiceRecordView != null) {
                // A recording still running is stopped first; with shortTime 3000 the limit is 3
                // seconds, so a 2-second take ends the submit without publishing.
                if (voiceRecordView.isRecording()) {
                    voiceRecordView.stopRecording();
                    recordTime = voiceRecordView.getRecordingTime() / 1000;
                    if (recordTime < shortTime / 1000) {
                        return;
                    }
                }
                // A saved recording shorter than the limit is dropped; otherwise path and length
                // are read again from the view, replacing the values from the listener.
                if (recordTime < shortTime / 1000 && !TextUtils.isEmpty(recordPath)) {
                    recordPath = "";
                    recordTime = 0;
                } else {
                    recordPath = voiceRecordView.getRecordingFilePath();
                    recordTime = voiceRecordView.getRecordingTime() / 1000;
                }
            }

            if (hasVoiceContent()) {//动态包含语音时限定仅发图文+语音
                // Publishes the text with the voice file and its length in seconds; the selected
                // media stay in the presenter.
                presenter.publishWithVoice(content, recordPath, recordTime);
            } else {
                presenter.publishText(content);
            }

        }
    }


    @Override
    public void onPublished(Dynamic dynamic) {
        // A successful publish closes the screen.
        finish();
    }

    @Override
    public void onPublishError() {
        // The error message is shown after a 200 ms delay.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showPublishError();
            }
        }, 200);
    }

    private void showPublishError() {
        showToast("呀！网络不稳定，发布失败了呢！稍后再试试吧～");
    }

    /**
     * Creates the presenter if it is missing, so this can be called before getPresenter.
     */
    public final void prepareDraft() {
        if (presenter == null) {
            getPresenter();
        }
        presenter.loadDraft();
    }
}
