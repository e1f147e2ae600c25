/*
 * Builds the screen for composing and publishing a post made of text plus selected images or one
 * video, an optional topic and an optional voice recording. The widget keeps the UI state:
 * recording path and seconds, topic views and dialogs. The presenter holds the selected media
 * list, topic id and config limits, and it publishes the post. The widget calls into the
 * presenter, and the presenter answers through the view methods such as onDataChanged,
 * showTopicList, onPublished and onPublishError. onCreateContent has to run before addViewAction
 * and onAfterCreate, since both use the views it finds.
 */
package c.m.createdynamic;

import dynamic.CreateDynamicPresenter;
import dynamic.CreateDynamicView;
import dynamic.MediaAdapter;

import app.base.BaseController;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.player.AudioCacheListener;
import app.permission.PermissionCallback;
import app.permission.PermissionHelper;
import app.permission.PermissionItem;
import app.ui.style.ItemStyle;
import app.user.profile.UserQueryForm;
import app.videocall.VideoCallManager;

import c.m.KiwiTopicListDialog;

import guard.CallFrequencyGuard;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.util.BaseUtil;
import com.app.dialog.MessageDialog;
import com.app.dialog.SelectCategoryDialog;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.TopicSquare;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.dynamiclist.R;
import com.bravatro.kiwi.view.VoiceRecordView;

import java.util.ArrayList;
import java.util.List;

public class CMMCreateDynamicWidget extends BaseWidget implements CreateDynamicView {
    public RecyclerView recyclerView;
    public EditText etContent;
    public TextView tvWordLength;
    public VoiceRecordView voiceRecordView;
    public String recordingFilePath;
    public long recordingSeconds;
    public MediaAdapter mediaAdapter;
    public int shortRecordTime;
    public AnsenTextView tvTopic;
    public AnsenTextView tvAddTopic;
    public KiwiTopicListDialog topicDialog;
    public CreateDynamicPresenter presenter;
    public UserQueryForm draftTopic;
    public MessageDialog exitDialog;
    /**
     * Shared by the topic label, the add-topic label and the delete icon, as wired in
     * addViewAction. Either label asks the presenter to open the topic list, and the presenter
     * answers through showTopicList. Delete leaves topic mode.
     */
    public View.OnClickListener mTopicItemClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if ((view.getId() != R.id.tv_topic && view.getId() != R.id.tv_add_topic)) {
                if (view.getId() == R.id.tv_delete) {
                    CMMCreateDynamicWidget.this.setTopicMode(false);
                }
            } else {
                CMMCreateDynamicWidget.this.presenter.openTopicList();
            }
        }
    };
    /**
     * Only confirmation is handled here: confirming discards the unsaved post by finishing the
     * screen.
     */
    public MessageDialog.MessageDialogListener exitDialogListener = new MessageDialog.MessageDialogListener() {

        @Override
        public void onConfirm(String tag, String text) {
            CMMCreateDynamicWidget.this.finish();
        }
    };

    public void openCamera() {
        PictureSelectUtil.openCamera();
    }

    /**
     * True shows the chosen topic label with its delete icon and hides the add prompt. False does
     * the reverse and also resets the presenter's topic id to 0, so leaving topic mode drops the
     * selection as well as hiding it.
     */
    public void setTopicMode(boolean isTopic) {
        if (isTopic) {
            CMMCreateDynamicWidget.this.setVisibility(tvAddTopic, View.GONE);
            CMMCreateDynamicWidget.this.setVisibility(tvTopic, View.VISIBLE);
            CMMCreateDynamicWidget.this.setVisibility(R.id.tv_delete, View.VISIBLE);
            return;
        }
        CMMCreateDynamicWidget.this.setVisibility(tvAddTopic, View.VISIBLE);
        CMMCreateDynamicWidget.this.setVisibility(tvTopic, View.GONE);
        CMMCreateDynamicWidget.this.setVisibility(R.id.tv_delete, View.GONE);
        presenter.setTopicId(0);

    }

    public TextWatcher textWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The count uses trimmed text, so surrounding spaces are not counted: "  hi " shows
            // 2/100. When the trimmed text is empty, the counter keeps its previous value.
            String content = etContent.getText().toString().trim();
            if (!TextUtils.isEmpty(content) && tvWordLength != null) {
                tvWordLength.setText(String.format("%d/100字", content.length()));
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };

    public final KiwiTopicListDialog.TopicPickListener topicSelectListener = new KiwiTopicListDialog.TopicPickListener() {
        @Override
        public void onTopicPicked(TopicSquare topic) {
            // A null topic means the dialog returned without a choice; falling back to no-topic
            // mode also resets the topic id.
            if (topic != null) {
                setText(tvTopic, topic.getName());
                presenter.setTopicId(topic.getId());
                setTopicMode(true);
            } else {
                // 未选择话题
                setTopicMode(false);
            }
        }
    };

    /**
     * Feeds recording results into recordingFilePath and recordingSeconds, the two fields that
     * hasRecording and submitDynamic read.
     */
    public AudioCacheListener voiceListener = new AudioCacheListener() {
        public void onStart() {
            CMMCreateDynamicWidget.this.recordingSeconds = 0;
        }

        // Recording is cancelled when the camera check reports the device in use by another call.
        public boolean isCancelled() {
            return VideoCallManager.getInstance().checkCameraUsedWithTip();
        }

        // Shows a toast naming the required number of seconds and zeroes recordingSeconds, so the
        // path-and-duration test in hasRecording fails for this take.
        public void onProgress(int seconds) {
            CMMCreateDynamicWidget.this.showToast("请录制" + seconds + "秒以上的语音");
            CMMCreateDynamicWidget.this.recordingSeconds = 0;
        }

        // A finished recording is stored and immediately triggers submitDynamic, so completing a
        // recording also attempts to publish.
        public void onComplete(String audioPath, long duration) {
            recordingFilePath = audioPath;
            recordingSeconds = duration;
            submitDynamic();
        }

        // Clearing both fields makes the first test in hasRecording false; the second test still
        // depends on the record view's own state.
        public void onCancel() {
            recordingFilePath = "";
            recordingSeconds = 0;
        }

        public void onError(String errorMessage) {
        }
    };

    /**
     * Positions follow the list built by buildMediaOptions: 0 is the camera entry and 1 is the
     * photo entry.
     */
    public SelectCategoryDialog.CategoryItemListener itemListener = new SelectCategoryDialog.CategoryItemListener() {
        public void onItemClick(int position, ItemStyle dataBean) {
            if (position == 0) {
                // If the camera is already in use by a call, the check shows its own tip and
                // nothing opens. Otherwise the camera permission is requested, and the camera
                // opens only once it is granted.
                if (!VideoCallManager.getInstance().checkCameraUsedWithTip()) {
                    PermissionHelper.getInstance2().requestCamera(new PermissionCallback() {
                        public void onPermissionsGranted(int requestCode) {
                            CMMCreateDynamicWidget.this.openCamera();
                        }

                        public void onPermissionsDenied(int requestCode, List<PermissionItem> deniedPermissions) {
                        }

                        public void onForceDenied(int requestCode) {
                        }
                    }, true);
                    return;
                }
                return;
            } else if (position == 1) {
                openImagePicker();
                return;
            } else if (position == 2) {
                // Video is refused while the presenter holds any other media or while a recording
                // exists, so a video excludes both images and voice.
                if (!CMMCreateDynamicWidget.this.presenter.isTextOnly()) {
                    CMMCreateDynamicWidget.this.showToast("视频和图片不能同时发布");
                } else if (hasRecording()) {
                    CMMCreateDynamicWidget.this.showToast("视频和语音不能同时发布");
                } else {
                    openVideoSelector();
                }
            }
        }
    };

    public CMMCreateDynamicWidget(Context context) {
        super(context);
    }

    public CMMCreateDynamicWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMMCreateDynamicWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * itemListener relies on this index order. The video option carries the presenter's maximum
     * video duration in its label. It is added only for a text-only post with no recording, so the
     * list has four entries with it and three without.
     */
    public List<ItemStyle> buildMediaOptions() {
        List<ItemStyle> mediaOptions = new ArrayList<>();
        mediaOptions.add(new ItemStyle("拍照", getContext().getResources().getColor(R.color.black_color)));
        mediaOptions.add(new ItemStyle("照片", getContext().getResources().getColor(R.color.black_color)));

        if (!hasRecording() && presenter.isTextOnly()) {
            mediaOptions.add(new ItemStyle("视频", getContext().getResources().getColor(R.color.black_color), "(小于" + presenter.getMaxVideoDuration() + "s)"));
        }
        mediaOptions.add(new ItemStyle("取消", getContext().getResources().getColor(R.color.other_color)));
        return mediaOptions;
    }

    @Override
    public void onPublished(Dynamic dynamic) {
        finish();
    }

    public final void openImagePicker() {
        // Passes the remaining slots as the count: with a maximum of 9 and 4 already chosen, the
        // value is 5.
        PictureSelectUtil.selectImage(presenter.getMaxSelectNum() - presenter.getSelectedMedia().size(), true, false);
    }

    public final void openVideoSelector() {
        // Requests a single video bounded by the config minimum and the presenter maximum; nothing
        // opens until the presenter has its config.
        if (presenter != null && presenter.getConfig() != null) {
            PictureSelectUtil.selectVideo(
                    1,
                    false,
                    presenter.getConfig().getMin_video_duration(),
                    presenter.getMaxVideoDuration(),
                    30);
        }
    }

    private String getInputContext() {
        // Returns an empty string when the field or its text is missing, so callers can test for
        // emptiness without null checks.
        return etContent != null && etContent.getText() != null ? etContent.getText().toString().trim() : "";
    }

    public final boolean hasRecording() {
        // True when a path with a nonzero duration is stored, or when the record view is recording
        // or holds recorded audio. The view's state still counts after onCancel has cleared the
        // fields.
        return !TextUtils.isEmpty(recordingFilePath) && recordingSeconds != 0
                || (voiceRecordView != null && (voiceRecordView.isRecording() || voiceRecordView.hasRecordedAudio()));
    }

    @Override
    public void showTopicList(boolean loaded) {
        // One dialog is reused, and its list and listener are refreshed on each call; the loaded
        // flag is not read.
        if (topicDialog == null) {
            topicDialog = new KiwiTopicListDialog(getContext());
        }
        topicDialog.update(presenter.getTopicList());
        topicDialog.setTopicListener(topicSelectListener);
        topicDialog.show();
    }

    public final void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // The grid has three columns. The adapter is built over the presenter, so onDataChanged
        // only has to notify it.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        mediaAdapter = new MediaAdapter(presenter);
        recyclerView.setAdapter(mediaAdapter);
    }

    public final void initPresenterData() {
        if (presenter == null) {
            getPresenter();
        }
        // Asks the presenter to load any saved draft once it is sure to exist.
        presenter.loadDraft();
    }

    @Override
    public void onDataChanged(boolean isListEmpty) {
        if (mediaAdapter != null) {
            mediaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMediaClick(int position) {
        LocalMedia localMedia;
        // The cell one past the last media item acts as the add button: with 2 items, a click on
        // position 2 opens the media menu.
        if (position == presenter.getSelectedMedia().size()) {
            SelectCategoryDialog selectCategoryDialog = new SelectCategoryDialog(getContext(), buildMediaOptions());
            selectCategoryDialog.setItemListener(itemListener);
            selectCategoryDialog.show();
            return;
        }
        localMedia = presenter.getMedia(position);
        if (localMedia != null) {
            // MP4 items play in the external video player, guarded against fast double taps; other
            // items open the image preview at that position.
            if (TextUtils.equals(localMedia.getMimeType(), "video/mp4")) {
                if (BaseUtil.isFastDoubleClick()) return;
                Intent videoIntent = new Intent(getActivity(), PictureVideoPlayActivity.class);
                videoIntent.putExtra("videoPath", localMedia.getPath());
                videoIntent.putExtra("isExternalPreviewVideo", true);
                getActivity().startActivity(videoIntent);
            } else {
                PictureSelectUtil.preview(position, presenter.getSelectedMedia());
            }
        }
    }

    @Override
    public void addViewAction() {
        etContent.addTextChangedListener(textWatcher);
        voiceRecordView.setVoiceListener(voiceListener);
        setViewOnClick(R.id.tv_topic, mTopicItemClickListener);
        setViewOnClick(R.id.tv_add_topic, mTopicItemClickListener);
        setViewOnClick(R.id.tv_delete, mTopicItemClickListener);
    }

    @Override
    public void delete(int mediaType) {
        // Shows again the recording area that onActivityResult hides after a video is chosen; the
        // media type argument is not read.
        setVisibility(R.id.cl_record_container, View.VISIBLE);
    }

    @Override
    public BaseController getPresenter() {
        // Lazily creates the presenter, so initPresenterData and the lifecycle share a single
        // instance.
        if (presenter == null) {
            presenter = new CreateDynamicPresenter(this);
        }
        return presenter;
    }

    public void onBackRequested() {
        // Asks for confirmation only when something would be lost: a recording, any selected media
        // or non-blank text. Otherwise the screen closes at once.
        if (hasRecording() || presenter.getSelectedMedia().size() > 0 || !TextUtils.isEmpty(getInputContext())) {
            if (exitDialog == null) {
                exitDialog = new MessageDialog(getActivity(), "确定放弃当前的动态吗？", "action", exitDialogListener);
                exitDialog.setCancelText("取消");
                exitDialog.setConfirmText("确认");
            }
            exitDialog.show();
            return;
        }
        finish();
    }

    public void submitDynamic() {
        if (etContent == null) {
            return;
        }
        // Throttled by CallFrequencyGuard, so a repeat call that comes too soon does nothing.
        if (!CallFrequencyGuard.isTooFrequent()) {
            String content = getInputContext();
            // Edit mode publishes only the text and skips the media and voice checks.
            if (presenter.isEditMode()) {
                presenter.publishText(content);
                return;
            }
            // Outside edit mode, at least one image or video is required.
            if (presenter.getSelectedMedia().size() == 0) {
                CMMCreateDynamicWidget.this.showToast("发动态需图片哦～");
                return;
            }
            if (voiceRecordView != null) {
                // An active recording is stopped first, and its whole seconds are compared with
                // the minimum. Example: 2500 recorded against a 3000 minimum gives 2 < 3, so the
                // submit stops here.
                if (voiceRecordView.isRecording()) {
                    voiceRecordView.stopRecording();
                    recordingSeconds = voiceRecordView.getRecordingTime() / 1000;
                    if (recordingSeconds < ((long) (shortRecordTime / 1000))) {
                        return;
                    }
                }
                // Otherwise the view's path and length are taken when the length meets the minimum
                // or when no path is stored yet; a stored path with a short length is cleared
                // instead.
                if (recordingSeconds >= ((long) (shortRecordTime / 1000)) || TextUtils.isEmpty(recordingFilePath)) {
                    recordingFilePath = voiceRecordView.getRecordingFilePath();
                    recordingSeconds = voiceRecordView.getRecordingTime() / 1000;
                } else {
                    recordingSeconds = 0;
                    recordingFilePath = "";
                }
            }
            // With a usable recording, voice and text are sent together; otherwise only the text
            // is sent.
            if (hasRecording()) {
                presenter.publishWithVoice(content, recordingFilePath, recordingSeconds);
            } else {
                presenter.publishText(content);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<LocalMedia> selectedList;
        LocalMedia localMedia;
        // Cancelled or failed picker results leave the media list untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A video selection switches the presenter to media type 1 and hides the recording area,
        // which delete shows again.
        if (requestCode == PictureSelectUtil.REQUEST_VIDEO) {
            selectedList = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia media : selectedList) {
                presenter.getSelectedMedia().add(media);
            }
            presenter.updateMediaType(1);
            setVisibility(R.id.cl_record_container, View.GONE);
        } else if (requestCode == PictureSelectUtil.REQUEST_IMAGE) {
            selectedList = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia media : selectedList) {
                presenter.getSelectedMedia().add(media);
            }
        } else if (requestCode == PictureConfig.REQUEST_CAMERA) {
            selectedList = PictureSelectUtil.getSelectResult(data);
            // Only the first camera result is used; an empty result returns without refreshing the
            // grid.
            if (selectedList != null && selectedList.size() > 0) {
                localMedia = selectedList.get(0);
                presenter.getSelectedMedia().add(localMedia);
            } else {
                return;
            }
        }
        // Each accepted result ends by refreshing the grid.
        onDataChanged(presenter.getSelectedMedia().isEmpty());
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        try {
            // The optional launch parameter is read as a UserQueryForm whose keyword is shown as
            // the topic and whose page value becomes the topic id. A parameter of another type is
            // caught here and treated as no topic.
            draftTopic = (UserQueryForm) getParam();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (draftTopic != null) {
            setText(tvTopic, draftTopic.getKeyword());
            presenter.setTopicId(draftTopic.getPage());
            setTopicMode(true);
        } else {
            setTopicMode(false);
        }
        initPresenterData();
        // Stored in the same unit as getRecordingTime; submitDynamic divides both by 1000 to
        // compare whole seconds.
        shortRecordTime = voiceRecordView.getShortTime();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.cmm_widget_create_dynamic);
        etContent = (EditText) findViewById(R.id.et_content);
        tvWordLength = (TextView) findViewById(R.id.tv_word_length);
        voiceRecordView = (VoiceRecordView) findViewById(R.id.voice_record_view);
        tvTopic = (AnsenTextView) findViewById(R.id.tv_topic);
        tvAddTopic = (AnsenTextView) findViewById(R.id.tv_add_topic);
        initRecyclerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (voiceRecordView != null) {
            // Releases the recorder when the screen is destroyed.
            voiceRecordView.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so it always passes through the discard check in onBackRequested.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            onBackRequested();
            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing keeps an in-progress recording and copies its path and length into the fields,
        // so the exit check and submitDynamic see it afterwards.
        if (voiceRecordView != null) {
            if (voiceRecordView.isRecording()) {
                voiceRecordView.pauseRecording();
            }
            recordingFilePath = voiceRecordView.getRecordingFilePath();
            recordingSeconds = voiceRecordView.getRecordingTime() / 1000;
        }
    }

    @Override
    public void updateAudioLimits() {
        // Both presenter limits are multiplied by 1000 before they reach the recorder, so 60
        // becomes 60000.
        if (voiceRecordView != null && presenter.getConfig() != null) {
            voiceRecordView.setMaxAudioTime(presenter.getMaxAudioDuration() * 1000);
            voiceRecordView.setMinAudioTime(presenter.getConfig().getMin_audio_duration() * 1000);
        }
    }

    @Override
    public void onPublishError() {
        // The failure toast is posted to appear 200 ms later rather than shown inside the
        // callback.
        postDelayed(() -> showPublishFailedToast(), 200);
    }

    private void showPublishFailedToast() {
        showToast("呀！网络不稳定，发布失败了呢！稍后再试试吧～");
    }

}
