/*
 * Runs the group chat screen. It finds its views, wires up the chat input, gift panel, banners,
 * pinned message and news bar, and passes their actions to GroupChatPresenter, which calls back
 * through the chat.DialogManager methods to change the list. Incoming chats are appended to the
 * presenter's chat list when the list is near its end, and otherwise wait in the presenter's
 * pending list; changes to both are made under the presenter's lock, and the shown list is trimmed
 * from the front once it passes maxMessageCount. Most list notifications are posted to the
 * RecyclerView. Setup runs through getPresenter, onCreateContent, addViewAction and onAfterCreate,
 * and onDestroy releases everything.
 */
package osb.yzxo.pnckmh.chat;

import com.app.util.BaseConst;
import com.app.util.BaseUtil;


import app.base.BaseController;
import app.base.BaseAppController;
import app.base.ImagePresenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.util.ScreenUtils;

import com.braletia.chatinput.ChatInput2;
import com.app.activity.BaseWidget;
import com.app.dialog.MessageDialog;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.ValnoTo;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Televisions;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserDialogEvent;
import com.app.model.protocol.form.LuckyBagForm;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.draviria.m.valnoto.LuckBagDialog;
import com.draviria.m.luckyview.ValnoToAnimView;
import com.draviria.m.luckyview.ValnoToTagView;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravatro.giftview.GiftView;
import com.bravatro.kiwi.dialog.RedPacketDialog;
import com.bravatro.kiwi.dialog.LantaRenUserCategoryDialog;
import com.bravatro.kiwi.view.ChatScrollLayoutManager;
import com.bravatro.kiwi.view.FastReplyListView;
import com.bravatro.kiwi.view.MemberComingView;
import com.bravatro.kiwi.view.TopMessageView;
import com.bravatro.kiwi.view.news.TVNewsView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import mention.MentionHelper;
import mention.MentionHandler;
import mention.MentionSpan;

import listener.NormalClickListener;

import chat.GroupChatPresenter;
import app.groupchat.GroupChatView;
import app.ui.adapter.BannerAdapter2;
import voicerecord.VoiceRecordCallback;
import voicerecord.VoiceRecordListener;
import app.chatinput2.ChatMoreAdapter;
import callstate.CallStateManager;
import app.permission.PermissionHelper;
import app.permission.PermissionRequester;
import app.gift.GiftSender;
import helper.ViewAnimHelper;
import app.threadpool.AppExecutors;
import app.ui.style.ItemStyle;
import com.app.util.StatusBarHelper;
import voicerecord.VoiceRecordListenerAdapter;

import app.chat.sendvoice.RecordError;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import osb.yzxo.pnckmh.R;
import osb.yzxo.pnckmh.ranking.GroupRankingDialog;

/**
 * Implements the presenter-facing chat.DialogManager interface, which is a different type from the
 * adapter class DialogManager held in chatAdapter.
 */
public class GroupChatWidget extends BaseWidget implements chat.DialogManager {

    public Banner bannerView;
    public TopMessageView topMessageView;
    public MemberComingView memberComingView;
    public ImageView groupIconView, chatBgView, fortuneBoxView;
    public TVNewsView tvNewsView;
    public View titleLayout;
    public ValnoToTagView valnoToTagView;
    public ValnoToAnimView valnoToAnimView;
    public View bannerContainer;

    public GroupChatPresenter presenter;
    /**
     * The message adapter is created in onAfterCreate. It reads its rows from presenter, so the
     * presenter's chat list is the only source of what is shown.
     */
    public DialogManager chatAdapter;
    public ImagePresenter imageLoader;
    public FastReplyListView fastReplyListView;
    public ChatInput2 chatInput;
    /**
     * Time of the last typing report, in whole seconds. It starts at 0, so the first text change
     * always reports.
     */
    public long lastCheckTime;
    public GiftView giftView;
    public MentionHelper mentionHelper;
    /**
     * Upper bound of the shown list. Before new chats are appended, trimOldMessages removes the
     * oldest chats above this bound.
     */
    public int maxMessageCount = 1000;
    /**
     * Largest size that onNewChats cuts the pending list back to before it queues more chats.
     * trimOldMessages has a parameter with the same name, which hides this field inside that
     * method.
     */
    public int trimCount = 500;

    public TextView atOwnView;
    public ChatScrollLayoutManager layoutManager;

    public LantaRenUserCategoryDialog categoryDialog;
    public GroupRankingDialog rankingDialog;

    /**
     * Cleared when a bottom event loads pending chats, and set again when a layout finishes or
     * scrolling goes idle. This way a burst of bottom events loads pending chats only once until
     * then.
     */
    public boolean autoScroll = true;
    public GroupRecyclerView recyclerView;
    /**
     * True from the first large scroll step until scrolling goes idle with the input panel closed.
     * It drives hiding and showing the banner.
     */
    public boolean userScrolling;
    public LuckBagDialog luckBagDialog;
    public MessageDialog kickDialog;
    public BannerAdapter2 bannerAdapter;
    /**
     * Position of the red packet whose info arrived last. It is read when the open dialog is
     * confirmed, not when the dialog is shown.
     */
    public int redPacketPosition;
    public VoiceRecordListener voiceRecordListener;
    /**
     * Set when the gift entry is chosen while the input panel is open. onInputCollapse then opens
     * the batch gift panel once and clears the flag.
     */
    public boolean inputPanelVisible = false;

    public TopMessageView.TipMenuListener topMessageCallback = new TopMessageView.TipMenuListener() {
        @Override
        public void onTipMenuClick(String topChatId, Chat chat) {
            // The pinned message menu can report a null chat; such a call is dropped, and any
            // other goes to the presenter with the pinned chat id.
            if (chat == null) {
                return;
            }
            presenter.handleTopMessage(topChatId, chat);
        }
    };

    public ValnoToTagView.ValnoToTagCallback valnoToTagCallback = new ValnoToTagView.ValnoToTagCallback() {
        @Override
        public void onBagClick(ValnoTo bag) {
            presenter.openValnoTo(bag);
        }

        @Override
        public void onBagRemoved(ValnoTo bag) {

        }
    };

    public TVNewsView.ActionCallback newsCallback =
            new TVNewsView.ActionCallback() {
                @Override
                public void onFamilyChat(String roomId, String anchorId) {
                    presenter.switchRoom(roomId, anchorId);
                }

                @Override
                public void onGroupEnter(String roomId, String anchorId) {
                    // The tapped room id is compared as a string with the current group's id. A
                    // match only shows a toast; any other id switches rooms.
                    if (presenter.getGroupChat() != null && TextUtils.equals(roomId, String.valueOf(presenter.getGroupChat().getId()))) {
                        showToast("您已经在当前聊天室");
                    } else {
                        presenter.switchRoom(roomId, anchorId);
                    }

                }
            };

    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            } else if (v.getId() == R.id.iv_top_right) {
                presenter.getNavigator().showGroupChat(presenter.getGroupChat());
            } else if (v.getId() == R.id.tv_at_own) {
                // Pending chats are moved into the list first. The scroll runs 300 ms later, after
                // the insert notification that loadPendingMessages posts, and puts the last
                // mention position at the top.
                loadPendingMessages();
                if (recyclerView != null) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (presenter == null) {
                                return;
                            }
                            int lastMentionPosition = presenter.getMentionPosition();
                            // A negative position means there is no mention to jump to. The tag is
                            // hidden either way, which also marks mentions as read.
                            if (lastMentionPosition >= 0) {
                                layoutManager.scrollToPositionWithOffset(lastMentionPosition, 0);
                            }
                            hideAtOwn();
                        }
                    }, 300);
                }
            } else if (v.getId() == R.id.iv_top_right_contribute_avatar) {
                if (presenter == null || presenter.getGroupChat() == null) {
                    return;
                }
                showRankingDialog(presenter.getGroupChat().getId());
            } else if (v.getId() == R.id.atv_new_message) {
                // The new-message tag hides, pending chats join the list, and the list scrolls to
                // the end after 100 ms.
                setVisibility(R.id.atv_new_message, GONE);
                loadPendingMessages();
                scrollToBottomDelayed();
            }
        }
    };

    public LantaRenUserCategoryDialog.CategoryListener categoryCallback = new LantaRenUserCategoryDialog.CategoryListener() {
        @Override
        public void onCategoryClick(int mic, ItemStyle data, User user) {
            if (user == null) {
                return;
            }
            // Menu items are matched by their displayed text against the same string resources
            // that showUserCategoryDialog builds them from, so the two places have to stay in
            // step.
            if (TextUtils.equals(data.getText(), getString(R.string.send_gift))) {
                if (giftView == null) {
                    return;
                }
                if (chatInput != null) {
                    // The keyboard is hidden first, then the gift panel is set to a single
                    // receiver, this user, and shown.
                    chatInput.hideSoftInput();
                }
                giftView.setOptionType("groupchat_personal");
                giftView.setAll(false);
                giftView.setSingleUser(user);
                giftView.setUserId(user.getId());
                giftView.updateOptionLayout();
                giftView.show();
            } else if (TextUtils.equals(data.getText(), getString(R.string.private_message))) {
                // A private chat opens from a form that carries only the user's id and avatar.
                UserForm form = new UserForm();
                form.setUserid(user.getId());
                form.setAvatar_url(user.getAvatar_url());
                presenter.getNavigator().openPrivateChat(form);
            } else if (TextUtils.equals(data.getText(), getString(R.string.forbidden))) {
                presenter.forbidUser(user.getId());
            } else if (TextUtils.equals(data.getText(), getString(R.string.cancel_forbidden))) {
                presenter.cancelForbidUser(user.getId());
            } else if (TextUtils.equals(data.getText(), getString(R.string.at))) {
                presenter.mentionUser(user);
            } else if (TextUtils.equals(data.getText(), getString(R.string.family_kickout))) {
                // Kicking asks for confirmation first, and the presenter is called only from the
                // dialog.
                showKickDialog(user);
            }
        }

        @Override
        public void onSendForm(UserForm userForm) {
            presenter.getNavigator().openUserForm(userForm);
        }
    };

    public TopMessageView.AvatarClickListener topMessageClickCallback = new TopMessageView.AvatarClickListener() {
        @Override
        public void onAvatarClick(View view, Chat chat) {
            // A tap on the pinned message's avatar takes the same path as a tap on a message
            // avatar.
            onSenderClick(chat.getSender());
        }
    };

    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int heightNew = bottom - top;
            int heightOld = oldBottom - oldTop;
            if (heightNew != heightOld) {
                scrollToBottomDelayed();
            }
        }
    };

    public ChatMoreAdapter.OnMoreItemClickListener voiceInputCallback = new ChatMoreAdapter.OnMoreItemClickListener() {
        @Override
        public void onClick(String tag) {
            if (TextUtils.equals(tag, "image")) {
                // Opens the picker for a single image under REQUEST_IMAGE; the result arrives in
                // onActivityResult.
                PictureSelectUtil.selectImage(1, true, false, true, PictureSelectUtil.REQUEST_IMAGE);
            } else if (TextUtils.equals(tag, "camera")) {
                openCamera();
            } else if (TextUtils.equals(tag, "guessing_game")) {
                playGuessingGame();
            } else if (TextUtils.equals(tag, "dice")) {
                playDice();
            } else if (TextUtils.equals("gift", tag)) {
                if (chatInput == null) {
                    return;
                }
                // With the input panel closed, the batch gift panel opens at once. With it open,
                // the flag is set and the input hidden, and onInputCollapse opens the gift panel
                // after the collapse.
                chatInput.hideKeyboardOnly();
                if (!chatInput.isPanelOpen()) {
                    sendBatchGift();
                } else {
                    inputPanelVisible = true;
                    chatInput.hideSoftInput();
                }
            } else if (TextUtils.equals("send_redpacket", tag)) {
                // The red packet screen gets a send request scoped to this group's id.
                presenter.getNavigator().showRedPacket(new RedPacket("send_redpacket", "group",
                        String.valueOf(presenter.getGroupChat().getId())));
            } else if (TextUtils.equals("lucky_bag", tag)) {
                showValnoToDialog();
            }
        }
    };

    private VoiceRecordCallback voiceRecordCallback = new VoiceRecordCallback() {
        @Override
        public void onRecordCancel() {
            presenter.cancelInputStatus("audio");
        }

        @Override
        public void onMoveIn() {

        }

        @Override
        public boolean canRecord() {
            return !CallStateManager.getInstance().isInCall();
        }

        @Override
        public boolean requestPermission() {
            if (PermissionRequester.getInstance().hasPermission("android.permission.RECORD_AUDIO")) {
                return false;
            }
            PermissionHelper.getInstance().requestMicrophone(null, true);
            return true;
        }

        @Override
        public void onTooShort() {
            MLog.i("chatlog", "录音时间太短了。。。");
        }

        @Override
        public void onRecordRelease() {

        }

        @Override
        public void onRecordTip(String message) {
            showToast(message);
        }

        @Override
        public void onRecordStart() {
            presenter.sendInputStatus("audio");
            VoiceRecordListener recordListener = voiceRecordListener;
        }

        @Override
        public void onMoveOut() {

        }

        @Override
        public void onRecordFinish(String path, long duration) {
            MLog.i("chatlog", "");
            presenter.cancelInputStatus("audio");
            presenter.sendAudio(path, duration);
        }

        @Override
        public void onRecordError(String error) {
            MLog.i("chatlog", "");
            showToast(R.string.record_error);
            presenter.cancelInputStatus("audio");
        }
    };

    public ChatInput2.ChatInputCallback chatInputCallback = new ChatInput2.ChatInputCallback() {

        @Override
        public void onLayoutReady() {
            // The mention helper needs the text field to be laid out, so it is created only once
            // the field has a layout; createMentionHelper makes it only once.
            if (chatInput != null && chatInput.getEtContent() != null
                    && chatInput.getEtContent().getLayout() != null) {
                createMentionHelper();
            }
        }

        @Override
        public void onInputClick() {
            // A tap on the input reports typing and scrolls to the end.
            presenter.sendInputStatus("text");
            scrollToBottomDelayed();
        }

        @Override
        public void onPanelShow(View clickView) {
            // Only the emoticon panel counts as typing, but any panel that opens scrolls the list
            // to the end.
            if (clickView.getId() == R.id.el_emoticon_panel) {
                presenter.sendInputStatus("text");
            }
            scrollToBottomDelayed();
        }

        @Override
        public void onTextChanged(CharSequence charSequence) {
            // 最多每5秒上报一次输入状态
            if (System.currentTimeMillis() / 1000 - lastCheckTime >= 5) {
                // Example: with the last report at 100 s, a change at 104 s is skipped, while one
                // at 105 s reports and stores 105.
                lastCheckTime = System.currentTimeMillis() / 1000;
                presenter.sendInputStatus("text");
            }
        }

        @Override
        public void onEmoticonClick(final EmoticonImage emoticonImage) {
            presenter.sendEmoticon(emoticonImage);
        }

        @Override
        public void onSend(int inputType, String chatContent, String rawText) {
            // A quick second send is dropped. Text with mention markup goes through
            // sendMentionText together with the raw text, and plain text goes through sendText.
            if (BaseUtil.isFastDoubleClick()) {
                return;
            }
            if (!TextUtils.isEmpty(rawText)) {
                presenter.sendMentionText(chatContent, inputType, rawText);
            } else {
                presenter.sendText(chatContent, inputType);
            }
            // The field is cleared after sending, except for input type 1.
            if (chatInput != null && inputType != 1) {
                chatInput.getEtContent().setText("");
            }
        }

        @Override
        public void onSettingClick() {
            if (presenter != null) {
                presenter.getNavigator().openSettings();
            }
        }

        @Override
        public void onInputCollapse() {
            // Finishes a gift request that was deferred while the panel was open. The banner comes
            // back only when there is more than one banner.
            if (inputPanelVisible) {
                inputPanelVisible = false;
                sendBatchGift();
            }
            scrollToBottomDelayed();
            if (bannerView != null && bannerView.getRealCount() > 1) {
                bannerContainer.setVisibility(VISIBLE);
            }
        }
    };

    public GiftView.GiftCallback giftCallback = new GiftView.GiftCallback() {
        @Override
        public void onSendGift(Gift gift, String giftCount) {
            if (giftView == null) {
                return;
            }
            if (presenter == null) {
                return;
            }
            // The gift panel hides before sending. The group id is used as the scene id, and the
            // receiver comes from the chosen gift.
            setVisibility(giftView, GONE);
            GiftSender.sendGift(gift, String.valueOf(presenter.getGroupChat().getId()),
                    "", "groupchat", gift.getReceiver_id(),
                    giftCount, giftView.getOptionType(), null);
        }

        @Override
        public void onValnoToEntryClick() {
            showValnoToDialog();
        }
    };

    public GroupRecyclerView.EventListener recyclerEventListener = new GroupRecyclerView.EventListener() {
        @Override
        public void onBottomChanged(boolean isLeftAtBottom) {
            // Runs only when the list reports it reached the bottom and chats are waiting. The
            // work is posted out of the event callback, and autoScroll keeps a second event from
            // loading again before the next layout or idle state.
            if (isLeftAtBottom && presenter != null && presenter.getPendingChats() != null && presenter.getPendingChats().size() > 0) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (autoScroll) {
                            autoScroll = false;
                            loadPendingMessages();
                        }
                    }
                });
            }
        }
    };

    public ChatScrollLayoutManager.LayoutListener layoutCallback = new ChatScrollLayoutManager.LayoutListener() {
        @Override
        public void onLayoutFinished(RecyclerView.State state) {
            MLog.d("layoutlog", "onLayoutCompleted " + state);
            // A finished layout turns autoScroll and the presenter's auto refresh back on.
            autoScroll = true;
            if (presenter != null) {
                presenter.setAutoRefresh(true);
            }
        }
    };

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // On idle, auto scroll and auto refresh are turned back on, and the new-message tag
            // hides if the list really is at the end.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                autoScroll = true;
                if (presenter != null) {
                    presenter.setAutoRefresh(true);
                }
                if (isAtBottom()) {
                    setVisibility(R.id.atv_new_message, GONE);
                }
            }
            // The banner comes back after a user scroll ends, but only with the input panel closed
            // and at least one banner page.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && userScrolling && chatInput != null
                    && !chatInput.isPanelOpen()) {
                userScrolling = false;
                if (bannerView != null && bannerView.getRealCount() > 0) {
                    ViewAnimHelper.animateShow(bannerContainer, true);
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The banner hides at the first scroll step where dx and dy differ by more than 50
            // pixels; for example, a vertical step with dy 60 and dx 0 gives 60. userScrolling
            // stops it from hiding again until scrolling goes idle.
            if (Math.abs(dx - dy) > 50 && !userScrolling) {
                userScrolling = true;
                ViewAnimHelper.animateShow(bannerContainer, false);
                if (bannerView != null && bannerView.getRealCount() > 0) {
                    ViewAnimHelper.animateShow(bannerContainer, false);
                }
            }
        }
    };

    public GroupChatWidget(Context context) {
        super(context);
    }

    public GroupChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void onBannerClick(com.app.model.protocol.bean.Banner banner, int position) {
        if (bannerView == null) {
            return;
        }
        // Only banners with a redirect url do anything, and that url goes to the app's url router.
        if (banner != null && !TextUtils.isEmpty(banner.getRedirect_url())) {
            presenter.getAppController().getUrlRouter().openUrl(banner.getRedirect_url());
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The adapter is built here, after getPresenter. Its pause changes go to
        // presenter.setPaused, which onNewChats reads to queue chats instead of showing them.
        chatAdapter = new DialogManager(getContext(), presenter);
        chatAdapter.setPauseListener(new ChatAdapterCallbacks.PauseListener() {
            @Override
            public void onPauseChanged(boolean pause) {
                presenter.setPaused(pause);
            }
        });
        recyclerView.setAdapter(chatAdapter);
        // The input's extra menu comes from the presenter, and its taps go to voiceInputCallback
        // by tag.
        chatInput.setKeyboardMenuData(presenter.getMoreMenus(), voiceInputCallback);
        chatInput.setHaveSwitchButton(true);
        if (topMessageView != null) {
            topMessageView.setCallback(topMessageClickCallback);
        }
        giftView.init(mActivity, -1, "groupchat", false);
        loadGroupChat();
    }

    public final void loadGroupChat() {
        GroupChat groupChat = (GroupChat) presenter.getAppController().getParam("groupChat", true);
        // Without a group in the parameters there is nothing to show, so the screen finishes.
        if (groupChat == null) {
            finish();
            return;
        }
        // The presenter gets the group first, because the calls below and many callbacks read
        // getGroupChat.
        presenter.setGroupChat(groupChat);
        bindGroupInfo(groupChat);
        if (topMessageView != null) {
            topMessageView.setTopViewParams(new TopMessageView.TopViewParams("group_chat",
                    groupChat.getId(), topMessageCallback));
        }
        // bindGroupInfo already set the banners; they are set again here only when the list is
        // non-empty.
        if (null != groupChat.getBanners() && groupChat.getBanners().size() > 0) {
            setupBanners(groupChat.getBanners());
        }
        // 设置群聊室背景图片
        if (chatBgView != null && !TextUtils.isEmpty(groupChat.getIcon_url())) {
            // The group icon is loaded, blurred and used as the chat background. A failed load or
            // blur leaves the background unchanged.
            imageLoader.loadBitmap(groupChat.getIcon_url(), new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap obj) {
                    if (obj != null) {
                        Bitmap blurImg = imageLoader.blurBitmap(
                                GroupChatWidget.this.getContext(), obj, 2);
                        if (blurImg != null) {
                            chatBgView.setImageBitmap(blurImg);
                        }
                    }
                }
            });
        }
        giftView.setOptionId(String.valueOf(groupChat.getId()));
        // Group data is fetched after the group is set, and the results come back through the view
        // callbacks.
        presenter.fetchGroupData();
        if (chatInput != null) {
            chatInput.setHintText("", groupChat.getTop_price_text());
            chatInput.updateGiftEntrance(groupChat.getGift_version_code(), "groupchat");
        }
        // Lucky bag tags are rebuilt from the group's list, and the input's lucky bag entry
        // follows isIs_support_lucky_bag.
        showValnoToTags(groupChat.getLucky_bags());
        if (chatInput != null) {
            chatInput.setShowValnoTo(groupChat.isIs_support_lucky_bag());
        }
    }

    @Override
    public void onChatListChanged(boolean dataChanged) {
        if (chatAdapter != null && recyclerView != null) {
            // The refresh is posted, and the list jumps to the end only if it is near the bottom
            // when the post runs.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                    }
                    if (canScrollDown()) {
                        scrollToBottom();
                    }
                }
            });
        }
    }

    @Override
    public void onHistoryLoaded() {

    }

    @Override
    public void showAtOwn() {
        if (atOwnView != null) {
            // Posted so the tag can be shown from a callback on any thread.
            atOwnView.post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(atOwnView, VISIBLE);
                }
            });
        }
    }

    @Override
    public void hideAtOwn() {
        if (atOwnView != null) {
            atOwnView.post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(atOwnView, GONE);
                }
            });
        }
        // Hiding the mention tag also marks mentions as read and drops the stored mention
        // positions, so this needs a presenter.
        presenter.markMentionRead();
        presenter.getMentionPositions().clear();
    }

    @Override
    public void notifyItemRangeInserted(final int positionStart, final int itemCount) {
        if (chatAdapter != null && recyclerView != null) {
            // Posted like the other notifications, so the adapter is always notified on the list's
            // thread. The adapter is checked again when the post runs.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (chatAdapter != null) {
                        chatAdapter.notifyItemRangeInserted(positionStart, itemCount);
                    }
                }
            });
        }
    }

    @Override
    public void notifyItemChanged(final int position) {
        if (chatAdapter != null && recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (chatAdapter != null) {
                        chatAdapter.notifyItemChanged(position);
                    }
                }
            });
        }
    }

    @Override
    public void dataChanged(boolean changed, boolean needScroll) {
        MLog.i("chatlog", "ChatBaseWidget dataChanged");
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                    }
                    // needScroll moves to the end without a position check, unlike
                    // onChatListChanged.
                    if (needScroll) {
                        scrollToBottom();
                    }
                }
            });
        }
    }

    public void bindGroupInfo(GroupChat groupInfo) {
        // 设置标题
        setText(R.id.txt_top_center, groupInfo.getName());
        // The banners are replaced with the group's list, and an empty or null list hides the
        // banner.
        showContributeAvatar(groupInfo.getContribute_avatar_url(), groupInfo.isIs_contribute());
        setupBanners(groupInfo.getBanners());
    }

    public final void refreshTopViewState() {
        if (fastReplyListView != null) {
            // The quick reply list refreshes in a post, after the current layout pass.
            fastReplyListView.post(new Runnable() {
                @Override
                public void run() {
                    fastReplyListView.refresh();
                }
            });

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        // On return, abilities are fetched again, the pinned message shows again, and any voice
        // recording still running is stopped.
        presenter.fetchAbilities();
        refreshTopViewState();
        if (topMessageView != null) {
            topMessageView.show();
        }
        if (chatInput != null) {
            chatInput.stopVoiceRecord();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
        // Leaving the screen clears the member-entry effect and hides the pinned message; onResume
        // shows it again.
        if (memberComingView != null) {
            memberComingView.reset();
        }
        if (topMessageView != null) {
            topMessageView.hide();
        }

    }

    public void setupBanners(List<com.app.model.protocol.bean.Banner> banners) {
        if (bannerView == null) {
            return;
        }
        // No banners hides the banner view. The first non-empty list creates the adapter, ties it
        // to the activity's lifecycle and adds a dot indicator; later lists only update the data.
        if (banners == null || banners.size() < 1) {
            bannerView.setVisibility(GONE);
            return;
        }
        bannerView.setVisibility(VISIBLE);
        if (bannerAdapter != null) {
            bannerAdapter.updateData(banners);
        } else {
            bannerAdapter = new BannerAdapter2(banners);
            bannerView.setAdapter(bannerAdapter);
            bannerView.addBannerLifecycleObserver((androidx.lifecycle.LifecycleOwner) getActivity()).setIndicator(new CircleIndicator(getActivity()));
            bannerAdapter.setOnBannerListener((data, position) -> onBannerClick(data, position));
        }
    }

    @Override
    public void onChatSent(Chat chat) {
        // A chat with top other than 1 clears the input here. Chats with top 1 are cleared in
        // onTopChatSent instead.
        if (chat.getTop() != 1) {
            if (chatInput != null) {
                chatInput.setContent("");
            }
        }
        hideInputIfNotText(chat);
    }

    @Override
    public void onTopChatSent(Chat chat) {
        hideInputIfNotText(chat);
        if (chat.getTop() == 1) {
            if (chatInput != null) {
                chatInput.setContent("");
            }
        }
    }

    @Override
    public void showNewMessageTip() {
        AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the main executor. The tag appears only when the list is not near its
                // end, because near the end new chats are shown directly.
                if (!canScrollDown()) {
                    setVisibility(R.id.atv_new_message, VISIBLE);
                }
            }
        });
    }

    @Override
    public void showGiftPanel(int uid, String nickname, String avatar) {
        if (giftView == null) {
            return;
        }
        // A uid of 0 means no receiver, so the batch panel opens. Otherwise a User is built from
        // the id, nickname and avatar for a one-person panel.
        if (uid == 0) {
            sendBatchGift();
        } else {
            User user = new User();
            user.setId(uid);
            user.setNickname(nickname);
            user.setAvatar_url(avatar);
            giftView.setOptionType("groupchat_personal");
            giftView.setAll(false);
            giftView.setUserId(uid);
            giftView.setSingleUser(user);
            giftView.updateOptionLayout();
            giftView.show();
        }
    }

    @Override
    public void showTopMessage(Chat topChat) {
        if (topMessageView == null) {
            return;
        }
        topMessageView.setData(topChat);
    }

    @Override
    public void onNewChatMsg(ChatMsgDM chatMsg) {
        if (fastReplyListView != null) {
            fastReplyListView.onNewMessage(chatMsg);
        }
    }

    @Override
    public void insertMention(User model) {
        // Mentioning needs the mention ability. Without the ability nothing happens, and when it
        // is not available the recharge page opens instead.
        GroupAbilitie groupAbilitie = presenter.getAbility("mention");
        if (groupAbilitie == null) {
            return;
        }
        // 如果没有权限去充值
        if (!groupAbilitie.isIs_available()) {
            presenter.getNavigator().openRecharge(groupAbilitie.getRecharge());
            return;
        }
        if (chatInput == null || model == null || TextUtils.isEmpty(model.getNickname())) {
            return;
        }
        EditText editText = chatInput.getEtContent();

        // Each user can be mentioned once per message: an existing span with the same user id
        // stops the insert.
        final MentionSpan[] spans = editText.getText().getSpans(0, editText.length(), MentionSpan.class);

        for (MentionSpan span : spans) {
            if (TextUtils.equals(span.getUserId(), String.valueOf(model.getId()))) {
                // 已经@过该用户则不再插入
                return;
            }
        }
        chatInput.onBackFromVoice();

        if (mentionHelper == null) {
            return;
        }
        // The span carries the id, the nickname and the group's mention color. It is appended at
        // the end of the text with a trailing space, not at the cursor.
        MentionSpan mention = new MentionSpan(
                String.valueOf(model.getId()), model.getNickname(), presenter.getGroupChat().getMention_color());
        Spannable sequence = mentionHelper.buildSpan(mention);
        chatInput.getEtContent().getText().append(sequence).append(" ");
    }

    public final void createMentionHelper() {
        if (chatInput == null) {
            return;
        }
        if (mentionHelper == null && chatInput.getEtContent() != null) {
            mentionHelper = new MentionHelper();
            MentionHandler inserter = new MentionHandler();
            mentionHelper.setMentionHandler(inserter);
            // If attaching fails, the helper is destroyed and cleared, so insertMention does
            // nothing until a later layout callback creates it again.
            try {
                mentionHelper.attach(chatInput.getEtContent());
            } catch (Exception e) {
                mentionHelper.destroy();
                mentionHelper = null;
            }
        }
    }

    public final void hideInputIfNotText(Chat chat) {
        // Text messages keep the panels open; any other kind closes them.
        if (chatInput != null && chat != null && !chat.isText()) {
            chatInput.hidePanels();
        }
    }

    @Override
    public void showUserCategoryDialog(User user) {
        if (presenter == null) {
            return;
        }
        List<ItemStyle> filterList = new ArrayList<>();
        filterList.add(new ItemStyle(getString(R.string.send_gift), -1, R.mipmap.icon_voice_room_category_gift));
        filterList.add(new ItemStyle(getString(R.string.private_message), -1, R.mipmap.icon_voice_room_category_chat));
        filterList.add(new ItemStyle(getString(R.string.at), -1, R.mipmap.icon_voice_room_category_at));
        List<ItemStyle> adminList = new ArrayList<>();
        // The admin items depend on the user's flags: mute or unmute with its free count text, and
        // kick with its remaining count text.
        if (user.isCan_forbidden()) {
            adminList.add(new ItemStyle(getString(user.isForbidden() ? R.string.cancel_forbidden : R.string.forbidden),
                    -1, TextUtils.isEmpty(user.getPunish_free_num_text()) ? "" : user.getPunish_free_num_text()));
        }
        if (user.isCan_kick()) {
            adminList.add(new ItemStyle(getString(R.string.family_kickout), -1, !TextUtils.isEmpty(user.getKick_surplus_num_text()) ?
                    user.getKick_surplus_num_text() : ""));
        }

        // An open category dialog is not replaced; otherwise a new dialog is built on each call.
        if (null != categoryDialog && categoryDialog.isShowing()) {
            return;
        }
        categoryDialog = new LantaRenUserCategoryDialog(getContext(), filterList, adminList, user);
        categoryDialog.setListener(categoryCallback);
        categoryDialog.show();
    }

    public final void showContributeAvatar(String url, boolean isGot) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        imageLoader.displayImage(url, groupIconView, R.mipmap.icon_group_rank_default_oftc);
        setVisibility(groupIconView, VISIBLE);
        // When not got, the fortune box is made INVISIBLE rather than GONE, so the icon next to it
        // keeps its place.
        if (isGot) {
            setVisibility(fortuneBoxView, VISIBLE);
        } else {
            setVisibility(fortuneBoxView, INVISIBLE);
        }
    }

    @Override
    public void onStopVoice() {
        if (null != chatAdapter) {
            chatAdapter.stopVoice();
        }
    }

    public final void showRankingDialog(int groupId) {
        // The ranking dialog is created once and switched to the current group each time it is
        // shown.
        if (rankingDialog == null) {
            rankingDialog = new GroupRankingDialog(getActivity());
        }
        rankingDialog.switchGroup(groupId);
        rankingDialog.show();
    }

    /**
     * Moves all pending chats to the end of the shown list. The oldest shown chats are trimmed
     * first; then, under the presenter's lock, the pending chats are appended, an insert from the
     * old size is notified and the pending list is emptied. Example: 998 shown and 5 pending cause
     * no trim, since 998 is not above 1000, and the insert covers 5 items from 998.
     */
    public final synchronized void loadPendingMessages() {
        if (presenter == null || presenter.getPendingChats() == null || presenter.getPendingChats().isEmpty()) {
            return;
        }
        trimOldMessages(presenter.getChats().size() - (maxMessageCount));
        int oldSize = presenter.getChats().size();
        presenter.getLock().lock();
        presenter.getChats().addAll(presenter.getPendingChats());
        // The count is read before the clear. The notification itself is posted, so it runs after
        // the lock is released.
        notifyItemRangeInserted(oldSize, presenter.getPendingChats().size());
        presenter.getPendingChats().clear();
        presenter.getLock().unlock();
    }

    /**
     * Removes trimCount chats from the front, each with its own removal notice, but only while the
     * adapter holds more than maxMessageCount. i steps back after each removal, so index 0 is
     * removed every time and end counts the removals down. Example: 1003 chats with
     * maxMessageCount 1000 give trimCount 3, and the three oldest chats are removed.
     */
    public void trimOldMessages(int trimCount) {
        if (chatAdapter == null) {
            return;
        }
        int start = 0;
        int end = trimCount;
        if (chatAdapter.getItemCount() > maxMessageCount) {
            for (int i = start; i < end; i++) {
                if (presenter == null) {
                    return;
                }
                if (presenter.getChats() != null) {
                    presenter.removeChatAt(i);
                    chatAdapter.notifyItemRemoved(i);
                    i--;
                    end--;
                }
            }

        }
    }

    @Override
    public void showTvNews(Televisions news) {
        // The news item is queued on the main thread, and the news view is made visible.
        AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (tvNewsView != null) {
                    tvNewsView.setVisibility(View.VISIBLE);
                    tvNewsView.enqueue(news);
                }
            }
        });
    }

    @Override
    public void onNewChats(List<Chat> dataList) {
        if (recyclerView == null) {
            return;
        }
        // Chats wait when the list is away from its end or the adapter asked for a pause;
        // otherwise they are appended in a post.
        if (!canScrollDown() || presenter.isPaused()) {
            // 不在底部时先放入待显示列表，超出上限时丢弃最早的
            presenter.getLock().lock();
            // Example: with 520 pending chats and trimCount 500, the 20 oldest are handed to
            // onChatDropped before the new chats are added, so the list can grow past 500 until
            // the next call.
            int remove = presenter.getPendingChats().size() - trimCount;
            for (int i = 0; i < remove; i++) {
                presenter.onChatDropped(presenter.getPendingChats().remove(0));
            }
            // the presenter's own queue (handed over as it is) is not added to itself.
            if (dataList != presenter.getPendingChats()) {
                presenter.getPendingChats().addAll(dataList);
            }
            presenter.onChatsAdded();
            presenter.getLock().unlock();
            // Auto refresh is turned back on after the chats are queued.
            presenter.setAutoRefresh(true);
        } else {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (presenter == null) {
                        return;
                    }
                    // Whether to follow the new chats is decided when the post runs, before
                    // anything is added. Auto refresh stays off while the list changes.
                    boolean notRefreshStyle = canScrollDown();
                    presenter.setAutoRefresh(false);
                    // Earlier pending chats go in first, so arrival order is kept. Then the list
                    // is trimmed and the new chats are appended under the lock.
                    loadPendingMessages();
                    int size = dataList.size();
                    trimOldMessages(presenter.getChats().size() - (maxMessageCount));
                    int oldSize = presenter.getChats().size();
                    presenter.getLock().lock();
                    presenter.getChats().addAll(dataList);
                    presenter.onChatsAdded();
                    presenter.getLock().unlock();
                    notifyItemRangeInserted(oldSize, size);
                    // If the list was near its end, it scrolls there 100 ms later and auto refresh
                    // comes back after one second; otherwise auto refresh comes back at once.
                    if (notRefreshStyle) {
                        AppExecutors.getInstance().getMainExecutor().executeDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollToBottom();
                            }
                        }, 100);
                        GroupChatWidget.this.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (presenter != null) {
                                    presenter.setAutoRefresh(true);
                                }
                            }
                        }, 1000);
                    } else {
                        if (presenter != null) {
                            presenter.setAutoRefresh(true);
                        }
                    }
                }
            });
        }
    }

    public void openCamera() {
        // The camera does not open during a call; otherwise image typing is reported first.
        if (CallStateManager.getInstance().isInCall()) {
            return;
        }
        presenter.sendInputStatus("image");
        PictureSelectUtil.openCamera();
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // Voice results from the input go straight to the presenter: a finished recording is sent
        // as audio, and the audio typing state is cleared on finish and on cancel. Of the errors,
        // only a too-short recording is shown to the user.
        chatInput.setVoiceCallback(new VoiceRecordListenerAdapter() {

            @Override
            public void onCancel() {
                presenter.cancelInputStatus("audio");
            }

            @Override
            public void onError(String textForToast, RecordError error) {
                MLog.i("chatlog", "录音失败 ：VoiceRecordError = " + error.name());
                if (error == RecordError.TOO_SHORT) {
                    showToast(textForToast);
                }
            }

            @Override
            public void onFinish(String filePath, long duration) {
                MLog.i("recordlog", "GroupChat onFinishRecord 回调到页面");
                presenter.cancelInputStatus("audio");
                presenter.sendAudio(filePath, duration);
            }

            @Override
            public void onStart(@NonNull String filePath) {
                presenter.sendInputStatus("audio");
                VoiceRecordListener recordListener = voiceRecordListener;
            }
        });
        chatInput.setCallback(chatInputCallback);
        giftView.setCallback(giftCallback);
        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.iv_top_right, clickListener);

        // Taps on the mention tag and the contributor icon share clickListener, which tells them
        // apart by view id.
        setViewOnClick(atOwnView, clickListener);
        setViewOnClick(groupIconView, clickListener);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setIEventListener(recyclerEventListener);
        setViewOnClick(R.id.atv_new_message, clickListener);

        tvNewsView.setCallBack(newsCallback);
    }

    public final void onValnoToClick(int position) {
        // canClickRob decides between robbing the bag through the presenter and opening its client
        // url; a bag with neither does nothing.
        ValnoTo valnoTo = presenter.getChat(position).getLuckBag();
        if (valnoTo == null) {
            return;
        }
        if (valnoTo.canClickRob()) {
            presenter.robValnoTo(position);
            return;
        }
        if (!TextUtils.isEmpty(valnoTo.getClient_url())) {
            presenter.openUrl(valnoTo.getClient_url());
        }
    }

    public final void previewImage(int position) {
        if (chatInput != null) {
            chatInput.hideSoftInput();
        }
        // All image chats form the preview list in list order, and currentIndex is the tapped
        // chat's place among them. Example: images at positions 2, 5 and 9 with 5 tapped give
        // index 1. Each entry uses the big url and is marked as image/jpeg.
        List<LocalMedia> mediaList = new ArrayList<>();
        int currentIndex = 0;
        for (int i = 0; i < presenter.getChats().size(); i++) {
            Chat chat = presenter.getChat(i);
            if (chat != null && chat.isImage()) {
                if (chat == presenter.getChat(position)) {
                    currentIndex = mediaList.size();
                }
                LocalMedia media = new LocalMedia();
                media.setMimeType("image/jpeg");
                media.setPath(chat.getImage().getBig_url());
                mediaList.add(media);
            }
        }
        PictureSelectUtil.preview(currentIndex, mediaList);
    }

    public void playGuessingGame() {
        if (BaseUtil.isFastDoubleClick()) {
            return;
        }
        // The game is named to the presenter by a path string, and a quick second tap is ignored.
        presenter.playGame("game/finger");
    }

    public final void playDice() {
        if (BaseUtil.isFastDoubleClick()) {
            return;
        }
        presenter.playGame("game/dice");
    }

    public void sendBatchGift() {
        if (null != giftView) {
            // Batch mode uses receiver id -1 instead of a single user.
            giftView.setOptionType("groupchat_batch");
            giftView.setUserId(-1);
            giftView.setAll(false);
            giftView.updateOptionLayout();
            giftView.show();
        }
    }

    public void scrollToBottomDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The scroll is skipped when the list can no longer scroll down, because its end
                // is already shown. The 100 ms delay lets pending layout changes apply first.
                if (recyclerView != null && !recyclerView.canScrollVertically(1)) {
                    return;
                }
                scrollToBottom();
            }
        }, 100);
    }


    public void scrollToBottom() {
        MLog.d("group ", "scrollToBottom " + System.currentTimeMillis());
        if (presenter == null || recyclerView == null) {
            return;
        }
        // Example: with 10 chats, the list jumps to index 8 and smooth-scrolls to 9, so the smooth
        // scroll covers a single item. With 2 chats, index 0 fails the check and only the smooth
        // scroll runs; with none, nothing moves.
        int itemCount = presenter.getChats().size();
        int lastItemIndex = itemCount - 1;
        int prelastIndex = lastItemIndex - 1;
        // 先跳到倒数第二条，再平滑滚动到最后一条
        if (prelastIndex > 0) {
            recyclerView.scrollToPosition(prelastIndex);
        }
        if (lastItemIndex >= 0) {
            recyclerView.smoothScrollToPosition(lastItemIndex);
        }
    }

    // 列表是否已在底部附近（最后可见项在末尾4条以内，或无法继续向下滚动）
    public boolean canScrollDown() {
        if (recyclerView == null) {
            return true;
        }
        // Example: with 100 chats and last visible item 96, this gives true, since 96 >= 96.
        // Without a list it counts as being at the end.
        if (layoutManager != null && layoutManager.findLastVisibleItemPosition() >= presenter.getChats().size() - 4) {
            return true;
        }
        return !recyclerView.canScrollVertically(1);
    }

    public boolean isAtBottom() {
        if (recyclerView == null) {
            return true;
        }
        // Stricter than canScrollDown: it is true only when nothing is left below.
        return !recyclerView.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (chatInput != null) {
            // Every touch on the widget goes to the chat input first and is then dispatched
            // normally.
            chatInput.handleTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public BaseController getPresenter() {
        // Creates the presenter and the image loader on the first call. onCreateContent,
        // loadGroupChat and showContributeAvatar use them without null checks.
        if (presenter == null) {
            presenter = new GroupChatPresenter(this);
        }
        if (imageLoader == null) {
            imageLoader = new ImagePresenter(-1);
        }
        return presenter;
    }

    @Override
    public void onItemClick(int position, View view) {
        if (presenter == null) {
            return;
        }
        Chat chat = presenter.getChat(position);
        if (chat == null) {
            return;
        }
        // Image, red packet and lucky bag chats each have their own handler; any other kind does
        // nothing.
        if (chat.isImage()) {
            previewImage(position);
        } else if (chat.isRedPacket()) {
            onRedPacketClick(position);
        } else if (chat.isValnoTo()) {
            onValnoToClick(position);
        }
    }

    public final void onRedPacketClick(int position) {
        if (presenter == null) {
            return;
        }
        Chat chat = presenter.getChat(position);
        RedPacket redPacket = chat.getRedPacket();
        if (redPacket == null) {
            return;
        }
        User user = chat.getSender();
        // Status 2 or 3 on someone else's packet opens the red packet screen with the sender's
        // profile copied in. Status 0 grabs the packet. Anything else, including one's own packet
        // at 2 or 3, opens the packet's client url.
        if (redPacket.getStatus() == 2 || redPacket.getStatus() == 3) {
            if (!chat.isSelfSend()) {
                redPacket.setAction("user");
                redPacket.setScene("group");
                redPacket.setScene_id(String.valueOf(presenter.getGroupChat().getId()));
                redPacket.setNickname(user.getNickname());
                redPacket.setNoble_frame_url(user.getNoble_frame_url());
                redPacket.setNoble_icon_url(user.getNoble_icon_url());
                redPacket.setFortune_level_info(user.getFortune_level_info());
                redPacket.setCharm_level_info(user.getCharm_level_info());
                redPacket.setLive_level_info(user.getLive_level_info());
                redPacket.setReal_person_status(user.getReal_person_status());
                redPacket.setAvatar_url(user.getAvatar_url());
                redPacket.setSex(user.getSex());
                presenter.getNavigator().showRedPacket(redPacket);
                return;
            }
        }
        if (redPacket.getStatus() == 0) {
            presenter.grabRedPacket(position);
        } else {
            presenter.openUrl(redPacket.getClient_url());
        }
    }

    @Override
    public void onRedPacketInfo(RedPacket redPacket, int position) {
        if (presenter == null) {
            return;
        }
        redPacketPosition = position;
        // The same split applies when info arrives. Status 0 opens the dialog, whose confirm calls
        // openRedPacket. Status 2 or 3 shows another user's packet on the red packet screen and
        // opens the url for one's own. Other statuses open the url.
        if (redPacket.getStatus() != 0) {
            Chat chat = presenter.getChat(redPacketPosition);
            if (redPacket.getStatus() == 2 || redPacket.getStatus() == 3) {
                if (chat.isSelfSend()) {
                    presenter.openUrl(redPacket.getClient_url());
                    return;
                }
                redPacket.setScene("group");
                redPacket.setScene_id(String.valueOf(presenter.getGroupChat().getId()));
                presenter.getNavigator().showRedPacket(redPacket);
            } else {
                presenter.openUrl(redPacket.getClient_url());
            }
        } else {
            new RedPacketDialog(getContext(), redPacket).setListener(new RedPacketDialog.RedPacketListener() {
                @Override
                public void onOpen(RedPacket packet) {
                    presenter.openRedPacket(packet, redPacketPosition);
                }
            }).show();
        }
    }

    @Override
    public void onSenderClick(User user) {
        if (user == null) {
            return;
        }
        onUserClick(user.getId());
    }

    public void onUserClick(int userId) {
        // Ignored while the soft keyboard shows. One's own id opens the detail page directly; any
        // other id loads the user's info first.
        if (DisplayHelper.isSoftShowing(getActivity())) {
            return;
        }
        BaseAppController basePresenter = presenter;
        if (basePresenter == null) {
            return;
        }
        if (userId == basePresenter.getCurrentUser().getId()) {
            presenter.getNavigator().openUserDetail(userId);
            return;
        }
        presenter.loadUserInfo(userId);
    }

    public void showKickDialog(User info) {
        if (info == null) {
            return;
        }
        String title = info.getNickname() + "踢出广场吗？";
        // The user's own kick tip is used when present; the dialog type is checked on confirm, so
        // only this dialog kicks.
        String tip = TextUtils.isEmpty(info.getKick_tip()) ? "踢出后，此用户30分钟内不可进入广场" : info.getKick_tip();

        kickDialog = new MessageDialog(getActivity(), title, tip,
                "", "", "kick_out", new MessageDialog.MessageDialogListener() {
            @Override
            public void onConfirm(String dialogType, String dialogResult) {
                if (TextUtils.equals(dialogType, "kick_out")) {
                    presenter.kickOut(info.getId());
                }
            }
        });
        kickDialog.setContentTextColor(getActivity().getResources().getColor(R.color.body_color));
        kickDialog.show();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent fetches the group info and then reloads the screen the same way as on first
        // creation.
        presenter.fetchGroupInfo();
        loadGroupChat();
    }

    @Subscribe
    public void onEventMainThread(RedPacket payResult) {
        // Only red packet events for the group scene update the list.
        if ("group".equals(payResult.getScene())) {
            if (presenter != null) {
                presenter.updateRedPacketById(payResult);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(UserDialogEvent event) {
        if (event != null && event.isGroup()) {
            BaseAppController basePresenter = presenter;
            if (basePresenter != null) {
                // Users below noble level 8 always open the detail page; from level 8 the normal
                // click path applies, including the keyboard check.
                if (basePresenter.getCurrentUser().getNoble_level() < 8) {
                    presenter.getNavigator().openUserDetail(event.getUserId());
                } else {
                    onUserClick(event.getUserId());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Group info is fetched once more before teardown. The widget then leaves the event bus,
        // and views and helpers are released and their fields cleared, so callbacks that check
        // them stop.
        presenter.fetchGroupInfo();
        EventBus.getDefault().unregister(this);
        if (null != memberComingView) {
            memberComingView.stopEffects();
        }
        if (null != topMessageView) {
            topMessageView.release();
        }
        if (presenter != null) {
            presenter.getNavigator().setGroupChat(null);
        }
        if (null != giftView) {
            giftView.release();
        }
        giftView = null;
        memberComingView = null;
        topMessageView = null;
        fastReplyListView = null;
        if (chatInput != null) {
            chatInput.release();
        }
        chatInput = null;
        layoutCallback = null;

        removeAllViews();
        if (presenter != null) {
            presenter.destroy();
        }
        if (chatAdapter != null) {
            chatAdapter.release();
        }
        if (valnoToTagView != null) {
            valnoToTagView.release();
        }
        if (mentionHelper != null) {
            mentionHelper.destroy();
        }
        if (tvNewsView != null) {
            tvNewsView.reset();
        }
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public void onValnoToReceived(ValnoTo valnoTo) {
        if (valnoToTagView == null || valnoTo == null) {
            return;
        }
        valnoToTagView.handleBag(valnoTo);
    }

    @Override
    public void onValnoToUpdate(ValnoTo valnoTo) {
        if (valnoToTagView == null || valnoTo == null) {
            return;
        }
        valnoToTagView.updateBag(valnoTo);
    }

    @Override
    public void onMemberGroup(MemberGroup memberGroup) {
        if (presenter == null) {
            return;
        }

        // Entry notices appear unless the presenter hides them. A rank avatar update shows the new
        // avatar together with the box, and a punishment shows its text and closes the screen
        // after 1.5 s.
        if (memberGroup.isEnter()) {
            if (null != memberComingView && !presenter.isHideEnterTip()) {
                memberComingView.setVisibility(VISIBLE);
                memberComingView.setData(memberGroup);
            }
        } else if (memberGroup.isUpdateRankAvatar()) {
            showContributeAvatar(memberGroup.getFile_url(), true);
        } else if (memberGroup.isPunish()) {
            showToast(memberGroup.getContent());
            AppExecutors.getInstance().getMainExecutor().executeDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1500);
        }
    }

    public final void showValnoToDialog() {
        // The form is rebuilt for the current group each time. The dialog is created once and gets
        // the new form before it shows.
        LuckyBagForm form = new LuckyBagForm();
        form.scene = "group";
        form.scene_id = presenter.getGroupChat().getId();
        if (luckBagDialog == null) {
            luckBagDialog = new LuckBagDialog(getContext(), form);
        }
        luckBagDialog.setForm(form);
        luckBagDialog.show();
    }

    public final void showValnoToTags(List<ValnoTo> bags) {
        // Looks up the tag and animation views on each call, then gives the tag view the bags and
        // the callback.
        valnoToTagView = (ValnoToTagView) findViewById(R.id.lucky_bag_tag_view);
        valnoToAnimView = (ValnoToAnimView) findViewById(R.id.lucky_bag_anim_view);
        if (valnoToTagView != null) {
            valnoToTagView.setAnimLayout(valnoToAnimView);
            valnoToTagView.setBags(bags);
            valnoToTagView.setCallBack(valnoToTagCallback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful results are handled. Picked images go to the presenter as a list. A
        // camera photo is sent with its size string, for example 1080X1920, and with the
        // compressed path when there is one, otherwise the real path. A chosen common phrase is
        // sent as text.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (presenter == null) {
            return;
        }
        if (requestCode == PictureSelectUtil.REQUEST_IMAGE) {
            List<LocalMedia> localMedias = PictureSelectUtil.getSelectResult(data);
            if (null != localMedias && localMedias.size() > 0) {
                presenter.setSelectedMediaList(localMedias);
            }
        } else if (requestCode == PictureConfig.REQUEST_CAMERA) {
            List<LocalMedia> localMedias = PictureSelectUtil.getSelectResult(data);
            if (null == localMedias || localMedias.size() <= 0) {
                return;
            }
            LocalMedia media = localMedias.get(0);
            String absolutePath = media.getWidth() + "X" + media.getHeight();
            String path = TextUtils.isEmpty(media.getCompressPath()) ? media.getRealPath() : media.getCompressPath();
            presenter.sendImage(path, absolutePath);

        } else if (requestCode == BaseConst.RequestCode.SELECT_COMMONWORDS) {
            String text = data.getStringExtra("str");
            if (TextUtils.isEmpty(text)) {
                return;
            }
            presenter.sendText(text, 0);
        }
    }

    @Override
    public void onCreateContent() {
        // Builds the view tree: it loads the layout, registers for events (undone in onDestroy)
        // and looks up every view the widget uses.
        loadLayout(R.layout.group_chat_widget_ggin);
        EventBus.getDefault().register(this);
        chatInput = (ChatInput2) findViewById(R.id.chat_input);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Load-more is off, so pull-to-refresh is the only way to load older history.
        smartRefreshLayout.setEnableLoadMore(false);
        recyclerView = (GroupRecyclerView) findViewById(R.id.recyclerview);
        layoutManager = new ChatScrollLayoutManager(getContext());
        // The layout manager reports finished layouts to layoutCallback, which turns autoScroll
        // back on.
        layoutManager.setScrollListener(layoutCallback);
        recyclerView.setLayoutManager(layoutManager);
        giftView = (GiftView) findViewById(R.id.giftview);
        topMessageView = (TopMessageView) findViewById(R.id.tmv_message_top_view);
        memberComingView = (MemberComingView) findViewById(R.id.mcv_coming);
        groupIconView = (ImageView) findViewById(R.id.iv_top_right_contribute_avatar);
        fortuneBoxView = (ImageView) findViewById(R.id.iv_top_right_fortune_box);
        chatBgView = (ImageView) findViewById(R.id.iv_chat_bg);
        tvNewsView = (TVNewsView) findViewById(R.id.tvNewsView);
        titleLayout = findViewById(R.id.layout_title);
        fastReplyListView = (FastReplyListView) findViewById(R.id.fast_reply_list_view);
        atOwnView = (TextView) findViewById(R.id.tv_at_own);
        bannerView = (Banner) findViewById(R.id.banner);
        bannerContainer = findViewById(R.id.fl_bannner);
        RecyclerView rvImage = (RecyclerView) findViewById(R.id.rv_image);
        chatInput.setRvImage(rvImage);
        // Emoticon keywords and their maximum length come from the client config when there is
        // one.
        ClientConfigP configP = presenter.getClientConfig();
        if (configP != null) {
            chatInput.setEmoticonKeywords(configP.getEmoticon_keywords());
            chatInput.setKeyword_max_length(configP.getKeyword_max_length());
        }
        StatusBarHelper.getInstance().fitTitleBar(mActivity, titleLayout);
        ScreenUtils.keepBright(getActivity());
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Pull-to-refresh loads older history, and requestDataFinish ends the refresh.
        presenter.loadHistory();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

}
