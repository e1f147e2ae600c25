/*
 * Runs one chat conversation: a message list, an input bar with voice recording and attachments, a
 * gift panel, call actions and a menu of extra actions. ChatPresenter, created lazily in
 * getPresenter, holds the messages and carries out the sends, loads and calls. The widget
 * implements ChatView, so the presenter calls back into it to refresh the list, show profiles,
 * abilities and red packets. onCreateContent must bind the views before addViewAction attaches
 * listeners to them. onAfterCreate reads the UserForm parameter, builds the adapter and starts
 * loading, and onNewIntent reloads only when the target user changes. Scroll requests end in
 * scrollToLatest, and every scroll rescales the visible gift rows.
 */
package com.syvenex.auchat;

import com.app.util.BaseConst;
import com.app.util.BaseUtil;

import app.audio.AudioController;

import app.base.BaseController;

import app.chat2.ChatAdapter;
import app.chat2.ChatMsgHelper;
import app.chat2.ChatPresenter;
import app.chat2.ChatView;

import app.chatinput.ChatInputHelper;

import listener.ConfirmListener;
import listener.NormalClickListener;

import app.permission.PermissionHelper;
import app.permission.PermissionRequester;

import app.videocall.VideoCallManager;

import app.voice.VoiceView;

import app.ui.style.ItemStyle;

import emoticon.EmoticonSelectListener;

import app.gift.GiftSender;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.chatinputau.ChatInput;
import com.app.activity.BaseWidget;
import com.app.dialog.CustomConfirmDialog;
import com.app.dialog.SelectCategoryDialog;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.UserForm;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.DialogButton;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserDynamic;
import com.app.util.DisplayHelper;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.Util;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.bravatro.giftview.GiftView;
import com.bravatro.kiwi.dialog.AddRemarkDialog;
import com.bravatro.kiwi.dialog.RedPacketDialog;
import com.bravatro.kiwi.dialog.SelectTopicDialog;
import com.bravatro.kiwi.view.ChatScrollLayoutManager;
import com.bravatro.kiwi.view.FastReplyListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen widget that the presenter drives through the ChatView callbacks and that also receives
 * quick-reply events.
 */
public class ChatAuWidget extends BaseWidget implements
        ChatView, FastReplyListView.FastReplyListener {

    /** 消息列表 RecyclerView */
    public RecyclerView recyclerView;
    /** 输入框组件 */
    public ChatInput chatInput;
    /**
     * Created in onAfterCreate and set to null in releaseResources, so callbacks that may run late
     * check it for null first.
     */
    public ChatAdapter adapter;
    /** 是否首次加载 */
    public boolean firstLoad = true;
    /**
     * Message code that scheduleScroll and the handler share, so a pending scroll request can be
     * detected and not posted twice.
     */
    public int scrollMessageWhat = 2;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * widget, so handleMessage runs there.
     */
    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == scrollMessageWhat) {
                scrollToLatest();
            }
        }
    };

    public View titleLayout;
    public GiftView giftView;
    /**
     * Set only by getPresenter; most methods here use it without a null check and rely on
     * getPresenter having run.
     */
    public ChatPresenter presenter;
    public ImageView topRightImage;
    /**
     * Read from the widget parameter in onAfterCreate and onNewIntent; its userid keys the draft
     * and its action field can open the gift panel once.
     */
    public UserForm userForm;
    /** 当前红包消息的位置 */
    public int selectedPosition;
    /**
     * Built on the first "add_remark" menu choice and reused after that; showProfile dismisses it
     * once the refreshed profile arrives.
     */
    public AddRemarkDialog remarkDialog;
    public ChatListDM chatList;

    /**
     * Merges bursts of scroll requests: if one is already pending it returns, otherwise it posts
     * one that runs 100 ms later, so several layout changes in a row give one scrollToLatest.
     */
    public void scheduleScroll() {
        boolean scrolled = scrollHandler.hasMessages(scrollMessageWhat);
        if (scrolled) return;
        scrollHandler.sendEmptyMessageDelayed(scrollMessageWhat, 100);
    }

    /**
     * Visits only the rows now attached to the RecyclerView, maps each to its adapter position,
     * and rescales those whose message is a gift; positions with no message are skipped.
     */
    public final void refreshGifts() {
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            ChatMsgDM messageDM = presenter.getMessage(position);
            if (messageDM == null) continue;
            boolean isGift = messageDM.isGift();
            if (isGift) {
                animateGiftView(child, messageDM.isSelfSend());
            }
        }
    }

    /**
     * Order of checks: a busy camera stops the call (the manager shows its own tip), then a fast
     * repeated tap is ignored, and only then does the presenter start the call.
     */
    public void requestCall(String type) {
        VideoCallManager callManager = VideoCallManager.getInstance();
        if (callManager.checkCameraUsedWithTip()) {
            return;
        }
        boolean blocked = BaseUtil.isFastDoubleClick();
        if (blocked) {
            return;
        }
        presenter.call(type);
    }

    @Override
    public void hideFollowButton() {
        topRightImage.setVisibility(View.GONE);
    }

    /**
     * Builds one row per button plus a trailing cancel row. A price text becomes a bracketed
     * subtitle, so "20" shows as "(20)". Only rows with a type lead to an action in
     * categoryListener; the cancel row has no type, so choosing it does nothing there.
     */
    public void showCategoryDialog(List<DialogButton> dialog) {
        List<ItemStyle> itemStyles = new ArrayList<>();

        for (DialogButton button : dialog) {
            ItemStyle itemStyle = new ItemStyle(button.getTitle(), R.color.black_color);
            if (button.isIs_lock()) {
                itemStyle.setTextSize(R.mipmap.icon_dialog_status_lock);
            }
            if (!TextUtils.isEmpty(button.getPrice_text())) {
                itemStyle.setSubtitle("(" + button.getPrice_text() + ")");
            }
            if (!TextUtils.isEmpty(button.getType())) {
                itemStyle.setType(button.getType());
            }
            itemStyles.add(itemStyle);
        }
        itemStyles.add(new ItemStyle("取消", R.color.other_color));
        SelectCategoryDialog categoryDialog = new SelectCategoryDialog(getContext(), itemStyles);
        categoryDialog.setItemListener(categoryListener);
        categoryDialog.show();
    }

    @Override
    public void showChat(Chat chat) {
        // 有占位文本时覆盖输入框提示
        if (chat != null && chatInput != null
                && !TextUtils.isEmpty(chat.getChat_placeholder())) {
            chatInput.setHint(chat.getChat_placeholder());
        }
    }

    /**
     * Acts only when the interaction carries an input status; status 1 starts the typing indicator
     * and any other value removes it.
     */
    @Override
    public void showInterAction(InterAction interAction) {
        if (interAction.isInputtStatus()) {
            if (interAction.getStatus() == 1) {
                presenter.startInputState();
            } else {
                presenter.removeInputState();
            }
        }
    }

    /**
     * Needs at least one dialog button. With auto set, the full menu is shown. Otherwise it goes
     * straight to a video call, unless the video button carries a tip popup; then the error code
     * is set to -2 and the popup is shown instead of calling.
     */
    @Override
    public void showAbilities(AbilitiesP abilities, boolean auto) {
        if (abilities != null
                && abilities.getDialog() != null
                && abilities.getDialog().size() >= 1) {
            if (auto) {
                showCategoryDialog(abilities.getDialog());
            } else {
                DialogButton dialogButton
                        = presenter.findDialogButton("video");
                if (dialogButton != null && dialogButton.getTip_popup() != null) {
                    dialogButton.setError_code(-2);
                    presenter.showTipPopup(dialogButton, false);
                } else {
                    presenter.call("video");
                }
            }
        }
    }

    /**
     * Opens the gift panel, refreshing its option layout before showing it; the gift button and
     * the "gift" form action both come here.
     */
    @Override
    public void hideInput() {
        if (giftView != null) {
            giftView.updateOptionLayout();
            giftView.show();
        }
    }

    /**
     * Of these overrides, only onGiftChosen adds behaviour: it hides the panel first and then
     * sends the gift to the current chat partner.
     */
    public GiftView.GiftCallback giftViewCallback = new GiftView.GiftCallback() {

        @Override
        public void onShow() {
        }

        @Override
        public void onDismiss() {
            GiftView.GiftCallback.super.onDismiss();
        }

        @Override
        public void onCancel() {
            GiftView.GiftCallback.super.onCancel();
        }

        @Override
        public void onGiftSend(Gift gift, String targetId) {
            GiftView.GiftCallback.super.onGiftSend(gift, targetId);
        }

        @Override
        public void onGiftChosen(Gift gift) {
            setVisibility(giftView, View.GONE);
            GiftSender.sendGift(gift, null,
                    null, presenter.getUserId());
        }
    };

    /**
     * Collects every image message as a LocalMedia with its large URL, and records the index of
     * the one whose id matches the tapped message. If the tapped message is the third image,
     * target becomes 2 and the preview opens there; with no match it opens at 0.
     */
    public final void previewImages(int position) {
        List<ChatMsgDM> images = presenter.getAllImageMessages();
        int target = 0;
        List<LocalMedia> medias = new ArrayList<>();
        LocalMedia localMedia;
        for (int i = 0; i < images.size(); i++) {
            ChatMsgDM dm = presenter.getMessage(position);
            ChatMsgDM image = images.get(i);
            if (TextUtils.equals(dm.getId(), image.getId())) {
                target = i;
            }
            localMedia = new LocalMedia();
            localMedia.setMimeType("image/jpeg");
            localMedia.setPath(images.get(i).getImage().getBig_url());
            medias.add(localMedia);
        }
        PictureSelectUtil.preview(target, medias);
    }

    /**
     * A red packet with status 0 is opened through the presenter; any other status opens its
     * client URL.
     */
    public final void openRedPacket(int position) {
        ChatMsgDM dm = presenter.getMessage(position);
        if (dm.getRedPacket().getStatus() == 0) {
            presenter.openRedPacket(position);
        } else {
            presenter.openUrl(dm.getRedPacket().getClient_url());
        }
    }

    public VoiceView voiceListener = new VoiceView() {

        @Override
        public void onRecordFinish(String audioPath, long audioLength) {
            presenter.sendTextTyping("audio");
            presenter.sendAudioMessage(audioPath, audioLength);
        }

        // Logs the error, then reports it to analytics with the user id and the message, using a
        // default text when the message is empty, and resets the typing state.
        @Override
        public void showError(String message) {
            MLog.i("ansen", "录音出错啦! " + message);
            StringBuffer errorMessage = new StringBuffer().append("uid:")
                    .append(presenter.getSelfUser().getId())
                    .append("\n\r")
                    .append(TextUtils.isEmpty(message) ? "录音出错了" : message);
            MobclickAgent.reportError(RuntimeData.getInstance().getContext(), errorMessage.toString());
            ChatAuWidget.this.showToast(R.string.record_error);
            presenter.sendTextTyping("audio");
        }

        @Override
        public void dismissDialog() {
            presenter.sendTextTyping("audio");
        }

        @Override
        public void showToast(String message) {
            ChatAuWidget.this.showToast(message);
        }

        // Returns false when record permission is already granted, so recording can go on;
        // otherwise it starts the microphone request and returns true.
        @Override
        public boolean requestPermission() {
            PermissionRequester permissionRequester
                    = PermissionRequester.getInstance();
            boolean statuses = permissionRequester.hasPermissions(Manifest.permission.RECORD_AUDIO);
            if (statuses) return false;
            PermissionHelper permissionHelper = PermissionHelper.getInstance();
            permissionHelper.requestMicrophone(null, true);
            return true;
        }

        // Returns the negation of the camera check, so it is false whenever checkCameraUsedWithTip
        // reports the camera busy.
        @Override
        public boolean isRecording() {
            VideoCallManager callManager = VideoCallManager.getInstance();
            return !callManager.checkCameraUsedWithTip();
        }

        @Override
        public void showRecordingTip() {

        }

        @Override
        public void showReleaseCancel() {

        }

        // A recording that is too short resets the typing state and the adapter's record state.
        @Override
        public void showRecordToShort() {
            presenter.sendVoiceTyping("audio");
            adapter.resetRecordState();
        }

        @Override
        public void showMoveUpCancel() {

        }

        @Override
        public void resetVoiceLevel() {

        }
    };

    /**
     * Reports typing state from the input bar: an empty text or a closed panel sends
     * sendTextTyping, while non-empty text or a shown keyboard sends sendVoiceTyping, each with
     * "text".
     */
    public ChatInput.ChatInputCallback inputListener = new ChatInput.ChatInputCallback() {

        @Override
        public void onPanelClosed() {
            presenter.sendTextTyping("text");
            if (hasTextPending) {
                hasTextPending = false;
            }
        }

        @Override
        public void onTextChanged(CharSequence text) {
            if (TextUtils.isEmpty(text)) {
                presenter.sendTextTyping("text");
            } else {
                presenter.sendVoiceTyping("text");
            }
        }

        // A fast repeated send is dropped; after a send the edit text is cleared, provided the
        // input still exists.
        @Override
        public void onMessageSent(int type, String text) {
            boolean blocked = BaseUtil.isFastDoubleClick();
            if (blocked) return;
            presenter.sendTextMessage(text);
            if (chatInput != null) {
                chatInput.getEtContent().setText("");
            }
        }

        @Override
        public void onKeyboardShown() {
            presenter.sendVoiceTyping("text");
        }

        @Override
        public void onLayoutRefresh() {
            // Passes this callback to ChatInputHelper when the input layout refreshes.
            ChatInputHelper.handleInput(this);
        }
    };

    /**
     * Routes a menu row by its type string. Video and audio first look for a matching button with
     * a tip popup, show that popup with error code -2, and call only when there is none. The other
     * types report the user, toggle the block, open the profile, toggle pinning or add a remark.
     */
    public SelectCategoryDialog.CategoryItemListener categoryListener
            = new SelectCategoryDialog.CategoryItemListener() {
        @Override
        public void onItemClick(int position, ItemStyle itemStyle) {
            if ("video".equals(itemStyle.getType())) {
                DialogButton dialogButton
                        = presenter.findDialogButton("video");
                if (dialogButton != null && dialogButton.getTip_popup() != null) {
                    dialogButton.setError_code(-2);
                    presenter.showTipPopup(dialogButton, false);
                } else {
                    presenter.call("video");
                }
            } else if ("audio".equals(itemStyle.getType())) {
                DialogButton dialogButton
                        = presenter.findDialogButton("audio");
                if (dialogButton != null && dialogButton.getTip_popup() != null) {
                    dialogButton.setError_code(-2);
                    presenter.showTipPopup(dialogButton, false);
                } else {
                    presenter.call("audio");
                }
            } else if (TextUtils.equals(itemStyle.getType(), "report")) {
                presenter.getUserNavigator()
                        .report(presenter.getChatUser().getId());
            } else if (TextUtils.equals(itemStyle.getType(), "change_black")) {
                presenter.toggleBlock();
            } else if (TextUtils.equals(itemStyle.getType(), "look_person_info")) {
                presenter.getUserNavigator()
                        .openUserProfile(presenter.getUserId());
            }
            else if(TextUtils.equals(itemStyle.getType(), "setting_top")){
                presenter.toggleTop(chatList);
            }
            else if(TextUtils.equals("add_remark",itemStyle.getType())){
                // A remark needs a loaded chat user; the dialog is created once but its callback
                // is set again on each opening.
                if(presenter.getChatUser() == null){
                    return;
                }
                if(remarkDialog == null) {
                    remarkDialog = new AddRemarkDialog(getActivity(), presenter.getChatUser());
                }
                remarkDialog.setCallback(remarkListener);
                remarkDialog.show();
            }
        }
    };
    /**
     * Confirming sends the new remark to the presenter; showProfile then closes the dialog when
     * the updated profile arrives.
     */
    public AddRemarkDialog.RemarkCallback remarkListener = new AddRemarkDialog.RemarkCallback() {
        @Override
        public void onConfirm(String remark) {
            presenter.updateRemark(remark);
        }

        @Override
        public void cancel() {

        }
    };

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {

        }

        // Dispatches by view id. Back saves the draft and posts the exit event before finishing.
        // The call icon loads abilities with auto false, which leads to the direct video path in
        // showAbilities.
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                exitChat();
                finish();
            } else if (v.getId() == R.id.iv_top_right) {
                presenter.toggleFollow();
            } else if (v.getId() == R.id.iv_close_tip) {

            } else if (v.getId() == R.id.iv_call) {
                presenter.loadAbilities(false);
            } else if (v.getId() == R.id.iv_left_avatar) {
                presenter.getUserNavigator()
                        .openUserProfile(presenter.getUserId());
            } else if (v.getId() == R.id.iv_right_avatar) {
                presenter.getUserNavigator()
                        .openUserProfile(presenter.getSelfUser().getId());
            } else if (v.getId() == R.id.iv_gift) {
                hideInput();
            }
        }
    };

    /**
     * Refreshes the title and the cached chat-list user info, and closes the remark dialog if one
     * exists.
     */
    @Override
    public void showProfile(User userDetail) {
        setText(R.id.txt_top_center, userDetail.getShowName());
        ChatListDM.updateUserInfo(userDetail);
        if (remarkDialog != null) {
            remarkDialog.dismiss();
        }
    }

    /**
     * Cleared when the input panel closes.
     */
    public boolean hasTextPending = false;

    /**
     * Needs the views bound in onCreateContent; it attaches the input, voice and attachment
     * callbacks, the title-bar clicks, the scroll listener and the gift callback.
     */
    @Override
    public void addViewAction() {
        super.addViewAction();
        chatInput.setCallback(inputListener);
        chatInput.setAdapterOnClick(attachmentListener);
        chatInput.setVoiceListener(voiceListener);
        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.iv_top_right, clickListener);
        setViewOnClick(R.id.iv_close_tip, clickListener);
        setViewOnClick(R.id.iv_gift, clickListener);
        setViewOnClick(R.id.iv_call, clickListener);
        recyclerView.addOnScrollListener(scrollListener);
        giftView.setCallback(giftViewCallback);
    }

    /**
     * The draft is saved before event 24 is posted on the default EventBus; back-key handling and
     * the back button both call this.
     */
    public void exitChat() {
        if (chatInput != null) {
            chatInput.saveDraft();
        }
        EventBus.getDefault().post(24);
    }

    /**
     * "image" opens the picker with REQUEST_IMAGE and "camera" goes through takePhoto; both
     * results come back in onActivityResult. "audio" starts an audio call directly.
     */
    public EmoticonSelectListener attachmentListener
            = new EmoticonSelectListener() {
        @Override
        public void onEmoticonSelected(String type) {
            if (TextUtils.equals(type, "image")) {
                PictureSelectUtil.selectImage(1, true, false, true, PictureSelectUtil.REQUEST_IMAGE);
            } else if (TextUtils.equals(type, "camera")) {
                takePhoto();
            } else if (TextUtils.equals(type, "audio")) {
                presenter.call("audio");
            }
        }
    };

    /**
     * Does nothing while the camera is busy; otherwise the camera result comes back as
     * PictureConfig.REQUEST_CAMERA.
     */
    public void takePhoto() {
        VideoCallManager callManager = VideoCallManager.getInstance();
        if (callManager.checkCameraUsedWithTip()) {
            return;
        }
        PictureSelectUtil.openCamera();
    }

    /**
     * Set by onScrolled and cleared when scrolling goes idle.
     */
    public boolean scrolledUp = false;

    public RecyclerView.OnScrollListener scrollListener =
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // For a step with dx 0 and dy -60, the offset is 60, which is above 50, so the
                    // flag is set.
                    int offset = Math.abs(dx - dy);
                    if (offset > 50) {
                        if (!scrolledUp) {
                            scrolledUp = true;
                        }
                    }

                    // Gift rows are rescaled on every scroll step, so their size follows their
                    // distance from the centre as they move.
                    refreshGifts();
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newStatus) {
                    super.onScrollStateChanged(recyclerView, newStatus);
                    //停止滑动
                    if (newStatus == RecyclerView.SCROLL_STATE_IDLE) {
                        if (scrolledUp) {
                            scrolledUp = false;
                        }
                    }
                }
            };

    /**
     * canScrollVertically(1) is false when the list cannot move further down; with no list at all
     * this counts as being at the bottom.
     */
    public boolean isAtBottom() {
        if (recyclerView == null) return true;
        return !recyclerView.canScrollVertically(1);
    }

    /**
     * Rebinds the whole list, then scrolls to the newest message if a reset was requested, the
     * list is at the bottom, or the last visible item is one of the last two. With 20 messages the
     * limit is 17, so a last visible position of 18 or 19 scrolls. Without a layout manager it
     * stops after the rebind.
     */
    public final void refreshMessages(boolean resetListPosition) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) return;
        boolean shouldScroll = resetListPosition || isAtBottom() || (layoutManager != null &&
                layoutManager.findLastVisibleItemPosition() > presenter.getMessages().size() - 3);
        if (shouldScroll) {
            scrollToLatest();
        }
    }

    @Override
    public void updateItem(int start, int itemCount) {
        if (adapter != null) {
            adapter.notifyItemRangeInserted(start, itemCount);
        }
    }

    /**
     * On success the list refreshes at once; otherwise the refresh is deferred through
     * GiftSender.runWhenReady on the list. enabled is passed on as the reset-position flag.
     */
    @Override
    public void setInputEnabled(boolean enabled, boolean success) {
        if (recyclerView == null) return;
        if (success) {
            refreshMessages(enabled);
        } else {
            GiftSender.runWhenReady(recyclerView
                    , new Runnable() {
                        @Override
                        public void run() {
                            refreshMessages(enabled);
                        }
                    });
        }
    }

    @Override
    public void removeMessage(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * The input bar sees every touch first, and the event is still dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (chatInput != null) {
            chatInput.handleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 按离列表中心的距离缩放礼物消息
     */
    public final void animateGiftView(View child, boolean isMine) {
        View bgView = child.findViewById(R.id.iv_gift_bg);
        if (bgView == null) return;
        int top = child.getTop();
        int bottom = child.getBottom();
        // top plus bottom is twice the row's centre. Half of it, minus half the refresh layout
        // height, is the centre's offset from the middle, clamped to 200dp and scaled to 0..1. A
        // row centred exactly gives 0: a 90x95dp background and text at full size. A row 200dp or
        // more away gives 1: a 51x54dp background and text at half size.
        int distance = bottom + top;
        float percentage = (float) Math.min(Math.abs(distance / 2
                - smartRefreshLayout.getHeight() / 2)
                , DisplayHelper.dp2px(200)) / DisplayHelper.dp2px(200);
        ViewGroup.LayoutParams layoutParams = bgView.getLayoutParams();
        layoutParams.height = DisplayHelper.dp2px(90)
                - (int) (DisplayHelper.dp2px(39) * percentage);
        layoutParams.width = DisplayHelper.dp2px(95)
                - (int) (DisplayHelper.dp2px(41) * percentage);

        bgView.setLayoutParams(layoutParams);
        TextView titleView = child.findViewById(R.id.tv_title);
        TextView contentView = child.findViewById(R.id.tv_content);
        LinearLayout textLayout = child.findViewById(R.id.ll_text_container);
        if (titleView == null || contentView == null || textLayout == null)
            return;
        // Own messages scale toward x 0 and others toward the text container's width. The title
        // pivots at its bottom and the content at its top, so both shrink toward the line between
        // them.
        titleView.setPivotX(isMine ? 0 : textLayout.getWidth());
        titleView.setPivotY(titleView.getHeight());
        titleView.setScaleX(1 - 0.5f * percentage);
        titleView.setScaleY(1 - 0.5f * percentage);

        contentView.setPivotX(isMine ? 0 : textLayout.getWidth());
        contentView.setPivotY(0);
        contentView.setScaleX(1 - 0.5f * percentage);
        contentView.setScaleY(1 - 0.5f * percentage);
    }

    @Override
    public void scrollToBottom() {
        scrollToLatest();
    }

    /**
     * Jumps to the second-to-last message and then smooth-scrolls to the last, so the animation
     * covers only one row. With 10 messages it jumps to 8 and glides to 9. With two messages
     * previous is 0 and no jump is made; an empty list does nothing.
     */
    public void scrollToLatest() {
        int latest = presenter.getMessages().size() - 1;
        int previous = latest - 1;
        if (previous > 0) {
            recyclerView.scrollToPosition(previous);
        }
        if (latest >= 0) {
            recyclerView.smoothScrollToPosition(latest);
        }
    }

    /**
     * Results that are not OK are ignored. Image picks send every selected item; common words send
     * the "str" extra if it is not empty. Camera results send only the first item, with its size
     * as width "X" height, for example "1080X1920".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        List<LocalMedia> localMedia;
        switch (requestCode) {
            case PictureSelectUtil.REQUEST_IMAGE:
                //图片选择的结果
                localMedia = PictureSelectUtil.getSelectResult(data);
                if (localMedia != null && localMedia.size() > 0) {

                    presenter.sendSelectedMedia(localMedia);
                }
                break;
            case BaseConst.RequestCode.SELECT_COMMONWORDS:
                String fromContent = data.getStringExtra("str");
                if (!TextUtils.isEmpty(fromContent)) {
                    presenter.sendTextMessage(fromContent);
                }
                break;
            case PictureConfig.REQUEST_CAMERA:
                localMedia = PictureSelectUtil.getSelectResult(data);
                if (localMedia == null || localMedia.size() <= 0) return;

                LocalMedia media = localMedia.get(0);
                String size = media.getWidth() + "X" + media.getHeight();
                presenter.sendImageMessage(media.getRealPath(), size);
                break;
        }
    }

    /**
     * The back key saves the draft and posts the exit event, but the key still goes on to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction()
                == KeyEvent.ACTION_DOWN) {
            exitChat();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismissDialog() {
        // Clears the input content when the presenter closes its dialog.
        chatInput.setContent("");
    }

    @Override
    public void onCreateContent() {
        // 加载聊天页布局
        loadLayout(R.layout.chat_widget_au);
        // 绑定输入框组件
        chatInput = (ChatInput) findViewById(R.id.chat_input);
        // 初始化输入框
        chatInput.startVoiceInput(getActivity(), FileUtil.getCachePath());
        // 绑定消息列表
        recyclerView = findViewById(R.id.recyclerview);
        // Pull-to-refresh stays on to load older messages through onRefresh, while load-more is
        // turned off.
        recyclerView.setLayoutManager(new ChatScrollLayoutManager(getContext()));
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableLoadMore(false);
        presenter.getUserNavigator().setListener(null);
        titleLayout = findViewById(R.id.layout_title);
        giftView = findViewById(R.id.giftview);
        topRightImage = findViewById(R.id.iv_top_right);
        // Html.fromHtml turns the font tags into colored spans in the safety tip.
        String fullContent = "<font color='#60243F'>请文明聊天，</font>要求微信转账或诱导送礼物加微信均为欺诈行为，<font color='#60243F'>切勿相信</font>";
        Spanned content = Html.fromHtml(fullContent);
        setText(R.id.tv_p2p_chat_tip, content);
    }

    /**
     * Creates the presenter once, passing this widget as its view; later calls return the same
     * instance.
     */
    @Override
    public BaseController getPresenter() {
        if (presenter == null) {
            presenter = new ChatPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Any failure in reading or casting the parameter counts as having no form, and the widget
        // then finishes without loading.
        try {
            userForm = (UserForm) getParam();
        } catch (Exception e) {
            userForm = null;
        }
        MLog.d("ansen", "ChatWidget onAfterCreate userForm " + userForm);
        if (userForm == null) {
            finish();
            return;
        }
        presenter.loadFromForm(userForm);
        // The adapter reads its rows from the presenter, so the presenter must have loaded the
        // form first.
        adapter = new ChatAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
        // The layout listener fires when the keyboard resizes the list, so the newest message
        // stays in view.
        recyclerView.addOnLayoutChangeListener(layoutChangeListener);
        // The draft is keyed by both the partner's id and the user's own id.
        chatInput.loadDraft(userForm.userid, presenter.getSelfUser().getId());

        giftView.init(mActivity, presenter.getUserId(), null, false);
        presenter.loadMessages();
        presenter.loadAdvertise();

        EventBus.getDefault().post(30);
    }

    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only a change in height schedules a scroll; changes in width or position alone are
            // ignored.
            if (bottom - top != oldBottom - oldTop) {
                scheduleScroll();
            }
        }
    };

    @Override
    public void onDestroy() {
        // The navigator and the widget resources are released and audio playback is stopped before
        // the base class tears down.
        presenter.getUserNavigator().release();
        releaseResources();
        AudioController.getAudioController().stopPlayback();
        super.onDestroy();
    }

    /**
     * Sets chatInput, giftView and adapter to null, so callbacks that arrive later must check
     * them; the input callback is also cleared.
     */
    public final void releaseResources() {
        if (chatInput != null) {
            chatInput.release();
            chatInput.setCallback(null);
            inputListener = null;
            chatInput = null;
        }
        if (adapter != null) {
            adapter.release();
        }
        if (giftView != null) {
            giftView.release();
            giftView = null;
        }
        adapter = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            userForm = (UserForm) getParam();
        } catch (Exception e) {
            userForm = null;
        }
        if (userForm == null) return;
        // The same partner keeps the current state. A new one resets the presenter, reloads the
        // form and messages, and posts event 30.
        if (userForm.userid == presenter.getUserId()) return;
        presenter.reset(false);
        presenter.loadFromForm(userForm);
        presenter.loadMessages();
        EventBus.getDefault().post(30);
    }

    @Override
    public void setUnread(int position) {
        presenter.getUserNavigator()
                .openUserProfile(presenter.getMessage(position)
                        .getSender_id());
    }

    @Override
    public void addMessage(ChatMsgDM messageDM) {

    }

    @Override
    public void clearMessages() {
        // Goes through the deferred path with enabled true, so the list re-renders once ready and
        // scrolls to the newest message.
        setInputEnabled(true, false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pulling down loads older messages; requestDataFinish then ends the refresh indicator.
        presenter.loadPreviousMessages();
    }

    /**
     * Dispatches a tap by message kind: images open the preview, call prompts start a video or
     * audio call, and red packets open. Other kinds do nothing.
     */
    @Override
    public void showPopup(View view, int position) {
        ChatMsgDM messageDM = presenter.getMessage(position);
        if (messageDM.isImage()) {
            previewImages(position);
        } else if (messageDM.isDialogVideo()) {
            requestCall("video");
        } else if (messageDM.isDialogAudio()) {
            requestCall("audio");
        } else if (messageDM.isRedPacket()) {
            openRedPacket(position);
        }
    }

    /**
     * The "gift" action is used once by clearing it before the panel opens. loadChatUser gets true
     * only on the first resume after creation or after a chat switch.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (userForm != null && TextUtils.equals(userForm.action, "gift")) {
            userForm.action = "";
            hideInput();
        }
        presenter.reportReadStatus();
        presenter.loadChatUser(firstLoad);
        firstLoad = false;
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showBanners(List messages) {
        ChatMsgHelper.bindMessages(this, messages);
    }

    @Override
    public void refreshList() {

    }

    /**
     * A null selection is ignored. firstLoad is set again so that the next resume loads the user
     * as if for the first time.
     */
    @Override
    public void onChatSelected(ChatListDM chatList) {
        if(chatList == null){
            return;
        }
        if (chatInput != null) {
            chatInput.loadDraft(userForm.userid, presenter.getSelfUser().getId());
        }
        presenter.reset(false);
        firstLoad = true;
        presenter.getUserNavigator().openChat(chatList.getUserId());
    }

    /**
     * Acts only while the activity is usable and the user is known. The follow icon becomes
     * INVISIBLE, which keeps its space, when the user is already followed. A sealed account shows
     * a confirm dialog whose button finishes the widget.
     */
    @Override
    public void showUserCard(User user) {
        if (Util.isActivityUseable(getActivity())) {
            if(user != null) {
                setText(R.id.txt_top_center, user.getShowName());
                UserDynamic userDynamic = user.getNewest_feed();
                if (userDynamic != null) {
                    presenter.saveDynamicMessage(userDynamic);
                }
                if(chatInput != null){
                    chatInput.setHint(user.getChat_placeholder());
                }
                if (user.isFollowing()) {
                    topRightImage.setVisibility(View.INVISIBLE);
                } else {
                    topRightImage.setVisibility(View.VISIBLE);
                }
                if(user.isSealAccount()){
                    CustomConfirmDialog customConfirmDialog = new CustomConfirmDialog(getContext(),user.getStatus_text());
                    customConfirmDialog.setConfirmText(getString(R.string.got_it));
                    customConfirmDialog.setConfirmListener(confirmListener);
                    customConfirmDialog.show();
                }
            }
        }
    }

    /**
     * Updates the title only while the activity is usable and the user is known.
     */
    @Override
    public void showFollowUser(User user) {
        if (Util.isActivityUseable(getActivity())) {
            if(user != null) {
                setText(R.id.txt_top_center, user.getShowName());
            }
        }
    }

    @Override
    public void showRedPacket(RedPacket redPacket, int position) {
        // The position is stored so the dialog callback can update that message later. A dialog
        // appears only for a packet with status 0 that the user did not send; otherwise the
        // packet's URL opens.
        selectedPosition = position;
        if (redPacket.getStatus() == 0 && !presenter
                .getMessage(position).isSelfSend()) {
            new RedPacketDialog(getContext(), redPacket)
                    .setListener(new RedPacketDialog.RedPacketListener() {
                        @Override
                        public void onRedPacketChanged(RedPacket packet) {
                            presenter.updateRedPacketStatus(packet, selectedPosition);
                        }
                    }).show();
        } else {
            presenter.openUrl(redPacket.getClient_url());
        }
    }

    // 话题选择回调（未注册）
    {
        new SelectTopicDialog.TopicSelectListener() {
            @Override
            public void onTopicSelected(String content) {
                presenter.sendTextMessage(content);
            }
            @Override
            public void onDismiss() {
            }
        };
    }

    /**
     * Finishes the widget when the sealed-account dialog is confirmed.
     */
    public ConfirmListener confirmListener = new ConfirmListener() {
        @Override
        public void confirm(Dialog dialog) {
            finish();
        }
    };

    /**
     * These constructors only pass their arguments on to BaseWidget.
     */
    public ChatAuWidget(Context context) {
        super(context);
    }

    public ChatAuWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatAuWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
