/*
 * Runs a one-to-one chat screen as a widget that is also the ChatView of a lazily created
 * ChatPresenter. The presenter loads data and calls back here (user info, messages, banners, red
 * packets, call abilities), while input callbacks, click listeners and dialogs turn user actions
 * into presenter calls such as send, follow, block or call. The message list is a RecyclerView
 * over a ConcatAdapter of message rows followed by extra rows. Scroll-to-bottom requests go
 * through the handler's scrollWhat message, so bursts of requests collapse into one. The lifecycle
 * order is onCreateContent to bind views, onAfterCreate to read the UserForm and start loading,
 * addViewAction to wire listeners, and onDestroy to unregister and release.
 */
package c.m.chat;

import app.api.ApiFactory;
import app.api.ApiProvider;

import app.chat.sendvoice.RecordError;

import app.base.BaseController;
import app.base.ImagePresenter;

import chatpage.ChatExtraAdapter;
import app.chat.adapter.ChatMsgAdapter;
import app.chat.adapter.ChatPresenter;
import app.chat.adapter.ChatView;


import guard.CallFrequencyGuard;

import guide.GuideHighlight;

import app.gift.GiftSender;
import helper.NameplateLoader;


import listener.ConfirmListener;
import listener.NormalClickListener;

import app.chatinput2.ChatMoreAdapter;

import app.permission.PermissionHelper;
import app.permission.PermissionRequester;

import record.AudioRecordCallbacks;
import record.AudioRecordDefaults;


import com.scwang.smart.refresh.layout.api.RefreshLayout;

import screen.ScreenInsets;

import slider.view.SliderItem;

import app.ui.style.ItemStyle;

import svga.SvgaCallback;
import svga.SvgaCallbackDefaults;

import app.videocall.VideoCallManager;

import voicerecord.VoiceRecordListenerAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.chatinput.ChatInput2;
import com.app.activity.BaseWidget;
import com.app.dialog.ConversationSelectCategoryDialog;
import com.app.dialog.CustomConfirmDialog;
import com.app.dialog.SelectCategoryDialog;
import com.app.model.BaseRuntimeData;
import com.app.model.CustomerCallback;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.ChatAssistantMenu;
import com.app.model.protocol.bean.ChatRewardGuide;
import com.app.model.protocol.bean.DialogButton;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.IntimacyInfo;
import com.app.model.protocol.bean.LoveTree;
import com.app.model.protocol.bean.LoveTreeTag;
import com.app.model.protocol.bean.QuickReply;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.RedPacketProgress;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserDynamic;
import com.app.svga.SVGAImageView;
import com.app.util.BaseConst;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.SPManager;
import com.app.util.Util;
import com.app.views.HtmlTextView;
import com.app.views.guideview.GuideBuilder;
import com.app.views.guideview.GuideView;
import com.app.views.guideview.HighlightShape;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DiscoverySliderView;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;
import com.bravatro.giftview.GiftView;
import com.bravatro.kiwi.dialog.AddRemarkDialog;
import com.bravatro.kiwi.dialog.LoveFlowerDialog;
import com.bravatro.kiwi.dialog.QuickReplyRemarkDialog;
import com.bravatro.kiwi.dialog.RedPacketDialog;
import com.bravatro.kiwi.dialog.RewardGuideDialog;
import com.bravatro.kiwi.dialog.SelectTopicDialog;
import com.bravatro.kiwi.view.ChatScrollLayoutManager;
import com.bravatro.kiwi.view.FastReplyListView;
import com.bravatro.kiwi.view.WsTipView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements FastReplyListener so the fast reply list, which is only bound for non-male users, can
 * call back into this widget.
 */
public class CMMChatWidget extends BaseWidget implements ChatView, FastReplyListView.FastReplyListener {

    /**
     * Created on first getPresenter call and reused after that. onCreateContent and most callbacks
     * dereference it without a null check, so it has to exist before content is created.
     */
    public ChatPresenter presenter;

    public TextView titleView;
    public View followView;
    public UserForm userForm;
    public SVGAImageView intimacySvga;
    public RecyclerView messageList;
    public LinearLayoutManager layoutManager;

    /**
     * Set by scrollListener when a large scroll hides the banner, indicator and reward guide, and
     * cleared when scrolling goes idle and they are restored. This keeps the show and hide calls
     * to one per scroll.
     */
    public boolean isScrolling;
    /**
     * Passed to loadUserInfo so only the first onResume reports true, and onResume clears it right
     * after that call.
     */
    public boolean firstResume = true;
    public ImageView chatBackground;
    public TextView unreadCountView;
    public View titleLayout;
    /**
     * Message codes for the handler. They must differ so one kind can be queued, checked with
     * hasMessages or removed without touching the other.
     */
    public int hideTipWhat = 1;
    public int scrollWhat = 2;
    public SliderLayout bannerSlider;
    public PagerIndicator bannerIndicator;
    public View bannerContainer;


    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the widget. Both messages touch views, so that thread has to be the UI thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Fired tip_duration seconds after onUserInfoLoaded shows the assistant tip. INVISIBLE
            // rather than GONE keeps the layout space.
            if (msg.what == hideTipWhat) {
                setVisibility(chatGuideView, View.INVISIBLE);
            } else if (msg.what == scrollWhat) {
                // Queued by postLayoutUpdate and scheduleScrollToBottom. Both skip queuing when
                // one is pending, so at most one scroll is waiting at a time.
                scrollToBottom();
            }
        }
    };
    public AddRemarkDialog addRemarkDialog;
    public ChatListDM chatListDm;
    public ChatMsgAdapter chatAdapter;
    public TextView chatGuideView;
    public ChatInput2 chatInput;

    /**
     * Hides the banner, its indicator and the reward guide while the list moves, and shows them
     * again once it stops. Nothing is toggled while the input panel is open, because the panel
     * callbacks manage the banner then.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            super.onScrollStateChanged(recyclerView, newState);
            //滑动停止
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Restores only what this listener hid, as recorded by isScrolling. If the panel
                // opened mid-scroll, onPanelClosed shows the banner instead.
                if (isScrolling && chatInput != null && !chatInput.isPanelOpen()) {
                    isScrolling = false;
                    NameplateLoader.setVisible(bannerContainer, true);
                    NameplateLoader.setVisible(bannerIndicator, true);
                    NameplateLoader.setVisible(rewardGuideLayout, true);
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only moves where |dx - dy| exceeds 50 pixels count. For example, a vertical step of
            // dy = -60 with dx = 0 gives 60 and hides the views, while dy = 30 gives 30 and is
            // ignored.
            if (Math.abs(dx - dy) > 50) {
                if (!isScrolling && chatInput != null && !chatInput.isPanelOpen()) {
                    isScrolling = true;
                    NameplateLoader.setVisible(bannerContainer, false);
                    NameplateLoader.setVisible(bannerIndicator, false);
                    NameplateLoader.setVisible(rewardGuideLayout, false);
                }
            }
        }
    };
    /**
     * Dispatches on the clicked view id. addViewAction registers this listener on each id it
     * handles.
     */
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.svg_intimacy) {
                // The link comes from the chat user's intimacy info, so nothing happens until user
                // info has loaded with that block.
                if (presenter.getChatUser() == null || presenter.getChatUser().getIntimacy_info() == null) {
                    return;
                }
                presenter.getRouter().openLink(presenter.getChatUser().getIntimacy_info().getClick_url());
            } else if (v.getId() == R.id.view_top_left) {
                // closeChat runs before finish so the draft is saved and event 24 is posted while
                // the input still exists.
                closeChat();
                finish();
            } else if (v.getId() == R.id.view_top_right) {
                if (presenter.getChatUser() == null) {
                    return;
                }
                presenter.getRouter().showUserChat(presenter.getChatUser());
            } else if (v.getId() == R.id.iv_close_tip) {

            } else if (v.getId() == R.id.iv_gift) {
                // openMediaPicker refreshes and shows the gift panel.
                openMediaPicker();
            } else if (v.getId() == R.id.iv_call) {
                // Passes false here, while the more panel's conversation entry in uploadListener
                // passes true.
                presenter.loadAbilities(false);
            } else if (v.getId() == R.id.iv_left_avatar) {
                presenter.getRouter().openUserDetail(presenter.getSelfUser().getId());
            } else if (v.getId() == R.id.iv_right_avatar) {
                presenter.getRouter().openUserDetail(presenter.getUserId());
            } else if (v.getId() == R.id.tv_follow) {
                presenter.toggleFollow();
            } else if (v.getId() == R.id.iv_close_follow) {
                hideFollowGuide();
                // Records the dismissal of the follow guide against the chat partner's id, which
                // is converted to a string.
                ApiProvider.getInstance().reportPopup(String.valueOf(presenter.getUserId()),
                        "guide_follow","guide_follow", 0, null);
            }else if(v.getId() == R.id.tv_guide_profile_button){
                // The button needs the profile guide from loaded user info. After opening the page
                // the guide is hidden until onUserInfoLoaded calls showGuideProfile again.
                if (presenter.getChatUser() == null || presenter.getChatUser().getGuide_update_profile()==null)
                    return;
                presenter.getRouter().openWeb(presenter.getChatUser().getGuide_update_profile().getClick_url());
                setVisibility(R.id.rl_guide_profile,View.GONE);
            } else if (v.getId() == R.id.iv_close_guide_profile) {
                setVisibility(R.id.rl_guide_profile,View.GONE);
            }else if(v.getId() == R.id.ll_reward_guide){
                if (presenter.getChatUser() == null || presenter.getChatUser().getChat_reward_guide()==null)
                    return;
                // The dialog shows the same reward guide data that onUserInfoLoaded used to fill
                // the progress bar.
                ChatRewardGuide rewardGuide = presenter.getChatUser().getChat_reward_guide();
                new RewardGuideDialog(getContext(),rewardGuide).show();
            }else if(v.getId() == R.id.iv_love_tree_tag){
                User user = presenter.getChatUser();
                if (user==null)return;
                LoveTreeTag loveTreeTag = user.getLove_tree_tag();
                if (loveTreeTag==null)return;
                presenter.getRouter().openWeb(loveTreeTag.getClient_url());
            }
        }

        @Override
        public void onNormalClick(View v) {

        }
    };

    /**
     * Handles picks from the dialog built by showDialogOptions. A video or audio button that
     * carries a tip_popup shows that popup instead of placing the call.
     */
    public ConversationSelectCategoryDialog.OnItemSelectListener conversationCategoryListener = new ConversationSelectCategoryDialog.OnItemSelectListener() {
        @Override
        public void onItemSelected(int position, ItemStyle itemStyle) {
            if ("video".equals(itemStyle.getType())) {
                DialogButton dialogButton = presenter.findDialogButton("video");
                if (dialogButton != null && dialogButton.getTip_popup() != null) {
                    dialogButton.setError_code(-2);
                    presenter.getRouter().showTipPopup(dialogButton.getTip_popup());
                    return;
                }
                presenter.call("video");
            } else if ("audio".equals(itemStyle.getType())) {
                DialogButton dialogButton = presenter.findDialogButton("audio");
                if (dialogButton != null && dialogButton.getTip_popup() != null) {
                    dialogButton.setError_code(-2);
                    presenter.getRouter().showTipPopup(dialogButton.getTip_popup());
                    return;
                }
                presenter.call("audio");
            }
        }
    };

    /**
     * Handles the menu built in showDynamicStatus by matching each item's type string. The cancel
     * item's type matches no branch, so choosing it runs no action here.
     */
    public SelectCategoryDialog.CategoryItemListener categoryListener = new SelectCategoryDialog.CategoryItemListener() {
        @Override
        public void onItemClick(int position, ItemStyle itemStyle) {
            if ("video".equals(itemStyle.getType())) {
                DialogButton dialogButton = presenter.findDialogButton("video");
                if (dialogButton != null && dialogButton.getTip_popup() != null) {
                    dialogButton.setError_code(-2);
                    presenter.getRouter().showTipPopup(dialogButton.getTip_popup());
                    return;
                }
                presenter.call("video");
            } else if ("audio".equals(itemStyle.getType())) {
                DialogButton dialogButton = presenter.findDialogButton("audio");
                if (dialogButton != null && dialogButton.getTip_popup() != null) {
                    dialogButton.setError_code(-2);
                    presenter.getRouter().showTipPopup(dialogButton.getTip_popup());
                    return;
                }
                presenter.call("audio");
            } else if (TextUtils.equals(itemStyle.getType(), "report")) {

                presenter.getRouter().showReportUser(presenter.getChatUser().getId());
            } else if (TextUtils.equals(itemStyle.getType(), "change_black")) {
                // 黑名单
                presenter.toggleBlock();
            } else if (TextUtils.equals(itemStyle.getType(), "change_follow")) {
                // 关注
                presenter.toggleFollow();
            } else if (TextUtils.equals(itemStyle.getType(), "look_person_info")) {
                // 看Ta的资料
                presenter.getRouter().openUserDetail(presenter.getUserId());
            } else if (TextUtils.equals(itemStyle.getType(), "setting_top")) {
                // chatListDm is filled lazily by showDynamicStatus. The setting_top item is only
                // offered when that lookup found a conversation row.
                presenter.toggleToTop(chatListDm);
            } else if (TextUtils.equals("add_remark", itemStyle.getType())) {
                if(presenter.getChatUser()==null) return;
                // The dialog is built once with the chat user of that moment and reused. Only its
                // callback is reset on each open.
                if (addRemarkDialog == null)
                    addRemarkDialog = new AddRemarkDialog(getActivity(), presenter.getChatUser());
                addRemarkDialog.setCallback(remarkListener);
                addRemarkDialog.show();

            } else if (TextUtils.equals("feed_forbidden", itemStyle.getType())) {
                // The extra holds the forbitFeed value the menu was built with. The item offered
                // for 1 sends reportUser(0), and the item offered for 0 sends reportUser(1).
                int type = (int) itemStyle.getExtra();
                presenter.reportUser(type == 1 ? 0 : 1);
            }
        }
    };

    /**
     * Confirmed text goes to presenter.updateRemark. The result comes back through
     * onRemarkUpdated, which dismisses the dialog.
     */
    public AddRemarkDialog.RemarkDialogListener remarkListener = new AddRemarkDialog.RemarkDialogListener() {
        @Override
        public void onConfirm(String remark) {
            presenter.updateRemark(remark);
        }

        @Override
        public void cancel() {

        }
    };


    /**
     * Each slider item carries its banner's redirect URL. Items with an empty URL do nothing on
     * click.
     */
    public SliderItem.OnSliderClickListener bannerClickListener = new SliderItem.OnSliderClickListener() {
        @Override
        public void onSliderClick(SliderItem slider) {
            String url = slider.getRedirectUrl();
            if (!TextUtils.isEmpty(url)) {
                presenter.getDataController().getRouter().openWeb(url);
            }
        }
    };

    /**
     * Used by the sealed-account dialog in onUserInfoLoaded, so confirming it closes the chat
     * page.
     */
    public ConfirmListener confirmListener = new ConfirmListener() {
        @Override
        public void confirm(Dialog dialog) {
            finish();
        }
    };
    /**
     * Set when the gift entry is tapped while the input panel is open. onPanelClosed clears it and
     * opens the gift panel, so the two panels never overlap.
     */
    public boolean giftPending = false;
    public HtmlTextView antiFraudTipView;
    public GiftView giftView;
    public LinearLayout rewardGuideLayout;
    public ProgressBar rewardProgress;
    /**
     * A picked topic is sent as ordinary text tagged "topic", the way onActivityResult tags common
     * words as "fast_word".
     */
    public SelectTopicDialog.TopicSelectListener topicSelectListener = new SelectTopicDialog.TopicSelectListener() {
        @Override
        public void onTopicSelected(String topic) {
            presenter.sendTextWithTag(topic, "topic");
        }

        @Override
        public void onDismiss() {

        }
    };

    @Override
    public void getQuickRepliesSuccess() {
        if (presenter == null || presenter.getChatUser() == null) return;
        // If the chat user allows quick replies, the loaded items fill the input's reply list.
        // Otherwise the voice reply guide is tried, and it checks its own stored flag and gender.
        if (chatInput != null && presenter.getChatUser() != null && presenter.getChatUser().isShow_quick_reply()) {
            chatInput.setReplyList(presenter.getQuickReplyItems());
        } else {
            showVoiceReplyGuide();// 语音快捷
        }
    }

    @Override
    public void onMessageSent(Chat chat) {
        // A sent message may carry a new input placeholder. An empty one leaves the current hint
        // in place.
        if (chat != null && chatInput != null && !TextUtils.isEmpty(chat.getChat_placeholder())) {
            chatInput.setHint(chat.getChat_placeholder());
        }
    }

    /**
     * Opens the image previewer over recent image messages, starting at the tapped one. The tapped
     * message's creation time is the reference passed to getRecentImages, or the current time when
     * no message exists at that position.
     */
    public final void previewImage(int position) {

        if (chatInput != null) {
            chatInput.hideSoftInput();
        }

        ChatMsgDM chatMsgDM = presenter.getMessage(position);
        long currentLastRecordTime = System.currentTimeMillis();
        if (chatMsgDM != null) {
            currentLastRecordTime = chatMsgDM.getCreated_at();
        }

        List<ChatMsgDM> imageList = presenter.getRecentImages(currentLastRecordTime);
        MLog.i("dlin", "图片数量:" + imageList.size());
        // index stays 0 when the tapped message's id is not among the returned images, so the
        // preview then opens at the first image.
        int index = 0;
        List<LocalMedia> selectedList = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {

            if (imageList.get(i).getId() == presenter.getMessage(position).getId()) {
                //如果相等,找到位置了.保存index.
                index = i;
            }

            // Every entry is typed image/jpeg and its path is the message's big_url.
            LocalMedia media = new LocalMedia();
            media.setMimeType("image/jpeg");
            if(!TextUtils.isEmpty(imageList.get(i).getImage().getBig_url())){
                media.setPath(imageList.get(i).getImage().getBig_url());
            }else {
                media.setPath(imageList.get(i).getImage().getBig_url());
            }

            MLog.i("dlin",  "url:" +imageList.get(i).getImage().getBig_url());
            selectedList.add(media);
        }
        PictureSelectUtil.preview(index, selectedList);
    }

    @Override
    public void onFollowed() {
        // Only runs the exit animation when the follow guide is actually on screen.
        if (followView != null && followView.isShown())
            hideFollowGuide();
    }

    @Override
    public void onReceiveMessage(ChatMsgDM chatMsgDM) {
        // fastReplyList is only bound for non-male users in onCreateContent, so for others
        // incoming messages stop here.
        if (fastReplyList == null) return;
        fastReplyList.onNewMessage(chatMsgDM);
    }

    @Override
    public void onUnfollowed() {
    }

    @Override
    public void updateSystemRedPacketProgress(RedPacketProgress progress) {

    }

    /**
     * Builds the per-conversation menu handled by categoryListener. forbitFeed 1 or 0 adds the
     * feed item with the matching label, and any other value, such as the -1 from
     * getUserFeedSealStatus, leaves it out.
     */
    @Override
    public void showDynamicStatus(int forbitFeed) {

        if (presenter.getChatUser() == null) {
            return;
        }

        // The conversation row is looked up once and cached. It may stay null, in which case the
        // pin item is skipped.
        if (chatListDm == null) {
            chatListDm = ChatListDM.findByUserId(presenter.getUserId());
        }

        List<ItemStyle> data = new ArrayList<>();

        data.add(new ItemStyle(getString(R.string.add_remark), "add_remark", -1));

         //置顶
        if (null != chatListDm) {
            // A row status of 1 gets the cancel-pin label, and any other status gets the pin
            // label.
            String title = chatListDm.getStatus() == 1 ? getString(R.string.cancel_top) : getString(R.string.open_top);
            data.add(new ItemStyle(title, "setting_top", -1));
        }

        data.add(new ItemStyle(getString(R.string.find_data), "look_person_info", -1));
        // 设置禁止发布
        if (forbitFeed == 1) {
            data.add(new ItemStyle(getString(R.string.feed_forbidden), "feed_forbidden", -1, forbitFeed));
        } else if (forbitFeed == 0) {
            data.add(new ItemStyle(getString(R.string.feed_unforbidden), "feed_forbidden", -1, forbitFeed));
        }
        // The follow and block labels reflect the chat user's state at the moment the menu is
        // built.
        data.add(new ItemStyle(getString(presenter.getChatUser().isFollowing() ? R.string.cancel_follow : R.string.follow), "change_follow", -1));//关注
        data.add(new ItemStyle(getString(R.string.report), "report", -1));
        data.add(new ItemStyle(getString(presenter.getChatUser().isBlacking() ? R.string.remove_black_list : R.string.pull_black), "change_black", -1));

        data.add(new ItemStyle(getString(R.string.cancel), "cancle", -1));
        SelectCategoryDialog selectCategoryDialog = new SelectCategoryDialog(mActivity, data);
        selectCategoryDialog.setItemListener(categoryListener);
        selectCategoryDialog.show();
    }

    /**
     * Plays the call-button animation on the input. onUserInfoLoaded calls it unless the user
     * hides the dialog icon, and showIntimacyInfo calls it when intimacy exceeds 14.
     */
    public final void playIntimacyAnimation() {
        if (chatInput != null) {
            chatInput.setCallAnimation("call", "chat_video_audio.svga");
        }
    }

    /**
     * 滚动到最后一条消息
     */
    public void scrollToBottom() {
        // The target is the last message index plus getInputState, so rows after the messages can
        // be reached. With 10 messages and input state 1, lastPostion is 10: the list jumps to 9
        // and smooth-scrolls to 10.
        int lastPostion = presenter.getMessageList().size() - 1 + presenter.getInputState();
        // 先跳到倒数第二条附近, 再平滑滚动到最后一条
        int leagCount = 1;
        // Jumping next to the end first means the smooth scroll animates about one row instead of
        // the whole history. With one message and state 0, des is -1, so there is no jump and only
        // a smooth scroll to 0.
        int des = lastPostion - leagCount;
        if (des > 0) {
            messageList.scrollToPosition(des);
        }
        if (lastPostion >= 0) {
            messageList.smoothScrollToPosition(lastPostion);
        }
    }


    /**
     * Scrolls to the bottom 100 ms later. If a scroll is already queued, the call is dropped
     * rather than pushing the delay back.
     */
    public void postLayoutUpdate() {
        if (!handler.hasMessages(scrollWhat)) {
            handler.sendEmptyMessageDelayed(scrollWhat, 100);
        }
    }

    /**
     * The constructors only pass through to BaseWidget, and setup happens in onCreateContent and
     * onAfterCreate.
     */
    public CMMChatWidget(Context context) {
        super(context);
    }

    public CMMChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMMChatWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Binds views and configures the input, list and refresh layout. It relies on presenter
     * already existing, because it reads the self user and client config from it.
     */
    @Override
    public void onCreateContent() {

        loadLayout(R.layout.cmm_chat_widget);
        WsTipView wsTipView = findViewById(R.id.view_ws_tip);
        chatInput = findViewById(R.id.chat_input);

        RecyclerView rvImage = findViewById(R.id.rv_image);
        chatInput.setRvImage(rvImage);

        // The assistant entry in the input bar is shown only when the current user is a woman.
        chatInput.setViewVisibilityById(R.id.iv_assistant, presenter.getSelfUser().isWomen() ? View.VISIBLE : View.GONE);
        // Clears presenter state before onAfterCreate feeds it the UserForm.
        presenter.reset(false);
        // 关键字回复
        ClientConfigP emoticonList = presenter.getClientConfig();
        // Without client config, the input gets no emoticon keywords or keyword length limit.
        if (emoticonList != null) {
            chatInput.setEmoticonKeywords(emoticonList.getEmoticon_keywords());
            chatInput.setKeyword_max_length(emoticonList.getKeyword_max_length());
        }

        followView = findViewById(R.id.arl_follow);
        ImageView ivCall = findViewById(R.id.iv_call);
        LinearLayout llTopTag = findViewById(R.id.ll_top_tag);
        unreadCountView = findViewById(R.id.tv_unread_count);
        chatGuideView = findViewById(R.id.tv_chat_guide);
        bannerIndicator = findViewById(R.id.pagerIndicator);
        bannerSlider = findViewById(R.id.slider_banner);
        bannerSlider.setCustomIndicator(bannerIndicator);
        rewardProgress = findViewById(R.id.pb_reward_guide);
        messageList = findViewById(R.id.recyclerview);
        // updateChatList casts the list's layout manager back to LinearLayoutManager, so any
        // replacement must stay a subclass of it.
        layoutManager = new ChatScrollLayoutManager(this.getContext());
        messageList.setLayoutManager(layoutManager);
        giftView = findViewById(R.id.giftview);
        bannerContainer = findViewById(R.id.fl_bannner);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-down refresh is enabled, and it loads older history through onRefresh.
        // Load-more at the bottom stays off.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(true);
        // 亲密度view
        intimacySvga = findViewById(R.id.svg_intimacy);
        chatBackground = findViewById(R.id.iv_chat_bg);
        presenter.getRouter().setDynamicListener(null);
        titleLayout = findViewById(R.id.layout_title);
        // The fast reply list is wired only when the stored runtime user is not a man. Every other
        // use of fastReplyList null-checks it for this reason.
        if (!BaseRuntimeData.getInstance().getUser().isMan()) {
            fastReplyList = findViewById(R.id.fast_reply_list_view);
            fastReplyList.setIFastReplyCallback(this);
            fastReplyList.setVisibility(VISIBLE);
        }
        titleView = findViewById(R.id.txt_top_center);
        antiFraudTipView = findViewById(R.id.tv_p2p_chat_tip);

        ScreenInsets.getInstance().fitTitleBar(getActivity(), titleLayout);
    }

    /**
     * Creates the single ChatPresenter bound to this view on first call and returns the same
     * instance afterwards.
     */
    @Override
    public BaseController getPresenter() {
        if (presenter == null)
            presenter = new ChatPresenter(this);
        return presenter;
    }


    /**
     * Registers with EventBus first so onDestroy's unregister always has a matching registration,
     * even when the page finishes at once for lack of a form. It then fills the header, starts
     * loading and builds the adapters.
     */
    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        EventBus.getDefault().register(this);
        // 初始化
        try {
            // A missing or wrongly typed parameter makes the cast throw, and that is treated like
            // no form, so the page finishes.
            userForm = (UserForm) getParam();
        } catch (Exception e) {
            userForm = null;
        }

        MLog.d("dlin", "ChatWidget onAfterCreate userForm " + userForm);

        if (userForm == null) {
            finish();
            return;
        }

        titleView.setText(userForm.getNickName());

        // The background is the partner's avatar from the form, blurred with radius 2.
        // onUserInfoLoaded repeats this with the loaded avatar only when the form had none.
        if (chatBackground != null && !TextUtils.isEmpty(userForm.getAvatar_url())) {
            ImagePresenter imagePresenter = new ImagePresenter(Color.WHITE);
            imagePresenter.loadBitmap(userForm.getAvatar_url(), new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap object) {
                    if (object != null) {
                        MLog.d("pvance", "Width " + object.getWidth() + "; Height " + object.getHeight());
                        Bitmap blur = imagePresenter.blurBitmap(getContext(), object, 2);
                        chatBackground.setImageBitmap(blur);
                    }
                }
            });
        }
        updateUnreadCount();

        presenter.initFromForm(userForm);

        // Targets the gift panel at the chat partner. onNewIntent retargets it with setUserId when
        // the conversation changes.
        giftView.init(mActivity, presenter.getUserId(), null, false);

        chatAdapter = new ChatMsgAdapter(getContext(), presenter);
        extraAdapter = new ChatExtraAdapter(presenter);
        // Message rows come first and extraAdapter rows after them, so message positions equal
        // list positions. That is why refreshItem and insertItems can notify chatAdapter directly.
        concatAdapter = new ConcatAdapter(chatAdapter, extraAdapter);
        messageList.setAdapter(concatAdapter);
        // Re-scrolls to the bottom when the list's height changes, for example when the keyboard
        // opens.
        messageList.addOnLayoutChangeListener(layoutChangeListener);
        chatInput.setUserIds(userForm.userid, presenter.getSelfUser().getId());
        chatInput.setKeyboardMenuData(presenter.getExtensionItems(), uploadListener);
        presenter.loadHistory();
        presenter.loadBanners();
        // Service conversations hide both call entries in the input bar.
        if (presenter.isServiceChat()) {
            chatInput.setViewVisibilityById(R.id.fl_iv_call, View.GONE);
            chatInput.setViewVisibilityById(R.id.iv_call, View.GONE);
        }

        // Integer events on the default bus. onNewIntent posts 30 as well after switching
        // conversations.
        EventBus.getDefault().post(30);
    }

    /**
     * Saves the input draft and posts event 24. The back key and the top-left button both call it
     * before the page closes.
     */
    public void closeChat() {

        if (chatInput != null) {
            // 保存草稿
            chatInput.saveContent();
        }
        EventBus.getDefault().post(24);

    }

    /**
     * Only event 10 is handled. updateUnreadCount posts its work to the view, so it behaves the
     * same from whatever thread the event arrives on.
     */
    @Subscribe
    public void onEventMainThread(final Integer eventType) {
        switch (eventType) {
            case 10:
                updateUnreadCount(); // 更新未读数
                break;
        }
    }

    /**
     * Queries the total unread count when the view's queue runs and caps the badge text. For
     * example, 150 shows "99+", 5 shows "5", and 0 hides the badge.
     */
    public final void updateUnreadCount() {

        unreadCountView.post(new Runnable() {
            @Override
            public void run() {
                int unReadSize = ChatListDM.getChatUnreadCount();
                if (MLog.debug) {
                    MLog.d("chatlist", "update " + unReadSize);
                }
                if (unReadSize > 0 && unreadCountView != null) {
                    unreadCountView.setVisibility(VISIBLE);
                    if (unReadSize > 99) {
                        unreadCountView.setText("99+");
                    } else {
                        unreadCountView.setText(unReadSize + "");
                    }
                } else {
                    if (unreadCountView != null) {
                        unreadCountView.setVisibility(GONE);
                    }
                }
            }
        });


    }


    @Override
    public void onResume() {
        super.onResume();

        // A pending action in the form is cleared to "" before it runs, so it fires once and not
        // on every return to the page.
        if (userForm != null && TextUtils.equals(userForm.action, "gift")) {
            userForm.action = "";
            openMediaPicker();
        } else if (userForm != null && TextUtils.equals(userForm.action, "love_tree")) {
            userForm.action = "";
            presenter.loadLoveTree();
        }
        // Unread state is reset and user info reloaded on every resume, not only the first.
        presenter.resetUnreadCount();
        presenter.loadUserInfo(firstResume);

        firstResume = false;
        updateFastReplies();
        if (chatInput != null) {
            // Stops any voice recording still running from before the page was paused.
            chatInput.stopVoiceRecord();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }

    }

    /**
     * Unregisters from EventBus, releases the router, views and adapter, then drops the adapter
     * reference so later callbacks see null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.getRouter().release();
        releaseViews();
        if (chatAdapter != null) {
            chatAdapter.release();
        }
        chatAdapter = null;
    }

    /**
     * Detaches and releases the input, banner slider and gift panel, then nulls their fields.
     * Callbacks that null-check these fields turn into no-ops after this.
     */
    public final void releaseViews() {
        if (chatInput != null) {
            chatInput.release();
            chatInput.setCallback(null);
            // chatInputCallback is nulled together with the input, so addViewAction cannot run
            // again after this point.
            chatInputCallback = null;
            chatInput = null;
        }

        if (bannerSlider != null) {
            bannerSlider.stopAutoCycle();
            bannerSlider = null;
        }

        if (giftView != null) {
            giftView.release();
            giftView = null;
        }
    }

    /**
     * Needs the views from onCreateContent, since chatInput, giftView and messageList are used
     * without checks. It wires voice recording, input and gift callbacks, view clicks and the
     * scroll listener.
     */
    @Override
    public void addViewAction() {
        super.addViewAction();
        // 录音完成回调
        chatInput.setVoiceCallback(new VoiceRecordListenerAdapter() {
            @Override
            public void onStart(@NonNull String message) {
                // Starting a recording sends an "audio" typing signal and stops any audio playing
                // in the list.
                MLog.d("rmoss","onStartRecord");
                presenter.sendTyping("audio");
                if (chatAdapter!=null) {
                    chatAdapter.stopAudio();
                }
            }

            @Override
            public void onCancel() {
                MLog.d("rmoss","onCancelRecord");
                // Cancel, finish and error all send the throttled "audio" typing update. finish
                // also sends the recorded file with its duration.
                presenter.sendTypingThrottled("audio");
            }
            @Override
            public void onFinish(String audioPath, long duration) {
                MLog.i("rmoss", "Chat onFinishRecord 回调到页面");
                presenter.sendTypingThrottled("audio");
                // 发送消息
                presenter.sendAudio(audioPath, duration);
            }

            @Override
            public void onError(String message, RecordError errorCode) {
                MLog.d("rmoss","onErrorRecord : message ="+ message + "---errorCode = "+errorCode.name());
                // OTHER errors show the resource toast, report the user id and message to
                // analytics, then toast the message too. TOO_SHORT only toasts the recorder's
                // message. Other codes only send the typing update.
                if(errorCode == RecordError.OTHER ){
                    showToast(R.string.record_error);
                    // 录音出错
                    StringBuffer buffer = new StringBuffer()
                            .append("uid:")
                            .append(presenter.getSelfUser().getId())
                            .append("\n\r")
                            .append(TextUtils.isEmpty(message) ? "录音出错了" : message);
                    MobclickAgent.reportError(RuntimeData.getInstance().getContext(), buffer.toString());
                    message = TextUtils.isEmpty(message) ? "录音出错了" : message;
                    showToast(message);
                }else if(errorCode == RecordError.TOO_SHORT){
                    showToast(message);
                }
                presenter.sendTypingThrottled("audio");
            }
        });
        chatInput.setCallback(chatInputCallback);
        giftView.setCallback(giftCallback);
        // 点击事件
        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.view_top_right, clickListener);
        setViewOnClick(R.id.iv_close_tip, clickListener);
        setViewOnClick(R.id.iv_gift, clickListener);
        setViewOnClick(R.id.iv_call, clickListener);
        setViewOnClick(R.id.svg_intimacy, clickListener);
        setViewOnClick(R.id.tv_follow, clickListener);
        setViewOnClick(R.id.iv_close_follow, clickListener);
        setViewOnClick(R.id.iv_left_avatar, clickListener);
        setViewOnClick(R.id.iv_right_avatar, clickListener);
        setViewOnClick(R.id.iv_close_guide_profile, clickListener);
        setViewOnClick(R.id.tv_guide_profile_button, clickListener);
        // The scroll listener is added here, so banners are only hidden on scroll once
        // addViewAction has run.
        messageList.addOnScrollListener(scrollListener);
        setViewOnClick(R.id.ll_reward_guide,clickListener);
        setViewOnClick(R.id.iv_love_tree_tag,clickListener);
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // 获取更早的聊天记录
        presenter.loadPreviousMessages();
    }

    /**
     * Ends both refresh and load-more animations whichever one was running. It is null-safe in
     * case the view is already gone.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * The index is kept in a field because the dialog's onOpen callback arrives later and must
     * tell the presenter which message to update.
     */
    @Override
    public void showRedPacket(RedPacket redPacket, int index) {
        redPacketIndex = index;
        // The dialog opens only for status 0 packets that the current user did not send. Any other
        // packet opens its client URL instead.
        if (redPacket.getStatus() == 0 &&
                !presenter.getMessage(index).isSelfSend()) {

            RedPacketDialog redPacketDialog = new RedPacketDialog(getContext(), redPacket);
            redPacketDialog.setListener(new RedPacketDialog.RedPacketListener() {
                @Override
                public void onFail(int code, String msg, String currency) {
                    RedPacketDialog.RedPacketListener.super.onFail(code, msg, currency);
                }

                @Override
                public void onOpen(RedPacket redPacket) {
                    presenter.updateRedPacket(redPacket, redPacketIndex);
                }
            });
            redPacketDialog.show();

        } else {
            presenter.openUrl(redPacket.getClient_url());
        }
    }

    @Override
    public void updateInputState(boolean canLoadMoreData) {
        // The bottom check runs before notifying the extra rows, because the notify can change the
        // content height.
        boolean isAtBottom = isAtBottom();
        if (extraAdapter != null) {
            extraAdapter.notifyDataSetChanged();
        }
        // It scrolls only if the list was already at the bottom and the flag is set, with a 300 ms
        // delay so the changed rows are laid out first.
        if (isAtBottom && canLoadMoreData) {
            scheduleScrollToBottom(300L);
        }
    }

    /**
     * Reacts only when the new form names a different partner. It then resets and re-initialises
     * the presenter, retargets the gift panel, reloads history and posts event 30.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UserForm newForm;
        try {
            newForm = (UserForm) getParam();
        } catch (Exception e) {
            newForm = null;
        }
        if (newForm == null || newForm.userid == presenter.getUserId()) {
            return;
        }
        userForm = newForm;

        // 清理
        presenter.reset(false);

        presenter.initFromForm(userForm);
        giftView.setUserId(userForm.userid);
        presenter.loadHistory();
        EventBus.getDefault().post(30);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back key-down saves the draft through closeChat. It still returns super's result so
        // normal back handling goes ahead.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            closeChat();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebinds the input to the picked conversation's user before the presenter is reset and opens
     * that chat.
     */
    @Override
    public void onChatSelected(ChatListDM chatListDM) {
        if (chatListDM == null) {
            return;
        }

        if (chatInput != null) {
            // The input is bound to the selected conversation's user.
            chatInput.setUserIds(chatListDM.getUserId(), presenter.getSelfUser().getId());
        }

        presenter.reset(false);

        presenter.openChat(chatListDM.getUserId());
    }

    @Override
    public void refreshItem(int position) {
        if (chatAdapter != null) {
            chatAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Call attempts stop when the camera is busy, in which case the manager shows its own tip, or
     * on a rapid repeat tap.
     */
    public void callUser(String tag) {
        if (VideoCallManager.getInstance().checkCameraUsedWithTip()) {
            return;
        }

        if (CallFrequencyGuard.isFastClick()) {
            return;
        }
        presenter.call(tag);
    }

    /**
     * 聊天的点击事件接口
     */
    @Override
    public void showMessageMenu(View view, int position) {
        ChatMsgDM chatMsgDM = presenter.getMessage(position);
        if (chatMsgDM.isImage()) {
            previewImage(position);
        } else if (chatMsgDM.isDialogVideo()) {
            callUser("video");
        } else if (chatMsgDM.isDialogAudio()) {
            callUser("audio");
        } else if (chatMsgDM.isRedPacket()) {
            openRedPacket(position);
        }
    }

    /**
     * Unopened packets (status 0) go to presenter.openRedPacket, and any other status opens the
     * packet's client URL.
     */
    public final void openRedPacket(int position) {
        ChatMsgDM chatMsgDM = presenter.getMessage(position);
        if (chatMsgDM.getRedPacket().getStatus() == 0) {
            presenter.openRedPacket(position);
        } else {
            presenter.openUrl(chatMsgDM.getRedPacket().getClient_url());
        }
    }

    /**
     * 长按消息, 打开发送者资料
     */
    @Override
    public void showMessageUser(int position) {
        presenter.getRouter().openUserDetail(presenter.getMessage(position).getSender_id());
    }


    /**
     * Used when older history is prepended, so the view stays in place instead of jumping to the
     * bottom.
     */
    @Override
    public void insertItems(int start, int size) {
        // 只刷新数据，不滚动
        chatAdapter.notifyItemRangeInserted(start, size);
    }

    /**
     * Applies freshly loaded partner info across the screen: title, intimacy header, follow and
     * profile guides, input hint and gift entry, assistant tip, reward progress, anti-fraud tip,
     * seal notice and background. It does nothing when the activity is unusable or the user is
     * null.
     */
    @Override
    public void onUserInfoLoaded(User user) {//对方互动信息
        if (!Util.isActivityUseable(getActivity())) {
            return;
        }
        if (user == null) {
            return;
        }
        // Quick replies are reloaded on each user-info load, and their result arrives in
        // getQuickRepliesSuccess.
        presenter.loadQuickReplies();
        setText(titleView, user.getShowName());
        IntimacyInfo intimacyInfo = user.getIntimacy_info();
        // The intimacy header replaces the centre title only when there is intimacy text.
        // Otherwise the title shows and the header is hidden.
        if (intimacyInfo != null && !TextUtils.isEmpty(intimacyInfo.getIntimacy_text())) {
            showIntimacyInfo(user, intimacyInfo);
        } else {
            setVisibility(R.id.ll_center, View.VISIBLE);
            setVisibility(R.id.cl_intimacy, View.GONE);
        }
        if (!user.isHidden_dialog_icon()) {
            playIntimacyAnimation();
        }
        UserDynamic dynamic = user.getNewest_feed();
        if (dynamic != null) {
            // The partner's newest feed is handed to the presenter to be added to the chat.
            presenter.receiveDynamic(dynamic);
        }
        // 关注引导
        showFollowGuide(user.isGuide_follow());
        //引导补充资料
        if (user.getGuide_update_profile()!=null) {
            showGuideProfile(user.getGuide_update_profile());
        }
        if (!TextUtils.isEmpty(user.getLocation_text())) {
            int tv_distance_id = R.id.tv_distance;
            setText(tv_distance_id, user.getLocation_text());
            setVisibility(tv_distance_id, View.VISIBLE);
        }

        presenter.addLoveFlowerItem(user.isIs_support_love_tree());

        if (chatInput != null) {
            chatInput.setHint(user.getChat_placeholder());
            chatInput.setSupportLoveTree(user.isIs_support_love_tree());
            chatInput.updateGiftEntrance(user.getGift_version_code(), "chat");
        }

        // The tip shows for tip_duration seconds. Any earlier hide is removed first so a new tip
        // gets its full time. A duration of 3 gives a 3000 ms delay.
        if (user.getChat_assistant_menu() != null && chatInput != null) {
            ChatAssistantMenu chatAssistantMenu = user.getChat_assistant_menu();
            if (!TextUtils.isEmpty(chatAssistantMenu.getTip())) {
                if (chatGuideView != null) {
                    chatGuideView.setVisibility(View.VISIBLE);
                    chatGuideView.setText(chatAssistantMenu.getTip());
                    if (handler.hasMessages(hideTipWhat)) {
                        handler.removeMessages(hideTipWhat);
                    }
                    handler.sendEmptyMessageDelayed(hideTipWhat, chatAssistantMenu.getTip_duration() * 1000);
                } else {
                    setVisibility(chatGuideView, View.INVISIBLE);
                }
            } else {
                setVisibility(chatGuideView, View.INVISIBLE);
            }
        }

        // 奖励引导
        if (user.getChat_reward_guide()!=null){
            rewardGuideLayout = findViewById(R.id.ll_reward_guide);
            setVisibility(R.id.ll_reward_guide,View.VISIBLE);
            ChatRewardGuide rewardGuide = user.getChat_reward_guide();
            displayImageWithCacheable(R.id.iv_reward_guide,rewardGuide.getImage_url(), -1);
            // Progress is molecule out of denominator. For example, 3 of 10 fills the bar 30%.
            rewardProgress.setMax(rewardGuide.getDenominator());
            rewardProgress.setProgress(rewardGuide.getMolecule());
        } else {
            rewardGuideLayout = null;
        }

        // 防诈骗溫馨提示
        if (!TextUtils.isEmpty(user.getAnti_fraud_tip())) {
            if (antiFraudTipView != null)
                antiFraudTipView.setHtmlText(user.getAnti_fraud_tip());
        } else {
            int tip_text_res_id = presenter.getSelfUser().isMan() ? R.string.p2p_chat_tip : R.string.p2p_chat_woman_tip;
            String p2pTip = getString(tip_text_res_id);
            setText(R.id.tv_p2p_chat_tip, Html.fromHtml(p2pTip));
        }


        // A sealed partner account shows a notice whose confirm button closes the page.
        if (user.isSealAccount()) {
            // 封号啦
            CustomConfirmDialog customConfirmDialog =
                    new CustomConfirmDialog(getContext(), user.getStatus_text());
            customConfirmDialog.setConfirmText(getString(R.string.got_it));
            customConfirmDialog.setConfirmListener(confirmListener);
            customConfirmDialog.show();
        }

        if (userForm != null && TextUtils.isEmpty(userForm.getAvatar_url()) && !TextUtils.isEmpty(user.getAvatar_url())) {
            final ImagePresenter imagePresenter = new ImagePresenter(Color.WHITE);
            imagePresenter.loadBitmap(user.getAvatar_url(), new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap object) {
                    if (object != null) {
                        MLog.d("pvance", "Width " + object.getWidth() + "; Height " + object.getHeight());
                        Bitmap blur = imagePresenter.blurBitmap(getContext(), object, 2);
                        chatBackground.setImageBitmap(blur);
                    }
                }
            });
        }

        // The voice guide plays when quick replies are off and the audio guide is on. Its stored
        // flag keeps it to one run per user.
        if (!user.isShow_quick_reply() && user.isShow_audio_guide()) {
            showVoiceReplyGuide();// 语音快捷
        }
        LoveTreeTag loveTreeTag = user.getLove_tree_tag();
        if (loveTreeTag != null) {
            int ivId = R.id.iv_love_tree_tag;
            setVisibility(ivId, View.VISIBLE);
            displayImageWithCacheable(ivId, loveTreeTag.getTag_url(), -1);
        } else {
            // INVISIBLE keeps the tag's space so the header does not shift.
            setVisibility(R.id.iv_love_tree_tag, View.INVISIBLE);
        }

    }

    @Override
    public void showLoveTree(LoveTree loveTree) {
        new LoveFlowerDialog(getContext(), loveTree.getTip_popup()).show();
    }

    @Override
    public void onMessageAdded() {
        // Clears the input once the presenter has added the user's message.
        if (chatInput != null) {
            chatInput.setContent("");
        }
    }

    @Override
    public void refreshMessages() {
        updateMessages(false, false);
    }


    /**
     * isTop updates the list right away. Other updates are handed to GiftSender.runWhenReady with
     * the list view. isFromMyself becomes updateChatList's force-scroll flag.
     */
    @Override
    public void updateMessages(boolean isFromMyself, boolean isTop) {
        if (messageList == null) return;
        if (isTop) {
            updateChatList(isFromMyself);
        } else {
            GiftSender.runWhenReady(messageList, new Runnable() {
                @Override
                public void run() {
                    updateChatList(isFromMyself);
                }
            });
        }
    }

    @Override
    public void showCachedUser(User user) {
        // Shows a cached name in the title before full user info arrives, with the same activity
        // and null checks as onUserInfoLoaded.
        if (!Util.isActivityUseable(getActivity())) {
            return;
        }
        if (user == null) {
            return;
        }
        setText(R.id.txt_top_center, user.getShowName());
    }

    @Override
    public void showBanners(List<Banner> banners) {
        // A null list hides the banner container. An empty list still goes to setupBanners, which
        // hides only the slider.
        if (banners == null) {
            setVisibility(R.id.fl_bannner, View.GONE);
        } else {
            setupBanners(banners, bannerSlider);
        }
    }

    /**
     * Rebuilds all slider items from the list. The container follows the input panel state and the
     * slider follows whether there are banners. With exactly one banner, auto-cycling stops and
     * the indicator is hidden.
     */
    public void setupBanners(List<Banner> banners, SliderLayout slider) {
        if (chatInput != null && chatInput.isPanelOpen()) {
            setVisibility(R.id.fl_bannner, View.GONE);
        } else {
            setVisibility(R.id.fl_bannner, View.VISIBLE);
        }
        if (slider == null) {
            return;
        }
        slider.removeAllSliders();
        if (banners != null && banners.size() > 0) {
            // The slider shows only while the input panel is closed, matching the container's
            // visibility.
            slider.setVisibility(chatInput == null || !chatInput.isPanelOpen() ? View.VISIBLE : View.GONE);
            for (int i = 0; i < banners.size(); i++) {
                SliderItem sliderItem = new DiscoverySliderView(BaseRuntimeData.getInstance().getContext());
                sliderItem.setUrl(banners.get(i).getImage_url()).setScaleType(ImageView.ScaleType.FIT_XY);
                sliderItem.setOnSliderClickListener(bannerClickListener);
                sliderItem.setPosition(i);
                sliderItem.setRedirectUrl(banners.get(i).getRedirect_url());
                slider.addSlider(sliderItem);
            }
        } else {
            slider.setVisibility(View.GONE);
        }
        // 只有一张时不显示指示器
        if (banners != null && banners.size() == 1) {
            slider.stopAutoCycle();
            slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        }
    }

    /**
     * Sends a typed message through the presenter, guarded against rapid repeat taps like the
     * feature-menu entry below.
     */
    public void showGuessingGame() {
        if (CallFrequencyGuard.isFastClick()) {
            return;
        }
        presenter.sendTypedMessage(15);
    }

    public final void showFeatureMenu() {
        if (CallFrequencyGuard.isFastClick()) {
            return;
        }
        presenter.sendTypedMessage(16);
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        // Refuses to open the camera while a video call is using it, and the call manager shows
        // the tip.
        if (VideoCallManager.getInstance().checkCameraUsedWithTip()) {
            return;
        }

        PictureSelectUtil.openCamera();
    }

    /**
     * 礼物面板
     */
    @Override
    public void openMediaPicker() {
        // Refreshes the panel's options before each show so they match the current state.
        if (giftView != null) {
            giftView.updateOptionLayout();
            giftView.show();
        }
    }

    /**
     * Handles taps in the input's more panel, whose items come from presenter.getExtensionItems.
     * Each tag maps to one action.
     */
    public ChatMoreAdapter.OnMoreItemClickListener uploadListener = new ChatMoreAdapter.OnMoreItemClickListener() {
        @Override
        public void onClick(String tag) {
            if (TextUtils.equals(tag, "image")) {// 图片
                // The picked images come back in onActivityResult under REQUEST_IMAGE.
                PictureSelectUtil.selectImage(1, true, false, true, PictureSelectUtil.REQUEST_IMAGE);
            } else if (TextUtils.equals(tag, "camera")) {// 打开相机
                openCamera();
            } else if (TextUtils.equals(tag, "conversation")) {
                presenter.loadAbilities(true);
            } else if (TextUtils.equals("guessing_game", tag)) { // 猜拳游戏
                showGuessingGame();
            } else if (TextUtils.equals("dice", tag)) { // 骰子
                showFeatureMenu();
            } else if (TextUtils.equals("send_redpacket", tag)) {// 发送红包
                // The send-packet request names the chat page as its source and the partner's id
                // as a string.
                RedPacket event = new RedPacket("send_redpacket", "chat",
                        String.valueOf(presenter.getUserId()));
                ApiFactory.getInstance().openRedPacket(event);
            } else if (TextUtils.equals("gift", tag)) {
                if (chatInput == null) return;

                chatInput.hideKeyboardOnly();
                // 键盘弹出时先收起, 收起后再显示礼物框

                if (!chatInput.isPanelOpen()) {
                    openMediaPicker();
                } else {
                    giftPending = true;
                    chatInput.hideSoftInput();
                }
            }else if (TextUtils.equals("love_flower",tag)){
                if (chatInput != null) chatInput.markLoveFlowerClicked();
                presenter.loadLoveTree();
            }
        }
    };

    /**
     * Non-OK results are ignored. Gallery results send every selected item, and camera results
     * send only the first photo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == PictureSelectUtil.REQUEST_IMAGE) { //发送图片
            List<LocalMedia> result = PictureSelectUtil.getSelectResult(data);
            if (result != null && result.size() > 0) {
                presenter.sendMedia(result);
            }
        } else if (requestCode == PictureConfig.REQUEST_CAMERA) { // 拍照返回的
            List<LocalMedia> result = PictureSelectUtil.getSelectResult(data);
            if (result == null || result.size() <= 0) return;
            LocalMedia localMedia = result.get(0);
            // The size string is width "X" height, for example "1080X1920".
            String imageSize = localMedia.getWidth() + "X" + localMedia.getHeight();
            presenter.sendImage(localMedia.getPath(), imageSize);

        } else if (requestCode == BaseConst.RequestCode.SELECT_COMMONWORDS) {// 常用语
            // The common-words page returns the text under the "str" extra. Empty text sends
            // nothing.
            String str = data.getStringExtra("str");
            if (!TextUtils.isEmpty(str)) {
                presenter.sendTextWithTag(str, "fast_word");
            }
        } else if (requestCode == BaseConst.RequestCode.AUDIO_QUICKREPLY_RESULT) {
            // Returning from the quick-reply page reloads the list so new entries appear.
            presenter.loadQuickReplies();
        }
    }

    /**
     * Posts initView to the view's queue so it runs after pending layout. It does nothing for
     * users without the fast reply list.
     */
    public final void updateFastReplies() {
        if (fastReplyList != null) {
            fastReplyList.post(new Runnable() {
                @Override
                public void run() {
                    fastReplyList.initView();
                }
            });
        }
    }

    public FastReplyListView fastReplyList;

    /**
     * 是否在底部
     */
    public boolean isAtBottom() {
        // A missing list counts as at the bottom. Otherwise the list is at the bottom when it
        // cannot scroll further down, which includes content shorter than the screen.
        if (messageList == null) return true;
        return !messageList.canScrollVertically(1);
    }

    /**
     * The requested delay only applies when no scroll is queued. Otherwise the pending one stands.
     */
    public void scheduleScrollToBottom(long delayMillis) {
        if (handler.hasMessages(scrollWhat)) return;
        handler.sendEmptyMessageDelayed(scrollWhat, delayMillis);
    }

    /**
     * 刷新消息列表, 需要时滚动到底部
     *
     * @param scroll true: 总是滚动到底部
     */
    public final void updateChatList(boolean scroll) {
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }

        LinearLayoutManager manager = (LinearLayoutManager) messageList.getLayoutManager();
        if (manager == null) return;

        // The list scrolls if forced, already at the bottom, or if the last visible row is past
        // size - 3. With 20 messages, a last visible position of 18 scrolls and 17 does not.
        if (scroll || isAtBottom() || manager.findLastVisibleItemPosition() > presenter.getMessageList().size() - 3) {
            scrollToBottom();
        }
    }


    @Override
    public void setQuickReplyVisible(boolean isShow) {
        // Only the hide case does anything: it turns the input's reply list off and closes it.
        if (chatInput != null && !isShow) {
            chatInput.setShowReplyList(isShow);
            if (!isShow) {
                chatInput.hideQuickReplyList();
            }
        }
    }

    @Override
    public void onRemarkUpdated(User getUserInfoTimeData) {
        setText(R.id.txt_top_center, getUserInfoTimeData.getShowName());
        // 更新 列表里的昵称
        ChatListDM.updateUserInfo(getUserInfoTimeData);
        if (addRemarkDialog != null)
            addRemarkDialog.dismiss();
    }

    @Override
    public void setQuickReplyAudio(ChatMsgDM chatMsgDM) {
        // Nothing happens until the quick-reply config is loaded. A non-empty create_tip blocks
        // adding and is shown instead.
        if (presenter.getQuickReplyList() == null) return;
        if (!TextUtils.isEmpty(presenter.getQuickReplyList().getCreate_tip())) {
            showToast(presenter.getQuickReplyList().getCreate_tip());
            return;
        }
        if (chatMsgDM.isAudio()) {
            Audio ad = chatMsgDM.getAudio();
            // max_duration and min_duration only apply when positive. With max 15, an audio of 20
            // is rejected, and with max 0 there is no upper limit. Non-audio messages skip both
            // checks.
            if (presenter.getQuickReplyList().getMax_duration() > 0 && ad.getDuration() > presenter.getQuickReplyList().getMax_duration()) {
                String toastLongAudioTip = "快捷语音不能超过" + presenter.getQuickReplyList().getMax_duration() + "秒哦～";
                showToast(toastLongAudioTip);
                return;
            }
            if (presenter.getQuickReplyList().getMin_duration() > 0 && ad.getDuration() < presenter.getQuickReplyList().getMin_duration()) {
                String toastShortAudioTip = "快捷语音不能少于" + presenter.getQuickReplyList().getMin_duration() + "秒哦～";
                showToast(toastShortAudioTip);
                return;
            }

        }
        // The dialog is built once. Its hint, length limits and target message are refreshed on
        // every open.
        if (quickReplyRemarkDialog == null) {
            quickReplyRemarkDialog = new QuickReplyRemarkDialog(getActivity(), quickReplyRemarkListener);
            quickReplyRemarkDialog.setTitle("添加快捷语音备注");
        }
        quickReplyRemarkDialog.setHintAndLimits(presenter.getQuickReplyList().getRemark_tip(), presenter.getQuickReplyList().getMax_length(), presenter.getQuickReplyList().getMin_length());
        quickReplyRemarkDialog.setChatMsg(chatMsgDM);
        quickReplyRemarkDialog.show();
    }


    /**
     * Set on the input in addViewAction and nulled in releaseViews. It links typing signals, panel
     * state, banners and sending to the presenter.
     */
    public ChatInput2.ChatInputCallback chatInputCallback = new ChatInput2.ChatInputCallback() {
        @Override
        public void showEmoticonPanel() {
            ChatInput2.ChatInputCallback.super.showEmoticonPanel();
        }

        @Override
        public void onEndInput() {
            // The reward guide comes back 300 ms after input ends and only if it exists. It goes
            // through the handler, so releaseViews does not cancel it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rewardGuideLayout != null)
                        rewardGuideLayout.setVisibility(View.VISIBLE);
                }
            }, 300L);
        }

        @Override
        public void onContactsClick() {
            presenter.getRouter().openContacts();
        }

        // 常用语: the picked word comes back to onActivityResult (request 28)
        @Override
        public void onCommonWordsClick() {
            presenter.getRouter().openCommonWords();
        }

        @Override
        public void onTextChanged(CharSequence text) {
            // Clearing the text sends a throttled "text" typing update, and each non-empty change
            // lets the presenter decide whether a signal is due.
            if (TextUtils.isEmpty(text)) {
                presenter.sendTypingThrottled("text");
            } else {
                presenter.sendTypingIfDue();
            }
        }

        @Override
        public void onStartInput() {
            presenter.sendTypingIfDue();
            // Starting input hides the banner, indicator and reward guide. onPanelClosed restores
            // the banner and onEndInput restores the reward guide.
            setVisibility(bannerContainer, View.GONE);
            setVisibility(bannerIndicator, View.GONE);
            if (rewardGuideLayout != null)
                rewardGuideLayout.setVisibility(GONE);
        }

        @Override
        public void onPanelClosed() {
            // The last typing time is reset to 0 before the throttled update. The pending gift
            // panel opens only now that the input panel is closed.
            presenter.setLastTypingAt(0L);
            presenter.sendTypingThrottled("text");
            if (giftPending) {
                giftPending = false;
                openMediaPicker();
            }
            setVisibility(bannerContainer, VISIBLE);
            setVisibility(bannerIndicator, View.VISIBLE);
        }

        @Override
        public void onSendQuickReply(QuickReply quickReply) {
            presenter.sendQuickReply(quickReply);
        }

        @Override
        public void onSendEmoticon(EmoticonImage emoticon) {
            presenter.sendEmoticon(emoticon);
        }

        @Override
        public void onTopicClick() {
            // 话题库
            if (presenter.getChatUser() == null) return;
            MLog.i("dlin", "显示话题库");
            SelectTopicDialog selectTopicDialog = new SelectTopicDialog((AppCompatActivity) getActivity(), String.valueOf(presenter.getChatUser().getId()));
            selectTopicDialog.setListener(topicSelectListener);
            selectTopicDialog.show();


        }

        @Override
        public void onPanelOpened(View v) {
            // Opening the emoticon panel counts as text typing.
            if (v.getId() == R.id.el_emoticon_panel) {
                // 表情
                presenter.sendTyping("text");
            }

            // Re-scrolls shortly after the panel changes the layout so the newest message stays
            // visible.
            postLayoutUpdate();
            setVisibility(bannerIndicator, View.GONE);
            setVisibility(bannerContainer, GONE);
        }

        @Override
        public void onSendText(int type, String content, String keyWord) {
            // 发送文本消息
            if (CallFrequencyGuard.isFastClick()) {
                return;
            }
            presenter.sendText(content);
            if (chatInput != null) chatInput.getEtContent().setText("");
            presenter.setLastTypingAt(0L);
        }

        @Override
        public void onAddQuickAudio() {
            // The per-user preference key has the current user's id appended, so each account
            // keeps its own flag.
            SPManager.getInstance().putBoolean("quick_reply_show_add_audio_tip_" + presenter.getSelfUser().getId(), true);
            presenter.getRouter().openQuickReply("open_dialog");
        }

        @Override
        public void onShowVoiceGuide(View v) { // 语音
            triggerVoiceQuickReplyGuide(v);
        }
    };

    public GiftView.GiftCallback giftCallback = new GiftView.GiftCallback() {
        @Override
        public void onDismiss() {
            GiftView.GiftCallback.super.onDismiss();
        }

        @Override
        public void onShow() {
            GiftView.GiftCallback.super.onShow();
        }

        @Override
        public void onGiftSent(Gift gift) {
            setVisibility(giftView, View.GONE);
            // 发送礼物
            GiftSender.sendGift(gift, null, null, presenter.getUserId());
        }

        @Override
        public void onGiftSend(Gift gift, String from) {
            GiftView.GiftCallback.super.onGiftSend(gift, from);
        }

        @Override
        public void onCancel() {
        }
    };

    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // 高度变化时重新滚动到底部
            if (bottom - top != oldBottom - oldTop) {
                postLayoutUpdate();
            }
        }
    };
    /**
     * Record callbacks that send typing signals, check the microphone permission and camera use,
     * and send or report the finished recording.
     */
    public AudioRecordCallbacks audioRecordCallbacks = new AudioRecordCallbacks() {
        @Override
        public void onStartRecord() {
            presenter.sendTyping("audio");
            chatAdapter.stopAudio();
        }

        @Override
        public void onCancelSend() {
        }

        @Override
        public void onRecordRelease() {
        }

        @Override
        public void onRecordPrepare() {
        }

        @Override
        public void onRecordTime(long time) {
            AudioRecordDefaults.onRecordTime(this, time);
        }

        @Override
        public void onRecordReady() {

        }

        @Override
        public void onCancelRecord() {
            presenter.sendTypingThrottled("audio");
        }

        @Override
        public void onFinishRecord(String wavFilePath, long audioLen) {
            presenter.sendTypingThrottled("audio");
            // 发送消息
            presenter.sendAudio(wavFilePath, audioLen);
        }

        @Override
        public boolean requestPermission() {
            // Returns false when RECORD_AUDIO is already granted. Otherwise it starts the
            // microphone request and returns true.
            if (PermissionRequester.getInstance().hasPermission("android.permission.RECORD_AUDIO")) {
                return false;
            }
            PermissionHelper.getInstance().requestMicrophone(null, true);
            return true;
        }

        @Override
        public boolean canRecord() {
            // Recording is refused while a video call holds the camera, and the call manager shows
            // its tip.
            return !VideoCallManager.getInstance().checkCameraUsedWithTip();
        }

        @Override
        public void onRecordError(String err) {
            MLog.i("dlin", "录音出错啦! " + err);
            // The analytics error report holds the user id and the recorder's message, or a
            // default text when the message is empty.
            StringBuffer buffer = new StringBuffer()
                    .append("uid:")
                    .append(presenter.getSelfUser().getId())
                    .append("\n\r")
                    .append(TextUtils.isEmpty(err) ? "录音出错了" : err);
            MobclickAgent.reportError(RuntimeData.getInstance().getContext(), buffer.toString());
            showToast(R.string.record_error);
            presenter.sendTypingThrottled("audio");
        }

        @Override
        public void showTip(String err) {
            showToast(err);
        }
    };

    /**
     * Built on first use in setQuickReplyAudio and reused. onReportSubmitted dismisses it.
     */
    public QuickReplyRemarkDialog quickReplyRemarkDialog;
    public QuickReplyRemarkDialog.RemarkSubmitListener quickReplyRemarkListener = new QuickReplyRemarkDialog.RemarkSubmitListener() {
        @Override
        public void onSubmit(String remark, ChatMsgDM chatMsgDM, QuickReply quickReply) {
            // Submits the message id, audio duration, URL and remark. onReportSubmitted receives
            // the outcome tip.
            presenter.submitReport(chatMsgDM.getId(), chatMsgDM.getAudio().getDuration(), chatMsgDM.getAudio().getAudio_url(), remark);
        }
    };
    /**
     * One guide builder is kept per widget so a second trigger returns while the guide is showing.
     */
    public GuideBuilder guideView;
    /**
     * Stays true once the follow guide has shown, so it appears at most once per widget instance.
     */
    public boolean guideFollowShown;
    public ChatExtraAdapter extraAdapter;
    public ConcatAdapter concatAdapter;
    public int redPacketIndex;


    /**
     * Without the stored "add_quick_voice_view" flag, highlights the given view once. Dismissing
     * it sets the flag and goes on to the voice reply animation. With the flag already set, it
     * goes straight to the animation.
     */
    public final synchronized void triggerVoiceQuickReplyGuide(View fView) {

        if (SPManager.getInstance().getUserIdBoolean("add_quick_voice_view", false)) {
            showVoiceReplyGuide();// 语音快捷
            return;
        }
        if (fView == null) {
            MLog.i("chatwiget", "快捷语音回复引导位置定位错误");
            return;
        }

        if (guideView == null) {
            guideView = new GuideBuilder(getActivity());
        } else if (guideView.isShowing()) {
            return;
        }

        // The highlight is built inside GiftSender.runWhenReady with the target view, and
        // dismissal stores the per-user flag.
        GiftSender.runWhenReady(fView, new Runnable() {
            @Override
            public void run() {
                guideView
                        .addTarget(fView, new GuideHighlight(R.layout.guide_voice_quick_reply, R.id.iv_point))
                        .setShape(HighlightShape.NOLIGHT)
                        .setOnDismissListener(new GuideView.OnDismissListener() {
                            @Override
                            public void dismiss() {
                                MLog.d("tkoh", " showVoiceQuickReplyGuide dismiss ");
                                SPManager.getInstance().putUserIdBoolean("add_quick_voice_view", true);
                                showVoiceReplyGuide();// 语音快捷
                            }
                        })
                        .enableAutoNext();
                guideView.showAll();
            }
        });
    }

    /**
     * 快捷语音回复引导动画
     */

    public synchronized void showVoiceReplyGuide(){
        // Returns early when the per-user "voice_reply_guide" flag is set or the current user is a
        // man. The flag is only written when the animation finishes, so an interrupted playback
        // shows again next time.
        if (SPManager.getInstance().getUserIdBoolean("voice_reply_guide", false)) {
            return;
        }
        if (presenter.getSelfUser().isMan()){
            return;
        }
        final SVGAImageView svgaView = new SVGAImageView(getContext());
        // The animation view is 246 x 37 dp. It is placed 12 dp right of the more-panel location,
        // with its bottom edge on that location's y.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
        params.width = DisplayHelper.dp2px(246);
        params.height = DisplayHelper.dp2px(37);
        svgaView.setLayoutParams(params);

        if (chatInput!=null){
            chatInput.requestMorePanelLocation(new ChatInput2.LocationCallback() {
                @Override
                public void onLocationReceived(int[] location) {
                    // A null location or negative x is treated as not laid out yet, and nothing is
                    // shown.
                    if (location == null || location[0] < 0) {
                        MLog.i("chatwidget", "iv_voice location[0]" + (location == null ? "null" : location[0]));
                        return;
                    }
                    svgaView.setX(location[0] + DisplayHelper.dp2px(12));
                    svgaView.setY(location[1]-params.height);
                    RelativeLayout rootView = findViewById(R.id.rootview);
                    rootView.addView(svgaView);
                    svgaView.setVisibility(View.VISIBLE);
                    svgaView.setLoops(1);
                    svgaView.setClearsAfterStop(true);
                    svgaView.setCallback(new SvgaCallback() {
                    @Override
                    public void onFinished() {

                        SPManager.getInstance().putUserIdBoolean("voice_reply_guide" , true);
                    }


                        @Override
                        public void onPause() {
                            SvgaCallbackDefaults.onPause(this);
                        }

                        @Override
                        public void onStep(int frame, double percentage) {
                            SvgaCallbackDefaults.onStep(this, frame, percentage);
                        }

                        @Override
                        public void onRepeat() {
                            SvgaCallbackDefaults.onRepeat(this);
                        }
                    });
                    MLog.d("播放语音SVGA");
                    svgaView.loadSvgaFileWithCallback("chat_voice_reply_guide.svga", new CustomerCallback() {
                        @Override
                        public void customerCallback(int state) {
                        }
                    });
                }
            });

        }

    }

    /**
     * Turns the ability buttons into dialog items. A price goes in a parenthesised subtitle, and
     * the type is copied so conversationCategoryListener can match "video" and "audio". A final
     * cancel item has no type.
     */
    public void showDialogOptions(List<DialogButton> buttons) {
        List<ItemStyle> data = new ArrayList<>();
        for (DialogButton button : buttons) {
            ItemStyle itemStyle = new ItemStyle(button.getTitle(), getResources().getColor(R.color.black_color));
            if (button.isIs_lock()) {
                itemStyle.setTextSize(R.mipmap.icon_dialog_status_lock);
            }
            if (!TextUtils.isEmpty(button.getPrice_text())) {
                itemStyle.setSubtitle("(" + button.getPrice_text() + ")");
            }
            if (!TextUtils.isEmpty(button.getType())) {
                itemStyle.setType(button.getType());
            }
            data.add(itemStyle);
        }
        data.add(new ItemStyle("取消", getResources().getColor(R.color.other_color)));

        ConversationSelectCategoryDialog selectCategoryDialog = new ConversationSelectCategoryDialog(getContext(), data);
        selectCategoryDialog.setItemSelectListener(conversationCategoryListener);
        selectCategoryDialog.show();
    }

    @Override
    public void showAbilities(AbilitiesP ab, boolean isPopup) {
        // Null or empty ability lists are ignored. The popup form shows the choice dialog, and the
        // other form goes straight to a video call after the same tip_popup check the listeners
        // use.
        if (ab == null || ab.getDialog() == null || ab.getDialog().size() < 1) return;
        if (isPopup) {
            showDialogOptions(ab.getDialog());
        } else {
            DialogButton dialogButton = presenter.findDialogButton("video");
            if (dialogButton != null && dialogButton.getTip_popup() != null) {
                dialogButton.setError_code(-2);
                presenter.getRouter().showTipPopup(dialogButton.getTip_popup());
                return;
            }
            presenter.call("video");
        }
    }

    @Override
    public void onInteraction(InterAction interAction) {
        // Intimacy updates are stored into the chat user and redrawn. Empty intimacy text hides
        // the header. The follow guide check runs for every interaction.
        if (interAction.isIntimacy()) {
            IntimacyInfo intimacyInfo = interAction.getIntimacy_info();
            if(intimacyInfo==null)return;
            if (!TextUtils.isEmpty(intimacyInfo.getIntimacy_text())) {
                if (presenter.getChatUser() != null)
                    presenter.getChatUser().setIntimacy_info(intimacyInfo);
                showIntimacyInfo(presenter.getChatUser(), intimacyInfo);

            } else {
                setVisibility(R.id.cl_intimacy, View.GONE);
            }
        }
        showFollowGuide(interAction.isGuide_follow());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The input sees every touch before normal dispatch, and the dispatch result is returned
        // unchanged.
        if (chatInput != null) {
            chatInput.handleTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void getUserFeedSealStatus() {
        // 尊贵等级8及以上才查询动态状态
        if (presenter.getSelfUser().getNoble_level() >= 8) {
            presenter.loadDynamicStatus();
        } else {
            showDynamicStatus(-1);
        }
    }

    /**
     * Swaps the centre title for the intimacy header with both avatars, level text, value and
     * distance. Intimacy above 14 also plays the call animation: 15 plays and 14 does not.
     */
    public final void showIntimacyInfo(User user, IntimacyInfo intimacyInfo) {
        //设置头像
        if (user == null) return;
        setVisibility(R.id.ll_center, View.GONE);
        setVisibility(R.id.cl_intimacy, View.VISIBLE);
        displayImageWithCacheable(R.id.iv_left_avatar, presenter.getSelfUser().getAvatar_url(), R.mipmap.icon_default_avatar);
        displayImageWithCacheable(R.id.iv_right_avatar, user.getAvatar_url(), R.mipmap.icon_default_avatar);

        intimacySvga.loadUrl(intimacyInfo.getSvga_url());

        setText(R.id.tv_left_level, intimacyInfo.getDescribe());
        setText(R.id.tv_intimacy_value, intimacyInfo.getIntimacy_text());
        setText(R.id.tv_right_distance, user.getLocation_text());
        if (intimacyInfo.getIntimacy() > 14) {
            playIntimacyAnimation();
        }
    }

    /**
     * 显示关注引导
     **/
    public void showFollowGuide(boolean isGuideFollow) {
        // Shown only for a loaded, not yet followed partner when the server asks and it has not
        // shown before. The posted run checks follow state again, since a follow may land before
        // it runs.
        if (presenter.getChatUser() != null && !presenter.getChatUser().isFollowing() && isGuideFollow && !guideFollowShown) {
            //显示关注引导
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (presenter.getChatUser() != null && !presenter.getChatUser().isFollowing()) {
                        guideFollowShown = true;
                        setVisibility(followView, View.VISIBLE);
                    }
                }
            }, 0);
        }
    }


    /**
     * 隐藏关注引导
     **/
    public void hideFollowGuide() {
        // The view is made INVISIBLE in onAnimationEnd, so it stays on screen until the exit
        // animation finishes.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.top_dialog_exit);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(followView, View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        followView.clearAnimation();
        followView.setAnimation(animation);
    }

    /**
     * 显示补充资料引导
     **/
    public void showGuideProfile(User.GuideProfile profile) {
        // Each non-empty field is rendered from HTML, and empty fields keep their previous text. A
        // null profile hides the guide.
        if (profile != null) {
            if (!TextUtils.isEmpty(profile.getTitle())){
                setText(R.id.tv_guide_profile_title, Html.fromHtml(profile.getTitle()));
            }
            if (!TextUtils.isEmpty(profile.getContent())){
                setText(R.id.tv_guide_profile_content, Html.fromHtml(profile.getContent()));
            }
            if (!TextUtils.isEmpty(profile.getButton_content())){
                setText(R.id.tv_guide_profile_button, Html.fromHtml(profile.getButton_content()));
            }
            setVisibility(R.id.rl_guide_profile,View.VISIBLE);
        }else {
            setVisibility(R.id.rl_guide_profile,View.GONE);
        }
    }

    /**
     * 关闭快捷语音备注框并提示
     * @param tip
     */
    @Override
    public void onReportSubmitted(String  tip) {
        // Reloads quick replies so the new entry appears, closes the remark dialog and shows the
        // server tip.
        presenter.loadQuickReplies();
        if(quickReplyRemarkDialog!=null){
            quickReplyRemarkDialog.dismiss();
        }
        showToast(tip);
    }
}
