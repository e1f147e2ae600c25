/*
 * Runs the welfare task center screen: a pull-to-refresh list of grouped tasks under a points
 * header, with actions for claiming rewards, watching rewarded video ads, voice matching and live
 * line-up checks. requestData asks TaskModel for the header and task list and UserGrowModel for
 * the grow account. The LiveData observers registered in initDataObserver render the results
 * through showHeadView and updateTaskData. Row actions arrive through the TaskClickListener and
 * GetGiftListener callbacks, and a successful claim or completion calls requestData again so the
 * list shows the new state. initEvents needs the adapter built in initViews and the model from
 * initDataObserver to already exist, and onDestroy releases what initViews and initEvents
 * registered.
 */
package com.yy.leopard.business.space.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TToast;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youyuan.engine.core.base.BaseDialog;
import com.youyuan.engine.core.viewmodel.ViewModelProviderUtil;
import com.yy.leopard.R;
import com.yy.leopard.analytics.UmsAgentApiManager;
import com.yy.leopard.base.BaseActivity;
import com.yy.leopard.bizutils.ShareUtil;
import com.yy.leopard.bizutils.ToolsUtil;
import com.yy.leopard.bizutils.UserUtil;
import com.yy.leopard.bizutils.WelfareRedDotUtil;
import com.yy.leopard.business.audioline.activity.AudioMatchActivity;
import com.yy.leopard.business.audioline.bean.AudioUniqueIdLog;
import com.yy.leopard.business.audioline.response.MatchResponse;
import com.yy.leopard.business.fastqa.girl.dialog.TaskLiveLineDialog;
import com.yy.leopard.business.fastqa.girl.dialog.TaskLiveNoRoomDialog;
import com.yy.leopard.business.fastqa.girl.dialog.TaskLiveNoticeDialog;
import com.yy.leopard.business.fastqa.girl.response.LineUpStatusResponse;
import com.yy.leopard.business.main.response.SayHelloPopResponse;
import com.yy.leopard.business.msg.chat.bean.LineUpPreBean;
import com.yy.leopard.business.pay.PayInterceptH5Activity;
import com.yy.leopard.business.setting.bean.UpdateHeadEvent;
import com.yy.leopard.business.space.adapter.TaskAdapter;
import com.yy.leopard.business.space.bean.GetRewardBean;
import com.yy.leopard.business.space.bean.TaskAllListBean;
import com.yy.leopard.business.space.bean.TaskListBean;
import com.yy.leopard.business.space.bean.WelfareBean;
import com.yy.leopard.business.space.dialog.AutoChatGuideDialog;
import com.yy.leopard.business.space.dialog.SignInGetPointDialog;
import com.yy.leopard.business.space.dialog.WelfareGetPointDialog;
import com.yy.leopard.business.space.inter.GetGiftListener;
import com.yy.leopard.business.space.inter.TaskClickListener;
import com.yy.leopard.business.space.model.TaskModel;
import com.yy.leopard.business.space.response.RewardGuideBean;
import com.yy.leopard.business.space.response.SignInResponse;
import com.yy.leopard.business.user.activity.PhoneMarkActivity;
import com.yy.leopard.business.usergrow.model.UserGrowModel;
import com.yy.leopard.comutils.JsonUtils;
import com.yy.leopard.config.AppConfig;
import com.yy.leopard.databinding.ActivityWelfareBinding;
import com.yy.leopard.event.RedDotEvent;
import com.yy.leopard.event.ScenarioMatchSucessEvent;
import com.yy.leopard.http.HttpApiManger;
import com.yy.leopard.http.model.BaseResponse;
import com.yy.leopard.socketio.utils.NotificationUtil;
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

import util.CollectionUtils;

import lineup.LiveLineUpTipUtil;

import member.MemberUtil;

import ad.RewardAdManager;

/**
 * 福利中心
 */
public class WelfareActivity extends BaseActivity<ActivityWelfareBinding> implements View.OnClickListener, GetGiftListener {
    /**
     * 来自 Toast 的显示
     */
    public static final int SOURCE_SNACKBAR = 1;
    /**
     * 个人中心金币旁边的福利入口
     */
    public static final int SOURCE_ICON = 2;
    /**
     * 现金提现
     */
    public static final int SOURCE_CASH = 3;
    /**
     * 运营公告
     */
    public static final int SOURCE_ADMIN = 4;
    /**
     * 女生引导
     */
    public static final int SOURCE_WELCOME_WOMAN = 5;
    /**
     * 邀请页面
     */
    public static final int SOURCE_INVITE_PAGE = 6;
    /**
     * 福利队
     */
    public static final int SOURCE_BRETEAM = 7;
    /**
     * 成长规则说明
     */
    public static final int SOURCE_GROWUPRULESE = 8;
    /**
     * 我的特权
     */
    public static final int SOURCE_MYLEVEL = 9;
    /**
     * 首页会话列表 headView 运营卖萌入口
     */
    public static final int SOURCE_MAIN_COSE_ICON = 10;
    /**
     * 首页横幅快速去完成
     */
    public static final int SOURCE_MAIN_TASK_QUICK = 11;
    /**
     * 我的页面任务 header 卖萌入口
     */
    public static final int SOURCE_MYTAB = 12;
    /**
     * h5 魅力圈
     */
    public static final int SOURCE_H5_MEILI = 13;
    /**
     * 填写邀请码
     */
    public static final int SOURCE_FILL_INVIDECODE = 14;
    /**
     * 我的等级弹窗进入
     */
    public static final int SOURCE_MY_LEVEL_DIALOG = 15;
    /**
     * 历史速配
     */
    public static final int SOURCE_HISTORY_FAST_QA = 16;
    /**
     * 气泡话题
     */
    public static final int SOURCE_COSE_TASK_AREA = 17;
    /**
     * 魅力试炼
     */
    public static final int SOURCE_MEILI_SHILIAN = 18;
    /**
     * 新手任务
     */
    public static final int SOURCE_NOVICE_TASK_DIALOG = 18;
    /**
     * 端现--提示开通VIP
     */
    public static final int SOURCE_COSE_VIP = 19;
    /**
     * 女神攻略
     */
    public static final int SOURCE_GODDESS_STRATEGY = 20;
    /**
     * 女生在线登录弹窗
     */
    public static final int SOURCE_GIRL_ONLINE_TASK_RETAIN = 21;

    /**
     * Built in initEvents with its load callbacks and destroyed in onDestroy; it loads the
     * rewarded video and hands it to showRewardAd.
     */
    private RewardAdManager mAdRewardManager;
    /**
     * Set true when a video loads or is cached, and false on load failure or right after one show,
     * so each loaded ad is shown at most once.
     */
    private boolean mLoadSuccess;

    /**
     * Last scroll state reported by the list, so the title fade reacts only to real dragging or
     * settling, not to idle layout passes.
     */
    private int currentState = 0;
    /**
     * Running sum of vertical scroll deltas used for the title fade; scrolling up subtracts from
     * it, and nothing in this class resets it.
     */
    private int mDistance = 0;
    /**
     * Entry point code read from the launch intent, defaulting to SOURCE_SNACKBAR; it is sent with
     * analytics and with each task list request.
     */
    private int source;
    private TaskModel model;
    private UserGrowModel userGrowModel;
    private TaskAdapter adapter;
    /**
     * The same list instance is handed to TaskAdapter, so updateTaskData clears and refills it in
     * place; replacing the reference would leave the adapter showing stale rows.
     */
    private List<TaskListBean> mData;
    private String webUrl = "";
    /**
     * Red dot state captured in initViews before the dot is cleared.
     */
    private boolean welfareRedDotState;
    /**
     * Task id of the live line-up task most recently tapped.
     */
    private long mCurrentTaskId;
    private GMRewardedAdListener mGMRewardedAdListener;
    /**
     * Passed unchanged to every rewarded ad load.
     */
    private int orientation = 1;
    /**
     * Task id and business type of the ad task being watched; cleared and refilled on each ad
     * click, then serialized as the extra field when the app reports a client-side reward.
     */
    private HashMap<String, String> gmADParams = new HashMap<String, String>();

    /**
     * Each call issues a new match request and observes its LiveData. Status 0 opens the matching
     * screen with the response, -71002 offers a membership dialog that leads to the VIP page,
     * -71003 opens the phone mark screen and toasts, and any other status only toasts the server
     * message.
     */
    private void audioMatch() {
        model.match().observe(this, new Observer<MatchResponse>() {
            @Override
            public void onChanged(MatchResponse matchResponse) {
                switch (matchResponse.getStatus()) {
                    case 0:
                        AudioMatchActivity.openActivity(WelfareActivity.this, matchResponse);
                        break;
                    case -71002:
                        ContentTwoButtonDialog dialog = ContentTwoButtonDialog.newInstance(ContentTwoButtonDialog.createBundle("成为会员", "取消", "该功能仅对会员用户开放"));
                        dialog.setListener(new CommonDialogListener() {
                            @Override
                            public void onConfirm(DialogFragment dialogFragment) {
                                dialogFragment.dismiss();
                                PayInterceptH5Activity.openVIP(WelfareActivity.this, 40);
                            }

                            @Override
                            public void onCancel(DialogFragment dialogFragment) {
                                dialogFragment.dismiss();
                            }
                        });
                        dialog.setShieldingBack(true);
                        dialog.show(getSupportFragmentManager());
                        break;
                    case -71003:
                        PhoneMarkActivity.openActivity(WelfareActivity.this, 10, 12123);
                        ToolsUtil.toast(matchResponse.getToastMsg());
                        break;
                    default:
                        ToolsUtil.toast(matchResponse.getToastMsg());
                        break;
                }
            }
        });
    }

    /**
     * First step of a two-step check: the getLineUpPre result is observed in initDataObserver,
     * which either shows a time tip or goes on to request the line-up status.
     */
    private void checkLiveUpStatus() {
        //查看排队
        if (model != null) {
            model.getLineUpPre();
        }
    }

    /**
     * Completes the notification task only when it was recorded as started, is not yet marked
     * complete, notifications are now enabled and the user is not male. The success observer then
     * stores COMPLETE_NOTICE_TASK, so later resumes skip the request. Because it runs from
     * onResume, returning from system settings with notifications turned on completes the task.
     */
    private void checkNoticeTask() {
        boolean isRecord = ShareUtil.getBoolean("RECEIVE_NOTICE_TASK", false);
        boolean isComplete = ShareUtil.getBoolean("COMPLETE_NOTICE_TASK", false);
        boolean state = NotificationUtil.isNotificationEnabled(this);
        //开始任务
        //通知已开启，完成任务
        if (isRecord && !isComplete && state && !UserUtil.isMan()) {
            //继续完成任务
            model.requestCompleteTask("3");
        }
    }


    /**
     * Builds an explicit intent from a package name plus this class name, so a caller holding only
     * a package name can start this screen; the source extra is read back in initViews.
     */
    public static Intent generalIntent(String packageName, int source) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, WelfareActivity.class.getName()));
        intent.putExtra("source", source);
        return intent;
    }

    private View getFooterView() {
        return getLayoutInflater().inflate(R.layout.layou_welfare_task_footer_view, null);
    }

    private View getHeaderView() {
        return getLayoutInflater().inflate(R.layout.layout_welfare_cash, null);
    }

    /**
     * The first header child is the cash layout added in initViews; returns null when no header
     * has been attached, and showHeadView then skips filling it.
     */
    private View getShowHeadView() {
        LinearLayout headLayout = adapter.getHeaderLayout();
        if (headLayout != null && headLayout.getChildCount() > 0) {
            return headLayout.getChildAt(0);
        }
        return null;
    }

    /**
     * 根据滚动距离调整标题栏的透明度和颜色
     *
     * @param dy 本次纵向滚动距离
     */
    private void judgeTitleLayoutShow(int dy) {
        mDistance += dy;
        // The fade spans twice the title bar height. For example, with a 60px bar the target is
        // 120: after 60px of scroll the scale is 0.5 and alpha is 127, keeping the white icons,
        // and from 120px on the alpha is 255 and the dark icon and title color are used.
        int targetHeight = 2 * mBinding.titleLayout.getMeasuredHeight();
        float scale = (mDistance * 1.0f) / targetHeight;
        if (scale > 1.0f) {
            scale = 1.0f;
        }
        int alpha = (int) (255 * scale);
        if (alpha == 255) {
            mBinding.ivBack.setImageResource(R.mipmap.icon_back);
            mBinding.tvTitle.setTextColor(Color.parseColor("#262B3D"));
        } else {
            mBinding.ivBack.setImageResource(R.mipmap.icon_back_white);
            mBinding.tvTitle.setTextColor(Color.WHITE);
        }
        // mutate() gives this view its own drawable state, so the alpha change does not leak into
        // other views sharing the same background drawable.
        mBinding.titleLayout.getBackground().mutate().setAlpha(alpha);
    }

    public static void openActivity(Activity activity, int source) {
        Intent intent = new Intent(activity, WelfareActivity.class);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    /**
     * Fires three independent requests whose results arrive through the observers, not through
     * return values, so they may complete in any order.
     */
    private void requestData() {
        requestWelfareCenter();
        requestTaskList();
        requsetUserLevel();
    }

    private void requestTaskList() {
        model.requestAllTaskListData(source);
    }

    /**
     * 获取福利中心
     */
    private void requestWelfareCenter() {
        model.requestWelfareCenter();
    }

    private void requsetUserLevel() {
        userGrowModel.growAccount();
    }


    /**
     * Fills the marquee of withdrawal records, the points balance and the rule URL, and binds the
     * cash button to onClick; this runs on every header update.
     */
    private void showHeadView(WelfareBean data) {
        View headerView = getShowHeadView();
        if (headerView != null) {
            //设置提现信息
            ((MarqueeView) headerView.findViewById(R.id.tv_cash_log)).startWithList(data.getRandomWithdrawList());
            ((TextView) headerView.findViewById(R.id.tv_point)).setText("积分余额  " + data.getIntegral());//积分
            headerView.findViewById(R.id.btn_welfare_cash).setOnClickListener(this);
            webUrl = data.getRuleUrl();//福利规则URL
        }
    }

    private void showLiveLineUpDialog(LineUpStatusResponse data) {
        TaskLiveLineDialog.createInstance(data)
                .show(getSupportFragmentManager());
    }

    private void showLiveNoRoomDialog(LineUpStatusResponse data) {
        //已到排队时间，房间已满
        TaskLiveNoRoomDialog.createInstance(data)
                .show(getSupportFragmentManager());

    }

    private void showLiveNoticeDialog(LineUpStatusResponse data) {
        //未开始排队，显示预排队的时间
        TaskLiveNoticeDialog.createInstance(data.getLiveDes())
                .show(getSupportFragmentManager());
    }


    /**
     * Builds the reward dialog from a title, point amount, display type and guide bean, then shows
     * it.
     */
    private void showRedDialog(String title, String pointNum, int showType, RewardGuideBean rewardGuideBean) {
        WelfareGetPointDialog dialog = new WelfareGetPointDialog();
        dialog.setTitle(title);
        dialog.setNumber(pointNum);
        dialog.setType(showType);
        dialog.setGuideBean(rewardGuideBean);
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Shows the ad only when a load has finished and the manager reports the ad ready. The
     * listener is attached just before showing so reward callbacks reach mGMRewardedAdListener,
     * and the flag is cleared so the same ad is not shown twice. Otherwise it only toasts.
     */
    private void showRewardAd() {
        if (this.mLoadSuccess && this.mAdRewardManager != null) {
            if (this.mAdRewardManager.getRewardAd() != null && this.mAdRewardManager.getRewardAd().isReady()) {
                this.mAdRewardManager.getRewardAd().setRewardAdListener(this.mGMRewardedAdListener);
                this.mAdRewardManager.getRewardAd().showRewardAd(this);
                this.mAdRewardManager.printShowAdInfo();
                this.mLoadSuccess = false;
            } else {
                TToast.show(this, "当前广告不满足show的条件");
            }
        } else {
            TToast.show(this, "请先加载广告");
        }
    }

    private void showSingInDialog(@NonNull SignInResponse data) {
        SignInGetPointDialog dialog = new SignInGetPointDialog();
        dialog.setmSignViewBean(data.getSignView());
        dialog.setmPopupView(data.getPopupView());
        dialog.show(getSupportFragmentManager());
    }


    private void updateTaskData(@Nullable TaskAllListBean data) {
        // The spinner is stopped first so a pull-to-refresh ends even when the response carries no
        // tasks.
        if (mBinding.refreshLayout.isRefreshing()) {
            mBinding.refreshLayout.setRefreshing(false);
        }
        // An empty task info list leaves the current rows untouched. Otherwise rows are rebuilt
        // as: group header (type 4), then that group's regular tasks (type 0) followed by its ad
        // tasks (type 999), with the group order taken from getGroupNameList.
        if (!CollectionUtils.isEmpty(data.getTaskInfoView())) {
            mData.clear();
            Map<String, List<TaskListBean>> taskMap = new HashMap<>();
            for (TaskAllListBean.TaskInfoViewBean taskInfoView : data.getTaskInfoView()) {
                for (TaskListBean taskListBean : taskInfoView.getTaskList()) {
                    // Tasks with business type 56 are shown only to members, in both the regular
                    // and the ad lists.
                    if (taskListBean.getBusinessType() == 56) {
                        if (!MemberUtil.isMember()) {
                            continue;
                        }
                    }
                    //把groupName 放到taskMap
                    taskListBean.setItemType(0);
                    String groupName;
                    // Regular tasks without a group name fall into the default group; ad tasks
                    // below use their group name as given, with no default.
                    if (StringUtils.isEmpty(taskListBean.getGroupName())) {
                        groupName = "福利任务";
                    } else {
                        groupName = taskListBean.getGroupName();
                    }
                    if (taskMap.get(groupName) == null) {
                        List<TaskListBean> taskListData = new ArrayList<>();
                        taskListData.add(taskListBean);
                        taskMap.put(groupName, taskListData);
                    } else {
                        taskMap.get(groupName).add(taskListBean);
                    }
                }
            }

            for (TaskListBean taskListBean : data.getTaskAdList()) {
                if (taskListBean.getBusinessType() == 56) {
                    if (!MemberUtil.isMember()) {
                        continue;
                    }
                }
                // 广告样式也加上分组展示
                taskListBean.setItemType(999);
                String groupName = taskListBean.getGroupName();
                if (taskMap.get(groupName) == null) {
                    List<TaskListBean> taskListData = new ArrayList<>();
                    taskListData.add(taskListBean);
                    taskMap.put(groupName, taskListData);
                } else {
                    taskMap.get(groupName).add(taskListBean);
                }

            }


            // Worked example: regular A in group X, regular B with no group, ad C in group X, and
            // group list [default group, X] produce: default header, B, X header, A, C. Groups
            // missing from getGroupNameList are dropped, and the HashMap order never affects the
            // display.
            for (String groupName : data.getGroupNameList()) {
                if (taskMap.get(groupName) != null) {
                    TaskListBean taskListBean = new TaskListBean();
                    taskListBean.setItemType(4);
                    taskListBean.setTitle(groupName);
                    mData.add(taskListBean); //分组
                    mData.addAll(taskMap.get(groupName));
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initDataObserver() {
        // The ViewModels are created here, before any observer is attached; every observer below
        // is bound to this activity's lifecycle.
        userGrowModel = ViewModelProviderUtil.get(this, UserGrowModel.class);
        model = ViewModelProviderUtil.get(this, TaskModel.class);
        //福利中心
        model.getmWelfareData().observe(this, new Observer<WelfareBean>() {
            @Override
            public void onChanged(@Nullable WelfareBean data) {
                showHeadView(data);
            }
        });
        model.getTaskAllListData().observe(this, new Observer<TaskAllListBean>() {
            @Override
            public void onChanged(@Nullable TaskAllListBean data) {
                updateTaskData(data);
            }
        });
        //获取奖励
        model.getmGetGiftData().observe(this, new Observer<GetRewardBean>() {
            @Override
            public void onChanged(@Nullable GetRewardBean getRewardBean) {
                // Status 0 refreshes all three data sources and toasts only when the popup type is
                // -1. Any other status toasts the server message and redraws the rows. In both
                // cases the loading dialog opened by setGetGiftListenerOnClick is closed.
                if (getRewardBean.getStatus() == 0) {
                    //领取奖励成功 刷新列表
                    if (getRewardBean.getPopupView().getType() == -1) {
                        ToolsUtil.showToast("奖励领取成功");
                    }
                    requestData();
                } else {
                    ToolsUtil.showToast(getRewardBean.getToastMsg());
                    adapter.notifyDataSetChanged();
                }
                LoadingDialogUitl.closeProgressFragment();
            }
        });

        model.getmCompleteTaskData().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(@Nullable BaseResponse baseResponse) {
                // On success the page reloads and the notification task is stored as complete,
                // which stops checkNoticeTask from sending it again.
                if (baseResponse.getStatus() == 0) {
                    requestData();
                    ShareUtil.saveBoolean("COMPLETE_NOTICE_TASK", true);

                } else {
                    ToolsUtil.showToast(baseResponse.getToastMsg());
                }
            }
        });

        model.getErrorStatData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // On any error the rows are redrawn and a pending loading dialog is closed, so a
                // failed claim does not leave the spinner up.
                adapter.notifyDataSetChanged();
                LoadingDialogUitl.closeProgressFragment();
            }
        });

        model.getLineUpStatusData().observe(this, new Observer<LineUpStatusResponse>() {
            @Override
            public void onChanged(LineUpStatusResponse data) {
                // Per the line-up states: 1 shows the notice with the pre-queue time, 2 the
                // line-up dialog, and 3 the room-full dialog. Other states, or a non-zero status,
                // show nothing.
                if (data.getStatus() == 0) {
                    //排队处理
                    if (data.getLineUpStatus() == 1) {
                        showLiveNoticeDialog(data);
                    } else if (data.getLineUpStatus() == 2) {
                        showLiveLineUpDialog(data);
                    } else if (data.getLineUpStatus() == 3) {
                        showLiveNoRoomDialog(data);
                    }
                }
            }
        });

        model.getLineUpPreData().observe(this, new Observer<LineUpPreBean>() {
            @Override
            public void onChanged(LineUpPreBean lineUpPreBean) {
                // An IsLiveTime of 1 continues to the status request observed above; any other
                // value only shows a tip with the live time.
                if (lineUpPreBean.getIsLiveTime() == 1) {
                    model.getLineUpStatus();
                } else {
                    LiveLineUpTipUtil.showTip(WelfareActivity.this, lineUpPreBean.getLiveTime());
                }
            }
        });
    }

    @Override
    public void initEvents() {
        mBinding.ivBack.setOnClickListener(this);
        // The spinner started here is stopped in updateTaskData once the task list arrives.
        mBinding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mBinding.refreshLayout.setRefreshing(true);
                requestData();
            }
        });
        mBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                currentState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Programmatic layout passes report onScrolled while idle, and these are skipped
                // so they do not add to mDistance.
                if (currentState != RecyclerView.SCROLL_STATE_IDLE) {
                    judgeTitleLayoutShow(dy);
                }
            }
        });

        adapter.setTaskClickListener(new TaskClickListener() {
            // Special devices are checked for both camera and audio without any prompt, and a
            // missing permission sends the user to the settings page. Other devices on Android M
            // and above request RECORD_AUDIO with code 8527, which is answered in
            // onRequestPermissionsResult; below M no runtime request is needed.
            @Override
            public void clickAudioLine() {
                //语音速配
                UmsAgentApiManager.onAudioMatchClick(0);
                model.audioUniqueIdLog(AudioUniqueIdLog.CLICK_MATCH);
                if (SpecialPermissionUtils.getInstance().isSpecialDevice()) {
                    //检测权限不弹出申请框
                    if (!SpecialPermissionUtils.getInstance().checkCameraPermission() || !SpecialPermissionUtils.getInstance().checkAudioPermission()) {
                        model.audioUniqueIdLog(AudioUniqueIdLog.PERMISSION_INTERCEPT);
                        ToolsUtil.showToast("请在设置中开启语音权限哦");
                        PermissionPageUtils.getInstance(WelfareActivity.this).jumpPermissionPage();
                        return;
                    }
                    audioMatch();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            model.audioUniqueIdLog(AudioUniqueIdLog.PERMISSION_INTERCEPT);
                            requestPermissions(
                                    new String[]{Manifest.permission.RECORD_AUDIO},
                                    8527);
                        } else {
                            audioMatch();
                        }
                    } else {
                        audioMatch();
                    }
                }
            }

            @Override
            public void clickLiveLine(long taskId) {
                //查看排队
                mCurrentTaskId = taskId;
                checkLiveUpStatus();
            }

            @Override
            public void clickRewardAd(TaskListBean bean) {
                //激励视频广告
                gmADParams.clear();
                gmADParams.put("taskId", String.valueOf(bean.getTaskId()));
                gmADParams.put("businessType", String.valueOf(bean.getBusinessType()));
                mAdRewardManager.loadAd(AppConfig.rewardAdId, orientation, gmADParams);
                LoadingDialogUitl.showProgressFragment("", getSupportFragmentManager(), true);
            }

            @Override
            public void clickEmpowerChatWords(TaskListBean bean) {
                model.sayHelloPop().observe(WelfareActivity.this, new Observer<SayHelloPopResponse>() {
                    @Override
                    public void onChanged(SayHelloPopResponse sayHelloPopResponse) {
                        if (sayHelloPopResponse != null && sayHelloPopResponse.getStatus() == 0) {
                            BaseDialog dialog = AutoChatGuideDialog.createDialog(sayHelloPopResponse.getIntegralNum());
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    requestData();
                                }
                            });
                            dialog.show(getSupportFragmentManager());
                        }
                    }
                });


            }
        });

        // Receives playback callbacks for the shown ad; only onRewardVerify and
        // onRewardedAdShowFail do more than log.
        mGMRewardedAdListener = new GMRewardedAdListener() {
            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                Map<String, Object> map = rewardItem.getCustomData();
                if (map != null) {
                    Boolean isGroMoreServerSideVerify = (Boolean) map.get("isGroMoreServerSideVerify");
                    // When the SDK verified the reward server side, the app only confirms it with
                    // rewardVerify and logs the diagnostic fields; no request is sent from here.
                    if (isGroMoreServerSideVerify != null && isGroMoreServerSideVerify) {
                        rewardItem.rewardVerify();
                        Integer reason = (Integer) map.get("reason");
                        if (reason != null) {
                            Logger.d(TAG, "rewardItem，开发者服务器回传的reason，开发者不传时为空");
                        }
                        //当gromore服务端校验出现异常时返回异常码和错误信息
                        Integer error_code = (Integer) map.get("errorCode");
                        if (error_code != null) {
                            String error_msg = (String) map.get("errorMsg");
                            Logger.d(TAG, "rewardItem, gromore服务端验证异常时的错误信息，未发生异常时为0或20000：errorCode:" + error_code + ", errMsg: " + error_msg);
                        }
                        //extra, 开发者通过AdSlot传入的extra信息，会透传给媒体的服务器。开发者不传时为空
                        String extra = (String) map.get("gromoreExtra");
                        Logger.d(TAG, "rewardItem, 开发者通过AdSlot传入的extra信息，会透传给媒体的服务器。开发者不传时为空，extra:" + extra);
                        //transId, gromore服务端验证产生的transId，一次广告播放会产生的唯一的transid
                        String transId = (String) map.get("transId");
                        Logger.d(TAG, "rewardItem, gromore服务端验证产生的transId，一次广告播放会产生的唯一的transid: " + transId);
                    } else {
                        //非服务端校验时，由客户端回调服务器发放奖励
                        String adnName = (String) map.get("adnName");
                        if (!TextUtils.isEmpty(adnName)) {
                            switch (adnName) {
                                case "gdt":
                                    Logger.d(TAG, "rewardItem gdt: " + map.get("transId"));
                                    break;
                                default:
                                    break;
                            }
                        }

                        // Client-side path: the reward is posted to the callback endpoint with the
                        // user id, a fresh random trans_id, the amount and name, the ad slot id
                        // and the task params as JSON. The null third argument means the response
                        // is not handled here.
                        Map<String, Object> params = new HashMap<>();
                        params.put("user_id", UserUtil.getUidString());
                        params.put("trans_id", UUID.randomUUID().toString());
                        params.put("reward_amount", rewardItem.getAmount());
                        params.put("reward_name", rewardItem.getRewardName());
                        params.put("prime_rit", AppConfig.rewardAdId);
                        params.put("sign", "");
                        params.put("extra", JsonUtils.toJson(gmADParams));
                        HttpApiManger.getInstance().post("/callback/chsjVedio", params, null);
                    }

                }
                Log.d(TAG, "onRewardVerify");
            }

            @Override
            public void onRewardedAdShow() {
                Log.d(TAG, "onRewardedAdShow");
            }

            @Override
            public void onRewardedAdShowFail(AdError error) {
                // The loading dialog is closed even when no error object is given.
                LoadingDialogUitl.closeProgressFragment();
                if (error == null) {
                    return;
                }
                Log.d(TAG, "onRewardedAdShowFail, errCode: " + error.code + ", errMsg: " + error.message);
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
            public void onRewardClick() {
                Log.d(TAG, "onRewardClick");
            }

            @Override
            public void onSkippedVideo() {
            }

        };

        // Load flow: success sets the flag and checks validity, caching closes the loading dialog
        // and shows the ad at once, and failure closes the loading dialog and clears the flag.
        mAdRewardManager = new RewardAdManager(this, UserUtil.getUidString(), new GMRewardedAdLoadCallback() {

            @Override
            public void onRewardVideoAdLoad() {
                mLoadSuccess = true;
                Log.e(TAG, "load RewardVideo ad success !");
                //获取激励视频广告信息
                mAdRewardManager.printAdInfo();
                //判断广告是否有效
                mAdRewardManager.checkAdValid();
            }

            @Override
            public void onRewardVideoCached() {
                LoadingDialogUitl.closeProgressFragment();
                mLoadSuccess = true;
                Log.d(TAG, "onRewardVideoCached....缓存成功");
                // The ad is shown on the cached callback rather than on load, so the video is
                // already available locally when playback starts.
                showRewardAd();
            }

            @Override
            public void onRewardVideoLoadFail(AdError error) {
                LoadingDialogUitl.closeProgressFragment();
                mLoadSuccess = false;
                Log.e(TAG, "load RewardVideo ad error : " + error.code + ", " + error.message);
                //判断广告是否有效
                mAdRewardManager.checkAdValid();
            }
        });


    }

    @Override
    public void initViews() {
        GMMediationAdSdk.requestPermissionIfNecessary(this);

        // A missing extra falls back to SOURCE_SNACKBAR.
        source = getIntent().getIntExtra("source", SOURCE_SNACKBAR);
        UmsAgentApiManager.onWelfareCenterShow(source);
        setInterceptMsgInfo("", "-10002");

        // The state is read before clearing; RedDotEvent(2) then tells other subscribers that the
        // welfare dot is gone.
        welfareRedDotState = WelfareRedDotUtil.getWelfareRedDotState();
        WelfareRedDotUtil.clearWelfareRedDot();
        EventBus.getDefault().post(new RedDotEvent(2));
        // Registration is paired with the unregister in onDestroy and lets
        // scenarioMatchSucessEvent receive events.
        EventBus.getDefault().register(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBinding.recyclerView.setLayoutManager(layoutManager);
        mData = new ArrayList<>();
        // The adapter wraps mData, so later fills of that list reach the screen through
        // notifyDataSetChanged.
        adapter = new TaskAdapter(mData, WelfareActivity.this);
        adapter.setFragmentManager(getSupportFragmentManager());
        adapter.setGetGiftListener(this);
        mBinding.recyclerView.setAdapter(adapter);
        // The cash layout must be the first header, because getShowHeadView reads child 0.
        adapter.addHeaderView(getHeaderView());
        adapter.addFooterView(getFooterView());
        // Starting at alpha 0 matches judgeTitleLayoutShow at zero scroll distance, so the bar is
        // transparent until the list moves.
        mBinding.titleLayout.getBackground().mutate().setAlpha(0);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_welfare;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_welfare_cash) {
            // The header's cash button opens the points screen with source 13.
            PointActivity.openActivity(this, 13);
        }
    }

    @Override
    public void onDestroy() {
        // UpdateHeadEvent is posted as the page closes.
        EventBus.getDefault().post(new UpdateHeadEvent());
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the ad manager created in initEvents.
        if (mAdRewardManager != null) {
            mAdRewardManager.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 8527:
                // isUnPermission stays true only if no entry in grantResults is denied; an empty
                // result array also leaves it true and starts matching.
                boolean isUnPermission = true;
                boolean isNeverAsk = false;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        isUnPermission = false;
                        // A denial with no rationale to show means the user blocked further
                        // prompts, so the message points to settings rather than asking again.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            isNeverAsk = true;
                        }
                    }
                }
                if (isUnPermission) {//申请成功
                    audioMatch();
                } else {
                    model.audioUniqueIdLog(AudioUniqueIdLog.REFUSE_PERMISSION);
                    if (isNeverAsk) {
                        ToolsUtil.toast("请在设置中开启语音权限哦");
                        UmsAgentApiManager.onAudioPermissionRefused(2, 1);
                    } else {
                        ToolsUtil.toast("开启语音权限才可语音通话");
                        UmsAgentApiManager.onAudioPermissionRefused(1, 1);
                    }
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        // Every return to the page shows the spinner, reloads all data and rechecks the
        // notification task.
        super.onResume();
        SwipeRefreshLayout refreshLayout = mBinding.refreshLayout;
        refreshLayout.setRefreshing(true);
        requestData();
        checkNoticeTask();
    }

    /**
     * Delivered on the main thread, so requestData can touch the models directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scenarioMatchSucessEvent(ScenarioMatchSucessEvent event) {
        //处理匹配成功自动刷新数据
        requestData();
    }

    /**
     * Called by TaskAdapter through GetGiftListener; the loading dialog shown here is closed by
     * the gift observer or the error observer.
     */
    @Override
    public void setGetGiftListenerOnClick(String giftId) {
        //领取奖励
        model.requestGetGiftData(giftId);
        LoadingDialogUitl.showProgressFragment("", getSupportFragmentManager(), true);
    }
}
