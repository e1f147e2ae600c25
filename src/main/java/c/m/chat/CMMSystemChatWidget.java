/*
 * Drives a chat screen for one conversation whose id arrives as the widget's string parameter. The
 * presenter owns the message list, and the widget renders it: it refreshes the adapter and decides
 * whether to pin the view to the last message. Events from the input view, the voice recorder and
 * the extension panel become presenter calls, such as sending text, media, audio or typing
 * notices. The presenter is created lazily in getPresenter, and most methods use it and the views
 * bound in onCreateContent without null checks. onDestroy detaches the input view, and many
 * ChatView callbacks are left empty.
 */
package c.m.chat;

import guard.CallFrequencyGuard;

import app.base.BaseController;

import android.Manifest;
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

import com.braletia.chatinput.ChatInput2;
import com.app.activity.BaseWidget;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.LoveTree;
import com.app.model.protocol.bean.QuickReply;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.RedPacketProgress;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.bravatro.kiwi.view.ScrollLayoutManager;

import app.chat.adapter.ChatMsgAdapter;
import app.chat.adapter.ChatPresenter;
import app.chat.adapter.ChatView;

import chat2.ChatInputActions;

import app.chatinput2.ChatMoreAdapter;

import app.gift.GiftSender;

import app.chat.sendvoice.RecordError;

import app.permission.PermissionHelper;
import app.permission.PermissionRequester;

import app.videocall.VideoCallManager;

import voicerecord.VoiceRecordCallback;

import voicerecord.VoiceRecordListenerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CMMSystemChatWidget extends BaseWidget implements ChatView, View.OnClickListener {
    /**
     * Created on the first getPresenter call, after which that one instance is returned; the other
     * methods dereference it directly.
     */
    public ChatPresenter presenter;
    public RecyclerView recyclerView;
    public ChatMsgAdapter chatAdapter;
    public ScrollLayoutManager layoutManager;
    public ChatInput2 chatInput;
    /**
     * Seconds since the epoch of the last text typing notice sent from onTextChanged2. It starts
     * at 0, so the first text change always sends a notice.
     */
    public long lastTextSentTime;

    @Override
    public void showCachedUser(User user) {

    }

    /**
     * canScrollVertically(1) asks whether the list can move further down, so this is true when the
     * last row is fully shown, including for an empty or short list.
     */
    public boolean isAtBottom()
    {
        return !recyclerView.canScrollVertically(1);
    }

    /**
     * Redraws every row, then scrolls to the end when the user sent the message, the list is
     * already at the bottom, or the last visible row is among the final two. Example: with 10
     * messages, size minus 3 is 7, so a last visible position of 8 or 9 scrolls, while 7 does not.
     */
    public final void refreshList(boolean isMine)
    {
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // With no layout manager attached the method stops here, after the adapter has already
        // been notified.
        if (layoutManager == null) return;

        if (isMine || isAtBottom() ||
                layoutManager.findLastVisibleItemPosition() > presenter.getMessageList().size() - 3) {
            scrollToBottom();
        }
    }

    /// Scrolls to the bottom when the list's height changes (e.g. keyboard or panel shown)
    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only a change in height counts, so a view that moves or widens while keeping its
            // height causes no scroll.
            int newHeight = bottom - top;
            int oldHeight = oldBottom - oldTop;
            if (newHeight != oldHeight) {
                // The delayed call passes isMine as true, so once it runs, refreshList scrolls to
                // the end whatever the current position.
                scrollToBottomDelayed();
            }
        }
    };

    public CMMSystemChatWidget(Context context) {
        super(context);
    }

    public CMMSystemChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMMSystemChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void refreshMessages()
    {
        // Takes the non-refresh path, so the redraw waits on GiftSender.runWhenReady and scrolls
        // only if the list is near its end.
        updateMessages(false, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are dropped before the request code is looked at.
        if (resultCode != Activity.RESULT_OK) return;
        // REQUEST_IMAGE is the request code passed to selectImage by the "image" panel item, so
        // results from that picker are sent as media.
        if (requestCode == PictureSelectUtil.REQUEST_IMAGE) {
            List<LocalMedia> result = PictureSelectUtil.getSelectResult(data);
            if (result != null && result.size() > 0) {
                presenter.sendMedia(result);
            }
        } else if (requestCode == PictureConfig.REQUEST_CAMERA) {
            // Only the first captured item is sent, as an image whose size text is width, X,
            // height, for example 1080X1920.
            List<LocalMedia> result = PictureSelectUtil.getSelectResult(data);
            if (result != null && result.size() > 0) {
                LocalMedia media = result.get(0);
                String fileSize = media.getWidth() + "X" + media.getHeight(); //image width and height
                presenter.sendImage(media.getPath(),fileSize);
            }
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The parameter is the conversation id as a decimal string. An empty one closes the screen
        // before the presenter is used, and a non-numeric one makes parseInt throw
        // NumberFormatException.
        String idStr = getParamStr();
        if (TextUtils.isEmpty(idStr)) {
            finish();
            return;
        }
        // The chat is opened before the adapter is built and the panel items are fetched; history
        // and user info are requested last.
        presenter.openChat(Integer.parseInt(idStr));
        chatAdapter = new ChatMsgAdapter(getContext(),presenter);
        recyclerView.setAdapter(chatAdapter);
        chatInput.setKeyboardMenuData(presenter.getExtensionItems(),panelActionListener);
        // The input bar stays visible only when the id equals 2; for any other id it is hidden, so
        // no message can be typed.
        if (!TextUtils.equals(
                String.valueOf(2), idStr)) {
            setVisibility(chatInput,View.GONE);
        }
        presenter.loadHistory();
        presenter.loadUserInfo(true);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // The null check covers a call before onCreateContent has bound smartRefreshLayout.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void getQuickRepliesSuccess()
    {
    }

    public void scrollToBottomDelayed()
    {
        // new Handler() binds to the calling thread's looper. Each call posts its own runnable, so
        // a burst of layout changes queues several refreshes, each 200 ms after its trigger.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateMessages(true, false);
            }
        }, 200);
    }

    /**
     * Scrolls in two steps. First it puts the last message at the top edge; then, if that row is
     * already laid out, it offsets it so the row's bottom meets the list's bottom. Example: list
     * height 1600 and row height 200 give an offset of 1400. When findViewByPosition returns null,
     * the first alignment stays.
     */
    public void scrollToBottom()
    {
        int position = presenter.getMessageList().size() - 1;
        layoutManager.scrollToPositionWithOffset(position, 0);
        View target = layoutManager.findViewByPosition(position);
        MLog.i("chatlog", "target:" + target + " position:" + position);
        if (target != null) {
            layoutManager.scrollToPositionWithOffset(position, recyclerView.getMeasuredHeight() - target.getMeasuredHeight());
        }
    }

    @Override
    public void onClick(View v) {
        // This listener is attached only to the top-left back area, in onUserInfoLoaded.
        if (v.getId() == R.id.view_top_left) {
            finish();
        }
    }

    /**
     * Sends a dice message.
     */
    public final void sendDice() {
        // The same static guard also gates sendGuessingGame and onMessageSend, so a rejected call
        // here is silently dropped.
        if (CallFrequencyGuard.isTooFrequent()) {
            return;
        }
        presenter.sendTypedMessage(16);
    }

    public void sendGuessingGame()
    {
        // Same guard as sendDice, and message type 15 is passed instead of 16.
        if (CallFrequencyGuard.isTooFrequent()) {
            return;
        }
        presenter.sendTypedMessage(15);
    }

    @Override
    public void onCreateContent() {
        // Binds the views that later methods use without null checks, such as recyclerView in
        // isAtBottom and layoutManager in scrollToBottom.
        loadLayout(R.layout.cmm_system_chat_widget);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        // Both pull-to-refresh and load-more are switched off on the refresh layout.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
        chatInput = findViewById(R.id.chat_input);
        recyclerView = findViewById(R.id.recyclerview);
        // Kept in a field so that the input callbacks can freeze and restore scrolling while the
        // keyboard or a panel is open.
        layoutManager = new ScrollLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Asks the presenter for messages older than those already loaded.
        presenter.loadPreviousMessages();
    }

    @Override
    public void updateMessages(final boolean isMine, boolean isRefresh)
    {
        // Returns quietly if called before onCreateContent has bound the list.
        if (recyclerView == null) return;
        // isRefresh redraws at once; otherwise the redraw is handed to GiftSender.runWhenReady
        // with the list view. isMine is final so that the anonymous runnable can capture it.
        if (isRefresh) {
            refreshList(isMine);
        } else {
            GiftSender.runWhenReady(recyclerView, new Runnable() {
                @Override
                public void run() {
                    refreshList(isMine);
                }
            });
        }
    }

    @Override
    public BaseController getPresenter() {
        if (null == presenter) {
            presenter = new ChatPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showMessageMenu(View view, int position) {
        // position must refer to an existing message, since dm is used without a null check. Audio
        // plays unless the camera is busy with a video call, images open the previewer, and other
        // kinds do nothing.
        ChatMsgDM dm = presenter.getMessage(position);
        if (dm.isAudio()) {
            if (VideoCallManager.getInstance().checkCameraUsedWithTip()) return;
            playAudio(position, view);
        } else if (dm.isImage()) {
            previewImage(position);
        }
    }

    @Override
    public void refreshItem(int position) {
        if (chatAdapter != null) {
            chatAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onUserInfoLoaded(User userEntity) {
        // The title bar gets the peer's nickname, and the back button is wired only once user info
        // has arrived.
        setText(R.id.txt_top_center, userEntity.getNickname());
        setImageResource(R.id.iv_top_left, R.mipmap.icon_back_black);
        setViewOnClick(R.id.view_top_left, this);
    }

    @Override
    public void onMessageAdded()
    {
        // Clears the text field after the presenter reports an added message; the check skips this
        // after releaseInput.
        if (chatInput != null) {
            chatInput.setContent("");
        }
    }

    public final void playAudio(int position, View view) {

    }

    /**
     * Builds a preview gallery from the images the presenter returns for the tapped message's
     * time, and opens it at the tapped image. Each entry is tagged image/jpeg and uses the
     * large-image URL as its path.
     */
    public final void previewImage(final int position) {
        if (chatInput != null) {
            chatInput.hideSoftInput();
        }
        ChatMsgDM dm = presenter.getMessage(position);
        // Falls back to the current time when no message exists at this position.
        long selectedTime = System.currentTimeMillis();
        if (dm != null) {
            selectedTime = dm.getCreated_at();
        }
        List<ChatMsgDM> files = presenter.getRecentImages(selectedTime);
        MLog.i("chatlog", "\u56fe\u7247\u6570\u91cf:" + files.size());
        List<LocalMedia> selectList = new ArrayList<>();
        int selectedPosition = 0;
        // Matches by message id. selectedPosition stays 0 when nothing matches, and if several
        // entries match, the last index wins.
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).getId() == presenter.getMessage(position).getId()) {
                selectedPosition = i;
            }
            LocalMedia media = new LocalMedia();
            media.setMimeType("image/jpeg");
            if (!TextUtils.isEmpty(files.get(i).getImage().getBig_url())) {
                media.setPath(files.get(i).getImage().getBig_url());
            } else {
                media.setPath(files.get(i).getImage().getBig_url());
            }
            MLog.i("chatlog", "url:" + files.get(i).getImage().getBig_url());
            selectList.add(media);
        }
        PictureSelectUtil.preview(selectedPosition,selectList);
    }

    public void openCamera() {
        // The camera can't be opened during a video call
        if (VideoCallManager.getInstance().checkCameraUsedWithTip()) return;
        // The image typing notice is sent before the camera opens, so it goes out even if the
        // capture is then cancelled.
        presenter.sendTyping("image");
        PictureSelectUtil.openCamera();
    }

    public VoiceRecordListenerAdapter voiceListener;

    @Override
    public void addViewAction() {
        // chatInput must already be bound by onCreateContent, since both callbacks are set on it
        // without a check.
        super.addViewAction();
        // Start and finish send audio typing notices, and a finished recording is sent with its
        // path and duration. Only a too-short recording shows its hint; other errors are only
        // logged.
        chatInput.setVoiceCallback(new VoiceRecordListenerAdapter() {
            @Override
            public void onStop() {
                presenter.sendTypingThrottled("audio");
            }

            @Override
            public void onError(@androidx.annotation.NonNull String hint, @androidx.annotation.NonNull RecordError error) {
                MLog.i("chatlog", "\u5f55\u97f3\u5931\u8d25 \uff1aVoiceRecordError = " + error.name());
                if(error == RecordError.TOO_SHORT){
                    showToast(hint);
                }
            }

            @Override
            public void onFinish(@androidx.annotation.NonNull String path, long duration) {
                MLog.i("chatlog", "\u5f55\u97f3\u5b8c\u6210");
                presenter.sendTypingThrottled("audio");
                presenter.sendAudio(path, duration);
            }

            @Override
            public void onStart(@androidx.annotation.NonNull String hint) {
                presenter.sendTyping("audio");
                if(null != voiceListener){
                }
            }
        });
        chatInput.setCallback(inputCallback);
    }

    /**
     * A recorder callback that differs from the listener in addViewAction: it also answers the
     * permission and capability checks, and shows a toast for errors.
     */
    private VoiceRecordCallback recordCallback = new VoiceRecordCallback() {
        @Override
        public void onRecordTip(String message) {
            //show the recorder's message as a toast
            showToast(message);
        }

        @Override
        public void onRecordStart() {
            presenter.sendTyping("audio");
            if(null != voiceListener){
            }
        }

        @Override
        public void onMoveIn() {
        }

        @Override
        public void onTooShort() {
            MLog.i("chatlog","\u5f55\u97f3\u65f6\u95f4\u592a\u77ed\u4e86\u3002\u3002\u3002");
        }

        @Override
        public void onRecordRelease() {
            presenter.sendTypingThrottled("audio");

        }

        @Override
        public void onMoveOut() {

        }

        @Override
        public void onRecordCancel() {

        }

        @Override
        public void onRecordError(String message) {
            MLog.i("chatlog","\u5f55\u97f3\u51fa\u9519\u5566!");
            //show the failure hint
            showToast(R.string.record_error);
            presenter.sendTypingThrottled("audio");
        }

        @Override
        public void onRecordFinish(String wavPath, long durationMs) {
            MLog.i("chatlog","\u5f55\u97f3\u5b8c\u6210");
            presenter.sendTypingThrottled("audio");
            //send the voice message
            presenter.sendAudio(wavPath,durationMs);
        }
        @Override
        public boolean requestPermission() {
            // Returns false when the microphone permission is already granted. Otherwise it starts
            // a microphone request and returns true.
            if (PermissionRequester.getInstance().
                    hasPermissions(Manifest.permission.RECORD_AUDIO)) return false;
            PermissionHelper.getInstance().
                    requestMicrophone(null, true);
            return true;
        }

        @Override
        public boolean canRecord() {
            // Voice messages can't be recorded during a video call
            return !VideoCallManager.getInstance().checkCameraUsedWithTip();
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch on the widget is passed to the input view first and then dispatched as
        // usual; the input's handling does not consume the event here.
        if (chatInput != null) {
            chatInput.handleTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onFollowed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Base teardown runs first, then the input view is released.
        releaseInput();
    }

    /**
     * Releases the input view, removes its callback so it no longer refers to this widget, and
     * clears the field. Later calls such as onMessageAdded then skip their input work through
     * their null checks.
     */
    public final void releaseInput() {
        if (chatInput != null) {
            chatInput.release();
            chatInput.setCallback(null);
            chatInput = null;
            chatInput = null;
        }
    }

    @Override
    public void onMessageSent(Chat chat) {
    }

    @Override
    public void onUnfollowed() {
    }

    @Override
    public void setQuickReplyVisible(boolean isLoading) {
    }

    @Override
    public void onReportSubmitted(String text) {
    }

    @Override
    public void showBanners(List<Banner> banners) {

    }

    @Override
    public void onRemarkUpdated(User user) {

    }

    @Override
    public void showLoveTree(LoveTree loveTree) {
    }

    @Override
    public void updateSystemRedPacketProgress(RedPacketProgress redPacketProgress) {
    }

    @Override
    public void showRedPacket(RedPacket redPacket, int packetId) {
    }

    @Override
    public void showDynamicStatus(int totalCount) {
    }

    @Override
    public void onInteraction(InterAction interAction) {
    }

    @Override
    public void showMessageUser(int unreadCount) {
    }

    @Override
    public void openMediaPicker() {

    }

    @Override
    public void setQuickReplyAudio(ChatMsgDM message) {
    }

    @Override
    public void onReceiveMessage(ChatMsgDM message) {
    }

    @Override
    public void insertItems(int start, int count) {

    }

    @Override
    public void updateInputState(boolean isTyping) {
    }

    @Override
    public void showAbilities(AbilitiesP abilities, boolean isUpdated) {}

    /**
     * Handles clicks on the input panel's extension items.
     */
    public ChatMoreAdapter.OnMoreItemClickListener panelActionListener = new ChatMoreAdapter.OnMoreItemClickListener(){

        @Override
        public void onClick(String itemKey) {
            // Keys come from presenter.getExtensionItems, and unknown keys are ignored. Picked
            // images return through onActivityResult with REQUEST_IMAGE.
            if (TextUtils.equals(itemKey, "image")) {
                PictureSelectUtil.selectImage(1, true, false, true, PictureSelectUtil.REQUEST_IMAGE);
            } else if (TextUtils.equals(itemKey, "camera")) {
                openCamera();
            } else if (TextUtils.equals(itemKey, "video_call")) {
                presenter.call("video");
            } else if (TextUtils.equals("guessing_game", itemKey)) {
                sendGuessingGame();
            } else if (TextUtils.equals("dice", itemKey)) {
                sendDice();
            }
        }
    };

    /**
     * Set on the input view in addViewAction and cleared in releaseInput.
     */
    public ChatInput2.ChatInputCallback inputCallback = new ChatInput2.ChatInputCallback() {
        @Override
        public void onMessageSend(int msgType, String content, String extra) {
            // msgType and extra are ignored; only the text reaches the presenter, behind the same
            // frequency guard as the dice and guessing game.
            if (CallFrequencyGuard.isTooFrequent()) return;
            presenter.sendText(content);
        }

        @Override
        public void onTextChanged2(CharSequence text) {
            // Sends at most one text typing notice per 5 seconds. Example: after a notice at
            // second 100, a change at 103 is skipped, and one at 105 sends a notice and records
            // 105.
            long nowSec = System.currentTimeMillis() / 1000;
            if (nowSec - lastTextSentTime >= 5) {
                lastTextSentTime = System.currentTimeMillis() / 1000;
                presenter.sendTyping("text");
            }
        }

        @Override
        public void onVoiceStart() {
            // Several input events are forwarded to ChatInputActions with this callback as the
            // argument.
            ChatInputActions.showQuickReplyPanel(this);
        }

        @Override
        public void onKeyboardShown() {
            // Keyboard shown: disable scrolling and scroll to the bottom
            presenter.sendTyping("text");
            // List scrolling stays frozen while the keyboard is up, until onPanelClosed turns it
            // back on.
            if (layoutManager != null) {
                layoutManager.setScrollEnabled(false);
            }
            scrollToBottomDelayed();
        }

        @Override
        public void onPanelShown(View panel) {
            // The emoticon panel sends a typing event
            if (panel.getId() == R.id.el_emoticon_panel) {
                // Unlike onKeyboardShown, only the emoticon panel sends a typing notice; every
                // panel still freezes scrolling and scrolls to the end.
                presenter.sendTyping("text");
            }
            if (layoutManager != null) {
                layoutManager.setScrollEnabled(false);
            }
            scrollToBottomDelayed();
        }

        @Override
        public void onKeyboardHidden() {
            ChatInputActions.showEmoticonPanel(this);
        }

        @Override
        public void onPanelClosed() {
            // All panels closed: re-enable list scrolling
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (layoutManager != null) {
                        layoutManager.setScrollEnabled(true);
                    }
                }
            }, 200);
        }

        @Override
        public void onReady() {
            ChatInputActions.hideEmoticonPanel(this);
        }

        @Override
        public void onEmoticonSelected(EmoticonImage emoticon) {
            ChatInputActions.addEmoticon(this, emoticon);
        }

        @Override
        public void onCommonWordsClick() {
        }

        @Override
        public void onQuickReplyItemClick(View view) {
            // Uses the interface's default behavior unchanged.
            ChatInput2.ChatInputCallback.super.onQuickReplyItemClick(view);
        }

        @Override
        public void onQuickReplyMore() {
            ChatInputActions.toggleInputMode(this);
        }

        @Override
        public void onQuickReplySelected(QuickReply quickReply) {
            ChatInputActions.addQuickReply(this, quickReply);
        }
    };
}
