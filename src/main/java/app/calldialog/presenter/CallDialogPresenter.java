/*
 * Runs a call dialog: it answers or rejects invites, places calls, closes them, reports channel
 * state to the server and uploads SDK logs. startHeartbeat starts a background thread that reports
 * a heartbeat every sixth tick and posts one tick message a second to uiHandler, which shows the
 * elapsed seconds in the view. resetCallState and release stop that thread. callId and
 * heartbeatCount are shared between the heartbeat thread and the callers. lastCloseCallId is
 * guarded by callIdLock and records the last call closed or rejected, so isLastClosed can
 * recognise it. The view may be detached, so each use checks it for null.
 */
package app.calldialog.presenter;

import app.api.ApiFactory;
import app.event.DynamicListener;
import app.api.TelriNexApi;
import app.audio.AudioController;
import app.audio.player.AudioPlayHelper;
import app.base.BaseAppController;
import app.base.view.BaseView;
import app.base.view.CameraControl;
import app.calldialog.view.CallDialogView;
import app.threadpool.AppExecutors;
import app.videocall.TimeFormatter;
import app.videocall.VideoCallManager;
import app.websocket.BatchCallback;
import app.websocket.EventBus2;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.CoreActivity;
import com.app.calldialog.R;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.RechargeOrder;
import com.app.model.protocol.bean.ReportHeart;
import com.app.model.protocol.bean.SystemGuide;
import com.app.model.protocol.bean.Topic;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.SPManager;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

public class CallDialogPresenter extends BaseAppController implements BatchCallback {
    public CallDialogView view;
    public TelriNexApi callRepository;
    /**
     * Only one heartbeat thread is kept; startHeartbeat interrupts and replaces it when a
     * different call starts.
     */
    public Thread heartbeatThread = null;
    /**
     * The heartbeat loop runs only while this is non-empty, so clearing it also ends the loop.
     */
    public String callId = "";
    public String lastCloseCallId = "";
    public AgoraDialog currentDialog;
    public int qualityLevel;

    public boolean callEnded;
    public Handler uiHandler = null;
    /**
     * Seconds counted by the heartbeat thread. The same counter sets the heartbeat cadence and is
     * shown as the call duration.
     */
    public int heartbeatCount = 0;
    /**
     * Guards lastCloseCallId between setLastCloseCallId and isLastClosed, which can run on
     * different threads.
     */
    public Object callIdLock = new Object();
    public Object closeLock = new Object();


    public CallDialogPresenter(CallDialogView view) {
        this.view = view;
        callRepository = ApiFactory.getSocialApi();
        ApiFactory.getAccountApi();
        // The no-argument Handler binds to the Looper of the constructing thread, so tick messages
        // are handled on that thread. The constructor must therefore run on a thread that has a
        // Looper.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 0:
                        updateElapsedTime();
                        break;
                }
            }
        };
        // Both identifications are delivered to onBatch, which branches on them.
        EventBus2.getInstance().register(CallDialogPresenter.class, "system_guide", false, this);
        EventBus2.getInstance().register(CallDialogPresenter.class, "order", false, this);
    }

    /**
     * 上传打开的日志文件
     *
     * @param callId  通话记录id
     * @param channel 通话标识
     * @param fileUrl 文件地址
     */
    public final void uploadLogFile(final String callId, final String peerId, final String channel, final String fileUrl) {
        AppExecutors.getInstance().getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                // uploadFile returns the remote URL synchronously, which is why this runs on the
                // IO pool. An empty result stops the work before anything is reported.
                String fileOssUrl = ApiFactory.getAuthApi().uploadFile(fileUrl, "agora");
                File file = new File(fileUrl);
                // deleteOnExit only schedules deletion for when the JVM exits; the copied log
                // stays on disk until then.
                file.deleteOnExit();
                if (TextUtils.isEmpty(fileOssUrl)) {
                    MLog.i("shizhe", "CallDialogPresenter 阿里云上传失败");
                    return;
                }

                // "agora_log" is not "log", so no report log is attached and the report runs
                // asynchronously.
                reportChannelStatus(callId, peerId, channel, "agora_log", fileOssUrl);
                MLog.i("shizhe", "CallDialogPresenter fileOssUrl " + fileOssUrl);
            }
        });


    }

    /**
     * "in" is the only content that reportChannelStatus may send synchronously and handle on the
     * main thread.
     */
    public void reportCallIn(String callId, String peerId, String channel) {
        reportCallState(callId, peerId, channel, "in");
    }

    /**
     * 上传sdk日志文件
     *
     * @param callId  通话记录id
     * @param channel 通话标识
     */
    public void uploadSdkLog(String callId, String peerId, String channel) {
        String sdkLogPath = FileUtil.getCachePath() + "/agorasdk.log";
        // The shared SDK log is copied under a per-call name, so the copy can be uploaded while
        // the shared file is emptied for the next call.
        String callIdLogPath = FileUtil.getCachePath() + "/" + callId + "_agorasdk.log";
        File file = new File(sdkLogPath);
        if (file.exists()) {
            // An empty SDK log means nothing is uploaded or truncated.
            if (file.length()<=0)
                return;

            try {
                FileUtil.copyFile(sdkLogPath, callIdLogPath);

                //上传日志
                uploadLogFile(callId, peerId, channel, callIdLogPath);
                //清除源文件
                FileWriter fw = new FileWriter(file);
                // Opening FileWriter without append has already truncated the shared SDK log; the
                // empty write leaves it at zero length.
                fw.write("");
                fw.flush();
                fw.close();

            } catch (Exception ex) {
                ex.printStackTrace();
                MLog.e("shizhe", "callId " + callId + ".log 重命名失败");
            }

        }
    }

    public int getLightening() {
        return SPManager.getInstance().getInt("lightening", 100);
    }

    public void playCloseSound() {
        AudioPlayHelper.playFromCache("audio/close.mp3", false, 4);
    }

    /**
     * Runs on the handler's thread for each message with what 0 and shows the raw second count.
     */
    public final void updateElapsedTime() {
        if (view == null)
            return;
        this.view.updateDuration(heartbeatCount);
    }

    /**
     * The callId is recorded as last closed before the request is made, so isLastClosed matches it
     * even before the server answers. A null Close goes to onCloseFailed; otherwise the view
     * learns whether a comment is allowed.
     */
    public void requestClose(final String callId, final String reason) {
        this.setLastCloseCallId(callId);
        MLog.r("close(" + callId + "," + reason + ")");
        callEnded = false;
        callRepository.fetchCloseInfo(callId, reason, new RequestDataCallback<Close>(true) {
            @Override
            public void dataCallback(Close obj) {
                if (obj == null) {
                    MLog.r("close(" + callId + "," + reason + ") fail");
                    onCloseFailed(callId);
                } else {
                    if (view != null)
                        view.onCallClosed(obj.isCan_comment());
                    MLog.r("close(" + callId + "," + reason + ") success");
                }
            }
        });
    }


    public CameraControl getAgoraConfig() {
        return ApiFactory.getConfigStore().getCameraControl();
    }

    public boolean isCallEnded() {
        return this.callEnded;
    }

    public void setLastCloseCallId(String callId) {
        synchronized (this.callIdLock) {
            this.lastCloseCallId = callId;
        }
    }

    /**
     * The toast goes to whichever activity is in front, and only if it is a CoreActivity; any
     * other activity gets nothing.
     */
    public final void showToastOnCurrent(String message) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity instanceof CoreActivity) {
            ((CoreActivity) activity).showToast(message);
        }

    }

    public final void reportHeartbeat() {
        // With no active call, no heartbeat is sent, so resetCallState must call this before
        // clearing callId.
        if (TextUtils.isEmpty(this.callId))
            return;

        this.callRepository.fetchReportHeart(this.callId, new RequestDataCallback<ReportHeart>(true) {
            @Override
            public void dataCallback(int status, ReportHeart obj) {
                // A status of -2 is ignored entirely, so neither of the branches below runs.
                if (status == -2)
                    return;

                if ((obj != null) && (!obj.isErrorNone())) {
                    // UI work is posted to the main executor because this callback may arrive on
                    // another thread.
                    AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Error code -1 ends the call: the heartbeat stops and the view
                            // closes. Otherwise a recharge payload opens the recharge view, and
                            // any other error goes to checkCallbackData.
                            if (obj.getError_code() == -1) {
                                resetCallState();
                                if (view != null)
                                    view.close();
                            } else if ((obj != null) && (obj.getRecharge() != null)) {
                                if (view != null) {
                                    view.showRecharge(obj);
                                }
                            } else {
                                checkCallbackData(obj, false);
                            }
                        }
                    });
                }
                // A successful heartbeat may carry a reminder text, which is shown only if it is
                // non-empty and a view is attached.
                if ((obj != null) && (obj.isSuccess())) {
                    AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            if ((!TextUtils.isEmpty(obj.getRemind())) && (view != null)) {
                                view.showRemind(obj.getRemind());
                            }
                        }
                    });
                }
            }
        });
    }

    public final void reportChannelStatus(final String callId, final String peerId, final String channel, final String content, final String file) {
        String reportLog = "";
        // Only "log" reports carry the MLog report log plus the websocket status.
        if (content.equals("log")) {
            reportLog = MLog.getReportLog();
            try {
                // Fetching the websocket status is best effort; an exception is swallowed so the
                // log is still sent.
                reportLog += "\r\n WS===>" + EventBus2.getInstance().getStatus();
            } catch (Exception e) {

            }
        }
        // async stays true except for an "in" report on the user's own side. For example, peerId
        // "" or the current user's id with content "in" gives false. This flag reaches
        // RequestDataCallback and decides below whether the result is handled on the main thread.
        boolean async = true;
        // 通话成功上报不同步
        if ((TextUtils.isEmpty(peerId) || peerId.equals("" + getCurrentUser().getId())) && content.equals("in"))
            async = false;
        MLog.r("上报channelStatus:" + peerId + " " + content);
        // A copy is needed because the anonymous callback can only capture effectively final
        // locals.
        final boolean finalAsync = async;
        this.callRepository.submitTelriNexResult(callId, peerId, content, channel, reportLog, file, new RequestDataCallback<GeneralResultP>(async) {
            @Override
            public void dataCallback(final GeneralResultP obj) {
                if (obj == null) {
                    MLog.r("上报channelStatus失败:" + peerId);
                    if (content.equals("log")) {
                        try {
                            // A failed "log" report blocks the callback thread for one second,
                            // then calls reportLogState, which re-enters this method with the same
                            // arguments.
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        reportLogState(callId, peerId, channel);
                    }
                } else {
                    MLog.r("上报channelStatus成功:" + peerId + "  finalAsync:" + finalAsync);
                }

                // Asynchronous reports stop here; only synchronous "in" reports reach the UI
                // handling below.
                if (finalAsync)
                    return;
                AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A valid result with a non-zero error shows its reason and closes the
                        // view. A null result tells the view that the report failed.
                        if (CallDialogPresenter.this.checkCallbackData(obj, false)) {
                            if ((obj.getError() != 0) && view != null) {
                                view.showToast(obj.getError_reason());
                                view.close();
                            }
                        } else if ((obj == null) && (view != null)) {
                            view.onReportFailed();
                        }
                    }
                });
            }
        });
    }

    public void onCloseFailed(String callId) {
        synchronized (this.closeLock) {
        }
    }

    /**
     * Moves each tick from the heartbeat thread to uiHandler, whose case 0 calls
     * updateElapsedTime.
     */
    public final void sendTickMessage() {
        android.os.Message msg = this.uiHandler.obtainMessage();
        msg.what = 0;
        this.uiHandler.sendMessage(msg);
    }

    public final void reportCallState(String callId, String peerId, String channel, String status) {
        this.reportChannelStatus(callId, peerId, channel, status, "");
    }


    public void setQualityLevel(int qualityLevel) {
        this.qualityLevel = qualityLevel;
    }


    public void closeOnTimeout(String callId, boolean timeout) {
        String reason;
        // timeout true sends the reason "timeout"; false sends an empty reason.
        if (timeout)
            reason = "timeout";
        else
            reason = "";
        this.setLastCloseCallId(callId);
        this.requestClose(callId, reason);
    }

    /**
     * Any earlier view is replaced, so later callbacks reach only the new one.
     */
    public void attachView(CallDialogView view) {
        if (this.view != null) {
            this.view = null;
        }
        this.view = view;
    }

    /**
     * A reject records the callId as last closed, and an accept tells the view at once that
     * accepting has started. Status -2 is ignored. On a valid accept result, error 0 leads to one
     * of three outcomes: the call starts, a wait is shown, or onAccepted runs; a non-zero error
     * shows a toast and closes the view. A reject shows the server's reason through the cache. A
     * null result on accept shows a failure toast and closes the view.
     */
    public void respondToInvite(String callId, final String action) {
        if (action.equals("reject"))
            setLastCloseCallId(callId);

        MLog.r("response:" + action + " " + callId);
        if (view != null)
            if (action.equals("accept")) {
                view.onAcceptStart();
            }

        this.callRepository.fetchAgoraDialog(callId, action, new RequestDataCallback<AgoraDialog>() {
            @Override
            public void dataCallback(int status, AgoraDialog obj) {
                MLog.r("response data callback  status=" + status + " ;iview:" + (view != null));
                if (status == -2)
                    return;
                if (checkCallbackData(obj, true)) {
                    MLog.r("response code:" + obj.getError() + " " + obj.getError_reason());
                    if (action.equals("accept")) {
                        if (view == null)
                            return;
                        if (obj.getError() == 0) {
                            if (obj.isCall()) {
                                view.startCall(obj);
                            } else if (obj.isWait()) {
                                {
                                    // The wait path calls requestDataFinish itself and returns, so
                                    // the call at the end of the callback does not run twice.
                                    if (view != null) {
                                        view.requestDataFinish();
                                        view.showWaiting(obj);
                                    }
                                    return;
                                }
                            } else {
                                view.onAccepted(obj);
                            }
                        } else {
                            view.showToast(obj.getError_reason());
                            view.close();
                        }
                    } else if (action.equals("reject")) {
                        getCache().showToast(obj.getError_reason());
                    }
                } else {
                    if (view == null)
                        return;
                    if (obj == null) {
                        MLog.r("接听访问服务器失败:" + action);
                        if (action.equals("accept")) {
                            view.showToast(R.string.get_voice_dialog_accept_fail);
                        }
                        view.close();
                    }
                }

                // Reached on every path that does not return early, so the view hears once that
                // the request is done.
                if (view != null) {
                    view.requestDataFinish();
                }
            }
        });
    }

    public void stopAudioPlayback() {
        AudioController.getAudioController().stopPlayback();
    }

    public void resetCallState() {
        // The interrupt wakes the thread from Thread.sleep; its catch block also sets
        // heartbeatCount to 0.
        if ((heartbeatThread != null) && (heartbeatThread.isAlive()))
            heartbeatThread.interrupt();
        // One final heartbeat is sent before callId is cleared, because reportHeartbeat does
        // nothing once callId is empty.
        if (heartbeatCount > 0)
            reportHeartbeat();
        callId = "";
        heartbeatCount = 0;
    }


    public void handleSmallDialog(AgoraDialog dialog, String smallDialogResponse) {
        // Stored so that applyAcceptedDialog can merge the server's accept result into this same
        // dialog.
        currentDialog = dialog;
        handleSmallDialogResponse(dialog.getId(), smallDialogResponse);
    }

    public String getElapsedText() {
        // Counts below 1 show as 0. For example, markCallEnded at 4 seconds leaves -6, which is
        // shown as 0.
        return TimeFormatter.formatSeconds(heartbeatCount < 1 ? 0 : heartbeatCount);
    }

    public int getSmoothness() {
        return SPManager.getInstance().getInt("smoothness", 100);
    }

    /**
     * A progress indicator is shown first and hidden when the answer arrives. A null answer shows
     * a failure toast, success goes to onCallSuccess, and an error goes to onCallFailed followed
     * by a delayed check.
     */
    public void call(AgoraDialog dialog) {
        BaseView candidateView = view;
        if (candidateView != null) {
            candidateView.showProgress(R.string.get_voice_dialog_wait, false, true);
        }
        callRepository.call(dialog, new RequestDataCallback<AgoraDialog>() {
            @Override
            public void dataCallback(final AgoraDialog obj) {

                if (view != null)
                    view.hideProgress();

                if (obj != null) {
                    if (obj.isErrorNone()) {
                        if (view != null) {
                            view.onCallSuccess(obj);
                        }
                    } else {

                        if (view != null)
                            view.onCallFailed(obj);

                        int delay_time = obj.getDelay_time();

                        // This Handler binds to the Looper of the thread delivering the callback.
                        // delay_time is in seconds; for example, 3 gives a check 3000 ms later,
                        // which toasts a general error on the front activity and closes the view.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (checkCallbackData(obj, false)) {
                                    if (obj.isGeneralError() && view != null) {
                                        showToastOnCurrent(obj.getError_reason());
                                        view.close();
                                    }
                                }
                            }
                        }, delay_time * 1000);
                    }
                } else if (view != null) {
                    view.showToast(R.string.get_voice_dialog_fail);
                }

            }
        });
    }

    public void reportCallLeave(String callId, String peerId, String channelId) {
        reportCallState(callId, peerId, channelId, "leave");
    }

    /**
     * Calling this again for the running call does nothing. A different callId interrupts the old
     * thread, and the count starts again from 0.
     */
    public void startHeartbeat(String callId) {
        if ((heartbeatThread != null) && (heartbeatThread.isAlive())) {
            if (callId.equals(this.callId))
                return;
            else
                heartbeatThread.interrupt();
        }
        heartbeatCount = 0;
        this.callId = callId;
        this.heartbeatThread = new Thread() {

            @Override
            public void run() {
                try {
                    // The loop also ends when the user logs out, because isLogin is re-read on
                    // every pass.
                    while ((!TextUtils.isEmpty(CallDialogPresenter.this.callId)) && (RuntimeData.getInstance().isLogin)) {
                        // A heartbeat is sent at counts 0, 6, 12 and so on: once at the start and
                        // then about every 6 seconds.
                        if (heartbeatCount % 6 == 0) {
                            reportHeartbeat();//每6S上报一次
                        }
                        Thread.sleep(1000);
                        sendTickMessage();
                        heartbeatCount++;
                    }
                } catch (Exception e) {
                    heartbeatCount = 0;
                    e.printStackTrace();
                }
            }
        };

        this.heartbeatThread.start();
    }

    public void playConnectingSound() {
        AudioPlayHelper.playFromCache("audio/avchat_connecting.mp3", true, 3);
    }

    public int getQualityLevel() {
        return this.qualityLevel;
    }

    public int getRedness() {
        return SPManager.getInstance().getInt("redness", 50);
    }

    /**
     * Works like respondToInvite but with no view updates. An accept merges the result into
     * currentDialog, and a reject toasts the server's reason. Status -2 and invalid results are
     * ignored.
     */
    public void handleSmallDialogResponse(String callId, final String action) {
        if (action.equals("reject"))
            setLastCloseCallId(callId);


        MLog.r("smallDialogResponse:" + action + " " + callId);


        this.callRepository.fetchAgoraDialog(callId, action, new RequestDataCallback<AgoraDialog>() {
            @Override
            public void dataCallback(int status, AgoraDialog obj) {

                MLog.r("response data callback  status=" + status + " ;iview:" + (view != null));
                if (status == -2)
                    return;
                if (checkCallbackData(obj, true)) {
                    MLog.r("response code:" + obj.getError() + " " + obj.getError_reason());
                    if (action.equals("accept")) {
                        MLog.d("shizhe", "smalldialog showDialog");
                        applyAcceptedDialog(obj);
                    } else if (action.equals("reject")) {
                        getCache().showToast(obj.getError_reason());
                    }
                }
            }
        });
    }

    @Override
    public void cancelRequests() {
        super.cancelRequests();
    }

    public final void applyAcceptedDialog(AgoraDialog acceptedDialog) {
        if (currentDialog == null) {
            return;
        }
        // The merge happens only when the accepted id matches the stored dialog. The accept
        // action, token, channel and guess support are copied over before VideoCallManager shows
        // the dialog.
        if (!TextUtils.equals(currentDialog.getId(), acceptedDialog.getId())) {
            return;
        }

        currentDialog.setAction("accept");
        currentDialog.setToken(acceptedDialog.getToken());
        currentDialog.setChannel_no(acceptedDialog.getChannel_no());
        currentDialog.setIs_support_guess(acceptedDialog.isIs_support_guess());

        VideoCallManager.getInstance().showDialog(currentDialog);
    }


    @Override
    public void onStatus(int status) {

    }

    @Override
    public void onBatch(String batchIdentification, List list) {
        // An empty batch is ignored; otherwise only the first item is read.
        if (list.size() <= 0)
            return;

        if ("system_guide".equals(batchIdentification)) {
            SystemGuide systemGuide = (SystemGuide) list.get(0);
            String action = systemGuide.getAction();
            if ("gift".equals(action)) {
            }
        }else if (batchIdentification.equals("order")) {
            // With no view attached, an order event is dropped, including its toast.
            if(view==null)
                return;
            RechargeOrder rechargeOrder = (RechargeOrder) list.get(0);
            // Only status "1" opens the recharge view; the description is toasted for every
            // status.
            if(TextUtils.equals(rechargeOrder.getStatus(),"1"))
                view.showRecharge(null);

            showToastOnCurrent(rechargeOrder.getDescription());
        }
    }

    @Override
    public BaseView getView() {
        return this.view;
    }


    public int getElapsedSeconds() {
        return heartbeatCount;
    }

    public void loadTopic() {
        callRepository.fetchTopics(new RequestDataCallback<Topic>() {
            @Override
            public void dataCallback(Topic obj) {
                if (checkCallbackData(obj, false) && obj.isSuccess()) {
                    if (view != null) {
                        view.showTopic(obj.getContent());
                    }
                }
            }
        });
    }

    public boolean isLastClosed(String id) {
        synchronized (this.callIdLock) {
            MLog.i("lastCloseCallId", this.lastCloseCallId);
            // With nothing recorded, this is always false; otherwise only an exact match counts.
            if (TextUtils.isEmpty(lastCloseCallId)) {
                return false;
            }
            if (id.equals(this.lastCloseCallId))
                return true;
            else {
                return false;
            }
        }
    }

    public void reportLogState(String callId, String peerId, String channelId) {
        reportCallState(callId, peerId, channelId, "log");
    }


    public synchronized void markCallEnded() {
        // Takes 10 seconds off the counter and sets callEnded; for example, 25 becomes 15.
        this.heartbeatCount -= 10;
        callEnded = true;
    }

    /**
     * resetCallState runs while callId is still set, so the final heartbeat can go out. The null
     * that follows also ends any loop, because TextUtils.isEmpty(null) is true.
     */
    public void release() {
        super.cancelRequests();
        this.resetCallState();
        this.callId = null;
    }


    /**
     * The time the call dialog was last shown (0: not shown).
     */
    public long shownAt = 0;

    /**
     * Pages the router would open over the call (tips, recharge) go to the listener first while
     * the dialog is up; null when it goes.
     */
    public void setEventListener(DynamicListener listener) {
        getRouter().setDynamicListener(listener);
    }

    public CallDialogPresenter getCallTracker() {
        return this;
    }

    public void startTracking() {
        // Stores the wall-clock time in milliseconds, so shownAt is no longer 0.
        shownAt = System.currentTimeMillis();
    }

    /**
     * Tells the server the call dialog was shown to the user (still up after its delay).
     */
    public void reportShow(AgoraDialog dialog, boolean closed) {
        // The peer id is the current user's own id, but "show" and "show_close" are not "in", so
        // this report is always sent asynchronously.
        reportCallState(dialog.getId(), getCurrentUser().getId() + "", dialog.getChannel_no(), closed ? "show_close" : "show");
    }

    /**
     * The audit build has voice calls only.
     */
    public boolean isAudioOnly() {
        return ApiFactory.getConfigStore().isAudioOnly();
    }

    /**
     * Closes the showing call dialog (the invite was turned down elsewhere).
     */
    public void dismissCall() {
        if (view != null) {
            view.close();
        }
    }
}
