/*
 * Maps the navigation and popup callbacks it overrides from RoomEventHandler onto concrete
 * activities and dialogs. Many overrides pass a target class, sometimes with a form, string
 * parameter or request code, to the inherited goTo helpers. The others build dialogs on the
 * current activity from RuntimeData after checking it with Util.isActivityUseable. Several flows
 * make a network call first (family entry, room preparation, account recovery, ad preloading, the
 * plugin check before a call) and open screens from the callback. Public fields keep the dialogs
 * and tip view now shown, so later calls can skip duplicates or dismiss them, and isAuditMode()
 * switches several routes to other activities.
 */
package app.chat;

import app.base.view.BaseView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.family.chat.FamilyChatPresenter;

import app.api.ApiFactory;

import app.base.presenter.BasePresenter;

import app.room.event.RoomEventHandler;

import app.event.DynamicListener;

import app.permission.PermissionCallback;

import app.permission.PermissionHelper;

import app.permission.PermissionItem;

import app.ad.AdPreloader;

import app.signing.AdManagerHolder;

import app.videocall.VideoCallManager;

import app.lantaren.LantaRenManager;

import app.threadpool.AppExecutors;

import app.route.RouteCallback;

import app.user.profile.AlbumListForm;
import app.user.profile.UserProfile;
import app.user.profile.UserQueryForm;

import listener.ConfirmListener;

import app.call.CallStateManager;

import c.m.m.activity.AboutMeActivityCMM;
import c.m.m.activity.AccountSettingActivity;
import c.m.m.activity.AliRealNameAuthActivityCMM;
import c.m.m.activity.AnchorEvaluateActivityCMM;
import c.m.m.activity.AudioTagActivityCMM;
import c.m.m.activity.BindMobileActivityCMM;
import c.m.m.activity.BlackListActivityCMM;
import c.m.m.activity.CMMChatMenuActivity;
import c.m.m.activity.CMMRedpacketRainActivity;
import c.m.m.activity.ChatActivityCMM;
import c.m.m.activity.CmmTopicSquareDetailsActivity;
import c.m.m.activity.CmmTopicSquareListActivity;
import c.m.m.activity.CommondWordsActivityCMM;
import c.m.m.activity.CoverVideoActivityCMM;
import c.m.m.activity.CreateDynamicActivityCMM;
import c.m.m.activity.CreateDynamicActivityCMMAu;
import c.m.m.activity.CreateFamilyActivityCMM;
import c.m.m.activity.CreateVoiveRoomActivityCMM;
import c.m.m.activity.DeleteAccountActivity;
import c.m.m.activity.DynamicDetailActivityCMM;
import c.m.m.activity.DynamicNotifyActivityCMM;
import c.m.m.activity.EditInfoActivityCMM;
import c.m.m.activity.FamilyApplyActivityCMM;
import c.m.m.activity.FamilyBlackActivityCMM;
import c.m.m.activity.FamilyChatActivityCMM;
import c.m.m.activity.FamilyDetailActivityCMM;
import c.m.m.activity.FamilyJoinConditionActivityCMM;
import c.m.m.activity.FamilyListPageActivityCMM;
import c.m.m.activity.FamilyManagementActivityCMM;
import c.m.m.activity.FamilyMembersActivityCMM;
import c.m.m.activity.FamilyUpdateActivityCMM;
import c.m.m.activity.FeeSettingActivityCMM;
import c.m.m.activity.FeedBackActivityCMM;
import c.m.m.activity.FullScreenPlayActivityCMM;
import c.m.m.activity.GeneralSettingActivity;
import c.m.m.activity.GoddessSettingActivityCMM;
import c.m.m.activity.GroupChatActivityCMM;
import c.m.m.activity.GroupChatListActivityCMM;
import c.m.m.activity.GroupMembersActivityCMM;
import c.m.m.activity.GuardActivityCMM;
import c.m.m.activity.KiwiGiftWallActivity;
import c.m.m.activity.LivingCameraActivityCMM;
import c.m.m.activity.LivingCertifActivityCMM;
import c.m.m.activity.LivingCertifResultCmmActivity;
import c.m.m.activity.MedalActivity;
import c.m.m.activity.MineDynamicActivityCMM;
import c.m.m.activity.MineDynamicActivityCMMAu;
import c.m.m.activity.PelteLorLantaRenActivity;
import c.m.m.activity.MonologueActivityCMM;
import c.m.m.activity.MyAlbumActivityCMM;
import c.m.m.activity.MySettingActivityCMM;
import c.m.m.activity.NickNameActivityCMM;
import c.m.m.activity.NobleSettingActivityCMM;
import c.m.m.activity.NotificationSettingActivityCMM;
import c.m.m.activity.OccupationActivityCMM;
import c.m.m.activity.P2pVideoActivityCMM;
import c.m.m.activity.PerfectInformationActivityCMM;
import c.m.m.activity.PermissionSettingActivityCMM;
import c.m.m.activity.PicturePreviewActivityCMM;
import c.m.m.activity.PrivacySettingActivityCMM;
import c.m.m.activity.QuickReplyActivity;
import c.m.m.activity.RealNameAuthenticationActivityCMM;
import c.m.m.activity.RelationshipActivityCMM;
import c.m.m.activity.ReportActivityCMM;
import c.m.m.activity.SayHelloActivityCMM;
import c.m.m.activity.TelriNexActivityCMM;
import c.m.m.activity.SystemChatActivityCMM;
import c.m.m.activity.TagActivityCMM;
import c.m.m.activity.TeenagersActivityCMM;
import c.m.m.activity.TeenagersPasswordActivityCMM;
import c.m.m.activity.TeenagersStatusActivityCMM;
import c.m.m.activity.UserDetailActivityCMM;
import c.m.m.activity.UserDetailActivityCMMAuth;
import c.m.m.activity.UserDynamicActivityCMM;
import c.m.m.activity.UserGuardActivityCMM;
import c.m.m.activity.UserTransitionActivityCMM;
import c.m.m.activity.VideoGoddessActivityCMM;
import c.m.m.activity.LantaRenFinishActivityCmm;
import c.m.m.activity.WatcherTabActivityCMM;
import c.m.m.activity.a.CallLogActivity;
import c.m.m.activity.a.CytChatAuActivity;
import c.m.m.activity.a.CytSystemChatAuActivity;
import c.m.m.activity.a.MyGiftAuActivity;
import c.m.m.module.share.ShareLinksDialogCMM;
import c.m.m.module.share.ShareMenuDialogCMM;
import c.m.m.module.share.SharePosterDialogCMM;
import c.m.m.permissionmanager.SystemPermissionManagerActivityCMM;
import c.m.m.share.select.ShareSelectActivity;

import app.client.main.takephoto.AuthTakePhotoActivityPelteLor;

import cm.a.relation.ship.AuRelationShipBaseActivity;
import cm.t.m.perfectinformation.AuPerfectinfomationBaseActivity;

import com.app.activity.CoreActivity;
import com.app.activity.SimpleCoreActivity;
import com.app.dialog.CustomConfirmDialog;
import com.app.dialog.MessageDialog;
import com.app.dialog.ThrowBallDialog;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.form.Form;
import com.app.model.form.UserForm;
import com.app.model.form.VideoForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.PluginUpdateP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.AdBean;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.MedalWS;
import com.app.model.protocol.bean.Notify;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.ThrowBallDialogInfo;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.TopicSquare;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserDialogEvent;
import com.app.model.protocol.bean.LantaRenBaseP;
import com.app.model.protocol.bean.LantaRenPrepare;
import com.app.model.protocol.form.AuthInfoForm;
import com.app.model.protocol.form.TakePhotoForm;
import com.app.util.BaseConst;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.SceneFromConst;
import com.app.util.Util;
import com.faceunity.app.activity.BeautyOptionsSettingActivity;
import com.module.lantaren.dialog.manage.LantaRenManageActivityDialog;
import com.module.lantaren.dialog.rank.LantaRenRankActivityDialog;
import com.module.voiceroom.dialog.setting.setbackground.VoiceRoomSetBackGroundActivityDialog;
import com.fenmevio.msblkn.ChatListDialog;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.LoginActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.PhoneLoginActivity;
import com.bravatro.kiwi.dialog.FirstRechargeDialog;
import com.bravatro.kiwi.dialog.InvitationJoinFamilyDialog;
import com.bravatro.kiwi.dialog.JoinFamilyLimitDialog;
import com.bravatro.kiwi.dialog.LikeDynamicRemindDialog;
import com.bravatro.kiwi.dialog.LogOutConfirmDialog;
import com.bravatro.kiwi.dialog.LoveFlowerDialog;
import com.bravatro.kiwi.dialog.RechargeDialog;
import com.bravatro.kiwi.dialog.TipPopupDialog;
import com.bravatro.kiwi.dialog.WebRechargeDialog;
import com.bravatro.kiwi.view.TopTipView;

import k.i.w.i.m.ads.reward.AdsKindContainerActivity;
import k.i.w.i.m.authinfo.AuthInfoActivityPelteLor;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ChatNavigator extends RoomEventHandler {
	/**
	 * Holds the generic tip dialog from the default branch of showTipPopup; the dialogs for the
	 * special styles are not stored, so this tracks only the last generic popup.
	 */
	public TipPopupDialog tipPopupDialog;
	/**
	 * Kept so showWebRecharge can refuse to open a second web recharge dialog while this one is
	 * still showing.
	 */
	public WebRechargeDialog webRechargeDialog;
	/**
	 * Set by showThrowBall and cleared by dismissThrowBallDialog only when the dialog was showing,
	 * so a dialog the user already closed keeps its reference until the next showThrowBall
	 * replaces it.
	 */
	public ThrowBallDialog throwBallDialog = null;
	/**
	 * Written by LogOutDialogTask when the log-out dialog opens, and dismissed by restoreAccount
	 * once the recovery request answers.
	 */
	public LogOutConfirmDialog logOutConfirmDialog;
	/**
	 * Kept so showChatTip can drop a new notification while the previous top tip is still on
	 * screen, instead of stacking views.
	 */
	public TopTipView topTipView;
	/**
	 * Reused by showChatListDialog while it reports itself active; an inactive instance is dropped
	 * and replaced.
	 */
	public ChatListDialog chatListDialog;
	/**
	 * Shared by accept and consume of the listener installed in call(UserProfile). accept sets it
	 * when the popup data names a browser or app link, and consume clears it and skips the call
	 * once.
	 */
	public boolean browserRedirect = false;

	@Override
	public void showLiveRoom(LiveRoomP room) {
	}

	@Override
	public void showRoomBase(LantaRenBaseP room) {
		goToWithForm(LantaRenRankActivityDialog.class, room);
	}

	@Override
	public void showAboutPage() {
		goTo(SystemPermissionManagerActivityCMM.class);
	}

	@Override
	public void showInputHint(String titleName) {
		goToWithParam(FamilyListPageActivityCMM.class, titleName);
	}

	@Override
	public void showAuthResult(AuthInfoForm form) {
		goToWithForm(AuthInfoActivityPelteLor.class, form);
	}

	@Override
	public void showUserForm(UserForm form) {
		// Stores the current time under a key made of the user id plus "create_dynamic_guide_time"
		// before opening the create screen, so each account keeps its own timestamp; user 42
		// writes the key "42create_dynamic_guide_time".
		SPManager.getInstance().putLong(RuntimeData.getInstance().getUserId() + "create_dynamic_guide_time"
				, System.currentTimeMillis());
		goToWithForm(CreateDynamicActivityCMM.class, form);
	}

	/**
	 * The IDENTITY_TAKE_PHOTO request code lets the calling activity recognise the captured photo
	 * in its result callback.
	 */
	@Override
	public void showPhotoForm(TakePhotoForm form) {
		// 拍照
		goToWithFormForResult(AuthTakePhotoActivityPelteLor.class, form, BaseConst.RequestCode.IDENTITY_TAKE_PHOTO);
	}

	@Override
	public void showEmoticons() {
		// 话题广场
		goTo(CmmTopicSquareListActivity.class);
	}

	@Override
	public void showTopic(final TopicSquare form) {
		goToWithForm(CmmTopicSquareDetailsActivity.class, form);
	}

	/**
	 * The SELECT_COMMONWORDS request code carries the chosen phrase back to the caller's activity
	 * result.
	 */
	@Override
	public void showCommonWords() {
		// 常用语
		goToForResult(CommondWordsActivityCMM.class, BaseConst.RequestCode.SELECT_COMMONWORDS);
	}

	@Override
	public void showAuctionHistory() {
		// Opens TeenagersActivityCMM through goToWithOption with the option set to true.
		goToWithOption(TeenagersActivityCMM.class, true);
	}

	@Override
	public void showSeatState(int seatId) {
		// goToWithParam is given strings throughout, so the seat id is joined to an empty string;
		// seat 3 becomes "3".
		goToWithParam(UserGuardActivityCMM.class, seatId + "");
	}

	@Override
	public void showFamilyLevel(Family chatFamily, int levelTips) {
		// levelTips serves as the request code, not as extra data, so the result comes back under
		// whatever number the caller passes.
		goToWithFormForResult(FamilyUpdateActivityCMM.class, chatFamily, levelTips);
	}

	@Override
	public void showInterAction(InterAction interAction) {
	}

	@Override
	public void resumeCallDialog() {
		// Shows the pending call dialog again only while it is still live, meaning not closed, not
		// cancelled and not rejected.
		AgoraDialog dialog = VideoCallManager.getInstance().getCurrentDialog();
		if (dialog != null && !dialog.isClose() && !dialog.isCancel() && !dialog.isReject()) {
			// A minimized call stays minimized; showing the dialog here would bring it back over
			// the current screen.
			if (VideoCallManager.getInstance().isMinimized()) {
				return;
			}
			VideoCallManager.getInstance().showDialog(dialog);
		}
	}

	@Override
	public void showWelcome() {
		goTo(UserTransitionActivityCMM.class);
	}

	@Override
	public void showRedPacket() {
		// 提醒设置
		goTo(NotificationSettingActivityCMM.class);
	}

	@Override
	public void showEmptyView() {
		goTo(LivingCertifActivityCMM.class);
	}

	@Override
	public void showBottomSheet() {
		// 拍照
		goToForResult(LivingCameraActivityCMM.class, BaseConst.RequestCode.LIVING_PHOTO);
	}

	@Override
	public void showErrorPage() {
		goTo(CoverVideoActivityCMM.class);
	}

	@Override
	public void showUserLoading() {
		// 编辑职业
		goToForResult(OccupationActivityCMM.class, BaseConst.RequestCode.EDIT_OCCUPATION);
	}

	@Override
	public void showPolicy() {
		// When checkCameraUsedWithTip reports the camera as in use, navigation stops and the
		// beauty settings screen is not opened.
		if (VideoCallManager.getInstance().checkCameraUsedWithTip()) return;
		// 美颜设置
		goTo(BeautyOptionsSettingActivity.class);
	}

	@Override
	public void showGuide() {
		goTo(BlackListActivityCMM.class);
	}

	@Override
	public void showGiftPanel() {
		// 动态-提醒
		goTo(DynamicNotifyActivityCMM.class);
	}

	@Override
	public void showSplash() {
		// 标签管理页
		goToForResult(TagActivityCMM.class, BaseConst.RequestCode.EDIT_TAGS);
	}

	@Override
	public void showFollowList() {
		// 权限设置
		goTo(PermissionSettingActivityCMM.class);
	}

	@Override
	public void showKickMenu() {
		goTo(TeenagersStatusActivityCMM.class);
	}

	@Override
	public void showFollowUser(User form) {
		// 房间管理
		goToWithForm(LantaRenManageActivityDialog.class, form);
	}

	@Override
	public void showUserEdit(UserForm form) {
		// 举报
		goToWithFormForResult(ReportActivityCMM.class, form, BaseConst.RequestCode.REPORT);
	}

	@Override
	public void showForm(Form form) {
		// 青少年模式
		goToWithForm(TeenagersPasswordActivityCMM.class, form);
	}

	@Override
	public void showUserSave(UserForm form) {
		// The detail screen opens only when canShowDynamic() allows it; otherwise the call does
		// nothing.
		if (canShowDynamic()) {
			// 动态详情
			goToWithForm(DynamicDetailActivityCMM.class, form);
		}
	}

	@Override
	public void showFamilyMembers(Family form) {
		// 家族成员
		goToWithForm(FamilyMembersActivityCMM.class, form);
	}

	@Override
	public void showUserCheck(UserForm form) {
		// Audit mode swaps in the Auth variant of the user detail screen; both variants receive
		// the same form.
		if (isAuditMode()) {
			goToWithForm(UserDetailActivityCMMAuth.class, form);
		} else {
			goToWithForm(UserDetailActivityCMM.class, form);
		}
	}

	/**
	 * Posts to the main executor so the dialog is built on the UI thread even when this is called
	 * from another thread. The current activity is read inside run, at display time rather than at
	 * call time.
	 */
	@Override
	public void showShareSheet(final ShareParam form) {
		// 分享弹窗
		AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
			@Override
			public void run() {
				AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
				if (!Util.isActivityUseable(activity)) return;
				ShareMenuDialogCMM dialog = new ShareMenuDialogCMM(activity, form);
				dialog.show();
			}
		});
	}

	@Override
	public void showUserChat(User form) {
		// 聊天菜单
		goToWithForm(CMMChatMenuActivity.class, form);
	}

	@Override
	public void showMicrophonePrompt() {
		// 贵族设置
		goTo(NobleSettingActivityCMM.class);
	}

	@Override
	public void showMicMenu() {
		// 女神设置
		goTo(GoddessSettingActivityCMM.class);
	}

	@Override
	public void showMessage(String msg) {
		// Builds a form that asks for the take-photo step, with msg as the verification type, and
		// reuses the routing in showAuthForm; msg "normal_verify" ends in
		// RealNameAuthenticationActivityCMM.
		AuthInfoForm form = new AuthInfoForm();
		form.select_photo_status = AuthInfoForm.STATUS_TAKE_PHOTO;
		form.type = msg;
		showAuthForm(form);
	}

	@Override
	public void showAuthForm(AuthInfoForm form) {
		// 实名认证
		if (form == null) return;
		// Only the exact type "normal_verify" gets the form-based screen. Any other type, null
		// included, opens AliRealNameAuthActivityCMM with the fixed "ali_face_verify" parameter,
		// and the form is not passed on.
		if (TextUtils.equals(form.type, "normal_verify")) {
			goToWithForm(RealNameAuthenticationActivityCMM.class, form);
		} else {
			goToWithParam(AliRealNameAuthActivityCMM.class, "ali_face_verify");
		}
	}

	@Override
	public void showTabs() {
		goTo(BindMobileActivityCMM.class);
	}

	@Override
	public void showUserVerify(UserForm form) {
		// Opening a chat with the current user's own id is ignored.
		if (form.userid == BaseRuntimeData.getInstance().getUser().getId()) {
			return;
		}
		// Ids 1, 2 and 5 go to the system chat screen with the id as a string parameter; every
		// other id opens a normal chat with the whole form. For example, user 2 outside audit mode
		// opens SystemChatActivityCMM with "2".
		if (form.userid == 1 || form.userid == 2 || form.userid == 5) {
			// 系统
			if (isAuditMode()) {
				goToWithParam(CytSystemChatAuActivity.class, String.valueOf(form.userid));
			} else {
				goToWithParam(SystemChatActivityCMM.class, String.valueOf(form.userid));
			}
		} else {
			// 聊天
			if (isAuditMode()) {
				goToWithForm(CytChatAuActivity.class, form);
			} else {
				goToWithForm(ChatActivityCMM.class, form);
			}

		}
	}

	@Override
	public void onTipPopupReceived(TipPopup data) {
		// Popups pushed by the server take the same path as popups requested locally.
		showTipPopup(data);
	}

	@Override
	public void showTipPopup(TipPopup data) {
		AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) return;
		if (data == null) return;
		// Chooses the dialog by the style string: first_recharge, block_login, join_family_limit
		// and love_tree get their own dialogs. Any other style, null included, falls through to
		// the generic TipPopupDialog.
		if ("first_recharge".equals(data.getStyle())) {
			FirstRechargeDialog rechargeDialog = new FirstRechargeDialog(activity, data);
			rechargeDialog.show();
		} else if ("block_login".equals(data.getStyle())) {
			// block_login shows a confirm dialog that uses the popup title as its message and the
			// content as its explanation.
			showConfirmDialog(data.getTitle(), data.getContent());
		} else if ("join_family_limit".equals(data.getStyle())) {
			JoinFamilyLimitDialog joinFamilyLimitDialog = new JoinFamilyLimitDialog(activity, data);
			joinFamilyLimitDialog.show();
		}  else if ("love_tree".equals(data.getStyle())) {
			MLog.d("dev_log", "爱情树弹窗");
			LoveFlowerDialog loveFlowerDialog = new LoveFlowerDialog(activity, data);
			loveFlowerDialog.show();
		} else {
			// Only the generic dialog is stored in the field and given the inherited
			// dynamicListener as its interceptor; the other styles get no interceptor.
			tipPopupDialog = new TipPopupDialog(activity, data);
			tipPopupDialog.setInterceptor(dynamicListener);
			tipPopupDialog.show();
		}
	}

	@Override
	public void showEmpty() {
		// 我的设置
		goTo(MySettingActivityCMM.class);
	}

	@Override
	public void showLoadMore() {
		// 关于页面
		goTo(AboutMeActivityCMM.class);
	}

	@Override
	public void showUserOptions(@NonNull UserOptionP options, @NonNull String type) {
		// A null options object is replaced with a new one despite the annotation. The type string
		// is then written through setNickname before NickNameActivityCMM receives the object under
		// EDIT_NICKNAME.
		if (options == null) options = new UserOptionP();
		options.setNickname(type);
		// 编辑昵称
		goToWithFormForResult(NickNameActivityCMM.class, options, BaseConst.RequestCode.EDIT_NICKNAME);
	}

	@Override
	public void showDialogClose() {
		goTo(SayHelloActivityCMM.class);
	}

	@Override
	public void showMemberCount(final int familyId, final String redPackId) {
		// Packs the family id and red packet id into a bare Family, so showFamilyDetail can either
		// reopen the chat or send both values to enterFamily.
		Family family = new Family();
		family.setId(familyId);
		family.setRedPacketId(redPackId);
		this.showFamilyDetail(family);
	}

	@Override
	public void showFamilyDetail(final Family form) {
		// When the requested family matches FamilyChatPresenter.currentFamilyId, the chat opens
		// again with the caller's form and no enterFamily request is made.
		if (FamilyChatPresenter.currentFamilyId == form.getId()) {
			goToWithForm(FamilyChatActivityCMM.class, form);
			return;
		}
		// Otherwise the server decides. The family id is sent as a string together with the red
		// packet id, and the chat opens with the Family the server returns, not the caller's form.
		ApiFactory.getWalletApi().enterFamily(String.valueOf(form.getId()), form.getRedPacketId(), new RequestDataCallback<Family>() {
			@Override
			public void dataCallback(Family param) {
				// A null response shows only a toast, and no screen opens.
				if (param == null) {
					showToast("进入家族失败");
					return;
				}
				if (param.isErrorNone()) {
					// When the returned family has a voice room and a positive id, and that room
					// reports isInsideLantaRen, LantaRenManager is told about the family chat
					// before the same screen opens. Other success cases skip that notice.
					if (param.getVoice_room() != null && param.getId() > 0) {
						if (param.getVoice_room().isInsideLantaRen()) {
							LantaRenManager.getInstance().onEnterFamilyChat();
							goToWithForm(FamilyChatActivityCMM.class, param);
							return;
						}
					}
					goToWithForm(FamilyChatActivityCMM.class, param);
				} else if (param.isGeneralError()) {
					showToast(param.getError_reason());
					if (param.getStatus() == 1) return;
					if (isFamilyTourist(form.getId())) {
						ChatListDM.deleteByUserId(4);
					} else if (isFamilyChatList(form.getId())) {
						ChatListDM.deleteByUserId(3);
					}
					EventBus.getDefault().post(24);
				} else {
					// Any other error goes through the presenter's shared checkCallbackData
					// handling before its reason is shown as a toast.
					presenter.checkCallbackData(param, false);
					showToast(param.getError_reason());
				}
			}
		});
	}

	@Override
	public void showTitle(String title) {
		goToWithParam(FamilyDetailActivityCMM.class, title);
	}

	@Override
	public void showBanner(String familyId) {
		// 家族申请
		goToWithParam(FamilyApplyActivityCMM.class, familyId);
	}

	/**
	 * True only when a tourist chat-list entry exists and its ext info names this family id; with
	 * no entry the result is false.
	 */
	public final boolean isFamilyTourist(int familyId) {
		ChatListDM tourist = ChatListDM.getFamilyTourist();
		return tourist != null && tourist.getExtInfo().getFamily_id() == familyId;
	}

	/**
	 * Same check as isFamilyTourist, but against the family chat-list entry.
	 */
	public final boolean isFamilyChatList(int familyId) {
		ChatListDM chatList = ChatListDM.getFamilyChatList();
		return chatList != null && chatList.getExtInfo().getFamily_id() == familyId;
	}

	@Override
	public void showDialogTwoLines(String cancel, String confirm, int userId) {
		// Nothing is drawn here. The cancel text, confirm text and user id go out as a
		// UserDialogEvent on the default EventBus for a subscriber to display.
		EventBus.getDefault().post(new UserDialogEvent(cancel, confirm, userId));
	}

	@Override
	public void showHint(String titleName) {
		// 家族黑名单
		goToWithParam(FamilyBlackActivityCMM.class, titleName);
	}

	@Override
	public void showChatTip(Notify notify) {
		// The suppression rules run in order, and the first one that matches drops the
		// notification: app in the background, a tip already showing, or no usable activity.
		if (RuntimeData.getInstance().isBack()) {
			MLog.d("dev_log", "showChatTip 软件在后台");
			return;
		}
		if (topTipView != null && topTipView.isShowing()) {
			MLog.d("dev_log", "shtv_contentowChatTip 正在显示中");
			return;
		}
		AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
		if (!Util.isActivityUseable(activity)) return;
		// Notifications not marked chat_list_show are also dropped while MainActivity shows its
		// chat page.
		if (!notify.isChat_list_show()) {
			if (activity instanceof MainActivity) {
				if (((MainActivity)activity).isChatPageShowing()) return;
			}
		}
		// Inside a one-to-one chat, a tip appears only for chat-list notifications from someone
		// other than the open conversation, compared by absolute value. With a current chat id of
		// -123, a chat-list notification from sender 123 is still suppressed.
		if (activity instanceof ChatActivityCMM) {
			if (!notify.isChat_list_show()
					|| notify.getSender_id() == Math.abs(ChatListDM.getCurrentChatUserId()))
				return;
		} else if (!notify.isChat_list_show() && activity instanceof SystemChatActivityCMM) {
			return;
		} else if (!notify.isChat_list_show() && activity instanceof FamilyChatActivityCMM) {
			return;
		} else if (!notify.isChat_list_show() && activity instanceof GroupChatActivityCMM) {
			return;
		} else if (CallStateManager.getInstance().isInCall()
				&& !CallStateManager.getInstance().isFloating()) {
			return;
		}
		topTipView = new TopTipView(activity);
		// Both normal styles share the layout_chat_top_tip_normal_one layout and all other styles
		// use layout_chat_top_tip. The view is attached before showNotify fills it in.
		if (notify.isNormalStyleOne() || notify.isNormalStyleTwo()) {
			topTipView.showInActivity(R.layout.layout_chat_top_tip_normal_one, activity);
		} else {
			topTipView.showInActivity(R.layout.layout_chat_top_tip, activity);
		}
		topTipView.showNotify(notify);
	}

	public final void showRechargeDialog(Recharge recharge) {
		// Returns without showing anything when the recharge is null or no usable activity exists.
		if (recharge == null) return;
		AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
		if (!Util.isActivityUseable(activity)) return;
		RechargeDialog rechargeDialog = new RechargeDialog(activity);
		rechargeDialog.setRecharge(recharge);
		rechargeDialog.show();
	}

	public final void showWebRecharge(Recharge recharge) {
		final AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) return;
		// At most one web recharge dialog shows at a time; a call made while the previous one is
		// showing is dropped, not queued.
		if (webRechargeDialog != null && webRechargeDialog.isShowing()) return;
		webRechargeDialog = new WebRechargeDialog(activity);
		webRechargeDialog.bind(recharge);
		// The inherited dynamicListener becomes this dialog's callback, as it does for the generic
		// tip popup.
		webRechargeDialog.setCallback(dynamicListener);
		webRechargeDialog.show();
	}

	@Override
	public void showMedalUpgrade(MedalWS medalWS) {
		Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) return;
        medalWS.getUpgrade_info();
	}

	@Override
	public void showPermissionTip() {
		goTo(CreateFamilyActivityCMM.class);
	}

	@Override
	public void onAdUrlLoaded() {
		// Asks for the ad set up for the PRELOAD scene and, by the kind returned, preloads either
		// a reward video or an interstitial for its slot id. It uses whichever activity is current
		// when the response arrives; other kinds and null responses do nothing.
		ApiFactory.getAuthApi().fetchAdBanner(SceneFromConst.PRELOAD, new RequestDataCallback<AdBean>() {
			@Override
			public void dataCallback(AdBean param) {
				if (param == null) return;
				if (param.isRewardAd()) {
					AdPreloader.INSTANCE.preloadRewardVideo(RuntimeData.getInstance().getCurrentActivity(), param.getAd_slot_id());
				} else if (param.isInsertAd()) {
					AdPreloader.INSTANCE.preloadInterstitial(RuntimeData.getInstance().getCurrentActivity(), param.getAd_slot_id());
				}
			}
		});
	}

	@Override
	public void showPayment(UserQueryForm form) {
		goToWithForm(UserDynamicActivityCMM.class, form);
	}

	@Override
	public void showRedirect(int liveType, String roomJson) {
		// Entry is refused while VideoCallManager reports scene 3 as busy.
		if (VideoCallManager.getInstance().isSceneBusy(3)) {
			return;
		}
		// Audio and camera permissions are required first; a denial, forced or not, is only logged
		// and nothing opens.
		PermissionHelper.getInstance2().requestAudioAndCameraStrict(new PermissionCallback() {
			@Override
			public void onForceDenied(int requestCode) {
				MLog.i("family_chat", "进语音房 拒绝给视频通话权限");
			}

			@Override
			public void onPermissionsDenied(int requestCode, List<PermissionItem> forbiddenPerms) {
				MLog.i("family_chat", "进语音房 拒绝给视频通话权限");
			}

			@Override
			public void onPermissionsGranted(int requestCode) {
				// When the call state belongs to a voice room, that room is paused before the new
				// one opens, unless it is already paused.
				if (CallStateManager.getInstance().getState() == CallStateManager.SCENE_VOICE_ROOM) {
					if (!LantaRenManager.getInstance().isPaused()) {
						LantaRenManager.getInstance().pause();
					}
				}

				// The room screen takes a Family, so liveType travels in the id field and roomJson
				// in the red packet id field; enterLantaRen passes an empty string for the latter.
				Family family = new Family();
				family.setId(liveType);
				family.setRedPacketId(roomJson);
				goToWithForm(PelteLorLantaRenActivity.class, family);
			}
		});
	}

	@Override
	public void enterLantaRen(int familyId) {
		showRedirect(familyId, "");
	}

	@Override
	public void showVideoForm(final VideoForm form) {
		// As in showPolicy, playback does not open while the camera check reports the camera in
		// use.
		if (VideoCallManager.getInstance().checkCameraUsedWithTip()) return;
		goToWithForm(FullScreenPlayActivityCMM.class, form);
	}

	@Override
	public void showFamilyInfo(Family form) {
		goToWithForm(FamilyManagementActivityCMM.class, form);
	}

	@Override
	public void showNoNetwork() {
		goTo(WatcherTabActivityCMM.class);
	}

	@Override
	public void showFamilyInvite(Family form) {
		goToWithForm(FamilyJoinConditionActivityCMM.class, form);
	}

	@Override
	public void showOnlineList() {
		// 群聊列表
		goTo(GroupChatListActivityCMM.class);

	}

	@Override
	public void showLottery() {
		// 金币相关设置
		goTo(FeeSettingActivityCMM.class);
	}

	@Override
	public void showVipPage() {
		// 登录页
		goTo(PhoneLoginActivity.class);
	}

	@Override
	public void showSeatMenu() {
		goTo(GeneralSettingActivity.class);
	}

	@Override
	public void showAccountSetting() {
		goTo(AccountSettingActivity.class);
	}

	@Override
	public void showLikeDynamicRemind() {
		// Skipped when the cached user reports isWomen. Otherwise the per-user flag is set to
		// false before the activity check, so the reminder is offered at most once per user, even
		// when no usable activity is found at that moment.
		User user = BaseRuntimeData.getInstance().getUser();
		if (user.isWomen()) return;
		if (SPManager.getInstance().getUserIdBoolean("like_dynamic_remind", true)) {
			SPManager.getInstance().putUserIdBoolean("like_dynamic_remind", false);
			AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
            if (!Util.isActivityUseable(activity)) return;
			LikeDynamicRemindDialog likeDynamicRemindDialog = new LikeDynamicRemindDialog(activity);
			likeDynamicRemindDialog.show();
		}
	}

	@Override
	public void refresh() {
		super.refresh();
	}

	@Override
	public void showPasswordDialog() {
		goTo(PrivacySettingActivityCMM.class);
	}

	@Override
	public void showKeyboard() {
		if (isAuditMode()) {
			goTo(MineDynamicActivityCMMAu.class);
		} else {
			goTo(MineDynamicActivityCMM.class);
		}
	}

	@Override
	public void showCreateDynamic() {
		if (isAuditMode()) {
			goTo(CreateDynamicActivityCMMAu.class);
		} else {
			goTo(CreateDynamicActivityCMM.class);
		}
	}

	@Override
	public void initAds() {
		AdManagerHolder.init(RuntimeData.getInstance().getContext());
	}

	@Override
	public void showUserReset(UserForm form) {
		// 勋章
		goToWithForm(MedalActivity.class, form);
	}

	@Override
	public void showShareToast() {
		// 意见反馈
		goTo(FeedBackActivityCMM.class);
	}

	@Override
	public void showOffline() {
		// NEW_TASK together with CLEAR_TASK discards the existing task stack, so back navigation
		// from the login screen cannot return to earlier screens.
		goToWithFlags(LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	}

	@Override
	public void showAd(@Nullable AdBean data) {
		goToWithForm(AdsKindContainerActivity.class, data);
	}

	@Override
	public boolean showChatListDialog() {
		// Returns false only when no usable activity exists. Otherwise it returns true, whether an
		// active dialog is kept or a new one is shown under the "chat_list_dialog" tag.
		Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) return false;
		if (chatListDialog != null) {
			if (chatListDialog.getActive()) {
				return true;
			} else {
				chatListDialog = null;
			}
		}
		chatListDialog = new ChatListDialog();
		chatListDialog.show(((FragmentActivity)activity).getSupportFragmentManager(), "chat_list_dialog");
		return true;
	}

	@Override
	public void showWebPage(String title) {
		if (isAuditMode()) {
			goToWithParam(AuRelationShipBaseActivity.class, title);
		} else {
			goToWithParam(RelationshipActivityCMM.class, title);
		}
	}

	public void showConfirmDialog(String message, String explain) {
		// Takes the current activity from BaseRuntimeData and checks only for null, not the
		// usability check used elsewhere.
		AppCompatActivity activity = BaseRuntimeData.getInstance().getCurrentActivity();
		if (activity == null) return;
		CustomConfirmDialog confirmDialog = new CustomConfirmDialog(activity, message, explain);
		confirmDialog.setConfirmListener(new ConfirmListener() {
			@Override
			public void confirm(Dialog dialog) {

			}
		});
		confirmDialog.show();
	}

	public void showLogOutConfirm(Activity activity, final User user) {
		// Second step of the log-out flow, reached from LogOutDialogListener.onCancel; confirming
		// calls deleteAccount with the user's id as a string.
		CustomConfirmDialog confirmDialog = new CustomConfirmDialog(activity, "是否立即注销账号？");
		confirmDialog.setConfirmText(activity.getString(R.string.confirm));
		confirmDialog.setCancelText(activity.getString(R.string.cancel));
		confirmDialog.setConfirmListener(new ConfirmListener() {
			@Override
			public void confirm(Dialog dialog) {
				deleteAccount(String.valueOf(user.getUser_id()));
			}
		});
		confirmDialog.show();
	}

	public void restoreAccount(int userId) {
		// Sends the recovery request. The answer is handled only when a CoreActivity is current
		// and a user object came back.
		ApiFactory.getAccountApi().recoverAccount(String.valueOf(userId), new RequestDataCallback<User>() {
			@Override
			public void dataCallback(User user) {
				CoreActivity currentCoreActivity = RuntimeData.getInstance().getCurrentCoreActivity();
				if (currentCoreActivity != null && user != null) {
					MLog.d("dev_log", "恢复账号成功:" + currentCoreActivity);
					// On success, the returned user goes to onLoginSuccess of whichever login
					// screen is current; other screens get no login call.
					if (user.isSuccess()) {
						if (currentCoreActivity instanceof LoginActivity) {
							((LoginActivity) currentCoreActivity).onLoginSuccess(user);
						} else if (currentCoreActivity instanceof PhoneLoginActivity) {
							((PhoneLoginActivity) currentCoreActivity).onLoginSuccess(user);
						}
					}
					// The server's reason is shown as a toast whether or not recovery succeeded,
					// and the dialog stored by LogOutDialogTask is dismissed.
					showToast(user.getError_reason());
					if (logOutConfirmDialog != null) {
						logOutConfirmDialog.dismiss();
					}
				}
			}
		});
	}

	@Override
	public void dismissThrowBallDialog() {
		// The reference is cleared only after a dismiss, so a dialog that was already hidden keeps
		// its reference.
		if (throwBallDialog != null && throwBallDialog.isShowing()) {
			throwBallDialog.dismiss();
			throwBallDialog = null;
		}
	}

	@Override
	public void showLeaveConfirm() {
		goTo(DeleteAccountActivity.class);
	}

	@Override
	public void showLogOutDialog(User user) {
		// Building the dialog happens in LogOutDialogTask on the main executor, so the UI work
		// runs on the main thread whatever thread calls this.
		AppExecutors.getInstance().getMainExecutor().execute(new LogOutDialogTask(this, user));
	}

	@Override
	public void showThrowBall(ThrowBallDialogInfo info) {
		AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
		// The dialog needs non-null info and a SimpleCoreActivity as host. Otherwise nothing
		// happens and the old reference is kept.
		if (info != null && activity instanceof SimpleCoreActivity) {
			throwBallDialog = new ThrowBallDialog(activity, info);
			throwBallDialog.show();
		}
	}

	@Override
	public void showSearchResult(String tab) {
		// canShowDynamic is checked here and again inside showUserSave. The tab string becomes the
		// form's first constructor argument, with false as the second.
		if (canShowDynamic()) {
			UserForm userForm = new UserForm(tab, false);
			showUserSave(userForm);
		}
	}

	public void openCallLog() {
		goTo(CallLogActivity.class);
	}

	@Override
	public void showOpenDisturbDialog(InterAction interAction) {
		AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // Confirming turns do-not-disturb off on the server. On success the cached user's disturb
        // status is replaced with the server value and the integer 26 is posted on the default
        // EventBus.
        if (!Util.isActivityUseable(activity) || interAction == null) return;
		MessageDialog messageDialog = new MessageDialog(activity, interAction.getContent(), "open_disturb", new MessageDialog.MessageDialogListener() {
			@Override
			public void onConfirm(String title, String content) {
				ApiFactory.getAccountApi().switchDisturb(false, new RequestDataCallback<User>() {
					@Override
					public void dataCallback(User param) {
						super.dataCallback(param);
						if (param != null && param.isSuccess()) {
							BaseRuntimeData.getInstance().getUser().setDisturb_status(param.getDisturb_status());
							EventBus.getDefault().post(26);
						}
					}
				});
			}

			@Override
			public void onDismiss(String title) {

			}
		});
		messageDialog.setCancelText("否");
		messageDialog.setConfirmText("是");
		messageDialog.show();
	}

	@Override
	public void showAnnouncement() {
		if (isAuditMode()) {
			goTo(AuPerfectinfomationBaseActivity.class);
		} else {
			goTo(PerfectInformationActivityCMM.class);
		}
	}

	@Override
	public void showMyGift() {
		// Outside audit mode this does nothing.
		if (isAuditMode()) {
			goTo(MyGiftAuActivity.class);
		}
	}

	@Override
	public void showP2pVideo() {
		goTo(P2pVideoActivityCMM.class);
	}

	@Override
	public void showSnack(String hint) {
		// MonologueActivityCMM receives the hint and reports back under EDIT_MONOLOGUE.
		goToWithParamForResult(MonologueActivityCMM.class, hint, BaseConst.RequestCode.EDIT_MONOLOGUE);
	}

	@Override
	public void showQuickReply(String text) {
		goToWithParamForResult(QuickReplyActivity.class, text, BaseConst.RequestCode.AUDIO_QUICKREPLY_RESULT);
	}

	@Override
	public void showFamilyRoom(FamilyLantaRenP form) {
		// 设置家族房间背景
		goToWithForm(VoiceRoomSetBackGroundActivityDialog.class, form);
	}

	@Override
	public void showQrCode(String code) {
		goToWithParam(AnchorEvaluateActivityCMM.class, code);
	}

	@Override
	public void showMessageBadge(int userid) {
		// Only the user id is set, with empty strings for the other two constructor arguments, and
		// showUserCheck then picks the audit or normal detail screen.
		showUserCheck(new UserForm(userid, "", ""));
	}

	@Override
	public void showRecharge(Recharge data) {
		// Recharge kinds are tested in a fixed order: normal web dialog, in-app diamond dialog,
		// then a plain URL. A recharge that matches none opens nothing.
		if (data == null) return;
		if (data.isRechargeNormalWeb()) {
			showWebRecharge(data);
		} else if (data.isRechargeAndroidDiamond()) {
			showRechargeDialog(data);
		} else if (data.isRechargeWeb()) {
			openUrl(data.getRecharge_url());
		}
	}

	@Override
	public void showUserCard(User form) {
		goToWithForm(EditInfoActivityCMM.class, form);
	}

	@Override
	public void call(AgoraDialog data) {
		// The single-argument form sets bindCall to false.
		call(data, false);
	}

	@Override
	public void call(AgoraDialog data, boolean bindCall) {
		// All handling of the call dialog is left to VideoCallManager.
		VideoCallManager.getInstance().handleDialog(data, bindCall);
	}

	@Override
	public void showRank(int uid) {
		// Goes through showUserVerify, so uid 1, 2 or 5 opens a system chat and the current user's
		// own id is ignored.
		showUserVerify(new UserForm(uid, "", ""));
	}

	@Override
	public void showSubtitle(String tab) {
		// Runs on the main executor. "poster" opens the poster share dialog and "link" the links
		// dialog, each checked separately; any other tab shows nothing.
		AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
			@Override
			public void run() {
				AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
				if (!Util.isActivityUseable(activity)) return;
				final String TAB_POSTER_SHARE = "poster";
				if (TextUtils.equals(tab, TAB_POSTER_SHARE)) {
					SharePosterDialogCMM posterDialog = new SharePosterDialogCMM(activity, tab);
					posterDialog.show();
				}
				final String TAB_LINK_SHARE = "link";
				if (TextUtils.equals(tab, TAB_LINK_SHARE)) {
					ShareLinksDialogCMM linkDialog = new ShareLinksDialogCMM(activity, tab);
					linkDialog.show();
				}
			}
		});
	}

	@Override
	public void showHome() {
		goToForResult(MyAlbumActivityCMM.class, BaseConst.RequestCode.EDIT_ALBUM);
	}

	@Override
	public void shareRoom(ShareParam param) {
		goToWithForm(ShareSelectActivity.class, param);
	}

	@Override
	public void showPayResult(AlbumListForm data) {
		goToWithFormForResult(PicturePreviewActivityCMM.class, data, BaseConst.RequestCode.PREVIEW_IMAGE);
	}

	@Override
	public void showPayPage() {
		openCallLog();
	}

	@Override
	public void showIdle() {
		// Uses the literal request code 16 rather than a BaseConst constant, so the result handler
		// must match that number.
		goToForResult(AudioTagActivityCMM.class, 16);
	}

	@Override
	public void showGroupChat(GroupChat chat) {
		goToWithForm(GroupMembersActivityCMM.class, chat);
	}

	@Override
	public void showGroupChatInfo(GroupChat chat) {
		// The group is handed over through the request holder under the key "groupChat" rather
		// than as a form, so the reading side must use that key.
		getRequestHolder().put("groupChat", chat);
		goTo(GroupChatActivityCMM.class);
	}

	@Override
	public void showUserProfile(User user) {
		goToWithForm(KiwiGiftWallActivity.class, user);
	}

	@Override
	public void showLoading() {
		// 用户资料编辑页面
		goToForResult(EditInfoActivityCMM.class, BaseConst.RequestCode.EDIT_INFO);
	}

	@Override
	public void showRedPacketRain(InterAction action) {
		goToWithForm(CMMRedpacketRainActivity.class, action);
	}

	@Override
	public void showLantaRenFinish(String roomId) {
		goToWithParam(LantaRenFinishActivityCmm.class, roomId);
	}

	@Override
	public void createLantaRen(final String roomId) {
		ApiFactory.getLantaRenApi().requestRoomPrepare(roomId, new RequestDataCallback<LantaRenPrepare>() {
			@Override
			public void dataCallback(LantaRenPrepare prepare) {
				// An anonymous BasePresenter with no view exists only to run the shared
				// checkCallbackData on the response. When that check passes, a successful prepare
				// gets the room id and opens the create screen; otherwise its error reason is
				// shown as a toast.
				if (new BasePresenter() {
					@Override
					public BaseView getIView() {
						return null;
					}
				}.checkCallbackData(prepare, false)) {
					if (prepare.isSuccess()) {
						prepare.setId(roomId);
						goToWithForm(CreateVoiveRoomActivityCMM.class, prepare);
					} else {
						showToast(prepare.getError_reason());
					}
				}
			}
		});
	}

	@Override
	public void showTelriNex(String text) {
		if (VideoCallManager.getInstance().checkCameraUsedWithTip()) return;
		goToWithParam(TelriNexActivityCMM.class, text);
	}

	@Override
	public void showInvitationJoinFamily(Family family) {
		AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
		if (activity != null && Util.isActivityUseable(activity)) {
			new InvitationJoinFamilyDialog(activity, family).show();
		}
	}

	@Override
	public void showVideoGoddess() {
		goTo(VideoGoddessActivityCMM.class);
	}

	@Override
	public void showGuard() {
		goTo(GuardActivityCMM.class);
	}

	@Override
	public void showReportUser(int userId) {
		// Builds a report form with from set to "report_user" and passes it to showUserEdit, which
		// opens ReportActivityCMM under the REPORT request code.
		UserForm form = new UserForm();
		form.setUserid(userId);
		form.setFrom("report_user");
		showUserEdit(form);
	}

	@Override
	public void showMain(String tab) {
		// MainActivity receives the tab as its parameter.
		goToWithParam(MainActivity.class, tab);
	}

	@Override
	public void showLivingCertifResult(RealPersonAuth auth) {
		goToWithForm(LivingCertifResultCmmActivity.class, auth);
	}

	@Override
	public void call(@NonNull final UserProfile userProfile) {
		// Each call first clears any earlier listener and the redirect flag, so state from a
		// previous attempt cannot affect this one.
		setDynamicListener(null);
		browserRedirect = false;
		User user = BaseRuntimeData.getInstance().getUser();
		// Users who are not men go through a plugin update check first. Men, and the case where no
		// user is cached, call straight away.
		if (user != null && !user.isMan()) {
			setDynamicListener(new DynamicListener() {
				@Override
				public boolean accept(Object data) {
					if (data instanceof String) {
						String deviceId = (String) data;
						if (deviceId.contains("browser") ||
								deviceId.contains("app://")) {
							browserRedirect = true;
						}
					}
					return false;
				}

				@Override
				public void consume(Object data) {
					// 跳转过浏览器或应用链接时只复位标记
					if (browserRedirect) {
						browserRedirect = false;
						return;
					}
					// The listener removes itself before placing the call, so a later popup action
					// cannot start a second call.
					setDynamicListener(null);
					VideoCallManager.getInstance().sendCallRequest(userProfile);
				}
			});
			ApiFactory.getAccountApi().checkPluginUpdate("", new RequestDataCallback<PluginUpdateP>() {
				@Override
				public void dataCallback(PluginUpdateP param) {
					// A tip popup from the check is shown instead of calling, and showTipPopup
					// gives the generic dialog the inherited dynamicListener. Without a popup the
					// listener is dropped and the call goes out at once.
					if (param != null && param.getTip_popup() != null) {
						showTipPopup(param.getTip_popup());
					} else {
						setDynamicListener(null);
						VideoCallManager.getInstance().sendCallRequest(userProfile);
					}
				}
			});
		} else {
			VideoCallManager.getInstance().sendCallRequest(userProfile);
		}
	}

	@Override
	public void call(User user, String nickname) {
		call(user, nickname, null);
	}

	@Override
	public void call(User user, String nickname, String imageUrl) {
		// Wraps the user, nickname and avatar into a UserProfile, turning a null image URL into an
		// empty string, and then follows the same path as call(UserProfile).
		UserProfile profile = new UserProfile();
		profile.setUser(user);
		profile.setNickname(nickname);
		if (imageUrl == null) {
			imageUrl = "";
		}
		profile.setAvatarUrl(imageUrl);
		call(profile);
	}

	@Override
	public boolean canShowRedPacket(RedPacket packetModel) {
		Activity currentActivity = RuntimeData.getInstance().getCurrentActivity();
		// Checks run in order: a packet being sent always shows. Family, group and chat packets
		// show only on their matching chat screen, live packets never, and packets from other
		// sources never; a family packet while ChatActivityCMM is open returns false.
		if (packetModel.isSendRedPacket()) {
			return true;
		}
		if (packetModel.isFromFamily()) {
			return currentActivity instanceof FamilyChatActivityCMM;
		}
		if (packetModel.isFromGroup()) {
			return currentActivity instanceof GroupChatActivityCMM;
		}
		if (packetModel.isFromLive()) {
			return false;
		}
		if (packetModel.isFromChat()) {
			return currentActivity instanceof ChatActivityCMM;
		}
		return false;
	}

	@Override
	public boolean handleRoute(String tab, String msg, RouteCallback callback) {
		// Routes the base handler does not take fall back to MainActivity, so this always returns
		// true.
		if (super.handleRoute(tab, msg, callback)) {
			return true;
		}

		goTo(MainActivity.class);
		return true;
	}
}
