/*
 * Runs the family group chat screen: a message list fed by FamilyChatPresenter, a chat input with
 * panels and voice recording, gifts, red packets, lucky bags, air drops, banners, TV news and the
 * family voice room with its seats and guides. The presenter is created lazily in getPresenter and
 * this widget is its view, so most screen updates arrive as callbacks and most user actions go
 * straight to the presenter or its router. Incoming chats either join the visible list or wait in
 * the presenter's pending queue, both changed under the presenter's chat lock, and
 * flushPendingMessages later moves the queue across. Call invites during a voice room are held in
 * pendingCall and handed to VideoCallManager only once onCallReady has left the room.
 */
package app.family.chat2;

import app.videocall.VideoCallManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.player.AudioPlayer;

import banneradapter.FamilyBannerAdapter;

import bzq.vnui.pccnth.R;
import bzq.vnui.pccnth.ranking.FamilyRankingDialog;

import app.calldialog.presenter.CallDialogPresenter;

import callstate.CallState;

import chatfunction.ChatFunctionPanel;

import cn.qqtheme.framework.util.ScreenUtils;

import com.braletia.chatinput.ChatInput2;
import com.app.activity.BaseWidget;
import com.app.calldialog.dialog.VideoChatDialog;
import com.app.dialog.CustomConfirmDialog;
import com.app.dialog.DialogCallbackHelper;
import com.app.dialog.MessageDialog;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.ValnoTo;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.QuickReply;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.SeatUser;
import com.app.model.protocol.bean.Televisions;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.LantaRenBaseP;
import com.app.model.protocol.form.LuckyBagForm;
import com.app.util.BaseConst;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.views.guideview.GuideBuilder;
import com.app.views.guideview.GuideView;
import com.app.views.guideview.HighlightShape;
import com.draviria.m.valnoto.LuckBagDialog;
import com.draviria.m.luckyview.ValnoToAnimView;
import com.draviria.m.luckyview.ValnoToTagView;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.lantaren.views.LantaRenView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravatro.giftview.GiftView;
import com.bravatro.kiwi.dialog.RedPacketDialog;
import com.bravatro.kiwi.dialog.LantaRenConfirmDialog;
import com.bravatro.kiwi.dialog.LantaRenUserCategoryDialog;
import com.bravatro.kiwi.view.ChatScrollLayoutManager;
import com.bravatro.kiwi.view.FastReplyListView;
import com.bravatro.kiwi.view.MemberComingView;
import com.bravatro.kiwi.view.TopMessageView;
import com.bravatro.kiwi.view.VideoTopTipView;
import com.bravatro.kiwi.view.news.TVNewsView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import app.event.DynamicListener;

import app.threadpool.AppExecutors;

import app.family.chat.FamilyChatPresenter;
import app.family.chat.GalroNorView;
import familychat.FamilyChatViewDefaults;

import giftcallback.GiftCallbackDefaults;

import guide.GuideHighlight;

import app.gift.GiftSender;

import inputcallback.ChatInputCallbackDefaults;

import java.util.ArrayList;
import java.util.List;

import k.i.w.i.m.airdropview.AirDropView;
import app.chat.sendvoice.RecordError;
import k.i.w.i.m.upgrade_remind.FamilyUpgradeRemindDialog;

import listener.ConfirmListener;
import listener.NormalClickListener;

import mention.MentionHandler;
import mention.MentionHelper;
import mention.MentionSpan;

import app.ui.style.ItemStyle;

import app.base.BaseController;
import app.base.ImagePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.app.util.BaseUtil;

import app.permission.PermissionCallback;
import checker.PermissionChecker;
import app.permission.PermissionItem;
import app.permission.PermissionHelper;

import recorder.RecordCallback;
import recorder.RecordCallbackDefaults;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;


import com.app.util.StatusBarHelper;

import voicerecord.VoiceRecordListenerAdapter;

import call.CallListener;

import app.lantaren.LantaRenManager;

/**
 * OnRefreshListener makes pulling the list down ask for older chats; CallListener brings the
 * accept and reverse answers for a call shown in the top tip.
 */
public class FamilyChatWidget extends BaseWidget implements GalroNorView, OnRefreshListener, CallListener {

    public ChatInput2 chatInput;
    /**
     * Created once by showConfirmDialog and reused; the key set before each show tells
     * lantaRenCallbackEvent which action was confirmed.
     */
    public LantaRenConfirmDialog confirmDialog;
    public FamilyRecyclerView messageList;
    /**
     * Created in onAfterCreate only when a Family parameter was passed, so it is null before then;
     * the notify paths check it.
     */
    public ChatAdapter chatAdapter;
    /**
     * Used by isNearBottom and by the jump to the first mention.
     */
    public ChatScrollLayoutManager layoutManager;
    public GiftView giftView;
    public TopMessageView topMessageView;
    public MemberComingView memberComingView;
    public ImagePresenter imageLoader;
    public FastReplyListView fastReplyList;
    public AudioPlayer audioPlayer;
    /**
     * Seconds since the epoch, not milliseconds; onTextChanged moves it at most once every 5
     * seconds.
     */
    public long lastTypingTime;

    public ImageView chatBgView;
    public TextView atOwnView;

    public View titleLayout;
    public ImageView createLantaRenButton;//创建语音房按钮
    public LinearLayout topTagLayout;//顶部的标签
    /**
     * Built lazily in onInputReady once the input's EditText has a layout; while it is null,
     * onAtUser returns early.
     */
    public MentionHelper mentionHelper;

    public LantaRenView lantaRenView;//语音房视图
    /**
     * The guide being built or shown; each show method replaces it, and leaving the voice room
     * dismisses and clears it.
     */
    public GuideBuilder guideBuilder;//引导页
    /**
     * The family passed as the page parameter; onNewIntent may replace it with another family.
     */
    public Family family;

    public Banner banner;
    public View bannerContainer;

    public FamilyBannerAdapter bannerAdapter;

    public FamilyRankingDialog rankingDialog;
    public LuckBagDialog valnoToDialog;
    public ValnoToAnimView valnoToAnimView;
    public ValnoToTagView valnoToTagView;
    /**
     * Set by showRedPacketResult and used by redPacketCallback when the opened packet can no
     * longer be found in the list.
     */
    public int redPacketPosition;//当前红包位置

    public TVNewsView tvNewsView;
    public ImageView contributeAvatarView;//贡献榜图片
    public AirDropView airDropView;
    public LantaRenUserCategoryDialog userCategoryDialog;

    /**
     * The call whose top tip is showing. showAgoraDialog sets it, the tip buttons and the accept
     * and reverse callbacks read it, and checkPendingCall clears it when the call cannot start.
     */
    public AgoraDialog pendingCall;
    public VideoTopTipView videoTopTip;
    /**
     * Set after a large enough scroll and cleared when scrolling stops with no input panel open.
     */
    public boolean userScrolledUp;

    /**
     * Menu actions on the pinned top message are passed with position -1 rather than a list index,
     * because that chat is not addressed by its place in the list.
     */
    public TopMessageView.TipMenuListener topMessageCallback = new TopMessageView.TipMenuListener() {
        @Override
        public void onTipMenuClick(String type, Chat chat) {
            if (chat == null) return;
            presenter.handleChatMenu(type, chat, -1);
        }
    };

    /**
     * Handles taps inside TV news items: links to a family chat and links to a group room.
     */
    public TVNewsView.ActionCallback tvNewsCallback = new TVNewsView.ActionCallback() {
        @Override
        public void onFamilyChat(String familyId, String password) {
            // The id string is compared with the presenter's. For a different family, it must be
            // numeric to parse.
            if (TextUtils.equals(familyId, presenter.getFamilyId())) {
                String tip = "您已经在当前家族";
                showToast(tip);
            } else {
                presenter.getRouter().openFamily(Integer.parseInt(familyId), password);
            }
        }

        @Override
        public void onGroupEnter(String type, String roomId) {
            presenter.loadGroupChat(type, roomId);
        }
    };

    /**
     * One listener for every header and overlay button, dispatched by view id; addViewAction
     * attaches it to each id.
     */
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View view) {
            if (view.getId() == R.id.view_top_left) {
                onBackClick();
            } else if (view.getId() == R.id.tv_top_right) {
                presenter.getRouter().openFamily(String.valueOf(presenter.getFamilyId()));
            } else if (view.getId() == R.id.iv_top_right_contribute_avatar) {
                showContributionRank(Integer.parseInt(presenter.getFamilyId()));
            } else if (view.getId() == R.id.tv_sign) {
                presenter.signIn();
            } else if (view.getId() == R.id.tv_at_own) {
                // Flushing first means the mention lookup below sees queued chats as well as the
                // visible ones.
                flushPendingMessages();
                if (messageList != null) {
                    messageList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (presenter == null)
                                return;
                            // The posted 300 ms delay lets the flushed messages be inserted before
                            // jumping to the mention. A negative position only clears the marker.
                            int at_position = presenter.getFirstMentionPosition();
                            if (at_position >= 0) {
                                layoutManager.scrollToPositionWithOffset(at_position, 0);
                            }
                            // refreshSeats then hides the mention button and resets the stored
                            // mention count.
                            refreshSeats();
                        }
                    }, 300);
                }
            } else if (view.getId() == R.id.fl_examine_count) {
                if (presenter.getFamilyField() != null) {
                    presenter.getRouter().openUrl(presenter.getFamilyField().getAuth_click_url());
                }
            } else if (view.getId() == R.id.atv_new_message) {
                // The new-message badge is hidden, the queue is flushed and the list scrolls down
                // after a 100 ms delay.
                setVisibility(R.id.atv_new_message, View.GONE);
                flushPendingMessages();
                delayScrollToBottom();
            } else if (view.getId() == R.id.tv_apply_join) {
                presenter.applyJoin();
            } else if (view.getId() == R.id.iv_create_voice_room) {
                // Both microphone and camera permission must be granted before the voice room
                // button does anything; a denial only logs.
                PermissionHelper.getInstance().requestAudioAndCameraStrict(new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode) {
                        MLog.i("family_chat", "有视频通话权限");
                        if (createLantaRenButton == null)
                            return;
                        // The button is selected only while a room is live, so a tap on it asks to
                        // close the room; otherwise a new room is created.
                        if (createLantaRenButton.isSelected()) {
                            showConfirmDialog("close", "关闭语音房后，全部成员将下麦，确定关闭语音房吗？");
                        } else {
                            presenter.getRouter().createLantaRen(presenter.getFamilyId());
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<PermissionItem> mDeniedPermissions) {
                        MLog.i("family_chat", "拒绝给视频通话权限");
                    }

                    @Override
                    public void onForceDenied(int requestCode) {
                        MLog.i("family_chat", "拒绝给视频通话权限");
                    }
                });
            } else if (view.getId() == R.id.tv_enter_lantaren) {
                if (presenter.getFamilyField() == null)
                    return;
                presenter.getRouter().enterLantaRen(presenter.getFamilyField().getId());
            } else if (view.getId() == R.id.air_drop_view) {
                if (airDropView != null) {
                    airDropView.handleClick();
                }
            }
        }
    };


    //语音房监听
    public LantaRenView.SeatCallback lantaRenListener = new LantaRenView.SeatCallback() {
        @Override
        public void onSeatReset() {
            if (lantaRenView != null) {
                lantaRenView.requestMicSeat();
            }
        }

        @Override
        public void onSeatNormal() {
            checkGuide();
        }

        @Override
        public void onSeatSwap(int index, SeatUser user) {
            presenter.loadUser(user.getUser_id());
        }

        @Override
        public void onSeatOn() {
            // The speaker guide appears only after step2 has been seen and before step4.
            if (presenter.getBooleanPref("step2") && !presenter.getBooleanPref("step4")) {
                showSpeakerGuide();
            }
        }

        @Override
        public void onSeatSelected(int i, SeatUser seatUser) {
            presenter.loadUser(seatUser.getUser_id());
        }
    };

    /**
     * Dispatches the user menu by comparing each item's text with the same string resources
     * showUserCard built it from, so both places have to use identical labels. The unblock item is
     * matched by the same literal that showUserCard puts in the menu.
     */
    public LantaRenUserCategoryDialog.CategoryListener userCategoryCallback = new LantaRenUserCategoryDialog.CategoryListener() {
        @Override
        public void onCategoryClick(int i, ItemStyle item, User user) {
            if (TextUtils.equals(item.getText(), getString(R.string.send_gift))) {
                if (giftView == null)
                    return;
                showGiftForUser(user.getId(), user.getNickname(), user.getAvatar_url());
            } else if (TextUtils.equals(item.getText(), getString(R.string.find_data))) {
                presenter.getRouter().openUserDetail(user.getId());
            } else if (TextUtils.equals(item.getText(), getString(R.string.private_message))) {

                UserForm form = new UserForm();
                form.setUserid(user.getId());
                form.setAvatar_url(user.getAvatar_url());
                presenter.getRouter().openPrivateChat(form);

            } else if (TextUtils.equals(item.getText(), getString(R.string.forbidden))) {
                presenter.forbidUser(user.getId());
            } else if (TextUtils.equals(item.getText(), getString(R.string.cancel_forbidden))) {
                presenter.cancelForbidUser(user.getId());
            } else if (TextUtils.equals(item.getText(), getString(R.string.at))) {
                onAtUser(user);
            } else if (TextUtils.equals(item.getText(), getString(R.string.add_manger))) {
                // The second argument is 1 for the add item and 0 for the remove item.
                presenter.setElder(user.getId(), 1);
            } else if (TextUtils.equals(item.getText(), getString(R.string.permit_manger))) {
                presenter.setElder(user.getId(), 0);
            } else if (TextUtils.equals(item.getText(), getString(R.string.family_kickout))) {
                // Kicking asks for confirmation first, with the nickname put into the HTML prompt
                // in a colour.
                CustomConfirmDialog customConfirmDialog = new CustomConfirmDialog(getActivity(), "您确定将<font color='#FF792E'>" + user.getNickname() + "</font>踢出家族吗？", true);
                customConfirmDialog.setConfirmListener(new ConfirmListener() {
                    @Override
                    public void confirm(Dialog dialog) {
                        presenter.kickOutUser(user.getId());
                    }
                });
                customConfirmDialog.show();
            } else if (TextUtils.equals(item.getText(), getString(R.string.family_voice_room_invite_mic))) {
                presenter.inviteMic(user.getId());
            } else if (TextUtils.equals(item.getText(), getString(R.string.family_voice_room_kic_mic))) {
                presenter.kickMic(user.getId());
            } else if (TextUtils.equals(item.getText(), getString(R.string.family_voice_room_open_mic))) {
                // On the user's own seat the local speaker is toggled instead of sending a request
                // for that user.
                if ((presenter.getSelfUser().getId() == user.getId())) {
                    if (lantaRenView != null) {
                        lantaRenView.clickSpeaker();
                    }
                } else {
                    presenter.openUserMic(user.getId());
                }
            } else if (TextUtils.equals(item.getText(), getString(R.string.family_voice_room_close_mic))) {
                if ((presenter.getSelfUser().getId() == user.getId())) {
                    lantaRenView.clickSpeaker();
                } else {
                    presenter.closeUserMic(user.getId());
                }
            } else if (TextUtils.equals(item.getText(), getString(R.string.family_voice_room_down_mic))) {
                presenter.leaveMic();
            } else if (TextUtils.equals(item.getText(), "解除拉黑")) {
                presenter.removeBlacklist(user.getId());
            } else if (TextUtils.equals(item.getText(), getString(R.string.pull_black))) {
                presenter.addBlacklist(user.getId());
            }
        }

        @Override
        public void onSendForm(UserForm userForm) {

            presenter.getRouter().openUserProfile(userForm);
        }

    };


    //语音房中来电
    public VideoCallManager.CallListener roomCallListener = new VideoCallManager.CallListener() {
        @Override
        public void onCall(AgoraDialog dialog) {
            showAgoraDialog(dialog);
        }
    };

    //收到通话邀请
    public VideoCallManager.DialogHandler agoraCallback = new VideoCallManager.DialogHandler() {
        @Override
        public void onHandle(AgoraDialog agora) {
            if (presenter != null) {
                showAgoraDialog(agora);
            }
        }
    };

    /**
     * Used by the disband dialog; confirming opens the main page.
     */
    public MessageDialog.MessageDialogListener dialogCallback = new MessageDialog.MessageDialogListener() {

        @Override
        public void onDismiss(String type) {

        }

        @Override
        public void onConfirm(String type, String recharge) {
            presenter.getRouter().openMain("");
        }

        @Override
        public void onCancel(String url) {
            DialogCallbackHelper.onDialogEvent(this, url);
        }
    };

    /**
     * Callbacks from the red packet dialog: an opened packet updates its row, and a gift request
     * opens the gift panel.
     */
    public RedPacketDialog.RedPacketListener redPacketCallback = new RedPacketDialog.RedPacketListener() {

        @Override
        public void onOpen(RedPacket redPacket) {
            // -1 means the packet is not in the list, and the last known position is kept.
            int position = presenter.findRedPacketIndex(redPacket.getId());
            if (position != -1) {
                redPacketPosition = position;
            }
            if (presenter != null) {
                presenter.updateRedPacketAt(redPacket, redPacketPosition);
            }
        }

        @Override
        public void onGiftRequested(int user_id, String nickName, String avatar) {
            showGiftForUser(user_id, nickName, avatar);
        }
    };

    /**
     * 快捷回复开关
     */
    public final void updateFastReply() {
        // Quick replies are hidden whenever the user is in a voice room. The refresh is posted so
        // it runs after the current layout pass.
        if (presenter.getRoomId() > 0) {
            fastReplyList.setVisibility(View.GONE);
            return;
        }
        if (fastReplyList != null) {
            fastReplyList.post(new Runnable() {
                @Override
                public void run() {
                    if (fastReplyList != null) {
                        fastReplyList.refresh();
                    }
                }
            });
        }
    }

    {
        new RecordCallback() {
            @Override
            public boolean canRecord() {
                return !VideoCallManager.getInstance().isBusy();
            }

            @Override
            public void onRecordTooShort() {
                MLog.i("chat_trace", "录音时间太短了。。。");
            }

            @Override
            public void onRecordError(String s) {
                MLog.i("chat_trace", "录音出错啦!");
                showToast(R.string.record_error);
            }

            @Override
            public boolean requestPermission() {
                if (new PermissionChecker().checkPermission(getContext(), "android.permission.RECORD_AUDIO")) {
                    return false;
                }
                PermissionHelper.getInstance().requestMicrophone(null, true);
                return true;
            }

            @Override
            public void onRecordFinish(String path, long length) {
                MLog.i("chat_trace", "录音完成");
                presenter.sendAudio(path, length);
            }

            @Override
            public void onRecordTip(String s) {
                showToast(s);
            }

            @Override
            public void onRecordStart() {
                AudioPlayer player = audioPlayer;
                if (player != null) {
                    player.pausePlayback();
                }
            }

            @Override
            public void onRecordCancel() {}

            @Override
            public void onRecordStop() {}

            @Override
            public void onRecordProgress(long l) {
                RecordCallbackDefaults.onRecordProgress(this, l);
            }

            @Override
            public void onRecordPause() {}

            @Override
            public void onRecordResume() {}
        };
    }

    public FamilyChatWidget(Context context) {
        super(context);
    }

    public FamilyChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Registers with EventBus here and unregisters in onDestroy; the Integer and RedPacket
     * subscribers below depend on this pairing.
     */
    @Override
    public void onCreateContent() {

        loadLayout(R.layout.family_chat_widget_exrd);
        //EventBus 注册
        EventBus.getDefault().register(this);
        chatInput = (ChatInput2) findViewById(R.id.chat_input);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Only pulling down is enabled on this layout; load-more stays off.
        smartRefreshLayout.setEnableLoadMore(false);
        messageList = (FamilyRecyclerView) findViewById(R.id.recyclerview);
        contributeAvatarView = (ImageView) findViewById(R.id.iv_top_right_contribute_avatar);

        // Edge events from the list flush the pending queue through scrollCallback.
        messageList.setIEventListener(scrollCallback);

        layoutManager = new ChatScrollLayoutManager(getContext());
        // Every finished layout re-arms the top-edge flush through layoutCallback.
        layoutManager.setScrollListener(layoutCallback);


        messageList.setLayoutManager(layoutManager);
        giftView = (GiftView) findViewById(R.id.giftview);
        topMessageView = (TopMessageView) findViewById(R.id.tmv_message_top_view);

        memberComingView = (MemberComingView) findViewById(R.id.mcv_coming);
        imageLoader = new ImagePresenter();

        fastReplyList = (FastReplyListView) findViewById(R.id.fast_reply_list_view);
        chatBgView = (ImageView) findViewById(R.id.iv_chat_bg);
        atOwnView = (TextView) findViewById(R.id.tv_at_own);
        titleLayout = findViewById(R.id.layout_title);
        tvNewsView = (TVNewsView) findViewById(R.id.tvNewsView);


        createLantaRenButton = (ImageView) findViewById(R.id.iv_create_voice_room);//创建语音房按钮
        topTagLayout = (LinearLayout) findViewById(R.id.ll_top_tag);
        lantaRenView = (LantaRenView) findViewById(R.id.voice_room_view);//语音房View


        lantaRenView.setCallBack(lantaRenListener);
        // The voice room view is given to the presenter both as its view and as its seat view.
        presenter.setView(lantaRenView);
        presenter.setSeatView(lantaRenView);

        banner = (Banner) findViewById(R.id.banner);
        bannerContainer = findViewById(R.id.fl_bannner);

        airDropView = (AirDropView) findViewById(R.id.air_drop_view);
        airDropView.setScene("family");
        airDropView.setListener(new AirDropView.AirDropListener() {
            @Override
            public void onActivitiesLoaded(AirDropActivities activityBoxBean) {
                presenter.receiveAirDrop(activityBoxBean);
            }

            @Override
            public void onAirdropReceived(@NonNull String envelopeId, @NonNull String type, @NonNull String evelopeType) {

                presenter.openEnvelope(envelopeId, type, evelopeType);
            }

            @Override
            public void onCountdownFinished() {
                presenter.loadAirDrops();
            }

            @Override
            public void onDialogDismissed() {

                showBatchGift();
            }
        });

        RecyclerView rvImage = (RecyclerView) findViewById(R.id.rv_image);
        chatInput.setRvImage(rvImage);

        // Without a loaded client config, the emoticon keywords and their maximum length are not
        // set.
        ClientConfigP configP = presenter.getClientConfig();
        if (configP != null) {
            chatInput.setEmoticonKeywords(configP.getEmoticon_keywords());
            chatInput.setKeyword_max_length(configP.getKeyword_max_length());


        }
        StatusBarHelper.getInstance().fitTitleBar(mActivity, titleLayout);
        ScreenUtils.keepBright(getActivity());
    }

    /**
     * The page parameter must be a Family. A wrong type is caught and logged, and then a null
     * family finishes the page before the adapter is made.
     */
    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        giftView.init(RuntimeData.getInstance().getContext(), -1, "familychat", false);

        try {
            family = (Family) getParam();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (family == null) {
            finish();
            return;
        }
        chatAdapter = new ChatAdapter(getContext(), presenter);
        // The menu's visibility goes to presenter.setPaused. showChatList reads the pause through
        // isPaused and queues new chats instead of inserting them while the menu is open.
        chatAdapter.setMenuListener(new AdapterBase.MenuVisibilityListener() {
            @Override
            public void onMenuVisibility(boolean visible) {
                presenter.setPaused(visible);
            }
        });

        messageList.setAdapter(chatAdapter);
        // The function panel items come from the presenter, and their clicks reach
        // chatPanelListener.
        chatInput.setKeyboardMenuData(presenter.getExtensionItems(), chatPanelListener::onFunctionClick);
        chatInput.setHaveSwitchButton(true);//重置键盘开关按钮
        // A change in the list's height scrolls to the bottom through layoutChangeListener.
        messageList.addOnLayoutChangeListener(layoutChangeListener);
        if (topMessageView != null) {
            topMessageView.setCallback(topMessageClickCallback);

        }

        initFamily();
    }

    /**
     * Applies a family to the screen: a blurred avatar background, presenter binding, top message
     * settings and air drop state. onAfterCreate calls it, and onNewIntent calls it again when the
     * family changes.
     */
    public final void initFamily() {
        if (chatBgView != null && !TextUtils.isEmpty(family.getAvatar_url())) {
            imageLoader.loadBitmap(family.getAvatar_url(), new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap bitmap) {
                    if (bitmap != null) {
                        Bitmap blurMap = imageLoader.blurBitmap(getContext(), bitmap, 2);
                        if (blurMap != null) {
                            chatBgView.setImageBitmap(blurMap);
                        }
                    }
                }
            });
        }
        // bindFamily runs before setAirdropId, which reads presenter.getFamilyId().
        presenter.bindFamily(family);
        if (topMessageView != null) {
            topMessageView.setTopViewParams(new TopMessageView.TopViewParams("family_chat", family.getId(), topMessageCallback));
        }
        refreshAirDrop();
        if (airDropView != null) {
            airDropView.setAirdropId(presenter.getFamilyId());
        }
        presenter.loadAirDrops();
    }


    @Subscribe
    public void onEventMainThread(Integer count) {
        // These integer events are codes. 19 hides sign-in, 41 hides the join prompt, 43 refreshes
        // the voice room, 44 rebuilds it, and 54 may hide the room tip. 10 is deliberately
        // ignored.
        if (count == 19) {
            setVisibility(R.id.tv_sign, View.GONE);
        } else if (count == 10) {
            // ignored
        } else if (count == 41) {
            setVisibility(R.id.rl_apply_join, View.GONE);
        } else if (count == 43) {
            if (lantaRenView != null) {
                lantaRenView.refreshSeatStatus();
            }
        } else if (count == 44) {
            Family data = presenter.getFamilyField();
            // Code 44 uses the presenter's current family rather than this.family.
            initLantaRen(data);
        } else if (count == 54) {
            int id = R.id.cl_voice_room_tip_container;
            View view = findViewById(id);
            // Code 54 hides the tip only when it is visible and the stored room id matches the
            // current room.
            if (view != null && view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (presenter.getFamilyField() != null && presenter.getFamilyField().getVoice_room() != null) {
                LantaRenBaseP roomBaseP = presenter.getFamilyField().getVoice_room();
                if (roomBaseP == null)
                    return;
                // The stored id is read with a remove flag, which appears to consume it, so code
                // 54 hides the tip at most once per stored id.
                String room_id = (String) presenter.getAppController().getTempData("hide_family_close_lantaren_id", true);
                if (TextUtils.equals(room_id, roomBaseP.getId() + "")) {
                    setVisibility(id, View.GONE);
                }
            }
        }
    }

    /**
     * Each resume refreshes the chat list, quick replies and air drops, shows the top message
     * again and stops the input's voice recording.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        presenter.refreshChatList();
        updateFastReply();
        if (topMessageView != null) {
            topMessageView.show();
        }
        if (chatInput != null) {
            chatInput.stopVoiceRecord();
        }
        refreshAirDrop();
        presenter.loadAirDrops();
    }

    /**
     * Member-entry effects stop and the top message hides while the page is paused; onResume shows
     * the top message again.
     */
    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
        if (memberComingView != null) {
            memberComingView.stopEffects();
        }
        if (topMessageView != null) {
            topMessageView.hide();
        }
    }

    @Override
    public void onDestroy() {
        // The voice room is left and the family chat is left before super.onDestroy(). Those calls
        // need the presenter and views that are still alive at this point.
        if (presenter.getLantaRen() != null) {
            presenter.exitLantaRen();
        }
        presenter.cancelRequests();
        super.onDestroy();

        //EventBus 注销
        EventBus.getDefault().unregister(this);
        if (memberComingView != null) {
            memberComingView.reset();
        }
        //顶部消息
        if (topMessageView != null) {
            topMessageView.release();
        }
        presenter.getRouter().clearFamilyChat();
        //礼物
        if (giftView != null) {
            giftView.release();
        }


        if (audioPlayer != null) {
            audioPlayer.release();
        }

        if (airDropView != null) {
            airDropView.release();
            airDropView = null;
        }


        if (valnoToTagView != null) {
            valnoToTagView.release();
        }

        if (chatInput != null)
            chatInput.release();

        // chatInput is set to null so later callbacks, which check it first, become no-ops after
        // destroy.
        chatInput = null;
        // The views are removed only after the release calls above have run on them.
        removeAllViews();

        if (presenter != null) {
            presenter.cancelRequests();
        }

        if (chatAdapter != null) {
            chatAdapter.release();
        }
        if (audioPlayer != null) {
            audioPlayer.release();
        }

        if (mentionHelper != null) {
            mentionHelper.destroy();
        }
        if (tvNewsView != null) {
            tvNewsView.reset();
        }
        if (banner != null) {
            banner.destroy();
            banner = null;
        }

        // The call listener is kept while the voice room manager is still joined. The invite
        // listener is always removed.
        if (!LantaRenManager.getInstance().isJoined) {
            VideoCallManager.getInstance().setCallListener(null); //解除监听
        }
        VideoCallManager.getInstance().setPendingListener(null); //解除监听
    }

    /**
     * A new page parameter can switch families without recreating the widget; a parameter that is
     * not a Family finishes the page.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            family = (Family) getParam();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (family == null) {
            finish();
            return;
        }
        // When the new intent is for the family already shown, nothing is re-initialised.
        if (family.getId() == FamilyChatPresenter.currentFamilyId) {
            return;
        }
        presenter.cancelRequests();
        if (userCategoryDialog != null) {
            userCategoryDialog.dismiss();
        }
        LantaRenBaseP roomBaseP = presenter.getLantaRen();
        FamilyLantaRenP lantaRen = family.getVoice_room();
        // When the user was in a voice room, it is left. If the new family also has a voice room,
        // the flag asks the presenter to enter it again.
        if (roomBaseP != null) {
            presenter.exitLantaRen();
            if (lantaRen != null) {
                presenter.pendingReload = true;
            }
        }
        initFamily();
    }

    /**
     * Also stops the pull-down refresh spinner when a request finishes.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        SmartRefreshLayout refreshLayout = this.smartRefreshLayout;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Every touch on the page is passed to the chat input first and then dispatched as usual; the
     * return value is always the super call's.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (chatInput != null) {
            chatInput.handleTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean giftPending = false;

    /**
     * 聊天面板功能回调
     */
    public ChatFunctionPanel.OnFunctionClickListener chatPanelListener = new ChatFunctionPanel.OnFunctionClickListener() {
        @Override
        public void onFunctionClick(String functionKey) {
            if (TextUtils.equals(functionKey, "image")) {
                //进行选择图片  去相册
                PictureSelectUtil.selectImage(1, true, false, true, PictureSelectUtil.REQUEST_IMAGE);
            } else if (TextUtils.equals(functionKey, "camera")) {
                openCamera();
            } else if (TextUtils.equals("guessing_game", functionKey)) {
                //猜拳游戏
                playFingerGame();
            } else if (TextUtils.equals("dice", functionKey)) {
                //摇骰子
                playDice();
            } else if (TextUtils.equals("send_redpacket", functionKey)) {
                // A send_redpacket action scoped to this family's id is passed to the router.
                RedPacket redPacket = new RedPacket("send_redpacket", "family", presenter.getFamilyId());
                presenter.getRouter().showRedPacket(redPacket);
            } else if (TextUtils.equals("gift", functionKey)) {
                // When a panel is open, the gift panel is deferred: the flag is set and the panel
                // is hidden. onHidePanel then opens the gifts, so the two never overlap.
                if (chatInput == null) return;
                chatInput.hideSoftInput();
                if (!chatInput.isPanelOpen()) {
                    showBatchGift();
                } else {
                    giftPending = true;
                    chatInput.hidePanels();
                }
            } else if (TextUtils.equals("lucky_bag", functionKey)) {
                showValnoToDialog();

            }
        }
    };

    public ChatInput2.ChatInputCallback inputCallback;

    {

        inputCallback = new ChatInput2.ChatInputCallback() {

            @Override
            public void onHidePanel() {
                // This consumes the deferred gift request set by the "gift" panel function.
                if (giftPending) {
                    giftPending = false;
                    showBatchGift();
                }
                delayScrollToBottom();

                // The banner comes back only when it has more than one real page.
                if (banner != null && banner.getRealCount() > 1) {
                    bannerContainer.setVisibility(View.VISIBLE);
                }

                if (isAirDropShowing()) {
                    airDropView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence key) {
                //typing
                if (System.currentTimeMillis() / 1000 - lastTypingTime >= 5) {
                    lastTypingTime = System.currentTimeMillis() / 1000;
                }
            }

            @Override
            public void onSendEmoticon(EmoticonImage emoticonImage) {
                presenter.sendEmoticonImage(emoticonImage);
            }

            @Override
            public void showPanelView(View panelView) {
                MLog.i("chat_trace", "FamilyChatWidget showPanelView");
                delayScrollToBottom();
                // INVISIBLE keeps the banner's space while a panel is open; onHidePanel shows the
                // container again only when there is more than one banner.
                bannerContainer.setVisibility(View.INVISIBLE);
                airDropView.setVisibility(View.GONE);
            }

            @Override
            public void onOpenInputPage() {
                presenter.getRouter().openInputPage();
            }

            @Override
            public void onSendText(int type, String content, String extra) {
                // Fast double taps are ignored so the same text is not sent twice.
                if (!BaseUtil.isFastDoubleClick() && chatInput != null) {
                    if (!TextUtils.isEmpty(extra)) {
                        // A non-empty extra takes the sendTextChat path with that extra; otherwise
                        // plain sendText is used.
                        presenter.sendTextChat(content, type, extra);
                    } else {
                        presenter.sendText(content, type);
                    }
                }
            }

            @Override
            public void showSoftInput() {
                MLog.i("chat_trace", "FamilyChatWidget showSoftInput");
                delayScrollToBottom();
            }

            @Override
            public void onInputReady() {
                //@ 人
                if (chatInput != null && mentionHelper == null && chatInput.getEtContent() != null && chatInput.getEtContent().getLayout() != null) {
                    mentionHelper = new MentionHelper();
                    mentionHelper.setMentionHandler(new MentionHandler());

                    try {
                        mentionHelper.attach(chatInput.getEtContent());
                    } catch (Exception e) {
                        MLog.d("family_chat", e.getMessage());
                        mentionHelper = null;
                    }
                }
            }

            @Override
            public void onViewClick(View view) {
                ChatInputCallbackDefaults.onViewClick(this, view);
            }

            @Override
            public void onQuickReply(QuickReply reply) {
                ChatInputCallbackDefaults.onQuickReply(this, reply);
            }

            @Override
            public void onInputExpand() {
                ChatInputCallbackDefaults.onInputExpand(this);
            }

            @Override
            public void onInputCollapse() {
                ChatInputCallbackDefaults.onInputCollapse(this);
            }

            @Override
            public void onInputClear() {
                ChatInputCallbackDefaults.onInputClear(this);
            }
        };
    }

    /**
     * Tapping a lucky bag tag opens that bag through the presenter; a tag being shown does nothing
     * here.
     */
    public ValnoToTagView.ValnoToTagCallback valnoToCallback = new ValnoToTagView.ValnoToTagCallback() {
        public void onTagShow(ValnoTo info) {

        }

        @Override
        public void onBagClick(ValnoTo info) {
            presenter.openValnoTo(info);
        }
    };

    //新消息通知
    @Override
    public void dismissDialog() {
        AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (!isNearBottom()) {
                    setVisibility(R.id.atv_new_message, View.VISIBLE);
                }
            }
        });
    }

    /**
     * 当前滑动条是否到底部
     *
     * @return
     */
    public boolean isNearBottom() {

        if (messageList == null)
            return true;
        try {
            LinearLayoutManager manager = layoutManager;
            if (manager != null) {
                int pos = manager.findLastVisibleItemPosition();
                int count = presenter.getChatListItems().size();
                // The list counts as near the bottom when the last visible item is among the final
                // four chats. For example, with 100 chats, any position of 96 or higher is near
                // the bottom.
                if (pos >= count - 4) {
                    return true;
                }
            }
            // When there is no layout manager or the item check fails, this falls back to whether
            // the list can still scroll down. Any exception is treated as being at the bottom, so
            // new messages are still scrolled into view.
            return !messageList.canScrollVertically(1);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Stricter than isNearBottom: true only when the list cannot scroll down at all, or when there
     * is no list.
     */
    public boolean isScrolledToBottom() {
        if (messageList == null)
            return true;
        return !messageList.canScrollVertically(1);
    }

    //顶部view点击
    public TopMessageView.AvatarClickListener topMessageClickCallback = new TopMessageView.AvatarClickListener() {
        @Override
        public void onAvatarClick(View view, Chat chat) {
            openUserPage(chat.getSender());
        }
    };

    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // This fires only when the list's height changes, for example when the keyboard or a
            // panel opens. In that case it scrolls to the bottom to keep the newest message
            // visible.
            if (bottom - top != oldBottom - oldTop) {
                delayScrollToBottom();
            }
        }
    };

    /**
     * 对于批量发送礼物，则设置当前选中用户为-1表示给所有人
     */
    public void showBatchGift() {
        if (giftView == null)
            return;
        giftView.setOptionType("familychat_batch");
        // -1 selects every member as the receiver.
        giftView.setUserId(-1);


        // Bag data is refreshed before each show.
        giftView.refreshBagData();
        giftView.show();

    }

    @Override
    public void showGiftForUser(int userId, String userName, String avatarUrl) {
        if (giftView == null)
            return;
        // User id 0 means gifts for everyone, and shows the batch panel.
        if (userId == 0) {
            showBatchGift();
        } else {
            giftView.setOptionType("familychat_personal");
            // setAll(false) together with a single User built from the id, name and avatar limits
            // the panel to that one receiver.
            giftView.setAll(false);
            User user = new User();
            user.setId(userId);
            user.setNickname(userName);
            user.setAvatar_url(avatarUrl);
            giftView.setSingleUser(user);
            giftView.refreshBagData();
            giftView.show();
        }
    }

    public GiftView.GiftCallback giftCallback = new GiftView.GiftCallback() {
        @Override
        public void onSendGift(Gift gift, String totalCount) {
            if (giftView == null || presenter == null)
                return;
            // The panel is hidden first. The gift then goes out with the family id as the scene id
            // and the panel's option type, which tells a batch gift from a personal one.
            setVisibility(giftView, View.GONE);
            GiftSender.sendGift(gift, presenter.getFamilyId() + "", "", "familychat", gift.getReceiver_id(), totalCount, giftView.getOptionType(), null);
        }

        @Override
        public void onShow() {
            GiftCallbackDefaults.onPanelShown(this);
        }

        @Override
        public void onHide() {
            GiftCallbackDefaults.onPanelHidden(this);
        }

        @Override
        public void onGiftSent(Gift gift) {

        }

        @Override
        public void onValnoTo() {
            showValnoToDialog();
        }


    };

    /**
     * The dialog is made once and reused; setForm gives it a fresh form on every show.
     */
    public final void showValnoToDialog() {
        LuckyBagForm form = new LuckyBagForm();
        form.scene = "family";
        // The family id must be numeric, or parseInt throws.
        form.scene_id = Integer.parseInt(presenter.getFamilyId());
        if (valnoToDialog == null) {
            valnoToDialog = new LuckBagDialog(getContext(), form);
        }
        valnoToDialog.setForm(form);
        valnoToDialog.show();
    }

    /**
     * The ranking dialog is made once and reused, with the ranking type chosen on each show.
     */
    public final void showContributionRank(int family_id) {
        if (rankingDialog == null) {
            rankingDialog = new FamilyRankingDialog(getActivity());
        }
        rankingDialog.selectRankingType(family_id);
        rankingDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request code 15 matches the one passed to selectImage in the panel callback.
        if (requestCode == PictureSelectUtil.REQUEST_IMAGE) {//选择图片
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            if (selectList == null || selectList.size() <= 0) {
                return;
            }
            presenter.sendSelectedMedia(selectList);
        } else if (requestCode == PictureConfig.REQUEST_CAMERA) {//照相 上传 作为照片发送
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            if (selectList == null || selectList.size() <= 0) {
                return;
            }
            LocalMedia file = selectList.get(0);
            // The size string takes the form width X height. For example, 1080 and 1920 give
            // "1080X1920".
            String size = file.getWidth() + "X" + file.getHeight();
            presenter.sendImage(file.getRealPath(), size);
        } else if (requestCode == BaseConst.RequestCode.SELECT_COMMONWORDS) {// 摇骰子
            String des = data.getStringExtra("str");
            if (TextUtils.isEmpty(des)) {
                return;
            }
            presenter.sendText(des, 0);
        }

    }

    /**
     * Pulling down asks the presenter for older chats; requestDataFinish stops the spinner
     * afterwards.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.loadMoreChats();
    }

    /**
     * 猜拳
     */
    public void playFingerGame() {
        if (BaseUtil.isFastDoubleClick()) return;
        presenter.sendTextMessage("game/finger");

    }

    /**
     * 摇骰子
     */
    public final void playDice() {
        if (BaseUtil.isFastDoubleClick()) return;
        presenter.sendTextMessage("game/dice");

    }

    /**
     * 打开相机拍照
     */
    public void openCamera() {
        // The camera does not open while VideoCallManager reports a busy state.
        if (VideoCallManager.getInstance().isBusy()) return;
        PictureSelectUtil.openCamera();
    }

    /**
     * 接收红包消息
     */
    @Subscribe
    public void onEventMainThread(RedPacket redPacket) {
        if (redPacket == null) return;
        // Red packets with status 4 are ignored.
        if (redPacket.getStatus() == 4) {
            return;
        }
        // Only packets from a family scene update this chat.
        if (redPacket.isFromFamily()) {
            presenter.updateRedPacket(redPacket);
        }
    }

    /**
     * A non-text chat closes the input panels; a text chat or null leaves them open.
     */
    public final void resetInputImageState(Chat chat) {
        if (chatInput == null)
            return;
        if (chat != null && !chat.isText()) {
            chatInput.hidePanels();
        }

    }

    /**
     * Posted to the pick-mic view so the highlights are added after the current layout pass;
     * dismissing the guide records step2.
     */
    public void showMemberGuide() {

        guideBuilder = new GuideBuilder(getActivity());
        final View pickMicView = lantaRenView.findViewById(R.id.tv_pick_mic);
        final View micView = lantaRenView.findViewById(R.id.rl_mic);
        pickMicView.post(new Runnable() {
            @Override
            public void run() {
                guideBuilder.addTarget(pickMicView, new GuideHighlight(R.layout.guide_on_wheat, R.id.iv_point));
                guideBuilder.addTarget(micView, new GuideHighlight(R.layout.guide_close_voice, R.id.iv_point));

                guideBuilder.setShape(HighlightShape.NOLIGHT)
                        .setOnDismissListener(new GuideView.OnDismissListener() {
                            @Override
                            public void dismiss() {
                                presenter.saveBooleanPref("step2", true);
                            }
                        });
                guideBuilder.showAll();
            }
        });

    }

    /**
     * Like the member guide, with the apply control added; it returns early when the pick-mic view
     * is missing.
     */
    public void showManagerGuide() {
        final View pickMicView = lantaRenView.findViewById(R.id.tv_pick_mic);
        final View applyView = lantaRenView.findViewById(R.id.rl_apply);
        final View micView = lantaRenView.findViewById(R.id.rl_mic);
        if (pickMicView == null)
            return;
        guideBuilder = new GuideBuilder(getActivity());
        pickMicView.post(new Runnable() {
            @Override
            public void run() {
                guideBuilder.addTarget(pickMicView, new GuideHighlight(R.layout.guide_on_wheat_manger, R.id.iv_point));
                guideBuilder.addTarget(applyView, new GuideHighlight(R.layout.guide_on_wheat_manger_apply, R.id.iv_point));
                guideBuilder.addTarget(micView, new GuideHighlight(R.layout.guide_close_voice, R.id.iv_point));
                guideBuilder.setShape(HighlightShape.NOLIGHT)
                        .setOnDismissListener(new GuideView.OnDismissListener() {
                            @Override
                            public void dismiss() {
                                presenter.saveBooleanPref("step2", true);
                            }
                        });
                guideBuilder.showAll();
            }
        });
    }

    /**
     * Dismissing the guide records step4, which onSeatOn checks, so the guide is not shown again.
     */
    public void showSpeakerGuide() {

        View speakerView = findViewById(R.id.rl_speaker);
        guideBuilder = new GuideBuilder(getActivity());
        speakerView.post(new Runnable() {
            @Override
            public void run() {

                guideBuilder.addTarget(speakerView, new GuideHighlight(R.layout.guide_close_microphone, R.id.iv_point));
                guideBuilder.setShape(HighlightShape.NOLIGHT)
                        .setOnDismissListener(new GuideView.OnDismissListener() {
                            @Override
                            public void dismiss() {
                                presenter.saveBooleanPref("step4", true);
                            }
                        });
                guideBuilder.showAll();
            }
        });


    }


    /**
     * Builds the preview list from every image chat in list order, so the pages follow the chat.
     */
    public final void previewImages(int position) {
        //关闭面板
        if (chatInput != null) {
            chatInput.hidePanels();
        }

        List<LocalMedia> medias = new ArrayList<LocalMedia>();
        int newCurrentPosition = 0;//相册中当前指向
        for (int i = 0; i < presenter.getChatListItems().size(); i++) {
            Chat chat = presenter.getChatAt(i);
            if (chat != null && chat.isImage()) {//如果是一张图片
                // Chats are compared by reference, so only the clicked image's index among the
                // images becomes the starting page.
                if (chat == presenter.getChatAt(position)) {
                    newCurrentPosition = medias.size();
                }
                LocalMedia media = new LocalMedia();
                // Every item is typed image/jpeg and uses the chat image's big URL.
                media.setMimeType("image/jpeg");
                media.setPath(chat.getImage().getBig_url());
                medias.add(media);
            }
        }
        PictureSelectUtil.preview(newCurrentPosition, medias);

    }

    /**
     * Applies a family from the server to the header, gift panel, input, top tags, join prompt,
     * lucky bags and voice room, and leaves the page when the family's status means the user
     * cannot stay.
     */
    @Override
    public void showFamilyDetail(Family family) {
        presenter.loadAirDrops();
        // The blurred background is loaded here only when the first family had no avatar, so it is
        // not reloaded.
        if (TextUtils.isEmpty(this.family.getAvatar_url()) && !TextUtils.isEmpty(family.getAvatar_url())) {
            imageLoader.loadBitmap(family.getAvatar_url(), new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap bitmap) {
                    if (bitmap != null) {
                        Bitmap blurMap = imageLoader.blurBitmap(getContext(), bitmap, 2);
                        if (blurMap != null) {
                            chatBgView.setImageBitmap(blurMap);
                        }
                    }
                }
            });
        }


        // The sign-in button shows only until the family reports a sign-in.
        setVisibility(R.id.tv_sign, !family.isSign_in());
        setText(R.id.txt_top_center, family.getName());
        if (!TextUtils.isEmpty(family.getContribute_avatar_url())) {
            // When the family has no contributor avatar URL, the previous image is left as it is.
            imageLoader.displayImage(family.getContribute_avatar_url(), contributeAvatarView, R.mipmap.icon_fortune_default_content);
        }

        //礼物面板
        if (this.giftView != null)
            giftView.setOptionId(String.valueOf(family.getId()));
        //聊天面板
        if (chatInput != null) {
            chatInput.setHintText("", family.getTop_price_text());
            chatInput.updateGiftEntrance(family.getGift_version_code(), "family");
        }

        updateAuthRemind(family);
        // Being kicked, having joined elsewhere, exiting, being under authorisation or being
        // ignored all leave the page with a toast. Dissolution shows a dialog instead.
        if (family.isKickOut() || family.isAlreadyJoinFamily() || family.isExit() || family.isAuth() || family.isAlreadyIgnore()) {
            presenter.deleteChatList();
            exitWithToast(family.getStatus_text());
        } else if (family.isFamilyDissolution()) {
            presenter.deleteChatList();
            showDisbandDialog(family.getStatus_text());
        }

        List<String> topTags = family.getChat_top_tags();
        if (topTags != null && topTags.size() > 0) {
            // Tags are rebuilt only when the list is non-empty. An empty list keeps the old tags.
            topTagLayout.removeAllViews();
            for (int i = 0; i < topTags.size(); i++) {
                String url = topTags.get(i);
                ImageView view = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayHelper.dp2px(16));
                // Tags are 16 dp tall with a 5 dp gap, and no gap before the first tag.
                if (i != 0)
                    params.leftMargin = DisplayHelper.dp2px(5);
                view.setLayoutParams(params);
                imageLoader.loadImage(url, view);
                topTagLayout.addView(view);
            }
        }


        // An empty tip text hides the join prompt; any other text shows it with that title.
        if (TextUtils.isEmpty(family.getAuth_tip_text())) {
            setVisibility(R.id.rl_apply_join, View.GONE);
        } else {
            setText(R.id.tv_apply_join_title, family.getAuth_tip_text());
            setVisibility(R.id.rl_apply_join, View.VISIBLE);
        }
        initValnoTo(family.getLucky_bags());
        //设置是否支持福袋
        if (chatInput != null) {
            chatInput.setShowValnoTo(family.isIs_support_lucky_bag());
        }

        initLantaRen(family);
    }


    /**
     * This is synchronized because it runs both from family info and from event 44.
     */
    public final synchronized void initLantaRen(Family family) {
        if (family == null)
            return;
        //是否支持语音房
        if (!family.isIs_support_voice_room()) {
            // Without voice room support, both create buttons hide and the presenter's room id is
            // left untouched.
            setVisibility(createLantaRenButton, View.GONE);
            setVisibility(R.id.iv_create_voice_room_left, View.GONE);
            return;
        }
        // The presenter's voice room state is reset before the buttons are recomputed.
        presenter.setLantaRenIdField(0);

        if (family.isCan_create_voice_room()) {  //　可以创建语音房
            setVisibility(createLantaRenButton, View.VISIBLE);
            setVisibility(R.id.iv_create_voice_room_left, View.VISIBLE);
            MLog.i("family_chat", "initLantaRen step1 ");
            // The button shows as selected, meaning "close", only when both the family and the
            // presenter report a live room.
            if (family.getVoice_room_id() > 0 && presenter.getRoomId() > 0) {
                setSelected(createLantaRenButton, true);
            } else {
                setSelected(createLantaRenButton, false);
            }
            // The "open voice room" guide appears only until step1 has been recorded.
            if (!presenter.getBooleanPref("step1")) {
                showOpenLantaRenGuide(createLantaRenButton);
            }
        } else {
            setVisibility(createLantaRenButton, View.GONE);
            setVisibility(R.id.iv_create_voice_room_left, View.GONE);
        }
        // The tip and the automatic entry come from the family's own room info, whether or not the
        // user can create rooms.
        FamilyLantaRenP roomBaseP = family.getVoice_room();
        if (roomBaseP != null) {
            if (!TextUtils.isEmpty(roomBaseP.getDescription())) {
                setText(R.id.tv_famil_voice_room_tip, Html.fromHtml(roomBaseP.getDescription()));
                setVisibility(R.id.cl_voice_room_tip_container, View.VISIBLE);
            } else {
                setVisibility(R.id.cl_voice_room_tip_container, View.GONE);
            }
            // When the family's room info says the user is inside it, the presenter enters the
            // room.
            if (roomBaseP.isInsideLantaRen()) {
                presenter.enterLantaRen();
            }
        } else {
            setVisibility(R.id.cl_voice_room_tip_container, View.GONE);
        }
    }

    /**
     * Posted to the target so the guide is built after the current layout pass; dismissing it
     * records step1.
     */
    public synchronized void showOpenLantaRenGuide(View target) {
        if (target == null)
            return;
        guideBuilder = new GuideBuilder(getActivity());
        target.post(new Runnable() {
            @Override
            public void run() {
                guideBuilder.addTarget(target, new GuideHighlight(R.layout.guide_family_open_lantaren_full, R.id.iv_point));
                guideBuilder.setShape(HighlightShape.NOLIGHT)
                        .setOnDismissListener(new GuideView.OnDismissListener() {
                            @Override
                            public void dismiss() {
                                presenter.saveBooleanPref("step1", true);
                                // Closing the step1 guide chains into the voice room guide when
                                // the user is already in a room.
                                if (lantaRenView != null && lantaRenView.isViewVisible()) {
                                    checkGuide();
                                }
                            }
                        });
                guideBuilder.showAll();
            }
        });
    }

    /**
     * Looks up the tag and animation views on every call and gives the tag view the bag list, its
     * animation layout and the tap callback.
     */
    public final void initValnoTo(List<ValnoTo> luckyBags) {
        valnoToTagView = (ValnoToTagView) findViewById(R.id.valnoToTagView);
        valnoToAnimView = (ValnoToAnimView) findViewById(R.id.valnoToAnimView);
        if (valnoToTagView != null) {
            valnoToTagView.setAnimLayout(valnoToAnimView);
            valnoToTagView.setBags(luckyBags);
            valnoToTagView.setCallBack(valnoToCallback);

        }
    }

    /**
     * A new dialog on every call; its open and gift callbacks go to redPacketCallback.
     */
    @Override
    public void showRedPacket(RedPacket redPacket) {
        RedPacketDialog dialog = new RedPacketDialog(getActivity(), redPacket);
        dialog.setListener(redPacketCallback);
        dialog.show();
    }

    /**
     * 更新审核状态
     */
    public final void updateAuthRemind(Family data) {
        // Any non-empty count text shows the review badge with that text; empty text hides it.
        if (!TextUtils.isEmpty(data.getAuth_num_text())) {
            setVisibility(R.id.fl_examine_count, View.VISIBLE);
            setText(R.id.tv_examine_count, data.getAuth_num_text());
        } else {
            setVisibility(R.id.fl_examine_count, View.GONE);
        }
    }


    /**
     * 提示退出家族 根据状态做不同的提示
     */
    public void onBackClick() {
        //家族语音房
        if (lantaRenView != null && presenter.isApplyingMic()) {

            showConfirmDialog("exit_apply", "退出后将取消麦位申请，确认要退出吗？");
        } else if (lantaRenView != null && presenter.isOnMic()) {
            showConfirmDialog("exit_on_mic", "退出后将离开麦位，确认要退出吗？");

        } else {
            exitPage();
        }
    }

    @Override
    public void onCallAccepted(AgoraDialog agora) {
        // pendingCall is set only in onCallDialog. This expects an earlier call dialog event for
        // the same call.
        pendingCall.setAction("accept");
        // The token, channel and guess support are copied from the answer onto the stored call,
        // which keeps its own id and users.
        pendingCall.setToken(agora.getToken());
        pendingCall.setChannel_no(agora.getChannel_no());
        pendingCall.setIs_support_guess(agora.isIs_support_guess());
        onCallReady();

    }

    /**
     * Only hides the sign-in button.
     */
    @Override
    public void showFamily(Family family) {
        setVisibility(R.id.tv_sign, View.GONE);
    }

    @Override
    public void onCallReversed(AgoraDialog agora) {

        // A closed call is not reversed.
        if (pendingCall.isClose()) {
            return;
        }

        if (!TextUtils.isEmpty(agora.getAction())) {

            pendingCall.setAction(agora.getAction());
        }
        pendingCall.setToken(agora.getToken());
        pendingCall.setChannel_no(agora.getChannel_no());
        //切换
        User manual = pendingCall.getReceiver();
        pendingCall.setReceiver(pendingCall.getSender());
        pendingCall.setSender(manual);

        pendingCall.setReverseCall(true);
        onCallReady();
    }

    public final void onCallReady() {
        // This flag lets checkPendingCall start the pending call. Without it, checkPendingCall
        // discards the call.
        dialogCallbackFlag = true;
        // The family voice room is left before the call starts, so the two channels never run at
        // once.
        updateFamilyRoom(null, null);
        // When the call page is already on top, the start waits 300 ms.
        if (CallState.getInstance().isCallPageTop()) {//通话页面
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPendingCall();
                }
            }, 300);
        } else {
            checkPendingCall();
        }
    }

    /**
     * Armed by onCallReady; checkPendingCall starts a call only while this flag is set.
     */
    public boolean dialogCallbackFlag = false;

    @Override
    public synchronized void showAgoraDialog(AgoraDialog agoraDialog) {
        if (agoraDialog == null)
            return;
        // Reject, cancel, close and timeout events only dismiss the tip, and only when the event's
        // id matches the pending call. Nothing else changes for these events.
        if (agoraDialog.isReject() || agoraDialog.isCancel() || agoraDialog.isClose() || agoraDialog.isTimeout()) {
            if (pendingCall != null && videoTopTip != null) {

                if (agoraDialog.getId().equals(pendingCall.getId())) {
                    videoTopTip.dismiss();
                }
            }
            return;
        }

        User user;
        // When this user placed the call, the other party is the receiver. Otherwise the other
        // party is the sender.
        if (agoraDialog.isICall()) {
            user = agoraDialog.getReceiver();
        } else {
            user = agoraDialog.getSender();
        }
        // The tip is attached to the activity that is current at that moment.
        final AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (user == null || activity == null)
            return;

        // The call is stored before the tip is posted. The accept and reject buttons read
        // pendingCall when they are pressed.
        pendingCall = agoraDialog;
        AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                videoTopTip = new VideoTopTipView(activity);
                // When the voice room manager reports a dismiss, any tip still showing is closed
                // with it.
                LantaRenManager.getInstance().setDismissListener(new LantaRenManager.DismissListener() {
                    @Override
                    public void onDismiss() {
                        if (videoTopTip != null && videoTopTip.isShowing()) {
                            videoTopTip.dismiss();
                        }
                    }
                });
                videoTopTip.attachTo(R.layout.layout_video_top_tip_ml, activity);
                videoTopTip.setCallBack(videoTipCallback);
                videoTopTip.setSence(BaseConst.XAgoraSence.VOICE_ROOM);
                videoTopTip.show(agoraDialog);
            }

        });
    }

    /**
     * Accept and reject answer the stored call through the presenter; reject also dismisses the
     * call through the presenter that VideoChatDialog holds, if there is one.
     */
    public VideoTopTipView.TipCallback videoTipCallback = new VideoTopTipView.TipCallback() {
        @Override
        public void onConfirm() {
            if (pendingCall != null) {
                presenter.respondToCall(pendingCall.getId(), "accept");
            }
        }

        @Override
        public void onCancel() {
            if (pendingCall != null) {
                presenter.respondToCall(pendingCall.getId(), "reject");
            }
            CallDialogPresenter listener = VideoChatDialog.presenter;
            if (listener != null) {
                listener.dismissCall();
            }
        }
    };

    /**
     * This starts the pending call only when onCallReady has set the flag. Listeners are removed
     * first so this widget gets no further call events. In every other case, both the flag and the
     * pending call are cleared.
     */
    public final void checkPendingCall() {
        if (dialogCallbackFlag == true && pendingCall != null) {
            VideoCallManager.getInstance().setCallListener(null); //解除监听
            VideoCallManager.getInstance().setPendingListener(null); //解除监听
            VideoCallManager.getInstance().showDialog(pendingCall);
        } else {
            dialogCallbackFlag = false;
            pendingCall = null;
        }

    }

    public void exitPage() {
        finish();
    }


    //　插入@成员
    @Override
    public void onAtUser(User at) {
        if (chatInput == null)
            return;
        if (mentionHelper == null)
            return;
        // A missing "mention" ability blocks the mention without telling the user. An unavailable
        // ability opens recharge instead.
        GroupAbilitie abilitie = presenter.getAbilityByType("mention");
        if (abilitie == null) return;
        if (!abilitie.isIs_available()) {
            presenter.getRouter().openRecharge(abilitie.getRecharge());
            return;
        }
        if (at != null && !TextUtils.isEmpty(at.getNickname())) {

            EditText editText = chatInput.getEtContent();
            // The user id string is the key stored in each MentionSpan and compared below.
            String keyValue = String.valueOf(at.getId());
            // A user already mentioned in the text is not added a second time. The check compares
            // the user id carried on each span.
            MentionSpan[] spans = editText.getText().getSpans(0, editText.length(), MentionSpan.class);
            for (MentionSpan span : spans) {
                if (TextUtils.equals(span.getUserId(), keyValue)) {
                    //如果已经在文本中存在，就不继续添加
                    return;
                }
            }
            chatInput.showKeyboard();
            String color = "#1AD7FF";
            if (presenter.getFamilyField() != null) {
                // The family's mention colour replaces the default once the family is loaded.
                color = presenter.getFamilyField().getMention_color();
            }
            // The mention helper is checked again here, after the keyboard is shown.
            if (mentionHelper == null) return;
            MentionSpan mentionSpan = new MentionSpan(keyValue, at.getNickname(), color);
            Spannable spannableString = mentionHelper.buildSpan(mentionSpan);
            // A trailing space is appended after the span so the user's next typing does not join
            // the mention.
            chatInput.getEtContent().getText().append(spannableString).append(" ");

        }

    }

    /**
     * Waits 100 ms on a Handler bound to the calling thread's looper, then scrolls if the list can
     * still move down.
     */
    public void delayScrollToBottom() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MLog.i("chat_trace", "ChatBaseWidget delayScroll 滚动到底部");
                // The scroll happens only when the list can still move down, which avoids a
                // redundant animation. When messageList is null, scrollToBottom handles that
                // itself.
                if (messageList == null || messageList.canScrollVertically(1)) {
                    scrollToBottom();
                }
            }
        }, 100);
    }

    @Override
    public void updateMessage(Chat chat) {
        // For a chat whose top value is not 1, the input content is cleared; the panel closes for
        // non-text chats either way.
        if (chat.getTop() != 1) {
            if (chatInput != null) {
                chatInput.setContent("");
            }
        }
        resetInputImageState(chat);
    }

    /**
     * 发送文字消息
     *
     * @param chat
     */
    @Override
    public void showChat(Chat chat) {
        // The EditText is cleared after every chat shown here; a chat whose top value is 1 also
        // clears the input's content first.
        resetInputImageState(chat);
        if (chatInput == null) return;
        if (chat.getTop() == 1) {
            chatInput.setContent("");
        }
        chatInput.getEtContent().setText("");
    }

    @Override
    public void clearChatList() {
        if (chatInput != null) {
            chatInput.getEtContent().setText("");
        }
    }

    /**
     * Redraws every row of the message list.
     */
    @Override
    public void refreshHall() {
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 进入语音房
     *
     * @param roomP
     */
    @Override
    public void showFamilyRoom(FamilyLantaRenP roomP) {
        // Entering a room makes the create button selected for managers and hides quick replies
        // and TV news. Only after permission is granted are the call listeners set and the room
        // bound. A denial leaves those two lists hidden.
        if (lantaRenView == null) {
            return;
        }
        Family family = presenter.getFamilyField();
        if (family == null) return;

        if (createLantaRenButton != null && family.isManager()) {
            createLantaRenButton.setSelected(true);
        }
        if (fastReplyList != null) {
            setVisibility(fastReplyList, View.GONE);
        }
        if (tvNewsView != null) {
            setVisibility(tvNewsView, View.GONE);
        }
        MLog.i("family_chat", "initLantaRen step2 ");
        PermissionHelper.getInstance().requestAudioAndCameraStrict(new PermissionCallback() {  //权限回调
            @Override
            public void onPermissionsGranted(int requestCode) {
                MLog.i("family_chat", "进语音房 有视频通话权限");

                if (roomP != null) {
                    VideoCallManager.getInstance().setCallListener(roomCallListener);
                    VideoCallManager.getInstance().setPendingListener(agoraCallback);

                    lantaRenView.bindRoom(presenter, roomP);

                    LantaRenManager.getInstance().setRefreshListener(lantaRenCallback);
                }

            }

            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionItem> mDeniedPermissions) {
                MLog.i("family_chat", "进语音房 拒绝给视频通话权限");

            }

            @Override
            public void onForceDenied(int requestCode) {
                MLog.i("family_chat", "进语音房 拒绝给视频通话权限");

            }
        });
    }

    public synchronized void exitLantaRen(FamilyLantaRenP roomP, AgoraDialog agora, LiveRoomP liveRoom) {
        // Leaving runs on the voice room view's thread. If a call is given, it is joined
        // afterwards; otherwise a live room, if given, is entered.
        GiftSender.runWhenReady(lantaRenView, new Runnable() {
            @Override
            public void run() {
                if (lantaRenView != null) {
                    lantaRenView.leaveChannel();
                    lantaRenView.resetHostSeat();
                    lantaRenView.hideView();
                    // The call listener stays while LantaRenManager still reports joined, as in
                    // onDestroy.
                    if (!LantaRenManager.getInstance().isJoined) {
                        VideoCallManager.getInstance().setCallListener(null);
                    }
                    VideoCallManager.getInstance().setPendingListener(null);
                    if (agora != null) {
                        VideoCallManager.getInstance().handleDialog(agora, true);
                    } else if (liveRoom != null) {
                        // Posted so entering the live room runs after this runnable has finished
                        // restoring the page.
                        FamilyChatWidget.this.post(new Runnable() {
                            @Override
                            public void run() {
                                presenter.getRouter().enterLiveRoom(liveRoom);
                            }
                        });
                    }
                }
                Family family = presenter.getFamilyField();
                // Managers get the create button back, unselected.
                if (family != null && family.isManager()) {
                    setSelected(createLantaRenButton, false);
                    setVisibility(createLantaRenButton, View.VISIBLE);
                    setVisibility(R.id.iv_create_voice_room_left, View.VISIBLE);
                }
                if (fastReplyList != null) {
                    setVisibility(fastReplyList, View.VISIBLE);
                }
                if (tvNewsView != null) {
                    setVisibility(tvNewsView, View.VISIBLE);
                }
                // Any open guide is closed along with the room.
                if (guideBuilder != null && guideBuilder.isShowing()) {
                    guideBuilder.dismiss();
                    guideBuilder = null;
                }
            }
        });
    }

    @Override
    public synchronized void updateFamilyRoom(FamilyLantaRenP roomP, AgoraDialog agora) {
        exitLantaRen(roomP, agora, null);
    }


    /**
     * A refresh from LantaRenManager enters the room again through the presenter.
     */
    public LantaRenManager.RefreshListener lantaRenCallback = new LantaRenManager.RefreshListener() {
        @Override
        public void onRefresh() {
            presenter.enterLantaRen();
        }
    };

    //家族语音房事件
    public DynamicListener lantaRenCallbackEvent = new DynamicListener() {
        @Override
        public void consume(Object obj) {
        }

        @Override
        public boolean accept(Object obj) {
            String str = (String) obj;
            if (TextUtils.equals(str, "close")) {
                if (presenter.getLantaRen() != null) {
                    presenter.closeLantaRen(presenter.getLantaRen().getId());
                }
            } else if (TextUtils.equals(str, "exit_apply") || TextUtils.equals(str, "exit_on_mic")) {
                exitPage();
            }

            // Returning false leaves closing the dialog to the dialog itself.
            return false;
        }
    };

    public final void exitWithToast(String content) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast(content);
            }
        }, 300);
        // The page finishes right away. The toast is posted 300 ms later so it appears after
        // leaving.
        exitPage();
    }

    /**
     * One dialog, reused. Setting the key before show is what routes the confirmation to the right
     * action.
     */
    public final void showConfirmDialog(String key, String content) {
        if (confirmDialog == null)
            confirmDialog = new LantaRenConfirmDialog(getContext(), "", "", "", lantaRenCallbackEvent);
        confirmDialog.setKey(key);
        confirmDialog.setCenterText(content);
        confirmDialog.setConfirmText("确定");
        confirmDialog.setCancelText("取消");
        confirmDialog.show();

    }

    /**
     * A new dialog on every call; confirming goes to dialogCallback, which opens the main page.
     */
    public final void showDisbandDialog(String content) {
        //弹出解散框
        MessageDialog dialog = new MessageDialog(getContext(), dialogCallback, content, getString(R.string.got_it), "");
        dialog.show();
    }

    @Override
    public void scrollToBottom() {
        if (presenter == null || messageList == null)
            return;
        // Last is the index of the newest chat, or -1 when the list is empty.
        int last = presenter.getChatListItems().size() - 1;
        // A plain jump to the second-to-last item comes first, so the smooth scroll only travels
        // one item. That keeps long lists from animating through every row. The jump is skipped
        // when there are two or fewer chats.
        if (last - 1 > 0) {
            messageList.scrollToPosition(last - 1);
        }
        // With 10 chats, last is 9, so the list jumps to 8 and then smooth-scrolls to 9. With one
        // chat, last is 0 and only the smooth scroll runs.
        if (last >= 0) {
            messageList.smoothScrollToPosition(last);
        }

    }

    @Override
    public BaseController getPresenter() {

        // The presenter is created lazily here on first request. onCreateContent uses it, so this
        // is called before then.
        if (presenter == null) {
            presenter = new FamilyChatPresenter(this);
        }
        return presenter;
    }

    public FamilyChatPresenter presenter;

    /**
     * Only a banner with a redirect URL opens anything.
     */
    private void onBannerClick(com.app.model.protocol.bean.Banner banner, int position) {
        if (this.banner != null && banner != null && !TextUtils.isEmpty(banner.getRedirect_url())) {
            presenter.getAppController().openUrl(banner.getRedirect_url());
        }
    }

    @Override
    public void showBanners(List<com.app.model.protocol.bean.Banner> list) {
        if (banner == null) {
            return;
        }
        // The adapter is made with the first non-empty list and only updated after that; a null or
        // empty list hides both the banner and its container.
        if (list != null && list.size() >= 1) {
            banner.setVisibility(View.VISIBLE);
            setVisibility(bannerContainer, View.VISIBLE);
            if (bannerAdapter != null) {
                bannerAdapter.updateBanners(list);
            } else {
                bannerAdapter = new FamilyBannerAdapter(list);
                banner.setAdapter(bannerAdapter);
                banner.addBannerLifecycleObserver(mActivity).setIndicator(new CircleIndicator(getActivity()));
                bannerAdapter.setOnBannerListener((data, position) -> onBannerClick(data, position));
            }
            return;
        }
        banner.setVisibility(View.GONE);
        setVisibility(bannerContainer, View.GONE);
    }

    @Override
    public void showChatList(List<Chat> pending) {
        if (messageList == null || presenter == null)
            return;
        // Messages are queued instead of shown when the user is touching the list away from the
        // bottom, or when the presenter asks for queuing. Java gives && higher precedence than ||,
        // so shouldQueueMessages() queues on its own, even at the bottom.
        if (!isNearBottom() && messageList.isUserTouching() || presenter.isPaused()) {
            presenter.getChatLock().lock();
            // This trims the queue to keepCount before the new batch is added. With keepCount 1000
            // and 1005 queued, the five oldest are recycled first. The batch itself is not
            // counted, so the queue can exceed keepCount afterwards.
            int remove_count = presenter.getPendingChats().size() - keepCount;
            for (int i = 0; i < remove_count; i++) {
                Chat chat = presenter.getPendingChats().remove(0);
                presenter.removeChatFromCaches(chat);
            }
            // The pending list is shared with flushPendingMessages. The presenter lock is held
            // around the trim and the append so both steps happen as one unit. The queued chats
            // wait there until the presenter is resumed (setPaused(false)); the presenter's own
            // queue is not added to itself.
            if (pending != presenter.getPendingChats()) {
                presenter.getPendingChats().addAll(pending);
            }
            presenter.getChatLock().unlock();
            return;
        }
        // The visible list is changed only inside a post to the list's thread, so the adapter
        // never sees a change from another thread.
        messageList.post(new Runnable() {
            @Override
            public void run() {
                if (presenter == null)
                    return;
                // Showing the batch directly clears the pause before the queue is flushed.
                presenter.setPaused(false);
                // Queued messages are flushed before the new batch is appended, which keeps the
                // original arrival order.
                flushPendingMessages();
                // Before appending, the list is trimmed down to pageSize. For example, 1003 chats
                // with pageSize 1000 gives a count of 3. If the count is zero or negative, nothing
                // is removed.
                removeOldChats(presenter.getChatListItems().size() - pageSize);
                // Start is read after trimming, so the insert notification points at the real
                // tail.
                int start = presenter.getChatListItems().size();
                presenter.getChatLock().lock();
                presenter.getChatListItems().addAll(pending);
                presenter.notifyChatsAdded();
                presenter.getChatLock().unlock();
                // onSeatChanged posts the range-insert notification for start and the batch size.
                onSeatChanged(start, pending.size());
                // The scroll waits 100 ms because the range-insert notification is itself posted.
                // Scrolling at once would target items the adapter has not yet been told about.
                AppExecutors.getInstance().getMainExecutor().executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToBottom();
                    }
                }, 100);
            }
        });
    }

    /**
     * This removes the first num chats one by one, always at index 0, notifying the adapter for
     * each. It runs only when the adapter holds more than pageSize items. When num is zero or
     * negative, nothing happens.
     */
    public void removeOldChats(int num) {
        if (chatAdapter != null && presenter != null && chatAdapter.getItemCount() > pageSize) {
            for (int i = 0; i < num; i++) {
                if (presenter.getChatListItems() != null) {
                    presenter.removeChatAt(i);
                    chatAdapter.notifyItemRemoved(i);
                    // Each removal shifts the list left by one. Decrementing both i and num keeps
                    // i at 0, so index 0 is removed num times in total.
                    i--;
                    num--;
                }
            }
        }
    }


    /**
     * Redraws a single row, posted to the list's thread.
     */
    @Override
    public void setVoiceMode(int position) {
        if (messageList != null) {
            messageList.post(new Runnable() {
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
    public void setLoading(final boolean full) {

        if (messageList != null) {
            messageList.post(new Runnable() {
                @Override
                public void run() {
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                    }
                    // The list scrolls after the redraw only when the user was already near the
                    // bottom.
                    if (isNearBottom()) {
                        MLog.i("chat_trace", "ChatBaseWidget dataChanged 滚动到底部 2");
                        scrollToBottom();
                    }

                }
            });
        }

    }

    /**
     * Redraws every row; bottomScroll forces a scroll wherever the list is.
     */
    @Override
    public void setMicEnabled(final boolean full, final boolean bottomScroll) {
        MLog.i("chat_trace", "ChatBaseWidget dataChanged");
        if (messageList != null) {
            messageList.post(new Runnable() {
                @Override
                public void run() {
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                    }
                    if (bottomScroll == true) {
                        MLog.i("chat_trace", "ChatBaseWidget dataChanged 滚动到底部");
                        scrollToBottom();
                    }

                }
            });
        }
    }

    /**
     * Posted, so the notification runs on the list's thread after the current work.
     */
    @Override
    public void onSeatChanged(final int start, final int itemCount) {

        if (chatAdapter != null && messageList != null) {
            messageList.post(new Runnable() {
                @Override
                public void run() {
                    chatAdapter.notifyItemRangeInserted(start, itemCount);
                }
            });
        }
    }

    /**
     * System chats go to the pinned top message view, not into the list.
     */
    @Override
    public void showSystemChat(final Chat chat) {


        if (topMessageView == null) {
            return;
        }

        topMessageView.setData(chat);
    }

    @Override
    public void showAirDrop(AirDrop obj) {
        if (airDropView == null) return;

        airDropView.showGiftResult(obj);


    }

    /**
     * The same activities are passed to both update and refresh.
     */
    @Override
    public synchronized void showAirDropActivities(AirDropActivities activities) {
        if (airDropView != null) {
            airDropView.update(activities);
            airDropView.refresh(activities);
        }
    }

    /**
     * Shows the mention button, posted to its thread.
     */
    @Override
    public void hideEmptyState() {
        if (atOwnView != null) {
            atOwnView.post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(atOwnView, View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void refreshSeats() {
        if (atOwnView != null) {
            // When the view is already hidden, the mention state is left as it is.
            if (atOwnView.getVisibility() == View.GONE) {
                return;
            }
            setVisibility(atOwnView, View.GONE);
        }
        // The presenter's mention map is emptied before the stored count is reset.
        presenter.getMentionMap().clear();
        presenter.getMentionMap().clear();
        ChatListDM dm = presenter.getFamilyChatListDM();
        if (dm == null) {
            return;
        }
        // The stored mention count is reset only when it is above zero, which avoids an
        // unnecessary database write.
        if (dm.getExtInfo().getAtCount() > 0) {
            dm.resetAtCount(0);
            // The family id string is parsed to an int for the stored record before the extra info
            // is serialised and saved.
            dm.getExtInfo().setFamily_id(Integer.parseInt(presenter.getFamilyId()));
            dm.extInfoToJsonString();
            dm.update();
        }
    }

    @Override
    public void onApplyJoinSuccess() {
        setVisibility(R.id.rl_apply_join, View.GONE);
    }

    /**
     * Ignored while the soft keyboard is up. The user's own avatar opens the detail page, and any
     * other user is loaded through the presenter.
     */
    @Override
    public void openUserPage(User user) {
        if (DisplayHelper.isSoftShowing(getActivity())) {
            return;
        }
        if (user == null) {
            return;
        }
        if (user.getId() == presenter.getCurrentUser().getId()) {
            presenter.getRouter().openUserDetail(user.getId());
            return;
        }
        presenter.loadUser(user.getId());
    }

    /**
     * Handles a pushed member event; each call takes only the first kind that matches, in the
     * order of the checks below.
     */
    @Override
    public void showMemberGroup(MemberGroup memberComing) {
        if (memberComing.isEnter()) {
            if (memberComingView == null)
                return;
            // Entry effects are skipped for users who shield mount effects.
            if (presenter.getCurrentUser().isMountSpecialEffectShieldingClose())
                return;
            memberComingView.setVisibility(View.VISIBLE);
            memberComingView.setData(memberComing);
        } else if (memberComing.isAuthRemind()) {
            //认证提醒
            Family update = presenter.getFamilyField();
            if (update == null) return;
            update.setAuth_num_text(memberComing.getContent());
            update.setAuth_click_url(memberComing.getClick_url());
            updateAuthRemind(update);
        } else if (memberComing.isKick()) {
            exitWithToast(memberComing.getContent());
        } else if (memberComing.isDisband()) {
            showDisbandDialog(memberComing.getContent());

        } else if (memberComing.isUpdateName()) {
            setText(R.id.txt_top_center, memberComing.getContent());
        } else if (memberComing.isUpdateRankAvatar()) {
            imageLoader.displayImage(memberComing.getFile_url(), contributeAvatarView, R.mipmap.icon_fortune_default_content_zddd);
        } else if (memberComing.isSetElder()) {
            Family update = presenter.getFamilyField();
            if (update == null) return;
            update.setRole(2);
            if (!update.isIs_support_voice_room()) {
                setVisibility(createLantaRenButton, View.GONE);
                setVisibility(R.id.iv_create_voice_room_left, View.GONE);
                return;
            }
            // The create button's selected state follows the presenter's room id, as in
            // initLantaRen.
            if (presenter.getRoomId() > 0) {
                setSelected(createLantaRenButton, true);
            } else {
                setSelected(createLantaRenButton, false);
            }
            setVisibility(createLantaRenButton, View.VISIBLE);
            setVisibility(R.id.iv_create_voice_room_left, View.VISIBLE);
            //同步更新语音房角色
            syncLantaRenRole(update);
        } else if (memberComing.isCancelElder()) {
            Family update = presenter.getFamilyField();
            if (update == null) return;
            update.setRole(3);
            createLantaRenButton.setVisibility(View.GONE);
            setVisibility(R.id.iv_create_voice_room_left, View.GONE);
            if (!update.isIs_support_voice_room()) {
                return;
            }
            //同步更新语音房角色
            syncLantaRenRole(update);
        } else if (memberComing.isUpdateRole()) {
            Family update = presenter.getFamilyField();
            if (update == null) return;
            update.setRole(memberComing.getRole());
            update.setCan_create_voice_room(memberComing.isCan_create_voice_room());
            if (update.isIs_support_voice_room() && update.isCan_create_voice_room()) {
                if (presenter.getRoomId() > 0) {
                    setSelected(createLantaRenButton, true);
                } else {
                    setSelected(createLantaRenButton, false);
                }
                setVisibility(createLantaRenButton, View.VISIBLE);
                setVisibility(R.id.iv_create_voice_room_left, View.VISIBLE);
            } else {
                setVisibility(createLantaRenButton, View.GONE);
                setVisibility(R.id.iv_create_voice_room_left, View.GONE);
            }
            //同步更新语音房角色
            syncLantaRenRole(update);
        } else if (memberComing.isCreateLantaRen()) {
            Family update = presenter.getFamilyField();
            if (update == null) return;
            // A locally created room id, which is read and removed, limits which room's events
            // apply. An event for a different room is dropped.
            Integer socketLocalId = (Integer) presenter.getAppController().getTempData("lantaren_create_local", true);
            if (socketLocalId == null) {
                socketLocalId = 0;
            }
            if (socketLocalId > 0 && socketLocalId != memberComing.getVoice_room_id()) {
                return;
            }
            if (memberComing.isInsideLantaRen()) {
                // The room is not joined while a call is active and the voice room manager is
                // connected.
                if (CallState.getInstance().isInCall()
                        && LantaRenManager.getInstance().isConnected()) {
                    return;
                }
                // Any room still held by LantaRenManager is left before the new id is stored and
                // entered.
                LantaRenManager.getInstance().leave();
                update.setVoice_room_id(memberComing.getVoice_room_id());
                presenter.enterLantaRen();
                presenter.getRouter().enterLantaRen(presenter.getFamilyField().getId());
            } else if (memberComing.isFullLantaRen() && socketLocalId > 0) {
                presenter.getRouter().enterLantaRen(update.getId());
            }
        } else if (memberComing.isUpdateLantaRenDes()) {
            FamilyLantaRenP roomInfo = presenter.getFamilyField().getVoice_room();
            if (roomInfo != null) {
                roomInfo.setDescription(memberComing.getDescribe());
            }
            if (!TextUtils.isEmpty(memberComing.getDescribe())) {
                setText(R.id.tv_famil_voice_room_tip, Html.fromHtml(memberComing.getDescribe()));
                setVisibility(R.id.cl_voice_room_tip_container, View.VISIBLE);
            } else {
                setVisibility(R.id.cl_voice_room_tip_container, View.GONE);
            }
        } else if (memberComing.isCloseLantaRen()) {
            FamilyLantaRenP roomInfo = presenter.getFamilyField().getVoice_room();
            if (roomInfo != null) {
                roomInfo.setDescription(memberComing.getDescribe());
            }
            setVisibility(R.id.cl_voice_room_tip_container, View.GONE);
        } else if (memberComing.isFamilyLevelUpgrade()) {
            FamilyUpgradeRemindDialog dialog = new FamilyUpgradeRemindDialog(getContext());
            dialog.update(memberComing.getUpgrade_info());
            dialog.show();
        }
    }

    /**
     * 同步更新语音房角色
     */
    public final void syncLantaRenRole(Family update) {
        // Copies the family role onto the current room and redraws the room view; with no room,
        // nothing changes.
        FamilyLantaRenP roomInfo = presenter.getLantaRen();
        if (roomInfo == null) return;
        roomInfo.setRole(update.getRole());
        if (lantaRenView != null) {
            lantaRenView.refreshRoomView();
        }
    }

    @Override
    public void onItemClick(final int position, View childView) {
        Chat chat = presenter.getChatAt(position);
        if (chat == null) return;
        if (chat.isImage()) {
            previewImages(position);
        } else if (chat.isRedPacket()) { //点击红包
            onRedPacketItemClick(position);
        } else if (chat.isValnoTo()) {
            onValnoToItemClick(position);
        }
    }

    public final void onRedPacketItemClick(int position) {
        Chat chat = presenter.getChatAt(position);
        RedPacket redPacket = chat.getRedPacket();
        if (redPacket == null)
            return;
        User user = chat.getSender();

        // Statuses 2 and 3 on a packet sent by someone else open the detail view with the sender's
        // profile. Status 0 opens the packet. Anything else opens its URL.
        if ((redPacket.getStatus() == 2 || redPacket.getStatus() == 3) && !chat.isSelfSend()) {
            redPacket.setAction("user");
            redPacket.setScene("family");
            redPacket.setScene_id(presenter.getFamilyId());
            // The sender's profile fields are copied onto the packet so the router's packet view
            // can show who sent it.
            redPacket.setNickname(user.getNickname());
            redPacket.setNoble_frame_url(user.getNoble_frame_url());
            redPacket.setNoble_icon_url(user.getNoble_icon_url());
            redPacket.setFortune_level_info(user.getFortune_level_info());
            redPacket.setCharm_level_info(user.getCharm_level_info());
            redPacket.setLive_level_info(user.getLive_level_info());
            redPacket.setReal_person_status(user.getReal_person_status());
            redPacket.setAvatar_url(user.getAvatar_url());
            redPacket.setSex(user.getSex());
            presenter.getRouter().showRedPacket(redPacket);

        } else if (redPacket.getStatus() == 0) {
            presenter.openRedPacket(position);
        } else {
            presenter.openUrl(redPacket.getClient_url());
        }
    }


    /**
     * A bag that can be grabbed is opened at its position; otherwise its URL opens, if it has one.
     */
    public final void onValnoToItemClick(int poistion) {
        Chat chat = presenter.getChatAt(poistion);
        ValnoTo valnoTo = chat.getLuckBag();
        if (valnoTo == null)
            return;
        if (valnoTo.canClickRob()) {
            presenter.openValnoToAt(poistion);
        } else {
            if (!TextUtils.isEmpty(valnoTo.getClient_url())) {
                presenter.openUrl(valnoTo.getClient_url());
            }
        }
    }

    @Override
    public void updateValnoTo(ValnoTo rob) {
        if (valnoToTagView != null && rob != null) {
            valnoToTagView.updateBag(rob);
        }
    }

    @Override
    public void showValnoTo(ValnoTo obj) {
        if (valnoToTagView != null && obj != null) {
            valnoToTagView.handleBag(obj);
        }
    }

    /**
     * Adds a tip to the quick reply list. While a room is active and the list is showing, the list
     * is hidden instead and the tip is dropped.
     */
    @Override
    public void appendChatMessage(ChatMsgDM chatTip) {
        if (presenter.getRoomId() > 0 && fastReplyList.isShown()) {  //语音房中 快捷回复框隐藏
            setVisibility(fastReplyList, View.GONE);
            return;
        }
        if (fastReplyList == null)
            return;
        fastReplyList.addTip(chatTip);
    }


    /**
     * Remembers the position for redPacketCallback and stamps the family scene. It then opens the
     * dialog for status 0, the router's view for statuses 2 and 3 sent by others, and the packet's
     * URL otherwise.
     */
    @Override
    public void showRedPacketResult(RedPacket redPacket, int position) {
        redPacketPosition = position;
        Chat chat = presenter.getChatAt(position);
        if (chat == null)
            return;
        if (chat.getSender() != null)
            redPacket.setIs_visitor(presenter.getFamilyField().isTourist());

        redPacket.setScene("family");
        redPacket.setScene_id(presenter.getFamilyId());

        if (redPacket.getStatus() == 0) {
            RedPacketDialog dialog = new RedPacketDialog(getContext(), redPacket);
            dialog.setListener(redPacketCallback);
            dialog.show();
        } else {
            if ((redPacket.getStatus() == 2 || redPacket.getStatus() == 3) && !chat.isSelfSend()) {
                presenter.getRouter().showRedPacket(redPacket);
            } else {
                presenter.openUrl(redPacket.getClient_url());
            }
        }
    }

    /**
     * Queued on the main thread; the view is made visible with each item it receives.
     */
    @Override
    public void showTelevision(Televisions televisions) {

        AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (tvNewsView != null) {
                    tvNewsView.setVisibility(View.VISIBLE);
                    tvNewsView.enqueue(televisions);
                }
            }
        });
    }

    /**
     * 用户操作菜单
     *
     * @param user
     */
    @Override
    public void showUserCard(User user) {

        if (this.presenter.getFamilyField() == null) return;
        List<ItemStyle> topList = new ArrayList<>();
        List<ItemStyle> buttomList = new ArrayList<>();
        boolean isSelf = false;
        if (user != null)
            isSelf = (presenter.getSelfUser().getId() == user.getId());
        Family family = presenter.getFamilyField();
        if (!isSelf) {
            buttomList.add(new ItemStyle(getString(R.string.private_message), "", -1, R.mipmap.icon_voice_room_category_chat));
            buttomList.add(new ItemStyle(getString(R.string.at), "", -1, R.mipmap.icon_voice_room_category_at));
        }
        FamilyLantaRenP roomP = presenter.getLantaRen();
        // Mic actions appear only for the user themselves or for managers, and only while in a
        // voice room.
        if (roomP != null && (isSelf || family.isManager())) {
            if (isSelf && !user.isLantaRenListener()) {
                buttomList.add(new ItemStyle(getString(R.string.family_voice_room_down_mic), "", -1, R.mipmap.icon_voice_room_category_down_mic));
                if (user.isMicOpen()) {
                    buttomList.add(new ItemStyle(getString(R.string.family_voice_room_close_mic), "", -1, R.mipmap.icon_voice_room_category_close_mic));
                } else {
                    buttomList.add(new ItemStyle(getString(R.string.family_voice_room_open_mic), "", -1, R.mipmap.icon_voice_room_category_open_mic));
                }
            } else if (family.isManager()) {   //是管理员
                if (!user.isLantaRenListener()) {
                    if (user.isMicOpen()) {
                        buttomList.add(new ItemStyle(getString(R.string.family_voice_room_close_mic), "", -1, R.mipmap.icon_voice_room_category_close_mic));
                    } else {
                        buttomList.add(new ItemStyle(getString(R.string.family_voice_room_open_mic), "", -1, R.mipmap.icon_voice_room_category_open_mic));
                    }
                    buttomList.add(new ItemStyle(getString(R.string.family_voice_room_kic_mic), "", -1, R.mipmap.icon_voice_room_category_down_mic));
                } else {
                    buttomList.add(new ItemStyle(getString(R.string.family_voice_room_invite_mic), "", -1, R.mipmap.icon_voice_room_category_up_mic));
                }
            }
        }
        if (!isSelf) {
            buttomList.add(new ItemStyle(getString(R.string.send_gift), "", -1, R.mipmap.icon_voice_room_category_gift));
        }

        // The elder items need the viewer to be the patriarch and the user to be a member.
        if (family.isPatriarch() && user.isInFamily()) {//族长才能设置管理
            if (user.isElder()) {
                topList.add(new ItemStyle(getString(R.string.permit_manger)));
            } else {
                topList.add(new ItemStyle(getString(R.string.add_manger)));
            }
        }
        if (family.isManager()) {  //管理员才有管理权限
            if (user.isForbidden()) {
                ItemStyle cancelItem = new ItemStyle(getString(R.string.cancel_forbidden));
                cancelItem.setSubtitle(user.getPunish_free_num_text());
                topList.add(cancelItem);
            } else {
                ItemStyle forbidden = new ItemStyle(getString(R.string.forbidden));
                forbidden.setSubtitle(user.getPunish_free_num_text());
                topList.add(forbidden);
            }
            topList.add(new ItemStyle(getString(R.string.family_kickout)));
            // The block item switches to the literal unblock label when the user is already
            // blocked; the menu callback matches that same literal.
            topList.add(new ItemStyle(user.isIs_black() ? "解除拉黑" : getString(R.string.pull_black)));
        }
        // Only one menu is shown at a time. A menu that is already showing keeps its content.
        if (userCategoryDialog != null && userCategoryDialog.isShowing()) {
            return;
        }

        // The menu always has at least one item, so a user viewing their own menu outside a voice
        // room still gets "send gift".
        if (buttomList.isEmpty()) {
            buttomList.add(new ItemStyle(getString(R.string.send_gift), "", -1, R.mipmap.icon_voice_room_category_gift));
        }
        // A new dialog on every call, so its items follow this user's current state.
        userCategoryDialog = new LantaRenUserCategoryDialog(getContext(), buttomList, topList, user);
        userCategoryDialog.setListener(userCategoryCallback);
        userCategoryDialog.show();

    }

    @Override
    public void addViewAction() {

        super.addViewAction();
        // Playback pauses when recording starts, and a finished recording is sent through the
        // presenter with its path and length.
        chatInput.setVoiceCallback(new VoiceRecordListenerAdapter() {
            @Override
            public void onStart(@NonNull String recordingPath) {
                if (audioPlayer != null) audioPlayer.pausePlayback();
            }

            @Override
            public void onFinish(String path, long len) {
                MLog.i("record_trace", "FamilyChat onFinishRecord 回调到页面");
                presenter.sendAudio(path, len);
            }

            @Override
            public void onError(String path, RecordError state) {
                if (state == RecordError.TOO_SHORT) {
                    showToast(path);
                }
            }
        });
        chatInput.setCallback(inputCallback);
        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.tv_top_right, clickListener);
        setViewOnClick(R.id.iv_top_right_contribute_avatar, clickListener);
        setViewOnClick(atOwnView, clickListener);
        setViewOnClick(R.id.tv_sign, clickListener);
        setViewOnClick(R.id.fl_examine_count, clickListener);
        setViewOnClick(R.id.tv_apply_join, clickListener);
        setViewOnClick(R.id.iv_create_voice_room, clickListener);
        setViewOnClick(R.id.tv_enter_lantaren, clickListener);
        setViewOnClick(R.id.air_drop_view, clickListener);
        //礼物
        if (giftView != null) {
            giftView.setCallback(giftCallback);
        }
        // The scroll listener tracks user scrolls and hides the new-message badge at the end of
        // the list.
        messageList.addOnScrollListener(scrollListener);

        setViewOnClick(R.id.atv_new_message, clickListener);
        tvNewsView.setCallBack(tvNewsCallback);
    }

    public final void checkGuide() {
        // Managers see their guide only after step1. Members need only that step2 has not been
        // seen.
        if (presenter.getLantaRen() != null && presenter.getBooleanPref("step1") && !presenter.getBooleanPref("step2") && presenter.getLantaRen().isManager()) {
            showManagerGuide();
        } else if (presenter.getLantaRen() != null && !presenter.getBooleanPref("step2") && !presenter.getLantaRen().isManager()) {
            showMemberGuide();
        }
    }

    /**
     * This moves every queued message onto the end of the visible list and then empties the queue.
     * It does nothing when the queue is null or empty, and it trims old chats first, as
     * onReceiveChats does.
     */
    public final synchronized void flushPendingMessages() {
        if (presenter != null && presenter.getPendingChats() != null && !presenter.getPendingChats().isEmpty()) {
            presenter.setPaused(false);
            removeOldChats(presenter.getChatListItems().size() - pageSize);
            int positionStart = presenter.getChatListItems().size();
            // The lock covers the append, the insert notice and the clear, so showChatList cannot
            // add to the queue in between.
            presenter.getChatLock().lock();
            presenter.getChatListItems().addAll(presenter.getPendingChats());
            // The inserted count must be read before clear(). Clearing first would report a count
            // of zero.
            onSeatChanged(positionStart, presenter.getPendingChats().size());
            presenter.getPendingChats().clear();
            presenter.getChatLock().unlock();
        }

    }


    public ChatScrollLayoutManager.LayoutListener layoutCallback = new ChatScrollLayoutManager.LayoutListener() {
        @Override
        public void onLayoutFinished(RecyclerView.State state) {
            // Any scroll the user starts re-arms atBottom. That lets the next top-edge event flush
            // the pending queue once again.
            atBottom = true;
            if (presenter != null) {
                presenter.setFlushEnabled(true);
            }
        }
    };

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Scrolling by more than 50 px, measured as dx minus dy, marks the list as scrolled up
            // by the user. The flag is cleared on idle unless a panel is showing.
            if (Math.abs(dx - dy) > 50) {
                if (!userScrolledUp) {
                    userScrolledUp = true;
                }
            }


        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Becoming idle re-arms atBottom and hides the new-message badge once the list truly
            // reaches the end.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                atBottom = true;
                if (isScrolledToBottom()) {  //到底部了
                    setVisibility(R.id.atv_new_message, View.GONE);
                }
            }

            // 在空闲状态
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // While the input panel is showing, the scrolled-up flag is kept even after
                // scrolling stops.
                if (userScrolledUp && !chatInput.isPanelOpen()) {
                    userScrolledUp = false;
                }
            }
        }
    };



    public final void refreshAirDrop() {
        // Passes null rather than a set of activities.
        if (airDropView != null) {
            airDropView.refresh(null);
        }
    }

    /**
     * 是否显示空投
     *
     * @return
     */
    public final boolean isAirDropShowing() {
        return airDropView != null && airDropView.getVisibility() == View.VISIBLE;
    }

    /**
     * Latch for the top-edge flush: idle scrolls and finished layouts arm it, and a flush clears
     * it.
     */
    public boolean atBottom = true;

    /**
     * A top-edge event with a non-empty queue posts one flush attempt to the list's thread.
     */
    public FamilyRecyclerView.EventListener scrollCallback = new FamilyRecyclerView.EventListener() {

        @Override
        public void onScrollEdge(boolean isTop) {
            if (isTop && presenter != null && presenter.getPendingChats() != null && presenter.getPendingChats().size() > 0) {
                messageList.post(new Runnable() {
                    @Override
                    public void run() {
                        // atBottom acts as a one-shot latch. Repeated top-edge events between two
                        // user scrolls flush the queue only once.
                        if (atBottom) {
                            atBottom = false;
                            flushPendingMessages();
                        }
                    }
                });

            }

        }
    };
    /**
     * The visible list is trimmed toward this size before each append.
     */
    public int pageSize = 1000;
    /**
     * The trim target for the pending queue in showChatList.
     */
    public int keepCount = 1000;

    // The rest of what the presenter tells the screen (GalroNorView).

    /**
     * The call could not be answered: its tip goes.
     */
    @Override
    public void initView() {
        dismissVideoTip();
    }

    @Override
    public void dismissAgoraDialog(AgoraDialog dialog) {
        dismissVideoTip();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    /**
     * Both a user load and a user update open the same menu.
     */
    @Override
    public void showUserInfo(User user) {
        showUserCard(user);
    }

    @Override
    public void updateUserInfo(User user) {
        showUserCard(user);
    }

    /**
     * The user left the family.
     */
    @Override
    public void finishHall() {
        finish();
    }

    /**
     * Only the first text is shown; the type and the second text are not used here.
     */
    @Override
    public void showIconToast(int type, String content1, String content2) {
        showToast(content1);
    }

    @Override
    public void showGiftChat(Chat c) {
        showChat(c);
    }

    @Override
    public void hideSeatMenu() {
        if (userCategoryDialog != null) {
            userCategoryDialog.dismiss();
        }
    }

    /**
     * A tap on a row's picture, red packet, lucky bag or text (ChatAdapter's item clicks, through
     * the presenter): handled as onItemClick; the message menu is the long press's.
     */
    @Override
    public void showChatMenu(int position, View anchor) {
        onItemClick(position, anchor);
    }

    /**
     * An action the presenter passes on (type, title, content): its content is shown.
     */
    @Override
    public void onAction(int type, String title, String content) {
        showToast(content);
    }

    @Override
    public void dismissVideoTip() {
        if (videoTopTip != null) {
            videoTopTip.dismiss();
        }

    }

    @Override
    public void onPresenterEvent() {
        FamilyChatViewDefaults.onPresenterEvent(this);
    }
}
