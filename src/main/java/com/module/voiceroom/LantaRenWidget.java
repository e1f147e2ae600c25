/*
 * Runs a full-screen voice room: it finds its views, feeds them from a LantaRenPresenter and turns
 * the presenter's callbacks into seat, chat, gift, banner, auction-animation, lucky-bag and
 * air-drop updates. getPresenter either builds a new presenter or reuses one cached under
 * "voice_room_presenter", so a minimised room can come back without a new presenter. The
 * FloatWindowManager singleton's minimized and isFloatShowing flags are shared state that
 * onCreateContent, onNewIntent, initLantaRen and onDestroy read to keep, switch or leave the room.
 * An incoming video call is shown as a top tip, and accepting or reversing it leaves the room and
 * hands the stored call to VideoCallManager.
 */
package com.module.voiceroom;

import kotlin.jvm.functions.Function1;

import call.CallListener;

import kotlin.Unit;

import chat2.ChatInputActions;

import guide.GuideHighlight;

import svgacallback.SvgaCallback;
import svgacallback.SvgaCallbacks;

import svgaentity.AnimKeyClickListener;
import svgaentity.DynamicEntity;

import floatwindow.FloatWindowManager;

import app.threadpool.AppExecutors;

import app.api.ApiProvider;

import app.event.DynamicListener;

import app.videocall.VideoCallManager;

import app.calldialog.presenter.CallDialogPresenter;

import listener.NormalClickListener;

import viewutil.GiftSender;
import viewutil.NameplateLoader;



import slider.view.SliderItem;

import app.ui.style.ItemStyle;

import lantaren.LantaRenDetailBean;

import share.ShareCallback;

import app.permission.PermissionCallback;
import app.permission.PermissionHelper;
import app.permission.PermissionItem;

import app.base.BaseController;


import hotword.HotWordAdapter;

import callstate.CallStateManager;

import app.lantaren.view.LantaRenPresenter;
import app.lantaren.view.LantaRenView2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntegerRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.util.ScreenUtils;

import com.braletia.chatinput.ChatInput2;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.calldialog.dialog.VideoChatDialog;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BarrageMessage;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.AuctionInfo;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.ClientUrl;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.model.protocol.bean.PellaTix;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.InviteShare;
import com.app.model.protocol.bean.ValnoTo;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.QuickReply;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.RoomChat;
import com.app.model.protocol.bean.RoomRank;
import com.app.model.protocol.bean.SeatUser;
import com.app.model.protocol.bean.SeatUserStatus;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserDialogEvent;
import com.app.model.protocol.bean.LantaRen;
import com.app.model.protocol.bean.LantaRenBaseP;
import com.app.model.protocol.form.LuckyBagForm;
import com.app.svga.SVGAImageView;
import com.app.util.BaseConst;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.MusicManageUtil;
import com.app.views.WLinearLayoutManager;
import com.app.views.guideview.GuideBuilder;
import com.app.views.guideview.GuideView;
import com.app.views.guideview.HighlightShape;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DiscoverySliderView;
import com.draviria.m.valnoto.LuckBagDialog;
import com.draviria.m.luckyview.ValnoToAnimView;
import com.draviria.m.luckyview.ValnoToTagView;
import com.module.lantaren.adapter.LantaRenChatAdapter;
import com.module.lantaren.dialog.auctionhsitory.AuctionHistoryActivityDialog;
import com.module.lantaren.dialog.rank.LantaRenOperationDialog;
import com.module.lantaren.dialog.setting.LantaRenDetailSettingDialog;
import com.module.lantaren.dialog.setting.emoticons.ProvokeEmoticonsDialog;
import com.module.lantaren.dialog.setting.mode.ChangeMicModeDialog;
import com.module.lantaren.dialog.setting.mode.ChangeLantaRenModeDialog;
import com.module.lantaren.dialog.setting.notice.LantaRenEditNoticeDialog;
import com.module.lantaren.dialog.setting.notice.LantaRenNoticeDialog;
import com.module.lantaren.gifthead.GiftHitHeadView;
import com.module.lantaren.newviews.LantaRenSettingView;
import com.module.lantaren.newviews.LantaRenTopView;
import com.module.lantaren.newviews.LantaRenView1;
import com.module.voiceroom.views.LantaRenVipChatView;
import com.module.voiceroom.views.chat.VoiceRoomChatView;
import com.bravatro.kiwi.dialog.RedPacketDialog;
import com.bravatro.kiwi.dialog.SpecialEffectsManagementDialog;
import com.bravatro.kiwi.dialog.LantaRenConfirmDialog;
import com.bravatro.kiwi.dialog.LantaRenUserCategoryDialog;
import com.bravatro.kiwi.view.MemberComingView;
import com.bravatro.kiwi.view.VideoTopTipView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import k.i.w.i.m.airdropview.AirDropView;
import k.i.w.i.m.music_manage.dialog.MusicManageDialog;
import k.i.w.i.lantaren.giftview.LantarenGiftView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's room view and as the listener for two call sources. Listener objects are
 * kept in fields so the same instance can be registered with its view or with VideoCallManager,
 * and later replaced by null in onDestroy, joinLantaRenChannel and releaseCallChannel.
 */
public class LantaRenWidget extends BaseWidget implements LantaRenView2, CallListener, VideoCallManager.CallListener {

    /**
     * Assigned only in getPresenter. Many methods here dereference it without a null check, so
     * they assume it is already set by the time views and callbacks fire.
     */
    public LantaRenPresenter presenter;
    public TextView inputBoxFakeView;
    public RecyclerView hotWordRecyclerView;
    public HotWordAdapter hotWordAdapter;
    public ImageView showHotWordIcon;
    public LantaRenSettingView settingView;

    public LantaRenDetailSettingDialog detailSettingDialog;
    public LantaRenUserCategoryDialog userCategoryDialog;
    public SpecialEffectsManagementDialog effectsDialog;

    public VideoTopTipView videoTopTipView;
    public LantarenGiftView giftView;
    public LantaRenView1 lantaRenView;
    public LantaRenEditNoticeDialog editNoticeDialog;
    public LuckBagDialog luckBagDialog;
    public MusicManageDialog musicManageDialog;
    public ProvokeEmoticonsDialog provokeEmoticonsDialog;
    /**
     * Millisecond time of the last hot-word message that was actually sent. It starts at 0, so the
     * first click always passes the 2000 ms check.
     */
    public long lastActionTime = 0L;
    public HotWordAdapter.HotWordListener hotWordListener = new HotWordAdapter.HotWordListener() {
        @Override
        public void onHotWordClick(PellaTix pellaTix) {
            // Example: a send at t=10000 stores 10000; a click at 11500 gives 1500, below 2000, so
            // it only toasts; a click at 12000 gives 2000 and sends. A throttled click leaves the
            // timestamp alone, so the window counts from the last successful send, not the last
            // tap.
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastActionTime >= 2000L) {
                presenter.sendTextMessage(pellaTix.getContent());
                lastActionTime = currentTime; // 更新上一次操作的时间戳
            } else {
                showToast("您的操作过于频繁");
            }
        }
    };

    /**
     * Created on first use and shared by the mic-mode and visitor-mode settings items; showMicMode
     * or showVisitorMode picks the content just before show().
     */
    public ChangeMicModeDialog micModeDialog;
    public GuideBuilder guideView;
    public ChangeLantaRenModeDialog lantaRenModeDialog;
    public GuideBuilder fullGuideView;
    /**
     * One instance serves both uses of micModeDialog: a confirmed mode string goes to
     * changeMicPattern and the visitor switch value goes to setVisitorPattern.
     */
    public ChangeMicModeDialog.OnMicModeListener micModeListener = new ChangeMicModeDialog.OnMicModeListener() {
        @Override
        public void onMicModeConfirmed(String mode) {
            presenter.changeMicPattern(mode);
        }

        @Override
        public void onVisitorSwitchChanged(int i) {
            presenter.setVisitorPattern(i);
        }
    };

    public LantaRenConfirmDialog confirmDialog;
    /**
     * Set by leaveCurrentCall before releaseCallChannel runs. releaseCallChannel hands currentCall
     * to VideoCallManager only while this is true; otherwise it resets this flag and drops the
     * stored call.
     */
    public boolean leaving = false;
    public VoiceRoomChatView roomChatView;
    public MemberComingView memberComingView;
    public GiftHitHeadView giftHitHeadView;
    public PagerIndicator pagerIndicator;
    /**
     * Given to editNoticeDialog when onToast first creates it; the saved text goes to
     * updateRoomTitle.
     */
    public LantaRenEditNoticeDialog.OnNoticeSaveListener editNoticeListener = new LantaRenEditNoticeDialog.OnNoticeSaveListener() {
        @Override
        public void onNoticeSave(String content) {
            presenter.updateRoomTitle(content);
        }
    };

    public TextView auctionResultText;
    public SliderLayout bannerSlider;
    public ValnoToTagView valnoToTagView;
    public ValnoToAnimView valnoToAnimView;

    public LantaRenTopView topView;
    public LantaRenVipChatView vipChatView;

    @Override
    public void onTopLevelCallback() {
        CallListener.super.onTopLevelCallback();
    }

    /**
     * Synchronized on this widget, the same monitor as joinLantaRenChannel, onCall and
     * initLantaRen. No live room is passed, so only the call branch, or neither branch, of
     * joinLantaRenChannel can run.
     */
    @Override
    public synchronized void onAgoraDialogShow(FamilyLantaRenP lantaRenP, AgoraDialog call) {
        joinLantaRenChannel(lantaRenP, call, null);
    }

    /**
     * The close button opens the same operation dialog as the back key; the info click does
     * nothing.
     */
    public LantaRenTopView.TopCallback topViewListener = new LantaRenTopView.TopCallback() {
        @Override
        public void onCloseClick() {
            showOperationDialog();
        }

        @Override
        public void onExtraClick() {
            presenter.getRouter().openRoomInfo(presenter.getLantaRen());
        }

        @Override
        public void onInfoClick() {
        }
    };

    public SVGAImageView bidAuctionSvga;
    public SVGAImageView auctionResultSvga;
    /**
     * Callbacks of the operation dialog. onOut goes through exitLantaRen's confirmations; close
     * asks for confirmation under the key "close", which confirmListener handles; min hands the
     * presenter to FloatWindowManager and shows the floating view, and nothing in min exits the
     * room or closes this widget.
     */
    public LantaRenOperationDialog.OperationCallback operationListener = new LantaRenOperationDialog.OperationCallback() {
        @Override
        public void onOut() {
            exitLantaRen();
        }

        @Override
        public void close() {
            showConfirmDialog("close", "关闭语音房后全部成员将下麦，关闭语音房么");
        }

        @Override
        public void min() {
            FloatWindowManager.getInstance().setPresenter(presenter);
            FloatWindowManager.getInstance().showFloatView();
        }
    };

    /**
     * Created on the first fitBitmapToView call and reused afterwards; setScale overwrites the
     * previous scale each time.
     */
    public Matrix scaleMatrix;

    /**
     * The call last stored by onCall. onCallAccepted and onCallReversed use it without a null
     * check, so they rely on onCall having stored a call first.
     */
    public AgoraDialog currentCall;

    /**
     * Clears the air-drop countdown; onResume and onNewIntent call it before fresh activity data
     * is fetched.
     */
    public final void refreshAirDrop() {
        if (airDropView != null) {
            airDropView.clearCountDown();
        }
    }

    /**
     * A new dialog is built on every call, so it never shows stale state. The close entry's
     * visibility is set from the family info only when that info is known.
     */
    public final void showOperationDialog() {
        LantaRenOperationDialog operationDialog = new LantaRenOperationDialog(getContext(), operationListener);
        if (presenter.getFamilyInfo() != null) {
            operationDialog.updateCloseVisibility(presenter.getFamilyInfo());
        }
        operationDialog.show();
    }

    @Override
    public void onValnoToReceived(ValnoTo valnoTo) {
        if (valnoToTagView != null && valnoTo != null) {
            valnoToTagView.updateBag(valnoTo);
        }
    }

    public LantaRenWidget(Context context) {
        super(context);
    }

    public LantaRenWidget(Context context, AttributeSet set) {
        super(context, set);
    }

    public LantaRenWidget(Context context, AttributeSet set, int i) {
        super(context, set, i);
    }

    /**
     * The flag is written before the 400 ms animation starts, so a quick second tap already sees
     * the new state and toggles back.
     */
    public void collapseHotWords() {
        hotWordsExpanded = false;
        NameplateLoader.animateVisibility(hotWordRecyclerView, false, false, false, 400);
        showHotWordIcon.setImageResource(R.mipmap.icon_show_hot_word);
    }

    /**
     * Mirrors collapseHotWords, and also scrolls the chat to its last message once the strip
     * opens.
     */
    public final void expandHotWords() {
        hotWordsExpanded = true;
        NameplateLoader.animateVisibility(hotWordRecyclerView, true, false, false, 400);
        roomChatView.scrollToBottom();
        showHotWordIcon.setImageResource(R.mipmap.icon_hide_hot_word);
    }

    /**
     * EventBus subscriber: any User posted on the default bus opens that user's card through
     * openUserProfile, which does nothing while the soft keyboard is showing.
     */
    @Subscribe
    public void onEventMainThread(User user) {
        if (user != null) {
            showUserCard(user);
        }
    }

    /**
     * The settings dialog and its click callback are built once; later calls only refresh it. Each
     * call sets music enabled only when this user holds the host seat, copies the room mode when
     * the room is loaded, passes presenter.micMuted and the user, then shows it.
     */
    @Override
    public void onUserInfo(User userInfo) {
        if (detailSettingDialog == null) {
            detailSettingDialog = new LantaRenDetailSettingDialog(getContext());
            detailSettingDialog.setItemClickCallback(new Function1<LantaRenDetailBean, Unit>() {
                @Override
                public Unit invoke(LantaRenDetailBean lantaRenDetailBean) {
                    // The click callback dismisses the dialog first, then tests the item's flags
                    // in this order; the first flag that is true decides the action and the rest
                    // are skipped.
                    MLog.d("room_debug", "lantaRenDetailBean = " + lantaRenDetailBean.toString());
                    detailSettingDialog.dismiss();
                    if (lantaRenDetailBean.isAnnouncement()) {
                        presenter.loadRoomNotice(false);
                    } else if (lantaRenDetailBean.isEffects()) {
                        if (effectsDialog == null) {
                            effectsDialog = new SpecialEffectsManagementDialog(getActivity());
                        }
                        effectsDialog.show();
                    } else if (lantaRenDetailBean.isMic()) {
                        // The item's selected state is inverted: a selected mic item calls
                        // setMicOpen(false), which goes through requestLeave; an unselected one
                        // calls setMicOpen(true).
                        setMicOpen(!lantaRenDetailBean.isSelect());
                    } else if (lantaRenDetailBean.isVoice()) {
                        setVoiceMute(!lantaRenDetailBean.isSelect());
                    } else if (lantaRenDetailBean.isMicModel()) {
                        if (micModeDialog == null) {
                            micModeDialog = new ChangeMicModeDialog(getActivity(), micModeListener);
                        }
                        micModeDialog.showMicMode(presenter.getLantaRen().getUpper_mic_pattern());
                        micModeDialog.show();
                    } else if (lantaRenDetailBean.isMusic()) {
                        if (musicManageDialog == null) {
                            musicManageDialog = new MusicManageDialog(getContext());
                        }
                        musicManageDialog.show();
                    } else if (lantaRenDetailBean.isRedPackage()) {
                        // Opens the red-packet send flow scoped to "voice_room", with the current
                        // room id passed as a string.
                        ApiProvider.getPrimaryApi().getFunctionRouter()
                                .showRedPacket(new RedPacket("send_redpacket", "voice_room",
                                        String.valueOf(presenter.getRoomId())));
                    } else if (lantaRenDetailBean.isRoomBg()) {
                        // The room id and family id from the presenter are written into the room
                        // data before it is handed to the background screen.
                        FamilyLantaRenP bg = presenter.getLantaRen();
                        bg.setVoice_room_id(presenter.getRoomId());
                        bg.setFamily_id(presenter.getFamilyId());
                        presenter.getRouter().openRoomBackground(bg);
                    } else if (lantaRenDetailBean.isRoomManage()) {
                        presenter.getRouter().openRoomManage(presenter.getUserWithFamily());
                    } else if (lantaRenDetailBean.isRoomModel()) {
                        if (lantaRenModeDialog == null) {
                            // The room id is fixed when this dialog is first created; later calls
                            // reuse the same instance.
                            lantaRenModeDialog = new ChangeLantaRenModeDialog(getActivity(), presenter.getRoomId());
                        }
                        lantaRenModeDialog.show();
                    } else if (lantaRenDetailBean.isTouristsModel()) {
                        if (micModeDialog == null) {
                            micModeDialog = new ChangeMicModeDialog(getActivity(), micModeListener);
                        }
                        micModeDialog.showVisitorMode(presenter.getLantaRen().getVisitor_pattern_status());
                        micModeDialog.show();
                    } else if (lantaRenDetailBean.isShare()) {
                        presenter.requestInviteLink(String.valueOf(presenter.getFamilyId()), String.valueOf(presenter.getRoomId()));
                    } else if (lantaRenDetailBean.isAuctionHistory()) {
                        presenter.getRouter().showDialog(AuctionHistoryActivityDialog.class);
                    }
                    return null;
                }
            });
        }
        if (lantaRenView != null) {
            detailSettingDialog.setMusicEnabled(lantaRenView.isHostSeatSelf());
        }
        if (presenter.getLantaRen() != null) {
            detailSettingDialog.setRoomMode(presenter.getLantaRen().getMode());
        }

        // The dialog receives presenter.micMuted as it stands; setVoiceMute passes it again after
        // a toggle while the dialog is open.
        detailSettingDialog.setVoiceOn(presenter.micMuted);
        detailSettingDialog.update(userInfo);
        detailSettingDialog.show();
    }

    /**
     * Clears the activity that FloatWindowManager holds before finishing, so the manager is not
     * left pointing at a closing screen.
     */
    @Override
    public void onRoomLeft() {
        FloatWindowManager.getInstance().setActivity(null);
        finish();
    }

    @Override
    public void onBidSuccess(String message) {
    }

    public ChatInput2 chatInput;

    /**
     * Drives the emoticon button next to the fake input box: shown on the mic only when the room
     * allows mic emoticons, hidden in normal state. onResume applies the same rule on return.
     */
    public LantaRenSettingView.SettingCallback settingCallback = new LantaRenSettingView.SettingCallback() {
        @Override
        public void onOnMic() {
            if (presenter.getLantaRen().isShowMicEmoticon()) {
                setVisibility(R.id.iv_inputbox_fake, VISIBLE);
            }

        }

        @Override
        public void onNormal() {
            setVisibility(R.id.iv_inputbox_fake, GONE);

        }

        @Override
        public void onSendGift() {
            sendBatchGift();
        }

        @Override
        public void onDetailSetting() {
            presenter.changeMemberRole(presenter.getCurrentUser().getId(), 0);
        }
    };

    public boolean hotWordsExpanded = false;
    /**
     * Dispatches clicks by view id; only views registered in addViewAction reach it. The fake
     * input box is registered through its field, the rest by id.
     */
    public NormalClickListener onNormalClickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            if (id == R.id.item_inputbox_fake) {
                showChatInput();
            } else if (id == R.id.iv_inputbox_fake) {
                showProvokeEmoticons();
            } else if (v.getId() == R.id.air_drop_view) {
                if (airDropView != null) {
                    // The air-drop view is given the family id as its airdrop id right before each
                    // click is handled.
                    airDropView.setAirdropId(String.valueOf(presenter.getFamilyId()));
                    airDropView.handleClick();
                }
            } else if (v.getId() == R.id.tv_notice) {
                presenter.loadRoomNotice(true);
            } else if (v.getId() == R.id.iv_auction_question) {
                MLog.i("LantaRenWidget", "presenter.getLantaRen()");
                // Nothing happens before the room is loaded, and an empty rule URL is ignored, so
                // the question icon does nothing in both cases.
                if (presenter.getLantaRen() == null) {
                    return;
                }
                MLog.i("LantaRenWidget", "getRule_url" + presenter.getLantaRen().getRule_url());
                if (!TextUtils.isEmpty(presenter.getLantaRen().getRule_url())) {
                    presenter.openUrl(presenter.getLantaRen().getRule_url());
                }
            } else if (v.getId() == R.id.iv_show_hot_word) {
                // Toggles by the flag, not by the strip's current visibility; onLoadingStart sets
                // the flag to true when it shows the strip.
                if (hotWordsExpanded) {
                    collapseHotWords();
                } else {
                    expandHotWords();
                }
            }
        }
    };

    public LantarenGiftView.GiftViewCallback giftCallback = new LantarenGiftView.GiftViewCallback() {
        @Override
        public void onValnoToClick() {
            showLuckBagDialog();
        }

        // The panel has sent the gift (DialogManager, /api/voice_rooms/send_gift): the server has
        // stored it and pushes it to the room, so the panel is only hidden (sending it again here
        // charged it twice).
        @Override
        public void onGiftSent(Gift gift, String extra) {
            // The panel is hidden only when the presenter is also set.
            if (giftView != null && presenter != null) {
                setVisibility(giftView, View.GONE);
            }
        }

        @Override
        public void onDismissRequest() {
            // the panel asks to be closed
            if (giftView != null) {
                setVisibility(giftView, View.GONE);
            }
        }
    };

    /**
     * Routes chat-input events to ChatInputActions helpers, passing this callback object in.
     * onKeyboardShown hides the banner, air drop and hot words; onPanelClosed brings them back.
     */
    public ChatInput2.ChatInputCallback chatInputCallback = new ChatInput2.ChatInputCallback() {
        @Override
        public void onReady() {
            ChatInputActions.showEmoticonPanel(this);
        }

        @Override
        public void onEmoticonSelected(EmoticonImage emoticon) {
            ChatInputActions.addEmoticon(this, emoticon);
        }

        @Override
        public void onCommonWordsClick() {
            ChatInputActions.hideEmoticonPanel(this);
        }

        @Override
        public void onVoiceStart() {
            ChatInputActions.showQuickReplyPanel(this);
        }

        @Override
        public void onQuickReplyItemClick(View v) {
            ChatInputActions.attachPanelView(this, v);
        }

        @Override
        public void onQuickReplySelected(QuickReply item) {
            ChatInputActions.addQuickReply(this, item);
        }

        @Override
        public void onQuickReplyMore() {
            ChatInputActions.clearInput(this);

        }

        @Override
        public void onPanelShown(View panelView) {
        }

        @Override
        public void onPanelClosed() {
            // Undoes what showChatInput and onKeyboardShown hid: the more-view container, the air
            // drop (only if supported), the banner after 100 ms based on the presenter's list, and
            // both hot-word views. The input itself becomes INVISIBLE, keeping its layout space.
            showMoreView();
            setVisibility(chatInput, INVISIBLE);
            showAirDropView();
            refreshBannerVisibility();
            setVisibility(R.id.iv_show_hot_word, VISIBLE);
            setVisibility(R.id.hot_word_recyclerview, VISIBLE);
        }

        @Override
        public void onKeyboardShown() {
            setVisibility(R.id.fl_bannner, GONE);
            setVisibility(R.id.air_drop_view, GONE);
            setVisibility(R.id.pagerIndicator, GONE);
            setVisibility(R.id.iv_show_hot_word, GONE);
            setVisibility(R.id.hot_word_recyclerview, GONE);
        }

        @Override
        public void onTextChanged2(CharSequence text) {
            // Only warns; nothing is cut. Example: 49 characters gives no toast, 50 or more shows
            // it on each change.
            if (!TextUtils.isEmpty(text) && text.toString().length() >= 50) {
                showToast("最多输入50字");
            }
        }

        @Override
        public void onMessageSend(int messageType, String messageContent, String atUsers) {
            // Only the text is sent on. This widget clears the input and hides the keyboard in
            // onBarrageMessage.
            if (chatInput == null) {
                return;
            }
            presenter.sendTextMessage(messageContent);
        }

        @Override
        public void onKeyboardHidden() {

        }
    };

    /**
     * Registered with VideoCallManager in onFamilyRoomUpdate once permissions are granted; a
     * dialog passed in goes to presenter.joinRoomFromInvite.
     */
    public VideoCallManager.ActionListener callActionListener = new VideoCallManager.ActionListener() {
        @Override
        public void onAction(AgoraDialog dialog) {
            if (presenter != null) {
                presenter.joinRoomFromInvite(dialog);
            }
        }
    };

    /**
     * Listener of the shared confirmDialog; the action key set by showConfirmDialog chooses the
     * branch. For "close" it calls presenter.enterRoom with the room id when the room is known,
     * then leaves; both exit keys just leave; any other key does nothing. It always returns false.
     */
    public DynamicListener confirmListener = new DynamicListener() {
        @Override
        public boolean accept(Object var1) {
            String action = (String) var1;
            if (TextUtils.equals(action, "close")) {
                if (presenter.getLantaRen() != null) {
                    presenter.enterRoom(presenter.getLantaRen().getId());
                }
                onRoomLeft();
            } else if (TextUtils.equals(action, "exit_apply") || TextUtils.equals(action, "exit_on_mic")) {
                onRoomLeft();
            }
            return false;
        }

        @Override
        public void consume(Object var1) {
        }
    };

    /**
     * A gift request from a red packet opens the personal gift panel for that user; onOpen falls
     * back to the interface default.
     */
    public RedPacketDialog.RedPacketListener redPacketCallback = new RedPacketDialog.RedPacketListener() {
        @Override
        public void onGiftRequested(int userId, String nickName, String avatarUrl) {
            sendPersonalGift(userId, nickName, avatarUrl);
        }

        @Override
        public void onOpen(RedPacket packet) {
            RedPacketDialog.RedPacketListener.super.onOpen(packet);
        }
    };

    /**
     * A bag click goes to presenter.openValnoTo; the end of a countdown triggers nothing here.
     */
    public ValnoToTagView.ValnoToTagCallback valnoToCallback = new ValnoToTagView.ValnoToTagCallback() {
        @Override
        public void onBagClick(ValnoTo bag) {
            presenter.openValnoTo(bag);
        }

        @Override
        public void onCountdownFinished(ValnoTo bag) {
        }
    };

    /**
     * The user is read before the mute changes; the settings dialog is refreshed only if that user
     * exists and the dialog is currently showing.
     */
    public final void setVoiceMute(boolean isMute) {
        User mUserInfo = presenter.getUserWithFamily();
        if (isMute) {
            // 禁音
            presenter.muteVoice(true);
            presenter.showToast7("已静音");
        } else {
            // 取消禁音
            presenter.muteVoice(false);
            presenter.showToast7("静音已取消");
        }

        if (mUserInfo != null) {
            if (detailSettingDialog != null && detailSettingDialog.isShowing()) {
                detailSettingDialog.setVoiceOn(presenter.micMuted);
                detailSettingDialog.update(mUserInfo);
            }
        }

    }

    /**
     * Scales the bitmap to cover the real window size without ever shrinking it, with X and Y
     * scaled separately, so the aspect ratio can change. The matrix scales from the top-left
     * corner with no translation, so any part larger than the window is cut at the right and
     * bottom.
     */
    public void fitBitmapToView(Bitmap bitmap, ImageView imageView) {
        if (imageView == null || bitmap == null) {
            return;
        }
        int screenWidth = DisplayHelper.getWindowRealWidth(getContext());
        int screenHeight = DisplayHelper.getWindowRealHeight(getContext());

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // The leading 1.0f makes this a float division. Example: a 1080x2340 window and a 720x1560
        // bitmap give 1.5 and 1.5; a 1440x1000 bitmap gives 0.75 (raised to 1 below) and 2.34.
        float scaleX = 1.0f * screenWidth / bitmapWidth * 1.0f;
        float scaleY = 1.0f * screenHeight / bitmapHeight * 1.0f;

        if (scaleMatrix == null) {
            scaleMatrix = new Matrix();
        }
        // Clamped to 1, so a bitmap wider or taller than the window keeps its pixel size on that
        // axis instead of being reduced.
        if (scaleX < 1) {
            scaleX = 1;
        }

        if (scaleY < 1) {
            scaleY = 1;
        }

        // 设置缩放矩阵
        scaleMatrix.setScale(scaleX, scaleY);

        // 应用缩放矩阵
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // The image matrix is applied only because the scale type was switched to MATRIX on the
        // line before; with another scale type the view ignores it.
        imageView.setImageMatrix(scaleMatrix);

        // 设置 Bitmap
        imageView.setImageBitmap(bitmap);
    }

    /**
     * The local user's mic_status is changed before any request is sent (0 when closing, 1 when
     * opening), and the settings dialog is refreshed at once with that value.
     * presenter.setMicMuted changes only when the reply has no error, while the reply's
     * error_reason is toasted whenever checkCallbackData accepts it.
     */
    public final void setMicOpen(boolean isOpen) {
        User mUserInfo = presenter.getUserWithFamily();
        if (!isOpen) {
            if (mUserInfo != null) mUserInfo.setMic_status(0);
            presenter.requestLeave(new RequestDataCallback<BaseProtocol>() {
                @Override
                public void dataCallback(BaseProtocol ret) {
                    if (presenter.checkCallbackData(ret, false)) {
                        if (ret.isErrorNone()) {
                            presenter.setMicMuted(true);
                        }
                        presenter.showToast7(ret.getError_reason());

                    }
                }
            });
        } else {
            if (mUserInfo != null) mUserInfo.setMic_status(1);
            presenter.requestRoomDetail(new RequestDataCallback<BaseProtocol>() {
                @Override
                public void dataCallback(BaseProtocol ret) {
                    if (presenter.checkCallbackData(ret, false)) {
                        if (ret.isErrorNone()) {
                            presenter.setMicMuted(false);
                        }
                        presenter.showToast7(ret.getError_reason());
                    }
                }
            });
        }
        if (mUserInfo != null) {
            if (detailSettingDialog != null && detailSettingDialog.isShowing())
                detailSettingDialog.update(mUserInfo);
        }
    }

    /**
     * Synchronized, and reached from onFamilyUpdate. The presenter's current room id is reset to 0
     * before either path runs.
     */
    public final synchronized void initLantaRen(Family totalSeekFamily) {
        MLog.i("room_trace", "initLantaRen ");
        if (totalSeekFamily == null) {
            return;
        }
        presenter.setCurrentRoomId(0);
        // Both conditions must hold. A minimised room without a call, or a call without
        // minimising, goes through enterLantaRen.
        if (FloatWindowManager.getInstance().minimized && CallStateManager.getInstance().isInCall()) {
            // The room is rebuilt from the presenter's cached room data without a new enter
            // request, and only then is minimized cleared.
            onFamilyRoomUpdate(presenter.getLantaRen());
            FloatWindowManager.getInstance().minimized = false;
            return;
        }
        presenter.enterLantaRen();
    }

    /**
     * While the floating window is showing, the invite is parked in the presenter and onResume
     * replays it. Otherwise a dialog is shown only when the invite's id equals the current room
     * id, and the pending invite is cleared after it is shown.
     */
    public final void handleRoomInvite(LantaRen bean) {
        if (FloatWindowManager.getInstance().isFloatShowing) {
            presenter.setPendingInvite(bean);
            return;
        }
        if (bean != null && presenter != null && bean.getId() == presenter.getRoomId()) {

            // Accept sends "accept" and cancel sends "reject" through placeAuctionBid, with the
            // invite's type, id and inviter id.
            LantaRenConfirmDialog dialog = new LantaRenConfirmDialog(getContext(), "", bean.getContent(), "", new DynamicListener() {
                @Override
                public boolean accept(Object var1) {
                    presenter.placeAuctionBid(bean.getType(), bean.getId(), bean.getInviter_id(), "accept");
                    return true;
                }

                @Override
                public void consume(Object var1) {
                    presenter.placeAuctionBid(bean.getType(), bean.getId(), bean.getInviter_id(), "reject");
                }
            });
            dialog.setCancelText("拒绝");
            dialog.setConfirmText("接受");
            dialog.show();

            presenter.setPendingInvite(null);
        }
    }

    /**
     * Decodes the resource on the calling thread, then scales it the same way as downloaded
     * backgrounds.
     */
    public void loadBackgroundResource(@IntegerRes int resId, ImageView imageView) {
        fitBitmapToView(BitmapFactory.decodeResource(getResources(), resId), imageView);
    }

    /**
     * An empty URL keeps the current background. The image view is looked up before the
     * asynchronous load, and a null bitmap also leaves the background unchanged.
     */
    public final void loadBackgroundImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageView bgView = (ImageView) findViewById(R.id.iv_bg);
        imagePresenter.loadBitmap(url, new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(Bitmap bitmap) {
                if (bitmap != null) {
                    fitBitmapToView(bitmap, bgView);
                }
            }
        });
    }

    public void showUserCard(User user) {
        if (user == null) {
            return;
        }
        openUserProfile(user.getId());
    }

    /**
     * Initialises the gift panel with -1 and the "full_voice_room" scene, sets the presenter's own
     * family on it again, requests "voice_room" banners, refreshes the open-chat unread count, and
     * then starts entering the room.
     */
    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        if (giftView != null)
            giftView.init(RuntimeData.getInstance().getContext(), -1, "full_voice_room", false);
        presenter.setFamily(presenter.getFamilyInfo());
        presenter.loadBanners("voice_room");
        if (settingView != null) {
            settingView.refreshOpenChatUnread();
        }
        presenter.enterLantaRen();

    }

    @Override
    public void onDestroy() {
        // Posts the integer 52 on the default EventBus before teardown begins.
        EventBus.getDefault().post(52);
        if (memberComingView != null) {
            memberComingView.stopEffects();
        }
        // When the room is minimised it stays open for the floating window, so the exit request is
        // sent only when it is not minimised.
        if (!FloatWindowManager.getInstance().minimized) {
            if (presenter != null && presenter.getLantaRen() != null) {
                presenter.exitRoom(presenter.getLantaRen().getId());
            }
        }
        EventBus.getDefault().unregister(this);
        ApiProvider.getPrimaryApi().getFunctionRouter().onLantaRenDestroy();
        if (roomChatView != null) {
            roomChatView.clearChats();
            roomChatView.release();
            roomChatView.destroy();
        }
        // The air-drop view, banner slider and lucky-bag view are released and set to null, so
        // later callbacks see null and skip them.
        if (airDropView != null) {
            airDropView.release();
            airDropView = null;
        }
        // Music keeps playing while the floating view is showing.
        if (!FloatWindowManager.getInstance().isFloatShowing) {
            MusicManageUtil.Companion.getInstance().release();
        }
        if (chatInput != null) {
            chatInput.release();
        }
        if (giftView != null) {
            giftView.release();
        }
        if (bannerSlider != null) {
            bannerSlider.stopAutoCycle();
            bannerSlider = null;
        }
        if (videoTopTipView != null) {
            videoTopTipView.dismissImmediately();
        }
        if (vipChatView != null) {
            vipChatView.release();
        }
        if (valnoToTagView != null) {
            valnoToTagView.release();
            valnoToTagView = null;
        }
        VideoCallManager.getInstance().setCallListener(null);
        VideoCallManager.getInstance().setCallActionListener(null);
        // When minimised the presenter outlives this widget: the manager drops the widget and
        // refreshes the floating view instead of destroying the presenter.
        if (presenter != null && !FloatWindowManager.getInstance().minimized) {
            presenter.onDestroy();
        } else {
            FloatWindowManager.getInstance().releaseWidget();
            FloatWindowManager.getInstance().updateFloatView();
        }
        removeAllViews();
        super.onDestroy();
    }

    /**
     * Only room events are handled. Users whose noble level is below 8 go to the user detail page;
     * others go through openUserProfile, which is ignored while the keyboard is showing.
     */
    @Subscribe
    public void onEventMainThread(UserDialogEvent event) {
        if (event != null && event.isLantaRen()) {
            if (presenter != null) {
                if (presenter.getCurrentUser().getNoble_level() < 8) {
                    presenter.getRouter().openUserDetail(event.getUserId());
                } else {
                    openUserProfile(event.getUserId());
                }
            }
        }
    }

    /**
     * Back never closes the room directly; it opens the operation dialog and consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showOperationDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every touch on the widget reaches chatInput first, including touches outside it, and then
     * goes through normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (chatInput != null) {
            chatInput.handleTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    @SuppressLint("ResourceType")
    public void onCreateContent() {
        // EventBus registration here is matched by the unregister in onDestroy.
        loadLayout(R.layout.widget_voice_room);
        EventBus.getDefault().register(this);
        Family bean = (Family) getParam();
        if (bean == null) {
            MLog.i("full_voice_room", " family 为空 ");
            onRoomLeft();
            return;
        }

        // The manager is given this activity before the minimised state is checked.
        FloatWindowManager.getInstance().setActivity(mActivity);
        // A minimised presenter may still hold another room. Opening the same family keeps
        // everything, shown full screen again (no longer minimised: leaving it leaves the room).
        // Opening a different family marks the room as switched, resets the mic mute
        // flag and the seat status, and clears the minimised flag so the old room is not resumed.
        if (FloatWindowManager.getInstance().minimized) {
            // The family the minimised presenter still holds is compared with the requested one by
            // id; if the presenter has no family, nothing is changed.
            Family family = presenter.getFamilyInfo();
            if (family != null) {
                if (family.getId() == bean.getId()) {
                    MLog.i("room_trace", "同一语音房");
                    FloatWindowManager.getInstance().minimized = false;
                } else {
                    MLog.i("room_trace", "不同语音房");
                    FloatWindowManager.getInstance().minimized = false;
                    presenter.roomSwitched = true;
                    presenter.setFamily(bean);
                    presenter.micMuted = false;
                    SeatUserStatus userStatus = presenter.getSeatStatus();
                    if (userStatus != null) {
                        // The seat status is set to -2 when switching to another room.
                        userStatus.updateStatus(-2);
                    }
                }
            }
        } else {
            // Not minimised: the requested family is applied to the presenter directly.
            presenter.setFamily(bean);
        }


        inputBoxFakeView = (TextView) findViewById(R.id.item_inputbox_fake);
        chatInput = (ChatInput2) findViewById(R.id.chat_input);
        lantaRenView = (LantaRenView1) findViewById(R.id.voice_room_view);
        AnsenTextView tv = (AnsenTextView) findViewById(R.id.tv_notice);
        roomChatView = (VoiceRoomChatView) findViewById(R.id.roomChatView);
        vipChatView = (LantaRenVipChatView) findViewById(R.id.ll_vip_message);
        memberComingView = (MemberComingView) findViewById(R.id.mcv_coming);
        giftView = (LantarenGiftView) findViewById(R.id.giftview);
        settingView = (LantaRenSettingView) findViewById(R.id.lantaren_setting_view);
        showHotWordIcon = (ImageView) findViewById(R.id.iv_show_hot_word);
        hotWordRecyclerView = (RecyclerView) findViewById(R.id.hot_word_recyclerview);
        // The presenter gets the seat view and the setting view before addViewAction attaches any
        // listeners.
        presenter.setSeatView(lantaRenView);
        presenter.setView(settingView);

        if (lantaRenView != null) {
            lantaRenView.setCallBack(onSeatClick);
        }

        // Cast and used without a null check, so the layout must contain this view. Loaded
        // activities go to the presenter, a grabbed drop goes to grabAirDrop, an ended countdown
        // fetches activities again, and closing its dialog opens the batch gift panel.
        airDropView = (AirDropView) findViewById(R.id.air_drop_view);
        airDropView.setListener(new AirDropView.AirDropListener() {
            @Override
            public void onActivitiesLoaded(AirDropActivities activities) {
                presenter.updateAirDropActivities(activities);
            }

            @Override
            public void onAirdropReceived(@NonNull String pid, @NonNull String redPid, @NonNull String giftType) {
                presenter.grabAirDrop(pid, redPid, giftType);
            }

            @Override
            public void onCountdownFinished() {
                presenter.fetchFamilyActivities();
            }

            @Override
            public void onDialogDismissed() {
                sendBatchGift();
            }
        });
        airDropView.setScene("family");  // 设置空投场景

        topView = (LantaRenTopView) findViewById(R.id.voice_top_view);
        pagerIndicator = (PagerIndicator) findViewById(R.id.pagerIndicator);
        bannerSlider = (SliderLayout) findViewById(R.id.slider_banner);
        // The pager indicator is attached to the slider here; onBannersLoaded and
        // refreshBannerVisibility show and hide both of them together.
        bannerSlider.setCustomIndicator(pagerIndicator);
        giftHitHeadView = (GiftHitHeadView) findViewById(R.id.gift_head_view);

        bidAuctionSvga = (SVGAImageView) findViewById(R.id.svga_bid_auction);
        auctionResultSvga = (SVGAImageView) findViewById(R.id.svga_auction_result);
        auctionResultText = (TextView) findViewById(R.id.tv_auction_result);
        auctionStartSvga = (SVGAImageView) findViewById(R.id.svga_start_auction);
        // Keeps the screen on while this activity is visible.
        ScreenUtils.keepBright(getActivity());
        // Default background from resources; loadBackgroundImage replaces it when the room has a
        // background URL.
        loadBackgroundResource(R.mipmap.bg_lantaren, (ImageView) findViewById(R.id.iv_bg));
        initHotWordList();
        // Lucky bag views are set up with no bags here. onFamilyRoomChanged calls this again with the
        // room's bags.
        initValnoToViews(null);
    }

    /**
     * Unlike onCreateContent, this compares families whether or not the room is minimised. The
     * same family only logs; a different one repeats onCreateContent's switch reset.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Family bean = (Family) getParam();
        if (bean == null) {
            MLog.i("full_voice_room", " family 为空 ");
            onRoomLeft();
            return;
        }
        refreshAirDrop();
        FloatWindowManager.getInstance().setActivity(mActivity);
        Family family = presenter.getFamilyInfo();
        if (family != null) {
            if (family.getId() == bean.getId()) {
                MLog.i("room_trace", "同一语音房");
            } else {
                MLog.i("room_trace", "不同语音房");
                FloatWindowManager.getInstance().minimized = false;
                presenter.roomSwitched = true;
                presenter.setFamily(bean);
                presenter.micMuted = false;
                SeatUserStatus userStatus = presenter.getSeatStatus();
                if (userStatus != null) {
                    userStatus.updateStatus(-2);
                }
                // The presenter's family, now the new one, is applied to it a second time.
                presenter.setFamily(presenter.getFamilyInfo());
            }
        }
        if (settingView != null) {
            settingView.refreshOpenChatUnread();
        }
    }

    /**
     * EventBus integer events: 43 resets the seat status only while this user is applying for the
     * mic; 10 refreshes the open-chat unread count; other values are ignored.
     */
    @Subscribe
    public void onEventMainThread(Integer msg) {
        if (msg == 43) {
            if (settingView != null && presenter.isApplyingMic()) {
                settingView.resetSeatStatus();
            }
        } else if (msg == 10) {
            if (settingView != null) {
                settingView.refreshOpenChatUnread();
            }
        }
    }

    @Override
    public void onPause() {
        // The arrival effect is reset before the base pause runs, and the presenter is paused
        // after it.
        if (memberComingView != null) {
            memberComingView.reset();
        }
        super.onPause();
        presenter.onPause();
    }


    /**
     * Synchronized with the other call and channel methods. A call that ended (rejected,
     * cancelled, closed or timed out) dismisses the tip only when its id matches the stored call;
     * other ended calls are ignored.
     */
    @Override
    public synchronized void onCall(AgoraDialog agoraDialog) {
        if (agoraDialog == null) {
            return;
        } else {
            if (agoraDialog.isReject() || agoraDialog.isCancel() || agoraDialog.isClose() || agoraDialog.isTimeout()) {
                if (currentCall != null && videoTopTipView != null && agoraDialog.getId().equals(currentCall.getId())) {
                    videoTopTipView.dismiss();
                }
                return;
            }
        }

        // The other party is the receiver when this user placed the call, and the sender
        // otherwise.
        User talker = agoraDialog.isICall() ? agoraDialog.getReceiver() : agoraDialog.getSender();
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();

        if (talker != null && activity != null) {
            // The call is stored before the tip is posted to the main executor. Each call builds a
            // new tip view attached to the current activity and replaces the field.
            currentCall = agoraDialog;
            AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    videoTopTipView = new VideoTopTipView(activity);
                    videoTopTipView.attachTo(R.layout.layout_video_top_tip, activity);
                    videoTopTipView.setCallBack(videoTipCallback);
                    videoTopTipView.setSence(BaseConst.XAgoraSence.VOICE_ROOM);
                    videoTopTipView.show(agoraDialog);
                }
            });

        }
    }

    /**
     * Cancel rejects the stored call, if any, and then dismisses the call dialog presenter if one
     * exists; confirm only sends "accept" for the stored call.
     */
    public VideoTopTipView.TipCallback videoTipCallback = new VideoTopTipView.TipCallback() {
        @Override
        public void onCancel() {
            if (currentCall != null)
                presenter.respondToInvite(currentCall.getId(), "reject");
            CallDialogPresenter dialog = VideoChatDialog.presenter;
            if (dialog != null) {
                dialog.dismissCall();
            }
        }

        @Override
        public void onConfirm() {
            if (currentCall != null)
                presenter.respondToInvite(currentCall.getId(), "accept");
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The presenter resumes first, then the banner restarts cycling and a parked invite for
        // this room is replayed.
        presenter.onResume();
        if (bannerSlider != null) {
            bannerSlider.startAutoCycle();
        }
        if (presenter.getPendingInvite() != null && presenter.getPendingInvite().getId() == presenter.getRoomId()) {
            handleRoomInvite(presenter.getPendingInvite());
        }
        refreshAirDrop();
        presenter.fetchFamilyActivities();
        // The room data is read only when this user is on the mic; the emoticon button follows the
        // same rule as settingCallback.
        if (presenter.isOnMic() && presenter.getLantaRen().isShowMicEmoticon()) {
            setVisibility(R.id.iv_inputbox_fake, VISIBLE);
        } else {
            setVisibility(R.id.iv_inputbox_fake, GONE);
        }

        presenter.refreshUserInfo();
    }

    @Override
    public void onBarrageMessage(BarrageMessage msg) {
        if (chatInput != null) {
            chatInput.setContent("");
        }
        if (chatInput != null) {
            chatInput.hideSoftInput();

        }
        if (roomChatView != null) {
            // The chat view reset is posted, so it runs after the current frame.
            roomChatView.post(new Runnable() {
                @Override
                public void run() {
                    roomChatView.resetChatView();
                }
            });
        }
        // Any amount of 0 or more replaces the current user's diamond balance; -1 or less leaves
        // it. Example: 0 sets the balance to 0.
        if (msg.getDiamond_amount() > -1) {
            User user = presenter.getCurrentUser();
            if (user != null) {
                user.getDiamond_info().setAmount(msg.getDiamond_amount());
            }
        }
    }

    @Override
    public void onCallReversed(AgoraDialog dialog) {
        // Nothing changes once the stored call is closed. Otherwise the action is copied only if
        // non-empty, token and channel are copied, sender and receiver are swapped, and the call
        // is marked reversed before the room is left.
        if (currentCall.isClose()) {
            return;
        }
        if (!TextUtils.isEmpty(dialog.getAction())) {
            currentCall.setAction(dialog.getAction());
        }
        currentCall.setToken(dialog.getToken());
        currentCall.setChannel_no(dialog.getChannel_no());
        User receiver = currentCall.getReceiver();
        currentCall.setReceiver(currentCall.getSender());
        currentCall.setSender(receiver);
        currentCall.setReverseCall(true);
        leaveCurrentCall();
    }

    /*聊天区点击事件 */
    public LantaRenChatAdapter.ChatClickListener chatCallback = new LantaRenChatAdapter.ChatClickListener() {
        // Tapping a chat line opens the member role handling for its sender; lines without a
        // sender are ignored.
        @Override
        public void onChatClick(RoomChat bean) {
            if (bean == null) {
                return;
            }
            User sender = bean.getSender();
            if (sender == null) {
                return;
            }
            /*点击跳转详情*/
            presenter.setMemberRole(sender.getId());
        }

        @Override
        public void onLinkClick(View v, String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // Only links carrying a user_id query are handled; an empty id or "0" is ignored.
            ClientUrl bean = new ClientUrl(url);
            String userId = bean.getQuery("user_id");
            if (TextUtils.isEmpty(userId) || "0".equals(userId)) {
                return;
            }
            presenter.setMemberRole(Integer.parseInt(userId));
        }
    };


    public final void leaveCurrentCall() {
        // Music stops and the leaving flag is set first, so releaseCallChannel later hands the
        // call over instead of dropping it.
        MusicManageUtil.Companion.getInstance().release();
        leaving = true;
        if (presenter.getLantaRen() != null) {
            presenter.exitRoom(presenter.getRoomId());
        }

        // This passes a null room and a null call, so joinLantaRenChannel only releases the
        // seats, clears the call listeners and closes this widget. It starts no call here; the
        // call is started later by releaseCallChannel.
        onAgoraDialogShow(null, null);

        // the call is handed over after the room channel has been left
        if (CallStateManager.getInstance().isInCall()) {
            // With a call in progress the handover waits 500 ms; otherwise it runs at once.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    MLog.i("room_trace", "1--leaveChannel");
                    releaseCallChannel();
                }
            }, 500L);
        } else {
            MLog.i("room_trace", "2--leaveChannel");
            releaseCallChannel();
        }
    }

    /**
     * Clears both call listeners so this widget stops receiving calls, then shows the stored call.
     * The leaving flag stays true after a handover.
     */
    public final void releaseCallChannel() {
        if (leaving && currentCall != null) {
            VideoCallManager.getInstance().setCallListener(null);
            VideoCallManager.getInstance().setCallActionListener(null);
            VideoCallManager.getInstance().showDialog(currentCall);
        } else {
            leaving = false;
            currentCall = null;
        }
    }

    /**
     * Returns null when the seat view is missing; sendBatchGift passes the result to the gift
     * panel as is.
     */
    public final Map<Integer, SeatUser> getSeatUserMap() {
        if (lantaRenView != null)
            return lantaRenView.getAllSeatUsers();
        return null;
    }

    /**
     * Builds a minimal User from id, nickname and avatar only, and opens the panel in
     * "familychat_personal" mode for that one user, the same setup as the send-gift item of the
     * user menu.
     */
    public void sendPersonalGift(int userId, String nickName, String avatarUrl) {
        if (giftView == null) {
            return;
        }
        giftView.setOptionType("familychat_personal");
        giftView.setAll(false);
        User user = new User();
        user.setId(userId);
        user.setNickname(nickName);
        user.setAvatar_url(avatarUrl);
        giftView.setSingleUser(user);
        giftView.loadData();
        giftView.show();
    }

    /**
     * Batch mode: user id -1 and the full seat map, which may be null when the seat view is
     * missing.
     */
    public void sendBatchGift() {
        if (giftView != null) {
            giftView.setOptionType("familychat_batch");
            giftView.setUserId(-1);
            giftView.setSeatUsers(getSeatUserMap());
            giftView.loadData();
            giftView.show();
        }
    }

    @Override
    public void onMuteChanged(boolean isMute) {
        if (settingView != null) {
            // The auction check comes first and also guards the null room; the apply view is
            // hidden when muted or when the user is not a manager.
            if (presenter.getLantaRen() != null && presenter.getLantaRen().isAuction()) {
                // 拍卖ui下不显示申请
                return;
            }
            if (presenter.getLantaRen() == null) {
                return;
            }
            settingView.setApplyViewHidden(isMute || presenter.getLantaRen().isNotManager());
        }
    }

    /**
     * Opens the notice editor prefilled with the message; saving it goes to updateRoomTitle.
     */
    @Override
    public void onToast(String message) {
        if (editNoticeDialog == null) {
            editNoticeDialog = new LantaRenEditNoticeDialog(getActivity(), editNoticeListener);
        }
        editNoticeDialog.setContent(message);
        editNoticeDialog.show();
    }

    @Override
    public void onRoomRankUpdate(RoomRank rank) {
        if (topView != null && rank != null) {
            topView.updateRank(rank);
        }

    }

    /**
     * Builds the action menu for a tapped user: mic actions in one list and management actions in
     * another. Example: a manager tapping another user seated with an open mic in a normal room
     * gets private message, close mic, kick from mic and send gift, plus forbid and kick out.
     */
    @Override
    public void onUserKicked(User user) {
        if (presenter.getFamilyInfo() == null) {
            return;
        }
        if (user == null) {
            return;
        }
        boolean kicked = presenter.isSelf(user.getId());
        List<ItemStyle> micItems = new ArrayList<ItemStyle>();
        List<ItemStyle> categoryItems = new ArrayList<ItemStyle>();
        Family family = presenter.getFamilyInfo();
        // The private-message item appears only for other users.
        if (!kicked) {
            micItems.add(new ItemStyle(getString(R.string.private_message), -1, R.mipmap.icon_voice_room_category_chat));
        }

        // Mic items are added only when the room is loaded and the user is either this user or
        // someone a manager taps.
        if (presenter.getLantaRen() != null && (kicked || family.isManager())) {
            if (kicked) {
                if (user.isLantaRenListener()) {
                    micItems.add(new ItemStyle(getString(R.string.family_voice_room_up_mic), -1, R.mipmap.icon_voice_room_category_down_mic));

                } else {
                    micItems.add(new ItemStyle(getString(R.string.family_voice_room_down_mic), -1, R.mipmap.icon_voice_room_category_down_mic));
                    if (user.isMicOpen()) {
                        micItems.add(new ItemStyle(getString(R.string.family_voice_room_close_mic), -1, R.mipmap.icon_voice_room_category_close_mic));
                    } else {
                        micItems.add(new ItemStyle(getString(R.string.family_voice_room_open_mic), -1, R.mipmap.icon_voice_room_category_open_mic));
                    }
                }

            } else if (presenter.getLantaRen().isAuction() && family.isManager()) { //拍卖房
                if (user.isLantaRenListener()) {
                    micItems.add(new ItemStyle(getString(R.string.family_voice_room_invite_mic), -1, R.mipmap.icon_voice_room_category_up_mic));
                    micItems.add(new ItemStyle(getString(R.string.family_voice_room_invite_auction_mic), -1, R.mipmap.icon_voice_room_category_up_auction_mic));
                } else {
                    if (user.isMicOpen()) {
                        micItems.add(new ItemStyle(getString(R.string.family_voice_room_close_mic), -1, R.mipmap.icon_voice_room_category_close_mic));
                    } else {
                        micItems.add(new ItemStyle(getString(R.string.family_voice_room_open_mic), -1, R.mipmap.icon_voice_room_category_open_mic));
                    }

                    // In auction rooms the guest seat is compared with the tapped user to choose
                    // the auction or the normal kick-from-mic label.
                    SeatUser guestUser = lantaRenView.getGuestUser();
                    if (guestUser != null && guestUser.getUser_id() == user.getId()) {
                        micItems.add(new ItemStyle(getString(R.string.family_voice_room_kic_auction_mic), -1, R.mipmap.icon_voice_room_category_down_auction_mic));
                    } else {
                        micItems.add(new ItemStyle(getString(R.string.family_voice_room_kic_mic), -1, R.mipmap.icon_voice_room_category_down_mic));
                    }
                }
            } else if (family.isManager()) { //普通房
                if (user.isLantaRenListener()) {
                    micItems.add(new ItemStyle(getString(R.string.family_voice_room_invite_mic), -1, R.mipmap.icon_voice_room_category_up_mic));
                } else {
                    if (user.isMicOpen()) {
                        micItems.add(new ItemStyle(getString(R.string.family_voice_room_close_mic), -1, R.mipmap.icon_voice_room_category_close_mic));
                    } else {
                        micItems.add(new ItemStyle(getString(R.string.family_voice_room_open_mic), -1, R.mipmap.icon_voice_room_category_open_mic));
                    }

                    micItems.add(new ItemStyle(getString(R.string.family_voice_room_kic_mic), -1, R.mipmap.icon_voice_room_category_down_mic));
                }
            }
        }

        // Send gift is added for every user.
        micItems.add(new ItemStyle(getString(R.string.send_gift), -1, R.mipmap.icon_voice_room_category_gift));
        if (family.isPatriarch() && user.isInFamily()) {
            if (user.isElder()) {
                categoryItems.add(new ItemStyle(getString(R.string.permit_manger)));
            } else {
                categoryItems.add(new ItemStyle(getString(R.string.add_manger)));
            }
        }

        // Managers see forbid or cancel forbid, with the punishment text as subtitle, and kick
        // out.
        if (family.isManager()) {
            if (user.isForbidden()) {
                ItemStyle item = new ItemStyle(getString(R.string.cancel_forbidden));
                item.setSubtitle(user.getPunish_free_num_text());
                categoryItems.add(item);
            } else {
                ItemStyle item = new ItemStyle(getString(R.string.forbidden));
                item.setSubtitle(user.getPunish_free_num_text());
                categoryItems.add(item);
            }
            categoryItems.add(new ItemStyle(getString(R.string.kickout_voice_room)));
        }
        // If a user menu is already showing, none is built or shown.
        if (userCategoryDialog != null && userCategoryDialog.isShowing()) {
            return;
        }

        if (micItems.isEmpty()) {
            micItems.add(new ItemStyle(getString(R.string.send_gift), -1, R.mipmap.icon_voice_room_category_gift));
        }

        // A new dialog is built for each tap; the listener maps the clicked label back to an
        // action.
        userCategoryDialog = new LantaRenUserCategoryDialog(getContext(), micItems, categoryItems, user);
        userCategoryDialog.setListener(userCategoryListener);
        userCategoryDialog.show();


    }

    public LantaRenUserCategoryDialog.CategoryListener userCategoryListener = new LantaRenUserCategoryDialog.CategoryListener() {
        @Override
        public void onCategoryClick(int position, ItemStyle text, User user) {
            // The action is chosen by comparing the clicked text with string resources, so the
            // labels added in onUserKicked must match these strings exactly.
            if (TextUtils.equals(text.getText(), getString(R.string.send_gift))) {
                if (giftView == null) {
                    return;
                }
                giftView.setOptionType("familychat_personal");
                giftView.setAll(false);
                User purposeUser = new User();
                purposeUser.setId(user.getId());
                purposeUser.setNickname(user.getNickname());
                purposeUser.setAvatar_url(user.getAvatar_url());
                giftView.setSingleUser(purposeUser);
                giftView.loadData();
                giftView.show();
            } else if (TextUtils.equals(text.getText(), getString(R.string.find_data))) {
                presenter.getRouter().openUserDetail(user.getId());
            } else if (TextUtils.equals(text.getText(), getString(R.string.private_message))) {
                UserForm form = new UserForm();
                form.setUserid(user.getId());
                form.setAvatar_url(user.getAvatar_url());
                ApiProvider.getPrimaryApi().getFunctionRouter().openPrivateChat(form);
            } else if (TextUtils.equals(text.getText(), getString(R.string.forbidden))) {
                presenter.updateRoomMode(user.getId());
            } else if (TextUtils.equals(text.getText(), getString(R.string.cancel_forbidden))) {
                presenter.cancelForbidUser(user.getId());
            } else if (TextUtils.equals(text.getText(), getString(R.string.add_manger))) {
                presenter.setManager(user.getId(), 1);
            } else if (TextUtils.equals(text.getText(), getString(R.string.permit_manger))) {
                presenter.setManager(user.getId(), 0);
            } else if (TextUtils.equals(text.getText(), getString(R.string.kickout_voice_room))) {
                // The nickname is wrapped in a colour font tag for HTML display. Accepting calls
                // setRoomSeatState with the user id; cancelling does nothing.
                String dialogContent = "您确定将<font color='#A722FF'>" + user.getNickname() + "</font>踢出吗？踢出后,此用户本场语音房不可进入";
                LantaRenConfirmDialog dialog = new LantaRenConfirmDialog(getActivity(), "", dialogContent, "kick_out", new DynamicListener() {
                    @Override
                    public boolean accept(Object var1) {
                        presenter.setRoomSeatState(user.getId());
                        return true;
                    }

                    @Override
                    public void consume(Object var1) {

                    }
                });
                dialog.setCancelText("再想想");
                dialog.show();
            } else if (TextUtils.equals(text.getText(), getString(R.string.family_voice_room_invite_mic))) {
                presenter.sendRoomCommand("", user.getId());
            } else if (TextUtils.equals(text.getText(), getString(R.string.family_voice_room_kic_mic))) {
                // Both the normal and the auction kick-from-mic labels call setMicLimit.
                presenter.setMicLimit(user.getId());
            } else if (TextUtils.equals(text.getText(), getString(R.string.family_voice_room_invite_auction_mic))) {
                presenter.sendRoomCommand("auction", user.getId());
            } else if (TextUtils.equals(text.getText(), getString(R.string.family_voice_room_kic_auction_mic))) {
                presenter.setMicLimit(user.getId());
            } else if (TextUtils.equals(text.getText(), getString(R.string.family_voice_room_open_mic))) {
                // This user's own mic goes through setMicOpen with its request and toast; another
                // user's mic goes to a presenter call instead.
                if (presenter.isSelf(user.getId())) {
                    setMicOpen(true);
                } else {
                    presenter.changeAdmin(user.getId());
                }
            } else if (TextUtils.equals(text.getText(), getString(R.string.family_voice_room_close_mic))) {
                if (presenter.isSelf(user.getId())) {
                    setMicOpen(false);
                } else {
                    presenter.changeRoomStatus(user.getId());
                }
            } else if (TextUtils.equals(text.getText(), getString(R.string.family_voice_room_down_mic))) {
                presenter.fetchRoomDetail();
            } else if (TextUtils.equals(text.getText(), getString(R.string.family_voice_room_up_mic))) {
                presenter.takeSeat(0);
            } else if (TextUtils.equals(text.getText(), getString(R.string.family_voice_room_un_block))) {
                presenter.removeFromMic(user.getId());
            } else if (TextUtils.equals(text.getText(), getString(R.string.family_voice_room_pull_block))) {
                presenter.changeRoomLimit(user.getId());
            }
        }

        @Override
        public void onSendForm(UserForm form) {
            presenter.getRouter().openUserForm(form);
        }
    };


    @Override
    public void onFamilyRoomJoin(FamilyLantaRenP lantaRenP) {
        // The room info is applied at once. The auction info is copied into the presenter's room
        // 30 ms later, and the auction update and start displays are then refreshed.
        if (lantaRenView != null) {
            lantaRenView.updateRoomInfo(lantaRenP);
        }
        GiftSender.postDelayedSafely(lantaRenView, new Runnable() {
            @Override
            public void run() {
                LantaRenBaseP lantaRenBaseP = presenter.getLantaRen();
                if (lantaRenBaseP != null) {
                    lantaRenBaseP.setAuction_info(lantaRenP.getAuction_info());
                    if (lantaRenView != null) {
                        lantaRenView.showAuctionUpdate(lantaRenBaseP.getAuction_info());
                        lantaRenView.showAuctionStart(lantaRenBaseP.getAuction_info());
                    }
                }
            }
        }, 30);
    }

    @Override
    public void onFamilyRoomUpdate(FamilyLantaRenP lantaRenP) {
        // Needs both the seat view and the family; otherwise nothing is rebuilt.
        if (lantaRenView == null) {
            return;
        }
        if (presenter.getFamilyInfo() == null) {
            return;
        }
        if (lantaRenP != null && !TextUtils.isEmpty(lantaRenP.getBg_url())) {
            loadBackgroundImage(lantaRenP.getBg_url());
        }
        // The guide shows when presenter.isFullRoomDismissed("ALL") returns true; the guide's
        // dismiss listener saves false under the same key.
        if (presenter.isFullRoomDismissed("ALL")) {
            showLantaRenGuide();
        }
        lantaRenView.initViews(getContext(), lantaRenP);
        setVisibility(roomChatView, View.VISIBLE);
        if (roomChatView != null) {
            roomChatView.bindRoom(lantaRenP);
        }
        // The chat history request goes to the presenter, and its result arrives later through
        // onChatHistory.
        presenter.loadRoomChats(presenter.getRoomId());
        if (topView != null && lantaRenP != null) {
            topView.updateRank(lantaRenP.getRank_info());
        }
        presenter.fetchFamilyActivities();
        if (giftView != null) {
            MLog.i("room_trace", " optionId enter " + presenter.getRoomId());
            giftView.setOptionId(String.valueOf(presenter.getRoomId()));
        }
        if (topView != null) {
            topView.update(presenter.getLantaRen());
        }
        // Call listeners and the seat view's presenter binding are set only when audio and camera
        // permission is granted; if it is denied, this widget does not receive VideoCallManager
        // calls.
        PermissionHelper.getInstance().requestAudioAndCameraStrict(new PermissionCallback() {
            @Override
            public void onForceDenied(int i) {
                MLog.i("family_chat", "进语音房 拒绝给视频通话权限");
            }

            @Override
            public void onPermissionsDenied(int i, List<PermissionItem> list) {
                MLog.i("family_chat", "进语音房 拒绝给视频通话权限");
            }

            @Override
            public void onPermissionsGranted(int i) {
                MLog.i("family_chat", "进语音房 有视频通话权限");
                if (lantaRenP != null) {
                    VideoCallManager.getInstance().setCallListener(LantaRenWidget.this);
                    VideoCallManager.getInstance().setCallActionListener(callActionListener);
                    lantaRenView.bindRoom(presenter, lantaRenP);
                    settingView.setPresenter(presenter);
                }
            }
        });
        if (settingView != null) {
            settingView.updateGiftCount(lantaRenP.getGift_version_code());
        }
        MusicManageUtil.Companion.getInstance().registerListener();
        // The mute state comes from the room's isMicFree flag.
        onMuteChanged(lantaRenP.isMicFree());
        if (!TextUtils.isEmpty(lantaRenP.getRule_url())) {
            setVisibility(R.id.iv_auction_question, View.VISIBLE);
        } else {
            setVisibility(R.id.iv_auction_question, View.GONE);
        }
    }

    @Override
    public void onChatHistory(List<RoomChat> chats) {
        if (roomChatView == null) {
            return;
        }
        // Chats are added on the next UI loop, with the view checked again when it runs.
        roomChatView.post(new Runnable() {
            @Override
            public void run() {
                if (roomChatView != null) {
                    roomChatView.addChats(chats);
                }
            }
        });
    }

    @Override
    public void onRedPacketReceived(RedPacket packet) {
        // A new dialog for each pushed packet; gift requests from it open the personal gift panel.
        RedPacketDialog dialog = new RedPacketDialog(getActivity(), packet);
        dialog.setListener(redPacketCallback);
        dialog.show();
    }

    @Override
    public void onRoomEntered(LantaRen room) {
        loadBackgroundImage(room.getBg_url());
    }

    /**
     * Only the first matching flag is applied. Role changes write role 2, 3 or the pushed role and
     * the can-create flag into the presenter's family, then copy the role into the room through
     * updateFamilyRole.
     */
    @Override
    public void onMemberGroupUpdate(MemberGroup group) {
        if (group.isUpdateName()) {
            setText(R.id.txt_top_center, group.getContent());
        } else if (group.isSetElder()) {
            Family family = presenter.getFamilyInfo();
            if (family == null) {
                return;
            }
            family.setRole(2);
            family.setCan_create_voice_room(group.isCan_create_voice_room());
            updateFamilyRole(family);
        } else if (group.isCancelElder()) {
            Family family = presenter.getFamilyInfo();
            if (family == null) {
                return;
            }
            family.setRole(3);
            family.setCan_create_voice_room(group.isCan_create_voice_room());
            updateFamilyRole(family);
        } else if (group.isUpdateRole()) {
            Family family = presenter.getFamilyInfo();
            if (family == null) {
                return;
            }
            family.setRole(group.getRole());
            family.setCan_create_voice_room(group.isCan_create_voice_room());
            updateFamilyRole(family);
        } else if (group.isEnter() && memberComingView != null && !presenter.isEnterEffectHidden()) {
            memberComingView.setVisibility(View.VISIBLE);
            memberComingView.setData(group);
        }
    }

    @Override
    public void onRoomUpdated(LantaRen room) {
        if (room == null) {
            return;
        }
        if (bidAuctionSvga != null && !TextUtils.isEmpty(room.getSvga_url())) {
            // Plays once. The dynamic entity is attached before the avatar arrives, and the
            // rounded avatar is added to it under "img_tx" whenever the load returns.
            bidAuctionSvga.setLoops(1);
            bidAuctionSvga.stopAnimation();
            DynamicEntity dynamicEntity = new DynamicEntity();
            imagePresenter.loadBitmap(room.getAvatar_url(), new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap bitmap) {
                    if (bitmap != null) {
                        dynamicEntity.setDynamicImage(BaseUtil.toRoundBitmap(bitmap), "img_tx");
                    }
                }
            });
            bidAuctionSvga.setDynamicEntity(dynamicEntity);
            bidAuctionSvga.loadUrl(room.getSvga_url());
        }
    }

    public synchronized void joinLantaRenChannel(FamilyLantaRenP lantaRenP, AgoraDialog call, LiveRoomP liveRoomP) {
        // Posted on the seat view and runs only if it still exists: seats are released, call
        // listeners cleared, a call takes priority over a live room, then the widget closes.
        // Guides are dismissed either way.
        GiftSender.postSafely(lantaRenView, new Runnable() {
            @Override
            public void run() {
                if (lantaRenView != null) {
                    lantaRenView.releaseSeats();
                    VideoCallManager.getInstance().setCallListener(null);
                    VideoCallManager.getInstance().setCallActionListener(null);
                    if (call != null) {
                        VideoCallManager.getInstance().handleDialog(call, true);
                    } else if (liveRoomP != null) {
                        // The live room is posted again on this widget, so it opens after
                        // onRoomLeft in the same run has already started closing this screen.
                        LantaRenWidget.this.post(new Runnable() {
                            @Override
                            public void run() {
                                presenter.getRouter().enterLiveRoom(liveRoomP);
                            }
                        });
                    }
                    onRoomLeft();
                }
                dismissGuides();
            }
        });
    }

    @Override
    public void onRoomSwitched(LantaRen lantaRen) {
        if (auctionStartSvga == null) {
            return;
        }
        // The container is hidden when the one-loop animation finishes; the other callbacks fall
        // back to SvgaCallbacks defaults.
        auctionStartSvga.setCallback(new SvgaCallback() {
            @Override
            public void onFinished() {
                setVisibility(R.id.ll_start_auction, GONE);
            }

            @Override
            public void onStep(int frame, double percentage) {
                SvgaCallbacks.onStep(this, frame, percentage);
            }

            @Override
            public void onRepeat() {
                SvgaCallbacks.onRepeat(this);
            }

            @Override
            public void onPause() {
                SvgaCallbacks.onPause(this);
            }
        });
        auctionStartSvga.stopAnimation();
        auctionStartSvga.setLoops(1);
        AuctionInfo auctionInfo = lantaRen.getAuction_info();
        if (auctionInfo == null) {
            return;
        }
        // The start animation is shown only while the auction status is selling; any other status
        // stops it and hides the container.
        if (auctionInfo.getStatus() == AuctionInfo.STATUS_IS_SELLING) {
            setVisibility(R.id.ll_start_auction, VISIBLE);
            auctionStartSvga.loadSourceAttribute("lantaren_auction_start.svga");
        } else {
            auctionStartSvga.stopAnimation();
            setVisibility(R.id.ll_start_auction, GONE);

        }
    }

    @Override
    public void onRoomChanged(LantaRen lantaRen) {
        if (lantaRen == null) {
            return;
        }
        // The result panel and its HTML text appear even when no animation follows.
        setVisibility(R.id.rl_auction_result, View.VISIBLE);
        if (!TextUtils.isEmpty(lantaRen.getContent())) {
            auctionResultText.setText(Html.fromHtml(lantaRen.getContent()));
        } else {
            auctionResultText.setText("");
        }

        if (auctionResultSvga == null) {
            return;
        }
        if (TextUtils.isEmpty(lantaRen.getSvga_url())) {
            return;
        }
        auctionResultSvga.setCallback(new SvgaCallback() {
            @Override
            public void onFinished() {
                setVisibility(R.id.rl_auction_result, GONE);
            }

            @Override
            public void onStep(int frame, double percentage) {
                SvgaCallbacks.onStep(this, frame, percentage);
            }

            @Override
            public void onRepeat() {
                SvgaCallbacks.onRepeat(this);
            }

            @Override
            public void onPause() {
                SvgaCallbacks.onPause(this);
            }
        });
        auctionResultSvga.setLoops(1);
        auctionResultSvga.stopAnimation();
        DynamicEntity dynamicEntity = new DynamicEntity();
        // Two avatars fill the "img_yt" and "img_zt" keys as each load returns, and each key is
        // made clickable.
        imagePresenter.loadBitmap(lantaRen.getAvatar_url(), new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(Bitmap bitmap) {
                if (bitmap != null) {
                    dynamicEntity.setDynamicImage(BaseUtil.toRoundBitmap(bitmap), "img_yt");
                    dynamicEntity.setClickArea("img_yt");

                }
            }
        });
        imagePresenter.loadBitmap(lantaRen.getOther_avatar_url(), new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(Bitmap bitmap) {
                if (bitmap != null) {
                    dynamicEntity.setDynamicImage(BaseUtil.toRoundBitmap(bitmap), "img_zt");
                    dynamicEntity.setClickArea("img_zt");
                }
            }
        });

        auctionResultSvga.setOnAnimKeyClickListener(new AnimKeyClickListener() {
            @Override
            public void onKeyClick(String keyName) {
                // Each key opens its own click URL, and only when that URL is non-empty.
                if (TextUtils.equals(keyName, "img_yt") && !TextUtils.isEmpty(lantaRen.getAvatar_click_url())) {
                    presenter.openUrl(lantaRen.getAvatar_click_url());
                } else if (TextUtils.equals(keyName, "img_zt") && !TextUtils.isEmpty(lantaRen.getOther_avatar_click_url())) {
                    presenter.openUrl(lantaRen.getOther_avatar_click_url());
                }
            }
        });
        auctionResultSvga.setDynamicEntity(dynamicEntity);
        auctionResultSvga.loadUrl(lantaRen.getSvga_url());
    }

    @Override
    public void onRoomInfoUpdate(LantaRen room) {
        // An empty background URL keeps the current background; the seat view gets the room mode.
        loadBackgroundImage(room.getBg_url());
        if (lantaRenView != null) {
            lantaRenView.updateBirthdayMode(room.getMode());
        }
    }

    @Override
    public void onRoomClose() {
        showToast("未检测到可用网络，请检查网络设置！");
    }

    @Override
    public void onRoomRefresh() {
        MLog.e("message_status", "wsSuccess");
        if (presenter.getLantaRen() != null) {
            // Only auction rooms are refreshed.
            if (presenter.getLantaRen().isAuction()) {
                presenter.refreshLantaRen();
            }
        }
    }

    @Override
    public void onCallAccepted(AgoraDialog dialog) {
        // Copies the accept action, token, channel and guess flag into the stored call, then
        // leaves the room so the call can be handed over.
        currentCall.setAction("accept");
        currentCall.setToken(dialog.getToken());
        currentCall.setChannel_no(dialog.getChannel_no());
        currentCall.setIs_support_guess(dialog.isIs_support_guess());
        leaveCurrentCall();
    }

    /*
     添加界面事件
     */
    @Override
    public void addViewAction() {
        // Listeners are attached only to views onCreateContent found; any still null are skipped.
        super.addViewAction();
        setViewOnClick(R.id.iv_show_hot_word, onNormalClickListener);
        setViewOnClick(R.id.air_drop_view, onNormalClickListener);
        setViewOnClick(R.id.tv_notice, onNormalClickListener);
        setViewOnClick(R.id.iv_auction_question, onNormalClickListener);
        if (giftView != null) {
            giftView.setCallback(giftCallback);
        }

        if (chatInput != null) {
            chatInput.setCallback(chatInputCallback);
            // The input is configured and brought to the front so it draws above the other room
            // views.
            chatInput.setHaveSwitchButton(false);
            chatInput.setCanOpenUEPanelView(true);
            chatInput.setCheckedMode(true);
            chatInput.bringToFront();
        }

        if (settingView != null) {
            settingView.setCallBack(settingCallback);
        }
        if (topView != null) {
            topView.setCallBack(topViewListener);
        }

        setViewOnClick(inputBoxFakeView, onNormalClickListener);
        setViewOnClick(R.id.iv_inputbox_fake, onNormalClickListener);
        if (roomChatView != null) {
            roomChatView.setRoomChatViewCallback(chatCallback);
        }

    }

    @Override
    public void hideTopTip() {
        if (videoTopTipView != null) {
            videoTopTipView.dismiss();
        }
    }

    public void showChatInput() {
        if (chatInput != null) {
            // Hides the more-view container while typing; onPanelClosed shows it again.
            chatInput.setVisibility(View.VISIBLE);
            chatInput.switchToKeyboard();
        }
        setVisibility(R.id.more_view_container, GONE);
    }

    public final void showMoreView() {
        setVisibility(R.id.more_view_container, VISIBLE);
    }

    public final void showProvokeEmoticons() {
        if (provokeEmoticonsDialog == null) {
            // The room id is fixed when the dialog is first created.
            provokeEmoticonsDialog = new ProvokeEmoticonsDialog(mActivity, presenter.getRoomId());
        }
        provokeEmoticonsDialog.show();
    }

    public final void showLuckBagDialog() {
        // A fresh form is built each time, so setForm keeps an existing dialog on the current room
        // id.
        LuckyBagForm form = new LuckyBagForm();
        form.scene = "voice_room";
        form.scene_id = presenter.getRoomId();
        if (luckBagDialog == null) {
            luckBagDialog = new LuckBagDialog(getContext(), form);
        }
        luckBagDialog.setForm(form);
        luckBagDialog.show();
    }

    public final void showConfirmDialog(String action, String content) {
        // One dialog is shared; the key set here is what confirmListener branches on.
        if (confirmDialog == null) {
            confirmDialog = new LantaRenConfirmDialog(getContext(), "", "", "", confirmListener);
        }
        confirmDialog.setKey(action);
        confirmDialog.setCenterText(content);
        confirmDialog.setConfirmText("确定");
        confirmDialog.setCancelText("取消");
        confirmDialog.show();
    }

    public void exitLantaRen() {
        // Applying for the mic takes priority over being on the mic; without either, the room is
        // left without asking.
        if (lantaRenView != null && presenter.isApplyingMic()) {
            showConfirmDialog("exit_apply", "退出后将取消麦位申请，确认要退出吗？");
        } else if (lantaRenView != null && presenter.isOnMic()) {
            showConfirmDialog("exit_on_mic", "退出后将离开麦位，确认要退出吗？");
        } else {
            onRoomLeft();
        }
    }

    @Override
    public void onLoadingStart() {
        // Shown only when the presenter has fast words; the flag is set so the next tap collapses
        // the strip.
        if (hotWordRecyclerView != null && hotWordAdapter != null && presenter.getFastWords().size() > 0) {
            hotWordsExpanded = true;
            hotWordAdapter.notifyDataSetChanged();
            showHotWordIcon.setVisibility(VISIBLE);
            hotWordRecyclerView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onChatMessage(RoomChat chat) {
        // Added directly on the calling thread, without a null check or a post.
        roomChatView.addChat(chat);
    }

    @Override
    public void onSeatChanged(int seatStatus) {
        MLog.e("message_status", "wsReconnect");
    }

    @Override
    public void onValnoToOpened(ValnoTo bag) {
        if (valnoToTagView != null) {
            valnoToTagView.handleBag(bag);
        }
    }

    @Override
    public synchronized void onAirDropActivities(AirDropActivities activities) {
        // The same activity data goes to both update and refresh.
        if (airDropView != null) {
            airDropView.update(activities);
            airDropView.refresh(activities);
        }
    }

    @Override
    public void onAirDropReceived(AirDrop drop) {
        if (airDropView != null) {
            airDropView.showGiftResult(drop);
        }
    }

    @Override
    public void onGiftReceived(Gift gift) {
        // Only gifts with at least one recipient play the head animation, positioned using the
        // seat view.
        if (gift != null && gift.getUser_ids() != null && !gift.getUser_ids().isEmpty()) {
            if (giftHitHeadView != null) {
                giftHitHeadView.setVisibility(View.VISIBLE);
                giftHitHeadView.showGift(gift, lantaRenView);
            }
        }
    }

    @Override
    public void onRoomSettingsChanged(LantaRen room) {
        // Posted on the VIP chat view; any exception thrown while showing the chat is caught and
        // dropped.
        GiftSender.postSafely(vipChatView, new Runnable() {
            @Override
            public void run() {
                if (vipChatView != null && room != null) {
                    try {
                        vipChatView.setVisibility(View.VISIBLE);
                        vipChatView.showVipChat(room);
                    } catch (Exception e) {
                    }
                    return;
                }
                MLog.d("room_debug", "vipChatView == null || lantaRen == null");
            }
        });
    }

    @Override
    public void onFamilyRoomLeave(FamilyLantaRenP lantaRenP) {
        // The chat is hidden and the reason logged; the widget closes 2 seconds later.
        setVisibility(roomChatView, View.GONE);
        MLog.d("full_voice_room", lantaRenP.getError_reason());
        postDelayed(new Runnable() {
            @Override
            public void run() {
                onRoomLeft();
            }
        }, 2000L);
    }

    @Override
    public void onFamilyRoomChanged(FamilyLantaRenP lantaRenP) {
        // The lucky-bag views are found again and given this room's bags. The presenter's last
        // action time is reset to 0 before the auction display refreshes.
        initValnoToViews(lantaRenP.getLucky_bags());
        LantaRenBaseP lantaRenBaseP = presenter.getLantaRen();
        if (lantaRenBaseP != null) {
            lantaRenBaseP.setAuction_info(lantaRenP.getAuction_info());
            if (lantaRenView != null) {
                presenter.setLastActionTime(0L);
                lantaRenView.showAuctionUpdate(lantaRenBaseP.getAuction_info());
                lantaRenView.showAuctionStart(lantaRenBaseP.getAuction_info());
            }
        }
    }

    public void openUserProfile(int userId) {
        // Ignored while the soft keyboard is showing. presenter.setMemberRole is the same entry
        // point that seat taps and chat taps use.
        if (DisplayHelper.isSoftShowing(getActivity())) {
            return;
        }
        if (presenter == null) {
            return;
        }
        presenter.setMemberRole(userId);
    }

    @Override
    public void onInviteShare(InviteShare inviteShare) {
        shareLantaRen(false, inviteShare);
    }

    public final void shareLantaRen(boolean mements, InviteShare inviteShare) {
        ShareCallback shareCallback = ShareCallback.getInstance(getContext());
        // Sharing stops with a toast when the share client is not installed, and a null invite
        // shares nothing.
        if (!shareCallback.isWeChatInstalled()) {
            showToast(R.string.micro_channel_installed);
            return;
        }
        ShareB shareModel = new ShareB();
        shareModel.setMements(mements);

        if (inviteShare != null) {
            shareModel.setShareImg(false);
            shareModel.setTitle(inviteShare.getTitle());
            shareModel.setUrl(inviteShare.getDownload_url());
            shareModel.setContent(inviteShare.getSlogan());
            shareModel.setIcon(inviteShare.getIcon_url());
            // The share is sent only after the icon load returns, with the compressed bitmap when
            // it loaded and without it otherwise.
            ApiProvider.getUserApi().loadBitmap(inviteShare.getIcon_url(), false, new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap bitmap) {
                    if (bitmap != null) {
                        shareModel.setCompress_bitmap(bitmap);
                    }
                    shareCallback.share(getContext(), shareModel, mements);
                }
            });
        }
    }

    public final void updateFamilyRole(Family newFamily) {
        // Copies the new role into the presenter's room, then refreshes the seat status; it does
        // nothing before the room is loaded.
        FamilyLantaRenP lantaRenP = presenter.getLantaRen();
        if (lantaRenP == null) {
            return;
        }
        lantaRenP.setRole(newFamily.getRole());
        if (settingView != null) {
            settingView.refreshSeatStatus();
        }
    }

    public void initHotWordList() {
        if (hotWordRecyclerView != null) {
            hotWordRecyclerView.setLayoutManager(new WLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            // Horizontal list whose adapter is built with the presenter; clicks go to
            // hotWordListener's throttle.
            hotWordRecyclerView.setAdapter(hotWordAdapter = new HotWordAdapter(presenter));
            hotWordAdapter.setHotWordListener(hotWordListener);
        }
    }

    public void initValnoToViews(List<ValnoTo> luckyBags) {
        // Views are looked up again on each call, so onFamilyRoomChanged can rebind them with the
        // room's bags after onCreateContent's empty start.
        valnoToTagView = (ValnoToTagView) findViewById(R.id.valnoToTagView);
        ValnoToAnimView animView = valnoToAnimView = (ValnoToAnimView) findViewById(R.id.valnoToAnimView);
        if (valnoToTagView != null) {
            valnoToTagView.setAnimLayout(animView);
            valnoToTagView.setBags(luckyBags);
            valnoToTagView.setCallBack(valnoToCallback);
        }
    }

    public synchronized void showLantaRenGuide() {
        if (topView != null) {
            if (settingView != null) {
                settingView.findViewById(R.id.rl_apply);
                View pickMicView = settingView.findViewById(R.id.tv_pick_mic);
                View micView = settingView.findViewById(R.id.rl_mic);
                View closeView = topView.findViewById(R.id.iv_close);
                guideView = new GuideBuilder(getActivity());
                // Targets are added inside a post on the close button, so they are registered
                // after the current layout pass. Managers get the close button and then the
                // pick-mic step; others only the pick-mic step; everyone ends on the mic step,
                // advancing automatically.
                closeView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (presenter.getLantaRen() != null && presenter.getLantaRen().isManager()) {
                            guideView.addTarget(closeView,
                                    new GuideHighlight(R.layout.guide_click_more_operation_full, R.id.iv_point));
                            guideView.addTarget(pickMicView,
                                    new GuideHighlight(R.layout.guide_on_wheat_manger_full, R.id.iv_point));
                        } else {
                            guideView.addTarget(pickMicView,
                                    new GuideHighlight(R.layout.guide_on_wheat_full, R.id.iv_point));
                        }
                        guideView.addTarget(micView, new GuideHighlight(R.layout.guide_close_voice_full, R.id.iv_point));
                        guideView.setShape(HighlightShape.NOLIGHT)
                                .setOnDismissListener(new GuideView.OnDismissListener() {
                                    @Override
                                    public void dismiss() {
                                        presenter.saveFullRoomDismissed("ALL", false);
                                    }
                                }).enableAutoNext();
                        guideView.show();
                    }
                });
            }
        }
    }

    public final void dismissGuides() {
        // Each guide is dismissed only when it exists and is showing.
        GuideBuilder builder = this.guideView;
        if (builder != null && builder.isShowing()) {
            this.guideView.dismiss();
        }
        GuideBuilder fullBuilder = fullGuideView;
        if (fullBuilder != null && fullBuilder.isShowing()) {
            fullGuideView.dismiss();
        }
    }

    /**
     * A finished wave opens the auction apply dialog, invites go through handleRoomInvite, seat
     * changes are mirrored into the gift panel, and selecting or previewing a seat both open
     * member role handling for its user.
     */
    public LantaRenView1.SeatCallBack onSeatClick = new LantaRenView1.SeatCallBack() {
        @Override
        public void onWaveFinished() {
            if (lantaRenView != null) {
                lantaRenView.showAuctionApplyDialog();
            }
        }

        @Override
        public void onRoomChanged(LantaRen bean) {
            handleRoomInvite(bean);
        }

        @Override
        public void onSeatChanged(int position, SeatUser seatUser) {
            if (giftView != null) {
                giftView.updateSeatUser(position, seatUser);
            }
        }

        @Override
        public void onSeatSelected(int position, SeatUser user_user) {
            presenter.setMemberRole(user_user.getUser_id());
        }

        @Override
        public void onSeatPreview(int position, SeatUser user_user) {
            presenter.setMemberRole(user_user.getUser_id());

        }
    };

    @Override
    public void onFamilyUpdate(Family family) {
        MLog.i("room_trace", "enter initLantaRen");
        // Goes through initLantaRen, which decides between resuming a minimised call and entering
        // the room again.
        initLantaRen(family);
    }

    @Override
    public void onRoomError(String error) {
        // Errors and pushed notices use the same notice dialog.
        new LantaRenNoticeDialog(getActivity(), error).show();
    }

    /**
     * A room notice pushed to the room is shown the way the room's notice is shown.
     */
    @Override
    public void onShowMessage(String notice) {
        new LantaRenNoticeDialog(getActivity(), notice).show();
    }

    public SVGAImageView auctionStartSvga;

    public AirDropView airDropView;

    @Override
    public void onBannersLoaded(List<Banner> mBanners) {
        // 判断mBanners是否为null
        if (mBanners == null || mBanners.size() == 0) {
            // 在这里处理mBanners为空的情况
            setVisibility(R.id.fl_bannner, View.GONE);
            // A null or empty list hides the banner frame and its indicator.
            setVisibility(R.id.pagerIndicator, View.GONE);
        } else {
            // 在这里处理mBanners不为空的情况
            setVisibility(R.id.fl_bannner, View.VISIBLE);
            setVisibility(R.id.pagerIndicator, View.VISIBLE);
            fillBanners(mBanners, bannerSlider);
        }
    }

    /**
     * Clears the slider and adds one item per banner, carrying its index and redirect URL.
     * Example: three banners give items 0 to 2 and keep cycling; a single banner stops cycling and
     * hides the indicator.
     */
    public void fillBanners(List<Banner> mBanners, SliderLayout slider) {
        if (slider == null) {
            return;
        }
        slider.removeAllSliders();
        if (mBanners != null && mBanners.size() > 0) {
            slider.setVisibility(View.VISIBLE);
            for (int i = 0; i < mBanners.size(); i++) {
                SliderItem textSliderView = new DiscoverySliderView(BaseRuntimeData.getInstance().getContext());
                textSliderView
                        .setUrl(mBanners.get(i).getImage_url())
                        .setScaleType(ImageView.ScaleType.FIT_XY);

                textSliderView.setOnSliderClickListener(bannerClickCallback);
                textSliderView.setPosition(i);
                textSliderView.setRedirectUrl(mBanners.get(i).getRedirect_url());
                slider.addSlider(textSliderView);
            }
        } else {
            slider.setVisibility(View.GONE);
        }
        if (mBanners != null && mBanners.size() == 1) {
            slider.stopAutoCycle();
            slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        }
    }

    public SliderItem.OnSliderClickListener bannerClickCallback = new SliderItem.OnSliderClickListener() {
        @Override
        public void onSliderClick(SliderItem slider) {
            // Banners without a redirect URL do nothing when tapped.
            String redirectUrl = slider.getRedirectUrl();
            if (!TextUtils.isEmpty(redirectUrl)) {
                presenter.getAppController().getUrlHandler().handleUrl(redirectUrl);
            }
        }
    };


    public final void showAirDropView() {
        // Shown only when the air-drop view reports support, so unsupported rooms keep it hidden
        // after the keyboard closes.
        if (airDropView != null && airDropView.isSupportAirdrop()) {
            setVisibility(R.id.air_drop_view, VISIBLE);
        }
    }

    public final void refreshBannerVisibility() {
        // Waits 100 ms, then shows or hides the banner from the presenter's stored list rather
        // than from the slider's contents.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                List<Banner> banners = presenter.getBanners();
                if (banners == null || banners.size() == 0) {
                    setVisibility(R.id.fl_bannner, View.GONE);
                    setVisibility(R.id.pagerIndicator, View.GONE);
                } else {
                    setVisibility(R.id.fl_bannner, View.VISIBLE);
                    setVisibility(R.id.pagerIndicator, View.VISIBLE);
                }
            }
        }, 100L);
    }

    @Override
    public BaseController getPresenter() {
        // The cache is read on every call, but only the first call assigns the presenter. Reusing
        // a cached one rebinds its view and room listener to this widget and hides the floating
        // view.
        LantaRenPresenter temp = (LantaRenPresenter) ApiProvider.getCachedData("voice_room_presenter", true);
        if (presenter == null) {
            if (temp == null) {
                presenter = new LantaRenPresenter(this);
                presenter.setRoomListener(this);
            } else {
                presenter = temp;
                temp.setView(this);
                presenter.setRoomListener(this);
                FloatWindowManager.getInstance().hideFloatView();
            }
        }
        return presenter;
    }
}
