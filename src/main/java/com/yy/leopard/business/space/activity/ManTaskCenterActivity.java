/*
 * Shows the male user's task center: a pull-to-refresh list of grouped tasks loaded through
 * TaskModel, whose rows let the user claim items, start an audio match or watch a rewarded video
 * ad. requestData runs on every onResume, on pull-to-refresh, after a successful claim and on each
 * ScenarioMatchSucessEvent. Its LiveData result is flattened by updateTaskData into titled groups
 * inside the shared mData list that the adapter reads. Row clicks return through TaskClickListener
 * and GetGiftListener: audio matching first passes a microphone permission check, and an ad click
 * loads a rewarded ad that the cache callback then shows. The EventBus registration made in
 * initViews is undone in onDestroy, which also releases the ad manager.
 */
package com.yy.leopard.business.space.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TToast;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.yy.leopard.R;
import com.yy.leopard.analytics.UmsAgentApiManager;
import com.yy.leopard.base.BaseActivity;
import com.yy.leopard.bizutils.ToolsUtil;
import com.yy.leopard.bizutils.UserUtil;
import com.yy.leopard.business.audioline.activity.AudioMatchActivity;
import com.yy.leopard.business.audioline.bean.AudioUniqueIdLog;
import com.yy.leopard.business.audioline.response.MatchResponse;
import com.yy.leopard.business.pay.PayInterceptH5Activity;
import com.yy.leopard.business.space.adapter.TaskManAdapter;
import com.yy.leopard.business.space.bean.GetRewardBean;
import com.yy.leopard.business.space.bean.TaskAllListBean;
import com.yy.leopard.business.space.bean.TaskListBean;
import com.yy.leopard.business.space.event.GetGiftEvent;
import com.yy.leopard.business.space.inter.GetGiftListener;
import com.yy.leopard.business.space.inter.TaskClickListener;
import com.yy.leopard.business.space.model.TaskModel;
import com.yy.leopard.business.user.activity.PhoneMarkActivity;
import com.yy.leopard.comutils.JsonUtils;
import com.yy.leopard.config.AppConfig;
import com.yy.leopard.databinding.ActivityManTaskCenterBinding;
import com.yy.leopard.event.ScenarioMatchSucessEvent;
import com.yy.leopard.http.HttpApiManger;
import com.yy.leopard.widget.dialog.ContentOneButtonDialog;
import com.yy.leopard.widget.dialog.ContentTwoButtonDialog;
import com.yy.leopard.widget.dialog.LoadingDialogUitl;
import com.yy.leopard.widget.dialog.impl.CommonDialogListener;
import com.yy.qxqlive.multiproduct.live.util.PermissionPageUtils;
import com.yy.qxqlive.multiproduct.live.util.SpecialPermissionUtils;
import com.yy.util.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.youyuan.engine.core.viewmodel.ViewModelProviderUtil;

import member.MemberUtil;

import ad.RewardAdManager;

/**
 * desc : 男性任务中心
 * <p>
 *     入口来源-key:i.SOURCE
 * </p>
 *
 *eg:ydd://jump:8888/com.yy.leopard.business.space.activity.ManTaskCenterActivity?i.SOURCE=2
 */

public class ManTaskCenterActivity extends BaseActivity<ActivityManTaskCenterBinding> implements GetGiftListener {

    /**
     * Intent extra key read once in initViews; its int value goes to the entry analytics call and
     * to every task list request.
     */
    public static final String SOURCE = "SOURCE";

    public static final int SOURCE_TAB_ME = 0;

    public static final int SOURCE_SEND_GIFT_DIALOG = 1;

    public static final int SOURCE_VOICE_DIALOG = 2;

    /**
     * 关系培养
     */
    public static final int SOURCE_GIFT_MAN_RELATION_DEVELOP = 3;

    /**
     * 钻石不足界面
     */
    public static final int SOURCE_DIAMOND_NO_ENOUGH = 3;

    /**
     * 留存用户跳入
     */
    public static final int SOURCE_RETAIN_USER = 4;


    /**
     * Built once in initViews over mData, so refreshes change mData in place and notify this
     * adapter instead of replacing the list.
     */
    private TaskManAdapter adapter;


    private TaskModel model;

    /**
     * Flattened rows in display order, a title row followed by that group's task rows. The adapter
     * holds this same instance, so the field must not be reassigned.
     */
    private List<TaskListBean> mData;

    /**
     * Read from the intent in initViews, falling back to SOURCE_SEND_GIFT_DIALOG when the extra is
     * absent, and sent with every task list request.
     */
    private int source;



    public static void openActivity(Context mContext, int source) {
        Intent intent = new Intent(mContext, ManTaskCenterActivity.class);
        intent.putExtra(SOURCE, source);
        mContext.startActivity(intent);
    }

    /**
     * Returns the jump string from the class doc with the source appended as the i.SOURCE query
     * value; for example, 2 reproduces the doc example.
     */
    public static String getSchemUrl(int source) {
        return "ydd://jump:8888/com.yy.leopard.business.space.activity.ManTaskCenterActivity?i.SOURCE=" + source;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_man_task_center;
    }

    /**
     * Must run before initEvents, because initEvents attaches its click listener to the adapter
     * created here.
     */
    @Override
    public void initViews() {
        GMMediationAdSdk.requestPermissionIfNecessary(this);
        // Needed so scenarioMatchSucessEvent is delivered; paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        source = getIntent().getIntExtra(SOURCE, SOURCE_SEND_GIFT_DIALOG);
        UmsAgentApiManager.onTaskCenterEnter(source);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBinding.recyclerView.setLayoutManager(layoutManager);
        mData = new ArrayList<>();
        adapter = new TaskManAdapter(mData, this);
        adapter.setFragmentManager(getSupportFragmentManager());
        adapter.setGetGiftListener(this);
        mBinding.recyclerView.setAdapter(adapter);
    }


    @Override
    public void initDataObserver() {
        // Observers use this activity as lifecycle owner, so LiveData only delivers while the
        // screen is started and drops them on destroy.
        model = ViewModelProviderUtil.getViewModel(this, TaskModel.class);
        /*任务列表数据*/
        model.getTaskAllListData().observe(this, new Observer<TaskAllListBean>() {
            @Override
            public void onChanged(@Nullable TaskAllListBean taskAllListBean) {
                updateTaskData(taskAllListBean);
            }
        });
        /*领取道具*/
        model.getmGetGiftData().observe(this, new Observer<GetRewardBean>() {
            @Override
            public void onChanged(@Nullable GetRewardBean getRewardBean) {
                // Status 0 is the success branch: it shows the count and product name, reloads the
                // list so the claimed task updates, and posts GetGiftEvent for other subscribers.
                // Any other status only toasts the server message.
                if (getRewardBean.getStatus() == 0) {
                    showGetDialog("恭喜你获得" + getRewardBean.getUserTaskInfo().getRedPacketCount() + getRewardBean.getUserTaskInfo().getProductName());
                    requestData();
                    EventBus.getDefault().post(new GetGiftEvent());
                } else {
                    ToolsUtil.showMessage(getRewardBean.getToastMsg());
                }
                // Closes the progress dialog opened in setGetGiftListenerOnClick on both outcomes.
                LoadingDialogUitl.closeProgressFragment();
            }
        });
    }

    @Override
    public void initEvents() {
        mBinding.titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The spinner turned on by requestData is turned off again in updateTaskData when the new
        // list arrives.
        mBinding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });

        // clickLiveLine and clickEmpowerChatWords are left empty, so those rows do nothing on this
        // screen.
        adapter.setTaskClickListener(new TaskClickListener() {
            @Override
            public void clickAudioLine() {
                // Both logs run before any permission check, so a click is counted even when
                // permissions then block the match.
                UmsAgentApiManager.onTaskAudioLineClick(0);
                model.audioUniqueIdLog(AudioUniqueIdLog.CLICK_MATCH);
                // On devices flagged by SpecialPermissionUtils, both camera and audio are checked
                // and cannot be requested in place, so the user is sent to the system permission
                // page instead.
                if (SpecialPermissionUtils.getInstance().isSpecialDevice()) {
                    if (SpecialPermissionUtils.getInstance().checkCameraPermission() && SpecialPermissionUtils.getInstance().checkAudioPermission()) {
                        audioMatch();
                    } else {
                        model.audioUniqueIdLog(AudioUniqueIdLog.PERMISSION_INTERCEPT);
                        ToolsUtil.showMessage("请在设置中开启语音权限哦");
                        PermissionPageUtils.getInstance(ManTaskCenterActivity.this).jumpPermissionPage();
                    }
                } else {
                    // Runtime permissions exist only from Android M. Below that, the match starts
                    // directly; above it, request code 8527 is answered in
                    // onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            model.audioUniqueIdLog(AudioUniqueIdLog.PERMISSION_INTERCEPT);
                            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 8527);
                        } else {
                            audioMatch();
                        }
                    } else {
                        audioMatch();
                    }
                }
            }

            @Override
            public void clickLiveLine(long homeId) {
            }

            @Override
            public void clickRewardAd(TaskListBean taskListBean) {
                // Cleared and refilled on every ad click, so the extra sent during client-side
                // reward reporting describes the most recently clicked task.
                gmADParams.clear();
                gmADParams.put("taskId",String.valueOf(taskListBean.getTaskId()));
                gmADParams.put("businessType",String.valueOf(taskListBean.getBusinessType()));
                // The progress dialog shown next is closed by the load-fail, cached or show-fail
                // callbacks, whichever fires.
                mAdRewardManager.loadRewardAd(AppConfig.rewardAdId, orientation,gmADParams);
                LoadingDialogUitl.showProgressFragment("", getSupportFragmentManager(), true);
            }

            @Override
            public void clickEmpowerChatWords(TaskListBean taskListBean) {
            }
        });

        // Attached to the ad in showRewardAd just before it is shown; apart from onRewardVerify,
        // its callbacks only log or close the progress dialog.
        mGMRewardedAdListener = new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                Log.d(TAG, "onRewardedAdShow");
            }

            @Override
            public void onRewardedAdShowFail(AdError error) {
                // Closes the progress dialog even when the error is null, before the early return.
                LoadingDialogUitl.closeProgressFragment();
                if (error == null) {
                    return;
                }
                Log.d(TAG, "onRewardedAdShowFail, errCode: " + error.code + ", errMsg: " + error.message);
            }

            @Override
            public void onRewardClick() {
                Log.d(TAG, "onRewardClick");
            }

            @Override
            public void onRewardedAdClosed() {
                Log.d(TAG, "onRewardedAdClosed");
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete");
            }

            @Override
            public void onVideoError() {
                Log.d(TAG, "onVideoError");
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                // With no custom data, nothing is granted or reported here. If the server-side
                // verify flag is true, the reward is confirmed locally and the details are only
                // logged. Otherwise the reward is reported to the backend from the client.
                Map<String, Object> customData = rewardItem.getCustomData();
                if (customData != null) {
                    Boolean verifyResult = (Boolean) customData.get("isGroMoreServerSideVerify");
                    if (verifyResult != null && verifyResult == true) {
                        //验证成功，发放奖励
                        rewardItem.rewardVerify();
                        Integer reason = (Integer) customData.get("reason");
                        if (reason != null) {
                            Logger.d(TAG, "rewardItem，开发者服务器回传的reason，开发者不传时为空");
                        }
                        Integer serverError = (Integer) customData.get("errorCode");
                        if (serverError != null) {
                            //gromore服务端验证异常时的错误信息，未发生异常时为0或是20000
                            String errMsg = (String) customData.get("errorMsg");
                            Logger.d(TAG, "rewardItem, gromore服务端验证异常时的错误信息，未发生异常时为0或是20000：errorCode:" + serverError + ", errMsg: " + errMsg);
                        }
                        String extra = (String) customData.get("gromoreExtra");
                        Logger.d(TAG, "rewardItem, 开发者通过AdSlot传入的extra信息，会透传给媒体的服务器。开发者不传时为空，extra:" + extra);
                        String transid = (String) customData.get("transId");
                        Logger.d(TAG, "rewardItem, gromore服务端验证产生的transId，一次广告播放会产生的唯一的transid: " + transid);
                    } else {
                        // Only the "gdt" network gets an extra transId log; other network names
                        // fall through to the same reporting.
                        String adnName = (String) customData.get("adnName");
                        if (!TextUtils.isEmpty(adnName)) {
                            switch (adnName) {
                                case "gdt":
                                    Logger.d(TAG, "rewardItem gdt: " + customData.get("transId"));
                                    break;
                            }
                        }

                        //客户端验证：将奖励信息回传给服务器
                        Map<String, Object> para = new HashMap<>();
                        para.put("user_id", UserUtil.getUidString());
                        para.put("trans_id", UUID.randomUUID().toString());
                        para.put("reward_amount", rewardItem.getAmount());
                        para.put("reward_name", rewardItem.getRewardName());
                        para.put("prime_rit", AppConfig.rewardAdId);
                        para.put("sign", "");
                        para.put("extra", JsonUtils.toJson(gmADParams));

                        HttpApiManger.getInstance().request("/callback/chsjVedio", para, null);
                    }
                }
                Log.d(TAG, "onRewardVerify");
            }

            @Override
            public void onSkippedVideo() {
            }
        };
        // Created with the current user id; its load callback drives mLoadSuccess and the
        // automatic show once the video is cached.
        mAdRewardManager = new RewardAdManager(ManTaskCenterActivity.this, UserUtil.getUidString(), new GMRewardedAdLoadCallback() {

            @Override
            public void onRewardVideoAdLoad() {
                // Loading alone does not show the ad; it marks success, notifies the manager and
                // preloads the next ad, while showing waits for onRewardVideoCached.
                mLoadSuccess = true;
                Log.e(TAG, "load RewardVideo ad success !");
                mAdRewardManager.onRewardAdLoaded();
                mAdRewardManager.loadNextAd();
            }

            @Override
            public void onRewardVideoLoadFail(AdError error) {
                // Clears the flag so showRewardAd refuses, closes the progress dialog and asks the
                // manager to try the next ad.
                LoadingDialogUitl.closeProgressFragment();
                mLoadSuccess = false;
                Log.e(TAG, "load RewardVideo ad error : " + error.code + ", " + error.message);
                //加载广告失败，尝试加载下一条广告
                mAdRewardManager.loadNextAd();
            }

            @Override
            public void onRewardVideoCached() {
                // Showing right after caching means each ad click plays the video as soon as it is
                // cached, with no second tap.
                LoadingDialogUitl.closeProgressFragment();
                mLoadSuccess = true;
                Log.d(TAG, "onRewardVideoCached....缓存成功");
                showRewardAd();
            }
        });
    }

    /**
     * Turns the spinner on first so updateTaskData's isRefreshing check can turn it off when the
     * observer fires.
     */
    private void requestData() {
        mBinding.swipeRefreshLayout.setRefreshing(true);
        model.requestAllTaskListData(source);
    }

    /**
     * Groups normal tasks and ad tasks by group name, then emits groups in getGroupNameList order.
     * For example, names [A, B], a task in A and an ad task in B give [title A, task A, title B,
     * ad B]. Listed groups with no tasks get no title, and tasks whose group is not listed are
     * dropped.
     */
    private void updateTaskData(TaskAllListBean taskAllListBean) {
        if (mBinding.swipeRefreshLayout.isRefreshing()) {
            mBinding.swipeRefreshLayout.setRefreshing(false);
        }
        // Clearing first keeps old rows from surviving the refresh; HashMap ordering does not
        // matter because output order comes from the group name list.
        mData.clear();
        Map<String, List<TaskListBean>> contentMap = new HashMap<>();
        List<TaskAllListBean.TaskInfoViewBean> taskInfoViewBeans = taskAllListBean.getTaskInfoView();
        for (TaskAllListBean.TaskInfoViewBean taskInfoViewBean : taskInfoViewBeans) {
            List<TaskListBean> taskListBeans = taskInfoViewBean.getTaskList();
            for (TaskListBean taskListBean : taskListBeans) {
                // This loop tests the outer group's business type, while the ad loop below tests
                // each task's own. Either way, type 56 is skipped unless the user is a member.
                if (taskInfoViewBean.getBusinessType() == 56 && !MemberUtil.isMember()) {
                    continue;
                }
                // Item types tell the adapter which row to draw: 2 for tasks, 999 for ad tasks and
                // 0 for the title rows built below.
                taskListBean.setItemType(2);
                // Tasks with an empty group name fall into the default group name; ad tasks below
                // keep their group name as given.
                String groupName = StringUtils.isEmpty(taskListBean.getGroupName()) ? "福利任务" : taskListBean.getGroupName();
                List<TaskListBean> subTaskListBeans = contentMap.get(groupName);
                if (subTaskListBeans == null) {
                    List<TaskListBean> subTaskList = new ArrayList<>();
                    subTaskList.add(taskListBean);
                    contentMap.put(groupName, subTaskList);
                } else {
                    subTaskListBeans.add(taskListBean);
                }
            }
        }
        List<TaskListBean> taskAdListBeans = taskAllListBean.getTaskAdList();
        for (TaskListBean taskListBean : taskAdListBeans) {
            if (taskListBean.getBusinessType() == 56 && !MemberUtil.isMember()) {
                continue;
            }
            taskListBean.setItemType(999);
            String groupName = taskListBean.getGroupName();
            List<TaskListBean> subTaskListBeans = contentMap.get(groupName);
            if (subTaskListBeans == null) {
                List<TaskListBean> subTaskList = new ArrayList<>();
                subTaskList.add(taskListBean);
                contentMap.put(groupName, subTaskList);
            } else {
                subTaskListBeans.add(taskListBean);
            }
        }
        // A title row is inserted only for groups that actually received tasks.
        for (String str : taskAllListBean.getGroupNameList()) {
            if (contentMap.get(str) != null) {
                TaskListBean title = new TaskListBean();
                title.setItemType(0);
                title.setTitle(str);
                mData.add(title);
                mData.addAll(contentMap.get(str));
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Each status leads to one action: 0 opens AudioMatchActivity with the response, -71002 shows
     * a member-only dialog whose confirm opens the VIP page, -71003 opens PhoneMarkActivity and
     * toasts, and anything else just toasts the server message.
     */
    private void audioMatch() {
        model.match().observe(this, new Observer<MatchResponse>() {
            @Override
            public void onChanged(@Nullable MatchResponse matchResponse) {
                switch (matchResponse.getStatus()) {
                    case 0:
                        AudioMatchActivity.openActivity(ManTaskCenterActivity.this, matchResponse);
                        break;
                    case -71002:
                        ContentTwoButtonDialog dialog = ContentTwoButtonDialog.newInstance(ContentTwoButtonDialog.createBundle("成为会员", "取消", "该功能仅对会员用户开放"));
                        dialog.setListener(new CommonDialogListener() {
                            @Override
                            public void onCancel(DialogFragment dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm(DialogFragment dialog) {
                                dialog.dismiss();
                                PayInterceptH5Activity.openVIP(ManTaskCenterActivity.this, 40);
                            }
                        });
                        dialog.setShieldingBack(true);
                        dialog.show(getSupportFragmentManager());
                        break;
                    case -71003:
                        PhoneMarkActivity.openActivity(ManTaskCenterActivity.this, 10, 12123);
                        ToolsUtil.showToast(matchResponse.getToastMsg());
                        break;
                    default:
                        ToolsUtil.showToast(matchResponse.getToastMsg());
                        break;
                }
            }
        });
    }

    //领取道具
    @Override
    public void setGetGiftListenerOnClick(String productId) {
        // Called by the adapter's claim button; the progress dialog shown here is closed by the
        // mGetGiftData observer in initDataObserver.
        model.requestGetGiftData(productId);
        LoadingDialogUitl.showProgressFragment("", getSupportFragmentManager(), true);
    }


    /**
     * The cancel button is hidden, and both callbacks only dismiss the dialog, so it is purely
     * informational.
     */
    private void showGetDialog(String title) {
        ContentOneButtonDialog oneButtonDialog = ContentOneButtonDialog.newInstance(ContentOneButtonDialog.createBundle("提示", "我知道了", title));
        oneButtonDialog.setListener(new CommonDialogListener() {
            @Override
            public void onCancel(DialogFragment dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogFragment dialog) {
                dialog.dismiss();
            }
        });
        oneButtonDialog.setContentGravity(Gravity.CENTER);
        oneButtonDialog.setCancelBtnVisible(false);
        oneButtonDialog.show(getSupportFragmentManager());
    }

    /**
     * Delivered on the main thread because requestData touches the refresh view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scenarioMatchSucessEvent(ScenarioMatchSucessEvent event) {
        requestData();
    }

    /**
     * Reloads every time the screen becomes visible, including the first start and returns from
     * the match, VIP or ad screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestData();
    }

    //穿山甲广告
    private GMRewardedAdListener mGMRewardedAdListener;
    private RewardAdManager mAdRewardManager;
    /**
     * Always portrait; passed unchanged to every rewarded ad load.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Set by the load and cache callbacks, cleared on load failure and after each show, and
     * required by showRewardAd.
     */
    private boolean mLoadSuccess;
    /**
     * Shared between clickRewardAd, which fills it, and onRewardVerify, which serializes it into
     * the report.
     */
    private HashMap<String, String> gmADParams = new HashMap<>();

    /**
     * 展示ad
     */
    private void showRewardAd() {
        // Requires both a successful load and an ad the SDK reports as ready; otherwise it only
        // shows a toast and returns.
        if (mLoadSuccess && mAdRewardManager != null) {
            boolean isValid = mAdRewardManager.getRewardAd() != null && mAdRewardManager.getRewardAd().isReady();
            if (!isValid) {
                TToast.show(ManTaskCenterActivity.this, "当前广告不满足show的条件");
                return;
            }
            mAdRewardManager.getRewardAd().setRewardAdListener(mGMRewardedAdListener);
            //该方法直接展示广告
            mAdRewardManager.getRewardAd().showRewardAd(ManTaskCenterActivity.this);

            // The flag is reset after showing, so the next show needs a new successful load.
            mAdRewardManager.onRewardAdShown();
            mLoadSuccess = false;
        } else {
            TToast.show(ManTaskCenterActivity.this, "请先加载广告");
        }
    }

    @Override
    public void onDestroy() {
        // mAdRewardManager is null only if initEvents never ran, hence the check before destroy.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mAdRewardManager != null) {
            mAdRewardManager.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Result turns false if any permission is denied. needCheck becomes true when a denial
        // also has no rationale to show, meaning the user chose not to be asked again and must
        // enable it in settings; the two cases send different analytics codes, 2 and 1.
        if (requestCode == 8527) {
            boolean result = true;
            boolean needCheck = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    result = false;
                    // 拒绝且不再询问时需到设置中开启
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        needCheck = true;
                    }
                }
            }
            if (result) {
                audioMatch();
            } else {
                model.audioUniqueIdLog(AudioUniqueIdLog.REFUSE_PERMISSION);
                if (needCheck) {
                    ToolsUtil.showToast("请在设置中开启语音权限哦");
                    UmsAgentApiManager.onAudioPermissionRefused(2, 1);
                } else {
                    ToolsUtil.showToast("开启语音权限才可语音通话");
                    UmsAgentApiManager.onAudioPermissionRefused(1, 1);
                }
            }
        }
        // Runs after the local handling so the base class still receives every request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
