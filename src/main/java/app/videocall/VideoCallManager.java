/*
 * Coordinates the single video-call window: incoming and locally created AgoraDialog messages go
 * through handleDialog. Depending on the message, handleDialog forwards it to an external handler,
 * updates or replaces the showing VideoChatDialog, queues it in DialogManager, or closes the
 * current call. Outgoing calls start in startCall/sendCallRequest, which build a "call" dialog,
 * ask the social API, then pass the dialog to a registered scene listener or back to handleDialog
 * as sender. Three pieces of state are shared: currentDialog, videoChatDialog and callingOut;
 * dialogCallback and dismissListener clear them when the window closes, hangs up or is released.
 * Busy checks combine this state with the scene reported by CallStateManager.
 */
package app.videocall;

import app.api.ApiFactory;
import app.api.TelriNexApi;
import app.user.profile.UserProfile;
import callhandler.ExternalCallHandler;

import com.yhao.floatwindow.FloatWindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.CoreActivity;
import com.app.activity.SimpleCoreActivity;
import com.app.calldialog.R;
import com.app.calldialog.dialog.VideoChatDialog;
import com.app.dialog.MessageDialog;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;
import com.app.util.BaseConst;
import com.app.util.BaseUtil;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.SoundManager;
import com.app.util.Util;

import java.util.concurrent.locks.ReentrantLock;

import callstate.CallStateManager;
import app.threadpool.AppExecutors;
import app.base.ImagePresenter;

public class VideoCallManager {
    private TelriNexApi callService;
    private VideoChatDialog videoChatDialog;
    /**
     * True from the moment sendCallRequest starts its network request until that request's
     * callback finishes. It is also cleared when the window reports close or updateDialog. While
     * it is true, isBusy reports busy and handleDialog drops most received call and accept
     * messages.
     */
    private boolean callingOut = false;
    private static VideoCallManager instance;
    /**
     * The call the window is showing; handleDialog compares each incoming id with this one to
     * choose between updating, hanging up, closing or opening a window.
     */
    private AgoraDialog currentDialog;
    /**
     * Held only in handleDialog, around the decision to update, park, queue, close or create the
     * window.
     */
    private ReentrantLock dialogLock = new ReentrantLock();
    /**
     * sendCallRequest tries this one after pendingListener, and only while the voice-room scene is
     * active.
     */
    private CallListener sendListener;
    private DialogHandler pendingListener;
    /**
     * Chosen by sendCallRequest only while the live scene is active.
     */
    private ActionListener callActionListener;
    /**
     * When set, handleDialog passes every non-null dialog here and does nothing else with it.
     */
    private ExternalCallHandler externalCallHandler;


    public interface CallListener {
        void onCall(AgoraDialog dialog);
    }

    public interface DialogHandler {
        void onHandle(AgoraDialog dialog);
    }

    public interface ActionListener {
        void onAction(AgoraDialog callDialog);
    }

    /**
     * DialogManager calls this when a queued dialog is due. It waits 500 ms on the main executor,
     * then goes through showDialog, so the dialog is handled as a received one (isSend false).
     */
    private DialogManager.DialogOpenListener openListener = new DialogManager.DialogOpenListener() {
        @Override
        public void onOpen(final AgoraDialog dialog) {
            AppExecutors.getInstance().getMainExecutor().executeDelayed(new Runnable() {
                @Override
                public void run() {
                    showDialog(dialog);
                }
            }, 500);
        }
    };

    /**
     * Runs on every dismissal of the window. While a scene is active, the call state is kept, so
     * the only effect is the config-store notification at the end.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            if (videoChatDialog == null) {
                return;
            }
            if (!CallStateManager.getInstance().isInScene()) {
                // A hung-up call is dropped from DialogManager's queue and forgotten.
                if (videoChatDialog.hasHungUp) {
                    DialogManager.getInstance().remove(getCurrentDialog());
                    currentDialog = null;
                } else {
                    if (getCurrentDialog() != null && getCurrentDialog().isCall()) {
                        // 弹窗所在的界面切换后，在新界面重新弹出通话弹窗
                        new CountDownTimer(5000, 100) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                                // If the window was released meanwhile, the timer is cancelled,
                                // and the check below is skipped for this tick.
                                if (videoChatDialog == null) {
                                    cancel();
                                }
                                if (activity == null) {
                                    return;
                                }
                                if (videoChatDialog != null && activity != videoChatDialog.activity) {
                                    cancel();
                                    handleDialog(getCurrentDialog(), videoChatDialog.isCaller);
                                }
                            }

                            @Override
                            public void onFinish() {
                                Activity activity = RuntimeData.getInstance().getCurrentActivity();
                                if (activity != null && !activity.isFinishing()) {
                                    handleDialog(getCurrentDialog(), videoChatDialog != null && videoChatDialog.isCaller);
                                } else {
                                    if (videoChatDialog != null) {
                                        videoChatDialog.close();
                                    }
                                }
                            }
                        }.start();
                    }
                    // The dialog is removed from the queue whether or not the timer was started.
                    DialogManager.getInstance().remove(getCurrentDialog());
                }
            }
            // Called on every dismissal, whatever branch ran above.
            ApiFactory.getConfigStore().onDialogDismissed();
        }
    };

    /**
     * Callbacks from the window. close and onRelease clear the state that isBusy, isMinimized and
     * handleDialog read.
     */
    private VideoChatDialog.CallStateListener dialogCallback = new com.app.calldialog.dialog.VideoChatDialog.CallStateListener() {
        @Override
        public void close() {
            FloatWindow.remove("floatwindow_call_dialog_tag");
            currentDialog = null;
            callingOut = false;
            MLog.d("shizhe", "close isGettingDialog");
        }

        @Override
        public void updateDialog(AgoraDialog dialog) {
            // Replaces the current dialog only when the stored one has an empty id, such as the
            // locally built call from sendCallRequest, which never sets an id. A dialog that
            // already has an id is kept.
            if (currentDialog != null && TextUtils.isEmpty(currentDialog.getId())) {
                currentDialog = dialog;
            }
            callingOut = false;
        }

        @Override
        public void onRelease() {
            // After this, isBusy no longer counts a window, and the dismissal timer cancels
            // itself.
            videoChatDialog = null;
        }
    };


    /**
     * Creates the shared instance lazily on first use; the other code in this class reaches itself
     * through this method.
     */
    public static VideoCallManager getInstance() {
        if (instance == null) {
            instance = new VideoCallManager();
        }
        return instance;
    }


    public VideoCallManager() {
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RuntimeData.getInstance().getCurrentActivity() == null) {
                    return;
                }
                Context context = RuntimeData.getInstance().getContext();
                if (context == null) {
                    return;
                }
                //将应用设置为前台
                BaseUtil.setTopApp(context, true);
                AppExecutors.getInstance().getMainExecutor().executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FloatWindow.remove("floatwindow_call_dialog_tag");
                        getCurrentDialog().setNarrowDialog(true);
                        showDialog(getCurrentDialog());
                    }
                }, 500);
            }
        };
        new ImagePresenter(-1);
        callService = ApiFactory.getSocialApi();
        // Registers openListener so that dialogs queued in handleDialog are shown later through
        // showDialog.
        DialogManager.getInstance().setOpenListener(openListener);
    }

    /**
     * Busy when any of three things holds: a window exists that has not finished, any scene is
     * active, or an outgoing request is pending.
     */
    public boolean isBusy() {
        return (videoChatDialog != null && !videoChatDialog.hasFinished) || CallStateManager.getInstance().isInScene() || callingOut;
    }

    /**
     * Busy for the given scene: another scene is active, or a call dialog or outgoing call is
     * still going.
     */
    public boolean isSceneBusy(int scene) {
        // Unlike isBusy, the active scene counts only if it differs from the one asked about. For
        // example, with scene 2 active, isSceneBusy(2) is false unless a window is unfinished or a
        // call is going out.
        CallStateManager state = CallStateManager.getInstance();
        return (state.isInScene() && state.getScene() != scene) || (videoChatDialog != null && !videoChatDialog.hasFinished) || callingOut;
    }

    /**
     * 检查是否可以进行此次 会话
     */
    public boolean checkCameraUsed(boolean showToast, int toast) {
        // tips stays 0 when nothing is in use, so no toast is shown unless a positive toast id is
        // passed. A positive toast id is shown whenever showToast is true, even if nothing is in
        // use.
        int tips = 0;
        boolean isUsed = false;
        // A showing window counts as in use only while SoundManager is at call level.
        if (SoundManager.getInstance().isCallLevel() && videoChatDialog != null && videoChatDialog.isShowing()) {
            tips = R.string.video_chat_in_dialoging;
            isUsed = true;
            MLog.i("cameraused", "通话界面显示中");
        }
        // An active scene overrides the window's tip. Scene 2 selects the live-room tip and scene
        // 3 the voice-room tip; every other scene uses the call tip.
        if (CallStateManager.getInstance().isInScene()) {
            int scene = CallStateManager.getInstance().getScene();
            if (scene == 1) {
                tips = R.string.video_chat_in_dialoging;
            } else if (scene == 2) {
                tips = R.string.is_living_room;
            } else if (scene == 3) {
                tips = R.string.voice_room_in_please_wait;
            } else {
                MLog.i("cameraIsUsed sence " + scene);
                tips = R.string.video_chat_in_dialoging;
            }
            isUsed = true;
        }
        if (toast > 0) {
            tips = toast;
        }
        if (tips > 0 && showToast) {
            showToastById(tips);
        }
        return isUsed;
    }

    /**
     * Same checks as checkCameraUsed, with one difference: if the active scene is listed in
     * scenes, it returns false at once with no toast. For example, checkSceneUsed(3) while scene 3
     * is active returns false, even when the showing window had set isUsed.
     */
    public boolean checkSceneUsed(int toast, boolean showToast, int... scenes) {
        int tips = 0;
        boolean isUsed = false;
        if (SoundManager.getInstance().isCallLevel() && videoChatDialog != null && videoChatDialog.isShowing()) {
            tips = R.string.video_chat_in_dialoging;
            isUsed = true;
            MLog.i("cameraused", "通话界面显示中");
        }
        if (CallStateManager.getInstance().isInScene()) {
            int scene = CallStateManager.getInstance().getScene();
            if (scene == 1) {
                tips = R.string.video_chat_in_dialoging;
            } else if (scene == 2) {
                tips = R.string.is_living_room;
            } else if (scene == 3) {
                tips = R.string.voice_room_in_please_wait;
            } else {
                MLog.i("cameraIsUsed sence " + scene);
                tips = R.string.video_chat_in_dialoging;
            }
            isUsed = true;
            if (scenes != null) {
                for (int sc : scenes) {
                    if (scene == sc) {
                        return false;
                    }
                }
            }
        }
        if (toast > 0) {
            tips = toast;
        }
        if (tips > 0 && showToast) {
            showToastById(tips);
        }
        return isUsed;
    }

    public boolean checkSceneUsed(int... scenes) {
        // A toast of -1 keeps the tip chosen from the state, and showing the tip is always on.
        return checkSceneUsed(-1, true, scenes);
    }

    public boolean checkCameraUsed(boolean showToast) {
        // -1 means no override toast, so only the state-derived tip can appear.
        return checkCameraUsed(showToast, -1);
    }

    public boolean checkCameraUsedWithTip() {
        return checkCameraUsed(true);
    }

    public AgoraDialog getCurrentDialog() {
        return currentDialog;
    }

    public void setCallListener(final CallListener listener) {
        sendListener = listener;
    }

    public void setPendingListener(DialogHandler listener) {
        pendingListener = listener;
    }

    public void setCallActionListener(ActionListener listener) {
        callActionListener = listener;
    }

    /**
     * Packs the target user, nickname and avatar into a UserProfile and runs the same
     * outgoing-call flow as sendCallRequest.
     */
    public synchronized void startCall(User user, String name, String avatar) {
        UserProfile callback = new UserProfile();
        callback.setUser(user);
        callback.setNickname(name);
        callback.setAvatarUrl(avatar);
        sendCallRequest(callback);
    }

    /**
     * Hangs up only a window this side started (isCaller) while no scene is active, that is, a
     * call still ringing out.
     */
    public void restoreDialog() {
        VideoChatDialog chatDialog = getInstance().getVideoChatDialog();
        if (chatDialog != null && chatDialog.isCaller && !CallStateManager.getInstance().isInScene()) {
            getInstance().getVideoChatDialog().hangUpAsync();
        }
    }

    /**
     * Null when there is no window or it is hidden, so callers must check before adding views.
     */
    public RelativeLayout getDialogLayout() {
        if (videoChatDialog != null && videoChatDialog.isShowing()) {
            return videoChatDialog.getGiftContainer();
        }
        return null;
    }

    public VideoChatDialog getVideoChatDialog() {
        return videoChatDialog;
    }

    /**
     * True when the window object exists but is hidden while a scene keeps running.
     */
    public boolean isMinimized() {
        return videoChatDialog != null && !videoChatDialog.isShowing() && CallStateManager.getInstance().isInScene();
    }

    /**
     * Shows nothing unless the current activity is a CoreActivity.
     */
    public final void showToastById(int stringId) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity instanceof CoreActivity) {
            ((CoreActivity) activity).showToast(stringId);
        }
    }

    /**
     * Always handled as a received dialog, because isSend is false.
     */
    public synchronized void showDialog(final AgoraDialog oDialog) {
        handleDialog(oDialog, false);
    }

    public synchronized void sendCallRequest(@NonNull final UserProfile callback) {
        final AgoraDialog dialog = new AgoraDialog();
        dialog.setAction("call");
        dialog.setFr("single");
        // The avatar goes into call_from, the nickname into type and the bio into childType of the
        // outgoing dialog.
        dialog.setCall_from(callback.getAvatarUrl());
        dialog.setType(callback.getNickname());
        dialog.setChildType(callback.getBio());
        dialog.setSender(BaseRuntimeData.getInstance().getUser());
        dialog.setReceiver(callback.getUser());
        // If a call, room or stream is already busy, only the usage tip is shown. No request is
        // sent and callingOut is not touched.
        if (CallStateManager.getInstance().isCallBusy() || CallStateManager.getInstance().isRoomBusy() || CallStateManager.getInstance().isStreamBusy()) {
            checkCameraUsedWithTip();
            return;
        }
        final AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // Calls can only be started from a SimpleCoreActivity; from any other screen the method
        // returns without doing anything.
        if (activity instanceof SimpleCoreActivity) {
            // Set before the request, so that received call messages are dropped until the
            // callback below clears it.
            callingOut = true;
            ApiFactory.getSocialApi().fetchByCallback(callback, new RequestDataCallback<BaseProtocol>() {
                @Override
                public void dataCallback(final BaseProtocol result) {
                    if (result == null) {
                        ((com.app.activity.SimpleCoreActivity) activity).showToast(R.string.get_voice_dialog_fail);
                    } else {
                        // The server asked for a tip popup. The call proceeds only after the user
                        // confirms it, with the same routing as the success branch.
                        if (result.isTipPopupError()) {
                            Dialog tipDialog = new MessageDialog((SimpleCoreActivity) activity, result.getError_reason(), "",
                                    new MessageDialog.MessageDialogListener() {
                                        @Override
                                        public void onConfirm(String contentTitle, String cotentMessage) {
                                            // The scene is read at confirm time. In the voice-room
                                            // scene, pendingListener wins over sendListener; in
                                            // the live scene, callActionListener is used;
                                            // otherwise the call opens locally as sender.
                                            if (CallStateManager.getInstance().getScene() == BaseConst.XAgoraSence.VOICE_ROOM && pendingListener != null) {
                                                pendingListener.onHandle(dialog);
                                            } else if (CallStateManager.getInstance().getScene() == BaseConst.XAgoraSence.VOICE_ROOM && sendListener != null) {
                                                sendListener.onCall(dialog);
                                            } else if (CallStateManager.getInstance().getScene() == BaseConst.XAgoraSence.LIVE && callActionListener != null) {
                                                callActionListener.onAction(dialog);
                                            } else {
                                                VideoCallManager.getInstance().handleDialog(dialog, true);
                                            }
                                        }
                                    });

                            // A failure to show the popup is swallowed, and the call then never
                            // proceeds.
                            try {
                                tipDialog.show();
                            } catch (Exception e) {
                            }
                        } else if (result.isErrorNone()) {
                            if (CallStateManager.getInstance().getScene() == BaseConst.XAgoraSence.VOICE_ROOM && pendingListener != null) {
                                pendingListener.onHandle(dialog);
                            } else if (CallStateManager.getInstance().getScene() == BaseConst.XAgoraSence.VOICE_ROOM && sendListener != null) {
                                sendListener.onCall(dialog);
                            } else if (CallStateManager.getInstance().getScene() == BaseConst.XAgoraSence.LIVE && callActionListener != null) {
                                callActionListener.onAction(dialog);
                            } else {
                                VideoCallManager.getInstance().handleDialog(dialog, true);
                            }
                        } else {
                            ((com.app.activity.SimpleCoreActivity) activity).showToast(result.getError_reason());
                        }
                    }
                    // Reached on every callback path, including null and error results.
                    callingOut = false;
                }
            });
        }
    }

    /**
     * isSend is true only for dialogs this side created; showDialog, the dismissal timer and
     * queued dialogs pass false.
     */
    public synchronized void handleDialog(AgoraDialog oDialog, boolean isSend) {
        if (oDialog == null) {
            MLog.d("ansen", "voiceCall==null");
            return;
        }
        if (externalCallHandler != null) {
            externalCallHandler.handle(oDialog);
            return;
        }
        MLog.d("shizhe", oDialog.toString());
        // The sender flag is stored on the dialog itself before any of the filters below run.
        oDialog.setICall(isSend);
        // While an outgoing request is pending, received call and accept messages are dropped. The
        // one exception is a fast-match accept whose id equals currentDialog's id. For example, an
        // accept for id "7" passes only while currentDialog also has id "7".
        if (!isSend && callingOut && (oDialog.isCall() || oDialog.isAccept())) {
            MLog.r("dialog 正在呼叫别人" + oDialog.getAction());
            if (oDialog.isSpeedingFast()) {
                if (oDialog.isAccept()) {
                    if (currentDialog == null || !TextUtils.equals(currentDialog.getId(), oDialog.getId())) {
                        return;
                    }
                    MLog.r("dialog 速配" + oDialog.getAction());
                } else {
                    return;
                }
            } else {
                return;
            }
        }
        // A received dialog whose non-empty id equals the presenter's last closed call id is
        // stale. The presenter closes it, a showing window is told it was closed, and nothing more
        // happens.
        if (VideoChatDialog.presenter != null && !TextUtils.isEmpty(oDialog.getId()) && TextUtils.equals(VideoChatDialog.presenter.lastCloseCallId, oDialog.getId()) && !isSend) {
            MLog.r("dialog already close:" + oDialog.getId());
            VideoChatDialog.presenter.closeOnTimeout(oDialog.getId(), false);
            if (videoChatDialog != null && videoChatDialog.isShowing()) {
                videoChatDialog.onManualClose(oDialog);
            }
            return;
        }
        // Without a current activity, there is nowhere to show a window, so the dialog is dropped.
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            MLog.i("dialog activity==null");
            return;
        }

        if (oDialog.isBelongToMe()) {
            if (!CallStateManager.getInstance().isInScene()) {
                // Outside a scene, video starts muted unless the preference "<userId>open_camera"
                // is true.
                oDialog.setMuteVideo(!SPManager.getInstance().getBoolean(BaseRuntimeData
                        .getInstance().getUser().getId() + "open_camera", false));
            }
            if (oDialog.isAccept()) {
                // An accept for a different call while the current dialog is still ringing closes
                // the window. Processing then continues with the new dialog.
                if (currentDialog != null && currentDialog.isCall() && !TextUtils.equals(oDialog.getId(),
                        currentDialog.getId())) {
                    if (videoChatDialog != null) {
                        MLog.r("ws推送关闭对话框");
                        videoChatDialog.close();
                    }
                }
            }
        } else {
            // A dialog not addressed to this user but matching the current call hangs that call
            // up, after showing its body text if present.
            if (videoChatDialog != null && currentDialog != null && TextUtils.equals(oDialog
                    .getId(), currentDialog.getId())) {
                if (!TextUtils.isEmpty(oDialog.getBody())) {
                    ApiFactory.getConfigStore().showToast(oDialog.getBody());
                }
                MLog.r("这个通话不属于你 " + oDialog.getId());
                videoChatDialog.hangUpAsync();
                return;
            } else {
                MLog.r("界面没有主动挂掉这个通话不属于你 " + oDialog.getId());
            }
        }

        try {
            dialogLock.lock();
            // A showing window updates in place for the same id. A different dialog is parked in
            // the window when the window is enabled and small_info status is 1. Otherwise it is
            // queued, but only outside a scene.
            if (videoChatDialog != null && videoChatDialog.isShowing()) {
                MLog.r("ansen", "dialog action:" + oDialog.getId() + " " + oDialog.getAction());
                if (currentDialog != null && TextUtils.equals(currentDialog.getId(), oDialog
                        .getId())) {
                    currentDialog = oDialog;
                    videoChatDialog.onDialogChanged(oDialog);
                } else if (videoChatDialog != null && videoChatDialog.isEnabled() && oDialog
                        .getSmall_info() != null && oDialog.getSmall_info().getStatus() == 1) {
                     videoChatDialog.setPendingDialog(oDialog);
                } else {
                    if (!CallStateManager.getInstance().isInScene()) {
                        DialogManager.getInstance().enqueue(oDialog);
                    }
                }
            } else {
                // With no window showing, a close, cancel, timeout or reject matters only if its
                // id matches the current call. currentDialog is cleared only when a window object
                // still exists.
                if (oDialog.isClose() || oDialog.isCancel() || oDialog.isTimeout() || oDialog
                        .isReject()) {
                    if (currentDialog != null && TextUtils.equals(currentDialog.getId(), oDialog
                            .getId())) {
                        MLog.r("ansen", "dialog:" + oDialog.getId() + " action:" + oDialog.getAction());
                        if (videoChatDialog != null) {
                            videoChatDialog.close();
                            currentDialog = null;
                        }
                        //如果对话框隐藏了这时候挂断，则需要把浮框关闭
                        FloatWindow.remove("floatwindow_call_dialog_tag");

                        if (activity instanceof SimpleCoreActivity) {
                            ((SimpleCoreActivity) activity).showToast(oDialog.getBody());
                        }
                    }
                } else {
                    MLog.r("ASID:" + RuntimeData.getInstance().getAppSessionId() + " AppVer:" +
                            Util.getVersionName(activity) + " agoraVer:" + CallStateManager
                            .getInstance().getSdkVersion());
                    MLog.r("dialog:" + oDialog.getId() + " back:" + RuntimeData.getInstance()
                            .getBack());
                    // An activity that Util reports as unusable cannot host the window, so the
                    // dialog is dropped.
                    if (!Util.isActivityUseable(activity)) {
                        MLog.r("ansen", "dialog:" + oDialog.getId() + " activity unable  return ");
                        return;
                    }
                    // Any hidden earlier window is replaced, and the dismissal listener is
                    // attached so that re-showing and cleanup work for the new one.
                    currentDialog = oDialog;
                    videoChatDialog = null;
                    videoChatDialog = new VideoChatDialog(activity, oDialog, dialogCallback);
                    videoChatDialog.setOnDismissListener(dismissListener);
                    // If showing fails, for example on a finishing activity, the new window is
                    // closed at once.
                    try {
                        videoChatDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        MLog.r("VideoChatDialog.showErr " + oDialog.getId() + "_" + e
                                .getMessage());
                        videoChatDialog.close();
                    }
                }
            }
        } finally {
            // Unlocked on every path, including the early returns inside the try block.
            dialogLock.unlock();
        }
    }

    /**
     * Passing null returns to the normal handling in handleDialog.
     */
    public void setExternalCallHandler(ExternalCallHandler externalCallHandler) {
        this.externalCallHandler = externalCallHandler;
    }
}
