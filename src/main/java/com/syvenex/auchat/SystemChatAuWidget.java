/*
 * Shows a single chat conversation: it inflates a layout with a refresh container, a chat input
 * and a message list, and implements the ChatView callbacks that its ChatPresenter calls. The
 * presenter is only assigned in getPresenter, and onCreateContent must run before addViewAction
 * and onAfterCreate because both use chatInput and recyclerView. onAfterCreate reads a numeric id
 * parameter, binds the adapter, hides the input unless the id is "2", and then asks the presenter
 * to load messages and the chat user. Input, emoticon-panel and voice callbacks forward to
 * presenter send methods. Keyboard and layout-height changes schedule a delayed list refresh that
 * updates the empty label and can scroll to the newest message.
 */
package com.syvenex.auchat;

import com.app.util.BaseUtil;

import app.videocall.VideoCallManager;

import app.base.BaseController;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.chatinputau.ChatInput;
import com.app.activity.BaseWidget;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.User;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravatro.kiwi.view.ScrollLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.chat2.ChatAdapter;
import app.chat2.ChatMsgHelper;
import app.chat2.ChatPresenter;
import app.chat2.ChatView;

import app.chatinput.ChatInputHelper;

import app.permission.PermissionHelper;
import app.permission.PermissionRequester;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import viewutil.ViewPostUtil;

import app.voice.VoiceUtils;
import app.voice.VoiceView;

import emoticon.EmoticonSelectListener;

public
class SystemChatAuWidget extends BaseWidget implements ChatView, View.OnClickListener {

    public RecyclerView recyclerView;
    public ChatPresenter presenter;
    public ChatAdapter adapter;
    public ChatInput chatInput;
    /**
     * Epoch seconds of the last typing notice sent from text changes; it starts at 0, so the first
     * change always sends one.
     */
    public long lastSendTime;
    /**
     * Scrolling is turned off while the keyboard is shown and turned back on 200 ms after the
     * panel closes.
     */
    public ScrollLayoutManager layoutManager;

    /**
     * Hides the panels and detaches the callback so the input stops calling into the presenter;
     * onDestroy calls it, and the null guard makes a repeated call do nothing.
     */
    public final void releaseChatInput() {
        if (chatInput != null) {
            chatInput.hideAllPanels();
            chatInput.setCallback(null);
            chatInput = null;
            chatInput = null;
        }
    }

    public SystemChatAuWidget(Context context) {
        super(context);
    }

    public SystemChatAuWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemChatAuWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showChat(Chat bean) {
    }

    @Override
    public void showBanners(List<Banner> data) {
    }

    @Override
    public void showFollowUser(User user) {
    }

    @Override
    public void showUserCard(User user) {
        // The top title shows the chat partner's nickname.
        setText(R.id.txt_top_center, user.getNickname());
    }

    @Override
    public void showProfile(User user) {
    }

    @Override
    public void showInterAction(InterAction interAction) {
    }
    @Override
    public void setUnread(int count) {
    }

    @Override
    public void addMessage(ChatMsgDM dm) {
        // Binding the new message to this view is left to ChatMsgHelper.
        ChatMsgHelper.bindMessage(this, dm);
    }
    @Override
    public void dismissDialog() {
        // Empties the input text; this needs chatInput not yet released by releaseChatInput.
        chatInput.setContent("");
    }

    @Override
    public void removeMessage(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void clearMessages() {
        // Goes through setInputEnabled(false, false), which updates the empty label and posts a
        // deferred refresh that scrolls only if the list is near the bottom.
        setInputEnabled(false,false);
    }

    @Override
    public void refreshList() {
    }

    @Override
    public void updateItem(int position, int count) {
        if (adapter!=null){
            // Tells the adapter that count rows were inserted at position; for example, position 0
            // and count 20 shift every shown row down by 20. The null check covers calls made
            // before onAfterCreate creates the adapter.
            adapter.notifyItemRangeInserted(position,count);
        }
    }

    @Override
    public void scrollToBottom() {
    }

    @Override
    public void hideInput() {
    }

    /**
     * canScrollVertically(1) is false once the list can't move further down; with no list, the
     * widget counts as being at the bottom.
     */
    public boolean isAtBottom() {
        if (recyclerView == null) {
            return true;
        }
        return !recyclerView.canScrollVertically(1);
    }


    @Override
    public void showPopup(View view, int position) {
        // Tapping audio is blocked while the camera is busy with a call, because
        // checkCameraUsedWithTip shows its own tip; images open the previewer, and other message
        // types are ignored.
        ChatMsgDM dm = presenter.getMessage(position);

        if (dm.isAudio()) {
            if (VideoCallManager.getInstance().checkCameraUsedWithTip()) {
                return;
            }
            playAudio(position, view);

        } else if (dm.isImage()) {
            previewImages(position);
        }
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.system_chat_widget_au);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Both pull directions are disabled, so a gesture never triggers onRefresh.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
        chatInput = (ChatInput) findViewById(R.id.chat_input);
        // Voice recordings are written under the app cache path.
        chatInput.startVoiceInput(getActivity(), FileUtil.getCachePath());
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        this.layoutManager =  new ScrollLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Reacts to height changes such as the keyboard opening, through layoutChangeListener.
        recyclerView.addOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    public BaseController getPresenter() {
        // Created lazily and reused, so every later call sees the same presenter.
        if (presenter == null) {
            presenter = new ChatPresenter(this);
        }
        return presenter;
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The input sees each touch first, for example to close open panels, and normal dispatch
        // then runs unchanged.
        if (chatInput != null) {
            chatInput.handleTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setInputEnabled(boolean enable, boolean hideInput) {
        // The empty label is updated before the list null check, so it changes even when there is
        // no list.
        if (this.presenter.getMessages().isEmpty()) {
            setVisibility(R.id.tv_empty, VISIBLE);
        } else {
            setVisibility(R.id.tv_empty, GONE);
        }
        if (recyclerView == null) {
            return;
        }
        // enable is passed through as the isReceive flag. hideInput true refreshes at once; false
        // posts the refresh to run after the pending layout pass.
        if (hideInput) {
            this.refreshList(enable);
        } else {
            ViewPostUtil.post(recyclerView, new Runnable() {
                @Override
                public void run() {
                    refreshListDeferred(enable);
                }
            });
        }
    }

    private void refreshListDeferred(boolean enable) {
        this.refreshList(enable);
    }

    /**
     * Redraws every row and then scrolls to the newest message if it was received, if the list is
     * at the bottom, or if the last visible row is among the final two. For example, with size 10
     * the threshold is 7: a last visible row of 8 scrolls, 7 does not.
     */
    public final void refreshList(boolean isReceive) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();  //全局刷新
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        if (isReceive || this.isAtBottom() || layoutManager.findLastVisibleItemPosition() > presenter.getMessages().size() - 3) {
            MLog.i("listdebug", "datachanged");
            this.scrollToLatest();
        }
    }

    /**
     * Jumps to the second-to-last row and then smooth-scrolls to the last, so the animation covers
     * only one row. Size 10 jumps to 8 and animates to 9; size 2 skips the jump (0 is not > 0) and
     * animates to 1; size 0 does nothing.
     */
    public void scrollToLatest() {
        int end = presenter.getMessages().size() - 1;
        int anx = end - 1;
        if (anx > 0) {
            recyclerView.scrollToPosition(anx);
        }
        if (end >= 0) {
            recyclerView.smoothScrollToPosition(end);
        }
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // The callbacks are attached here, so typing and voice events reach the presenter only
        // after this runs.
        chatInput.setCallback(chatInputCallback);
        chatInput.setVoiceListener(voiceListener);
    }
    /**
     * 处理来自聊天输入面板的各种操作回调。
     */
    public EmoticonSelectListener chatActionListener = new EmoticonSelectListener() {
        @Override
        public void onEmoticonSelected(String key) {
            if (TextUtils.equals(key, "image")) { // 图片
                // The chosen images come back through onActivityResult under REQUEST_IMAGE.
                PictureSelectUtil.selectImage(1, true, false, true, PictureSelectUtil.REQUEST_IMAGE);
            } else if (TextUtils.equals(key, "camera")) {//拍照
                openCamera();
            } else if (TextUtils.equals(key, "video_call")) {//视频通话
                presenter.getChatUser();
            } else if (TextUtils.equals("guessing_game", key)) {
                startGuessingGame();//猜拳游戏
            } else if (TextUtils.equals("dice", key)) {
                startDiceGame();//骰子
            }
        }
    };
    /**
     * 处理发送文本消息的回调，并调用相应的发送功能。
     */
    public ChatInput.ChatInputCallback chatInputCallback = new ChatInput.ChatInputCallback() {
        @Override
        public void onTextChanged3(CharSequence s) {
            // Throttles typing notices to one per 5 seconds, in whole seconds: last send at 100
            // and now 103 gives 3, so nothing is sent; at 105 it sends and resets.
            long xxx = System.currentTimeMillis() / 1000 - lastSendTime;
            if (xxx >= 5) {//控制发送消息频率
                lastSendTime = System.currentTimeMillis() / 1000;
                presenter.sendVoiceTyping("text");
            }
        }

        @Override
        public void onMessageSent(int type, String content) {
            // Debounced so a fast double tap doesn't send the same text twice.
            if(BaseUtil.isFastDoubleClick()) return;
            presenter.sendTextMessage(content);
        }

        @Override
        public void onLayoutRefresh() {
            // this is the anonymous callback, not the widget.
            ChatInputHelper.handleInput(this);
        }

        @Override
        public void onKeyboardShown() {
            // This notice bypasses the 5-second throttle. Scrolling is frozen while the keyboard
            // animates, and a delayed refresh follows.
            presenter.sendVoiceTyping("text");
            if (layoutManager != null) {
                layoutManager.setScrollEnabled(false);
            }
            scrollToBottomDelayed();
        }

        @Override
        public void onPanelClosed() {
            // The 200 ms delay keeps scrolling off until the panel-closing layout has settled.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (layoutManager != null) {
                        layoutManager.setScrollEnabled(true);
                    }
                }
            }, 200);
        }
    };
    /**
     * 布局高度变化时重新定位消息列表的位置
     */
    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only height changes count, so a horizontal-only change schedules nothing.
            int heightNew = bottom - top;
            int heightOld = oldBottom - oldTop;
            if (heightNew != heightOld) {
                scrollToBottomDelayed();
            }
        }
    };

    /**
     * 延时100毫秒后刷新列表
     */
    public void scrollToBottomDelayed() {
        // The no-argument Handler posts to the calling thread's looper. After 100 ms it runs
        // clearMessages, which refreshes through setInputEnabled(false, false).
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearMessages();
            }
        }, 100);
    }

    public void startGuessingGame() {
        if(BaseUtil.isFastDoubleClick()) return;
        // The numeric type is passed unchanged to the presenter; the debounce stops duplicate
        // sends, and the same holds for startDiceGame.
        presenter.sendMessageOfType(15);
    }
    public final void startDiceGame() {
        if(BaseUtil.isFastDoubleClick()) return;
        presenter.sendMessageOfType(16);
    }

    /**
     * 打开相机拍照。
     */
    public void openCamera() {
        // Returns early with a tip if a call holds the camera; otherwise it announces the capture
        // and opens the camera, whose result arrives under PictureConfig.REQUEST_CAMERA.
        if (VideoCallManager.getInstance().checkCameraUsedWithTip()) {
            return;
        }
        presenter.sendVoiceTyping("image");//发送正在拍摄图片！
        PictureSelectUtil.openCamera();
    }
    /**
     * Start-side recording events send the "audio" notice through sendVoiceTyping; finish, error
     * and dismiss send it through sendTextTyping.
     */
    public VoiceView voiceListener = new VoiceView() {

        @Override
        public void showToast(String tipText) {
            SystemChatAuWidget.this.showToast(tipText);
        }

        @Override
        public void showRecordingTip() {
        }

        @Override
        public void showMoveUpCancel() {
        }

        @Override
        public void showRecordToShort() {
            presenter.sendVoiceTyping("audio");
            if (voiceCallback != null) {
            }
        }

        @Override
        public void showReleaseCancel() {
        }

        @Override
        public void showError(String error) {
            MLog.i("chatdebug","录音出错啦!");
            SystemChatAuWidget.this.showToast(R.string.record_error);
            presenter.sendTextTyping("audio");
        }

        @Override
        public void dismissDialog() {
            presenter.sendTextTyping("audio");
        }

        @Override
        public void onRecordFinish(String path, long duration) {
            MLog.i("chatdebug","录音完成");
            presenter.sendTextTyping("audio");
            // The recorded file path and duration go straight to the presenter for sending.
            presenter.sendAudioMessage(path,duration);
        }

        @Override
        public boolean requestPermission() {//true 表示被拦截了
            // Returning true blocks recording while the microphone permission is requested; false
            // lets it proceed.
            if (PermissionRequester.getInstance().hasPermissions("android.permission.RECORD_AUDIO")) {
                return false;
            }
            PermissionHelper.getInstance().requestMicrophone(null, true);
            return true;
        }

        @Override
        public void resetVoiceLevel() {
            MLog.i("chatdebug", "录音时间太短了。。。");
        }

        @Override
        public boolean isRecording() {
            // Recording is allowed only when the camera isn't in use by a call, and the check
            // shows a tip when it is.
            return !VideoCallManager.getInstance().checkCameraUsedWithTip();
        }
    };
    public VoiceUtils voiceCallback;
    public final void playAudio(int position, View view) {

    }



    /**
     * 处理选择图片和相机拍摄图片的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == PictureSelectUtil.REQUEST_IMAGE) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            if (selectList != null && selectList.size() > 0) {
                // Every selected gallery item is forwarded in one call.
                presenter.sendSelectedMedia(selectList);
            }

        } else if (requestCode == PictureConfig.REQUEST_CAMERA) {
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            if (selectList != null && selectList.size() > 0) {
                // Only the first captured item is sent; its size goes along as "WIDTHXHEIGHT", for
                // example "1080X1920".
                LocalMedia media = selectList.get(0);
                String extra = media.getWidth() + "X" + media.getHeight();
                presenter.sendImageMessage(media.getRealPath(), extra);
            }
        }
    }
    /**
     * Builds a preview list from all image messages in presenter order, each as image/jpeg with
     * its big_url as the path. The start index is the entry whose id matches the tapped message:
     * it stays 0 if none matches, and the last match wins if several do.
     */
    public final void previewImages(int position) {
        if (chatInput != null) {
            chatInput.hideInput();
        }
        List<ChatMsgDM> images = presenter.getAllImageMessages();
        MLog.i("chatdebug", "图片数量:" + images.size());
        int initPos = 0;
        List<LocalMedia> selectList = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            if(images.get(i).getId()==presenter.getMessage(position).getId()){
                initPos = i;
            }
            LocalMedia media = new LocalMedia();
            media.setMimeType("image/jpeg");
            if(!TextUtils.isEmpty(images.get(i).getImage().getBig_url())){
                media.setPath(images.get(i).getImage().getBig_url());
            }else{
                media.setPath(images.get(i).getImage().getBig_url());
            }
            MLog.i("chatdebug", "url:" + images.get(i).getImage().getBig_url());
            selectList.add(media);
        }
        PictureSelectUtil.preview(initPos, selectList);
    }

    @Override
    public void showAbilities(AbilitiesP p, boolean authorized) {
    }
    @Override
    public void showRedPacket(RedPacket redPacket, int signal) {
        //收到红包
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Loads older history; pull-to-refresh is disabled in onCreateContent, so this runs only
        // if something else calls it.
        presenter.loadPreviousMessages();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The parameter must be a numeric user id: an empty one closes the screen, and a
        // non-numeric one makes parseInt throw.
        String id = this.getParamStr();
        if (TextUtils.isEmpty(id)) {
            finish();
            return;
        }
        presenter.changeChatUser(Integer.parseInt(id));
        // The adapter is made only after changeChatUser, so it is bound to the selected
        // conversation.
        adapter = new ChatAdapter(getContext(), presenter);//适配器
        recyclerView.setAdapter(adapter);
        chatInput.setAdapterOnClick(chatActionListener);
        // The input stays visible only when the id is "2"; every other conversation hides it.
        if(!TextUtils.equals(String.valueOf(2),id)){
            setVisibility(chatInput,View.GONE);
        }

        presenter.loadMessages();
        presenter.loadChatUser(true);
        setImageResource(R.id.iv_top_left, R.mipmap.icon_back_black);
        setViewOnClick(R.id.view_top_left,this);
    }

    @Override
    public void onClick(View v) {
        // The top-left area closes the screen.
        if(v.getId()==R.id.view_top_left){
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The input's panels and callback are released after the base teardown, so no input
        // callback reaches the presenter after destruction.
        super.onDestroy();
        this.releaseChatInput();
    }
}
