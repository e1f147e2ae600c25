/*
 * Reacts to room and account events inherited from WebLoginActivityBase. Most handlers look up the
 * current activity from the runtime data and, when one exists, show a dialog, start a call or
 * queue an animation. Red packets and the sign-in dialog are posted to the main executor, and
 * grab-ball and red-packet display retry once after a short delay when the activity is not usable.
 * Gift events from showGiftAnimation and showRoomGiftAnimation share one lazily created
 * GiftAnimationController, whose queue ticks attach its container to the video call layout or to
 * the activity's content view. The user-list and dynamic caches, the room id and the pending-link
 * flag are plain fields shared across these callbacks.
 */
package app.room.event;

import app.animation.GiftAnimationBuilder;
import app.animation.SvgaUrlUtil;
import app.api.ApiFactory;
import callback.DownloadCallback;
import app.event.DynamicListener;
import app.threadpool.AppExecutors;
import app.gift.WebLoginActivityBase;
import listener.ConfirmListener;
import app.videocall.VideoCallManager;
import app.websocket.EventBus2;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.WebActivity;
import com.app.dialog.CustomConfirmDialog;
import com.app.dialog.DialogCallbackHelper;
import com.app.dialog.MessageDialog;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.PluginUpdateP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.MedalWS;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.Util;
import com.bravatro.giftanim.GiftAnimationController;
import com.bravatro.kiwi.R;
import com.bravatro.kiwi.dialog.GrabBallDialog;
import com.bravatro.kiwi.dialog.RedPacketDialog;
import com.bravatro.kiwi.dialog.SignInDialog;
import com.bravatro.kiwi.dialog.SystemRedPacketDialog;
import com.bravatro.kiwi.dialog.TodayFateDialog;
import com.bravatro.kiwi.view.RingGiftView;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import k.i.w.i.m.upgrade_remind.FortuneOrCharmUpgradeDialog;
import k.i.w.i.m.upgrade_remind.MedalLightUpRemindDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class RoomEventHandler extends WebLoginActivityBase {

    /**
     * User lists keyed by user id, used by hasUserList, putUserList, getUserList and
     * removeUserList; it is a plain HashMap, so its calls are not synchronized.
     */
    public HashMap<String, UserListP> userCache = new HashMap();
    /**
     * Dynamics keyed by user id; being a Hashtable, each single put or get is synchronized, and
     * getUserMap returns this live map rather than a copy.
     */
    public Map<String, Dynamic> dynamics = new Hashtable<String, Dynamic>();

    /**
     * Created by the first gift animation call and set back to null by clearGiftAnimations, so the
     * next gift builds a fresh controller.
     */
    public GiftAnimationController giftAnimator;
    /**
     * Stays empty until setRoomId stores an id, which getRoomId then returns unchanged.
     */
    public String roomId="";
    /**
     * Kept so that showSignIn can refuse to open a second dialog while one is showing, and so that
     * dismissDialogs can reach it.
     */
    public SignInDialog signInDialog;

    public boolean linkPending = false;

    @Override
    public boolean isInWebActivity() {
        // The instanceof test also yields false when there is no current activity.
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        return  activity instanceof WebActivity;
    }

    /**
     * 视频通话是否忙碌
     */
    @Override
    public boolean isFamilyAllowed(){
        return VideoCallManager.getInstance().isBusy();
    }

    /**
     * 财富或魅力等级升级提醒
     */
    @Override
    public void onLevelUpgrade(InterAction interAction) {
        // The base handling runs first, even when no dialog can be shown afterwards.
        super.onLevelUpgrade(interAction);
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // With no usable activity, or with no upgrade info, nothing is shown and the event is not
        // kept for later.
        if (!Util.isActivityUseable(activity)){
            return;
        }
        if (interAction.getUpgrade_info() == null){
            return;
        }
        FortuneOrCharmUpgradeDialog dialog = new FortuneOrCharmUpgradeDialog(activity);
        dialog.update(interAction);
        dialog.show();
    }

    /**
     * 勋章点亮提醒
     */
    @Override
    public void onMedalUpgrade(MedalWS event) {
        super.onMedalUpgrade(event);
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)){
            return;
        }
        if (event.getUpgrade_info() == null){
            return;
        }
        MedalLightUpRemindDialog dialog = new MedalLightUpRemindDialog(activity);
        // Unlike the level dialog, this one receives only the upgrade info, not the whole event.
        dialog.update(event.getUpgrade_info());
        dialog.show();
    }

    /**
     * 确认后退出登录
     */
    @Override
    public void showLogoutConfirm(InterAction interAction) {
        AppCompatActivity activity = BaseRuntimeData.getInstance().getCurrentActivity();
        if (activity == null){
            return;
        }
        // The message prefers the describe text and falls back to the content when describe is
        // empty.
        CustomConfirmDialog dialog = new CustomConfirmDialog(activity, interAction.getTitle(),
                TextUtils.isEmpty(interAction.getDescribe()) ? interAction.getContent() : interAction.getDescribe());
        dialog.setConfirmListener(new ConfirmListener() {
            @Override
            public void confirm(Dialog confirmDialog) {
                // Confirming logs out with the event's sid and an empty message, which runs the
                // full logout sequence of this class.
                RoomEventHandler.this.logout(interAction.getSid(), "");
            }
        });
        dialog.show();
    }

    /**
     * 签到弹窗
     * @param event
     */
    @Override
    public void showSignIn(InterAction event) {
        // The null check, the duplicate check and the creation all run inside one task queued on
        // the main executor.
        AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppCompatActivity activity = BaseRuntimeData.getInstance().getCurrentActivity();
                if (activity == null){
                    return;
                }
                // A dialog that is already showing blocks a duplicate; a dialog that was dismissed
                // is replaced by a new instance.
                if (signInDialog != null && signInDialog.isShowing()){
                    return;
                }
                signInDialog = new SignInDialog(activity);
                signInDialog.show();
            }
        });
    }

    /**
     * Failed medal events are ignored in this class.
     */
    @Override
    public void onMedalFailed(MedalWS failedAcquired) {

    }

    @Override
    public void showOpenDisturb(InterAction event) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity) || event == null){
            return;
        }
        // Confirming calls doDisturb, cancelling does nothing, and dismissing passes the url on to
        // DialogCallbackHelper.
        MessageDialog dialog = new MessageDialog(activity, event.getContent(), "open_disturb", new MessageDialog.MessageDialogListener() {
            @Override
            public void onConfirm(String leftMessage, String rightMessage) {
                doDisturb();
            }

            @Override
            public void onCancel(String middleMessage) {

            }

            @Override
            public void onDismiss(String url) {
                DialogCallbackHelper.onDialogEvent(this, url);
            }
        });
        dialog.setCancelText("\u5426");
        dialog.setConfirmText("\u662f");
        dialog.show();
    }

    private void doDisturb() {

        // Asks the server to switch do-not-disturb off (false); only a non-null, successful
        // response copies the returned disturb status onto the cached user.
        ApiFactory.getAccountApi().switchDisturb(false, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                super.dataCallback(user);
                if (user != null && user.isSuccess()) {
                    BaseRuntimeData.getInstance().getUser().setDisturb_status(user.getDisturb_status());
                    // The event is posted only after the cached user has been updated, so
                    // subscribers read the new status.
                    EventBus.getDefault().post(26);
                }
            }
        });
    }


    /**
     * Both RedPacketTask and RedPacketRetryTask end here; with no current activity the packet is
     * dropped without another retry.
     */
    public final void showRedPacketDialog(RedPacket packet){
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null){
            return;
        }
        MLog.i("红包收到id: " + packet.getId());

        // System packets always get the system dialog. Other packets need canShowRedPacket to pass
        // and must be a user packet or a send packet, otherwise nothing is shown.
        if (packet.isSystemRedPacket()) { // 系统发的红包
            new SystemRedPacketDialog(activity, packet).show();
        }  else {
            if(canShowRedPacket(packet) && (packet.isUserRedPacket() || packet.isSendRedPacket())){ // 是用户可以领取的红包
                new RedPacketDialog(activity, packet).show(); // 显示普通红包
            }
        }
    }

    @Override
    public void showGrabBall(InterAction event) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (Util.isActivityUseable(activity)) {
            new GrabBallDialog(activity, event) .show();
        } else {
            // There is only one retry, after 200 ms; if the activity is still unusable at that
            // point, the event is dropped.
            AppExecutors.getInstance().getMainExecutor().executeDelayed(new Runnable() {
                @Override
                public void run() {
                    // The activity is looked up again because the current one may have changed
                    // during the delay.
                    AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                    if (!Util.isActivityUseable(activity)) {
                        return;
                    }

                    new GrabBallDialog(activity, event) .show();
                }
            }, 200);
        }
    }

    /**
     * 展示今日运势
     */
    @Override
    public void showTodayFate(InterAction interAction) {
        AppCompatActivity activity = BaseRuntimeData.getInstance().getCurrentActivity();
        // Only a missing activity is checked here, not whether it is usable.
        if (activity == null){
            return;
        }
        new TodayFateDialog(activity, interAction).show();
    }

    @Override
    public void onRedPacket(final RedPacket packet) {
        // Hands the packet to RedPacketTask on the main executor, which checks the activity and
        // retries once after 300 ms.
        AppExecutors.getInstance().getMainExecutor().execute(new RedPacketTask(this, packet));
    }

    /**
     * No skin is downloaded here and the callback is never invoked.
     */
    @Override
    public void downloadSkin(final String skin, final DownloadCallback callback) {

    }

    @Override
    public boolean hasUserList(String userId) {
        // A user stored with a null list still counts as present.
        return userCache.containsKey(userId);
    }

    @Override
    public void putUserList(String userId, UserListP userList) {
        // Replaces any list stored earlier for the same user.
        userCache.put(userId, userList);
    }


    @Override
    public UserListP getUserList(String userId) {
        // Returns null when the user is not cached.
        return userCache.get(userId);
    }

    @Override
    public void putDynamic(String userId, Dynamic dy) {
        // A Hashtable rejects null keys and values, so a null userId or dynamic throws
        // NullPointerException here.
        dynamics.put(userId, dy);
    }

    @Override
    public Map<String, Dynamic> getUserMap() {
        return dynamics;
    }

    @Override
    public Dynamic getDynamic(String userId) {
        // A null userId throws here as well, because a Hashtable does not accept null keys.
        return dynamics.get(userId);
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public void removeUserList(String userId) {
        userCache.remove(userId);
    }

    @Override
    public void setRoomId(String id) {
        // A non-empty id starts the top-app toggle before it is stored; an empty or null id is
        // stored without starting it.
        if (!TextUtils.isEmpty(id)){
            startTopAppToggle();
        }
        roomId = id;
    }

    public final void startTopAppToggle(){

        // The timer runs for 6000 ms and ticks every 2000 ms, so setTopApp(false) typically runs
        // at 0, 2 and 4 seconds and setTopApp(true) runs once at the end. Each call starts a
        // separate timer, so two quick calls produce interleaving toggles.
        CountDownTimer countDownTimer = new CountDownTimer(6000, 2000) {
            public void onTick(long l) {

                Context context = RuntimeData.getInstance().getContext();
                MLog.i("mira", "AppUtil.setTopApp false");
                BaseUtil.setTopApp(context, false);

            }

            public void onFinish() {

                Context context = RuntimeData.getInstance().getContext();
                MLog.i("mira", "AppUtil.setTopApp true");
                BaseUtil.setTopApp(context, true);
            }
        };

        countDownTimer.start();
    }

    @Override
    public void openUrl(String url, boolean isKiwiWeb) {
        // The URL always opens in WebActivity, and the isKiwiWeb flag is passed through.
        openWeb(WebActivity.class, url, isKiwiWeb);
    }

    @Override
    public void call(AgoraDialog dialog) {
        // Defaults isToApplet to false.
        call(dialog, false);
    }

    @Override
    public void call(AgoraDialog dialog, boolean isToApplet) {
        VideoCallManager.getInstance().handleDialog(dialog, isToApplet);
    }

    @Override
    public void call(User person, String action) {
        // A null roomId is passed on to the full overload.
        call(person, action, null);
    }

    @Override
    public void call(final User person, final String action, final String roomId) {
        // Clears any listener and pending flag left over from an earlier call before deciding how
        // to start this one.
        setDynamicListener(null);
        linkPending = false;
        User mUser = BaseRuntimeData.getInstance().getUser();
        // Only a logged-in user who is not a man goes through the plugin check; a null user or a
        // man starts the call at once.
        if (mUser!= null && !mUser.isMan()) {
            // The listener's accept always returns false and only records link URLs. Its consume
            // either swallows one event after such a link or removes itself and starts the call.
            setDynamicListener(new DynamicListener() {
                @Override
                public boolean accept(Object event) {
                    if (event instanceof String) {
                        String url = (String) event;
                        if (url.contains("browser") || url.contains("app://")) {
                            linkPending = true;
                        }
                    }
                    return false;
                }

                @Override
                public void consume(Object event) {
                    if (linkPending) {
                        linkPending = false;
                        return;
                    }
                    setDynamicListener(null);
                    VideoCallManager.getInstance().startCall(person, action, roomId);
                }
            });
            // With a tip popup, the call waits for the listener's consume; with no popup or a null
            // response, the listener is removed and the call starts directly.
            ApiFactory.getAccountApi().checkPluginUpdate("", new RequestDataCallback<PluginUpdateP>() {
                @Override
                public void dataCallback(PluginUpdateP pluginUpdateP) {
                    if(pluginUpdateP!= null && pluginUpdateP.getTip_popup() != null){
                        showTipPopup(pluginUpdateP.getTip_popup());
                    } else {
                        setDynamicListener(null);
                        VideoCallManager.getInstance().startCall(person, action, roomId);
                    }
                }
            });
        } else {
            VideoCallManager.getInstance().startCall(person, action, roomId);
        }

    }

    @Override
    public synchronized void showRing(final Ring ring, final boolean isGet) {
        // A null ring or an empty image URL shows nothing.
        if (ring == null || TextUtils.isEmpty(ring.getImage_url())){
            return;
        }
        showRingAnimation(ring.getImage_url(), isGet);
    }

    /**
     * The callback is never called here.
     */
    @Override
    public void loadClientThemes(RequestDataCallback<ClientThemesP> responseDataCallback) {

    }


    public synchronized void showRingAnimation(String imageUrl, boolean isGet) {
        // Delegates to the accost animation with isRing set to true.
        showAccostAnimation(imageUrl, isGet, true);
    }


    public synchronized void showAccostAnimation(final String imageUrl, final boolean isGet, boolean isRing) {
        MLog.e("ring", "showAccostAnimation " + isGet);

        // The activity is captured before the task is posted, so the view is added to this
        // activity even if another one becomes current in the meantime.
        final AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }

        AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {

                ViewGroup rootView = (ViewGroup) (activity.findViewById(android.R.id.content));

                // Every call adds another RingGiftView to the content root with the same id, marks
                // it as receiver or sender from isGet, and then queues the image.
                RingGiftView view = new RingGiftView(activity);
                view.setId(R.id.fl_ring_gift);
                view.setReceiver(isGet);
                rootView.addView(view);
                MLog.i("mira","图片url:"+imageUrl);
                view.enqueue(imageUrl);

            }
        });
    }

    @Override
    public synchronized void showGiftAnimation(Gift gift) {
        // Group, room, family and full-lantaren gifts are handled by showRoomGiftAnimation; this
        // method takes only the other gifts.
        if (gift == null || gift.isGroupGift() || gift.isRoomGift() || gift.isFamilyGift() || gift.isFullLantaRenGift()){
            return;
        }
        // A hook for subclasses; the version here skips nothing.
        if (shouldSkipGift(gift)){
            return;
        }
        // With special-effect shielding closed, both SVGA URLs are blanked. Otherwise the dim
        // effect type rewrites only the main SVGA URL through dimUrl with 50, and the banner URL
        // is left as it is.
        User emptyCallback = userManager.getUser();
        if (emptyCallback.isGiftSpecialEffectShieldingClose()) {
            gift.setSvga_url("");
            gift.setBanner_svga_url("");
        } else if (TextUtils.equals(emptyCallback.getSpecial_effects_type(), "dim")) {
            gift.setSvga_url(SvgaUrlUtil.dimUrl(gift.getSvga_url(), 50));
        }
        // The controller is built on first use, and every queue tick calls attachGiftContainer
        // again, so the container follows the current call layout or activity.
        if (giftAnimator == null){
            giftAnimator = new GiftAnimationController(RuntimeData.getInstance().getContext());
            giftAnimator.setListener(new GiftAnimationController.QueueListener() {
                @Override
                public void onTick() {
                    attachGiftContainer();
                }
            });
        }
        // Any gift type other than normal, including a null type, marks the animation as special,
        // and comboNum reuses the gift count.
        GiftAnimationBuilder builder = new GiftAnimationBuilder()
                .senderName(gift.getSender().getNickname())
                .senderAvatar(gift.getSender().getAvatar_url())
                .senderId(gift.getSender().getId())
                .receiverId(gift.getReceiver().getId())
                .giftName(gift.getName())
                .giftNum(gift.getNum())
                .giftImage(gift.getImage_url())
                .svgaUrl(gift.getSvga_url())
                .content(gift.getContent())
                .special(!"normal".equals(gift.getType()))
                .highlight(gift.getHighlight())
                .receiverName(gift.getReceiver().getNickname())
                .from(gift.getFrom())
                .bannerSvgaUrl(gift.getBanner_svga_url())
                .comboNum(gift.getNum());
        giftAnimator.enqueueGift(builder);
        MLog.d("tobin", "\"gift\" id: " + gift.getId() +", name: " + gift.getName() + ", num " + gift.getNum());
        // A custom accost animation also runs when the gift has an image and asks for one, using
        // isMyReceive as the receiver flag.
        if (!TextUtils.isEmpty(gift.getImage_url()) && gift.isShow_custom_anim()){
            showAccostAnimation(gift.getImage_url(), gift.isMyReceive(),false);
        }
    }


    public boolean shouldSkipGift(Gift gift) {
        return false;
    }

    @Override
    public void share(ShareB himChat) {

    }

    @Override
    public synchronized void showRoomGiftAnimation(final Gift gift) {
        // Accepts only the four gift kinds that showGiftAnimation rejects and does not call
        // shouldSkipGift; the rest repeats the same effect filtering, lazy controller setup and
        // enqueueing.
        if (gift == null || (!gift.isRoomGift() && !gift.isGroupGift() && !gift.isFamilyGift() && !gift.isFullLantaRenGift())){
            return;
        }
        User emptyCallback = userManager.getUser();
        if (emptyCallback.isGiftSpecialEffectShieldingClose()) {
            gift.setSvga_url("");
            gift.setBanner_svga_url("");
        } else if (TextUtils.equals(emptyCallback.getSpecial_effects_type(), "dim")) {
            gift.setSvga_url(SvgaUrlUtil.dimUrl(gift.getSvga_url(), 50));
        }
        if (giftAnimator == null){
            giftAnimator = new GiftAnimationController(RuntimeData.getInstance().getContext());
            giftAnimator.setListener(new GiftAnimationController.QueueListener() {
                @Override
                public void onTick() {
                    attachGiftContainer();
                }
            });
        }
        GiftAnimationBuilder builder = new GiftAnimationBuilder()
                .senderName(gift.getSender().getNickname())
                .senderAvatar(gift.getSender().getAvatar_url())
                .senderId(gift.getSender().getId())
                .receiverId(gift.getReceiver().getId())
                .giftName(gift.getName())
                .giftNum(gift.getNum())
                .giftImage(gift.getImage_url())
                .svgaUrl(gift.getSvga_url())
                .content(gift.getContent())
                .special(!"normal".equals(gift.getType()))
                .highlight(gift.getHighlight())
                .receiverName(gift.getReceiver().getNickname())
                .from(gift.getFrom())
                .bannerSvgaUrl(gift.getBanner_svga_url())
                .comboNum(gift.getNum());
        giftAnimator.enqueueGift(builder);
        MLog.d("tobin", "\"gift\" id: " + gift.getId() +", name: " + gift.getName() + ", num " + gift.getNum());
        if (!TextUtils.isEmpty(gift.getImage_url()) && gift.isShow_custom_anim()){
            showAccostAnimation(gift.getImage_url(), gift.isMyReceive(),false);
        }
    }

    public final void attachGiftContainer(){
        // 优先将礼物动画放到视频通话中
        if (VideoCallManager.getInstance().getDialogLayout() != null){
            giftAnimator.setGiftContainer(VideoCallManager.getInstance().getDialogLayout());
        }
        else{
            // Without a call layout, the container goes into the current activity's content view,
            // and with no current activity nothing is attached.
            AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
            if (activity == null){
                return;
            }
            // An existing rl_gift_container is reused; otherwise a new one is inflated and added
            // once, sized to the full screen width and height in pixels.
            final ViewGroup webContainer = (ViewGroup)activity.findViewById(android.R.id.content);
            ViewGroup container = (ViewGroup) webContainer.findViewById(R.id.rl_gift_container);
            if (container == null){
                container = (ViewGroup)LayoutInflater.from(activity).inflate(R.layout.layout_gift_contain,null);
                webContainer.addView(container,new ViewGroup.LayoutParams(DisplayHelper.getWidthPixels(),DisplayHelper.getHeightPixels()));
            }
            giftAnimator.setGiftContainer(container);

            // getWebView may create the top-level view; setting its translationZ to 1 draws it
            // above sibling views that keep the default of 0.
            View webView = getWebView();
            if (webView != null){
                webView.setTranslationZ(1);
            }
        }

    }

    /**
     * 获取或创建页面顶层容器
     */
    @Override
    public View getWebView() {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null){
            return null;
        }
        // Finds root_top_view under the content root, or adds a full-size LinearLayout with that
        // id, so later calls return the same view.
        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        int rootTopViewId = R.id.root_top_view;
        View view = rootView.findViewById(rootTopViewId);
        if (view == null){
            // The new layout is built with the runtime context rather than with the activity.
            view = new LinearLayout(RuntimeData.getInstance().getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            view.setId(rootTopViewId);
            rootView.addView(view, params);
        }
        return view;
    }

    @Override
    public void logout(String sid, String message) {
        // The steps run in this order: the base logout, then the lang common field is refreshed,
        // the login status is cleared and EventBus2 is disconnected, and afterLogout runs last.
        super.logout(sid, message);
        updateLanguageField();
        BaseRuntimeData.getInstance().setLoginStatus(false);
        EventBus2.getInstance().disconnect();
        afterLogout();
    }

    /**
     * The server confirmed the logout: the app's login ends too, then the login screen shows.
     */
    @Override
    public void onLogout() {
        logout("", "");
    }

    @Override
    public void onKickedOff() {
    }

    @Override
    public void checkAppUpdate() {
    }

    @Override
    public void refreshConfig() {

    }

    @Override
    public void refreshUserInfo() {
    }

    @Override
    public void enterRoom(String roomId, String pwd) {

    }

    public final void updateLanguageField() {
        // Rewrites the lang common field from the language currently held in the runtime data.
        String lang = RuntimeData.getInstance().getLang();
        RuntimeData.getInstance().updateCommonField("lang", lang);
    }

    @Override
    public void dismissDialogs(){
        super.dismissDialogs();
        // Only a sign-in dialog that is no longer showing is dismissed and dropped; a visible one
        // is kept.
        if (signInDialog != null && !signInDialog.isShowing()){
            signInDialog.dismiss();
            signInDialog = null;
        }
    }

    @Override
    public synchronized void clearGiftAnimations() {
        // Clears the queued gifts and drops the controller, so the next gift rebuilds it, then
        // empties the top-level view; getWebView may create that view first if it is absent.
        if (giftAnimator != null) {
            giftAnimator.clearGifts();
        }
        giftAnimator = null;
        View webView = getWebView();
        if (webView instanceof ViewGroup){
            ((ViewGroup)webView).removeAllViews();
        }
    }

    /**
     * The callback is never called here.
     */
    @Override
    public void loadProtocolUrls(RequestDataCallback<ProtocolUrlListP> callBack) {

    }
}
