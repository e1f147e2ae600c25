/*
 * Runs the task center's server requests, each sending its parameters to one path and handing the
 * answer to the screen through LiveData. Seven LiveData fields, made in onCreate, carry answers
 * that repeated calls share over time. sayHelloPop and match instead build a fresh LiveData for
 * each call and return it. Among the field-backed requests, only the task-list and reward calls
 * report a failure, by setting the shared errorStatData to the code. The rest set nothing on
 * failure, so their observers hear nothing. audioUniqueIdLog sends and expects no answer.
 */
package com.yy.leopard.business.space.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.youyuan.engine.core.viewmodel.BaseViewModel;
import com.yy.leopard.business.audioline.response.MatchResponse;
import com.yy.leopard.business.fastqa.girl.response.LineUpStatusResponse;
import com.yy.leopard.business.main.response.SayHelloPopResponse;
import com.yy.leopard.business.msg.chat.bean.LineUpPreBean;
import com.yy.leopard.business.space.bean.GetRewardBean;
import com.yy.leopard.business.space.bean.TaskAllListBean;
import com.yy.leopard.business.space.bean.WelfareBean;
import com.yy.leopard.http.HttpApiManger;
import com.yy.leopard.http.callback.base.GeneralRequestCallBack;
import com.yy.leopard.http.model.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The tasks of the task centers and what they lead to: taking rewards, completing tasks, the
 * welfare center, the live line and the voice match.
 */
public class TaskModel extends BaseViewModel {
    private MutableLiveData<TaskAllListBean> taskAllListData;
    private MutableLiveData<GetRewardBean> mGetGiftData;
    private MutableLiveData<BaseResponse> mCompleteTaskData;
    private MutableLiveData<WelfareBean> mWelfareData;
    /**
     * Shared by requestAllTaskListData and requestGetGiftData, it holds the code of whichever
     * failed last, so an observer cannot tell from it alone which request failed.
     */
    private MutableLiveData<Integer> errorStatData;
    private MutableLiveData<LineUpStatusResponse> lineUpStatusData;
    private MutableLiveData<LineUpPreBean> lineUpPreData;

    /**
     * Each LiveData field is created here and nowhere else, so every getter returns null until
     * onCreate has run; observe only after it.
     */
    @Override
    public void onCreate() {
        taskAllListData = new MutableLiveData<>();
        mGetGiftData = new MutableLiveData<>();
        mCompleteTaskData = new MutableLiveData<>();
        mWelfareData = new MutableLiveData<>();
        errorStatData = new MutableLiveData<>();
        lineUpStatusData = new MutableLiveData<>();
        lineUpPreData = new MutableLiveData<>();
    }

    public MutableLiveData<TaskAllListBean> getTaskAllListData() {
        return taskAllListData;
    }

    public MutableLiveData<GetRewardBean> getmGetGiftData() {
        return mGetGiftData;
    }

    public MutableLiveData<BaseResponse> getmCompleteTaskData() {
        return mCompleteTaskData;
    }

    public MutableLiveData<WelfareBean> getmWelfareData() {
        return mWelfareData;
    }

    /**
     * Gets the code of a failed request, so the screen can take down its spinner.
     */
    public MutableLiveData<Integer> getErrorStatData() {
        return errorStatData;
    }

    public MutableLiveData<LineUpStatusResponse> getLineUpStatusData() {
        return lineUpStatusData;
    }

    public MutableLiveData<LineUpPreBean> getLineUpPreData() {
        return lineUpPreData;
    }

    /**
     * The source value goes under the key source. A success replaces taskAllListData; a failure
     * leaves the list untouched and sets only errorStatData.
     */
    public void requestAllTaskListData(int source) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", source);
        HttpApiManger.getInstance().request("/task/allList", params, new GeneralRequestCallBack<TaskAllListBean>() {
            @Override
            public void onSuccess(TaskAllListBean response) {
                taskAllListData.setValue(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                errorStatData.setValue(code);
            }
        });
    }

    /**
     * Claims the reward of one product id. The answer reaches observers of getmGetGiftData, and a
     * failure goes to errorStatData just as for the task list.
     */
    public void requestGetGiftData(String productId) {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        HttpApiManger.getInstance().request("/task/getReward", params, new GeneralRequestCallBack<GetRewardBean>() {
            @Override
            public void onSuccess(GetRewardBean response) {
                mGetGiftData.setValue(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                errorStatData.setValue(code);
            }
        });
    }

    public void requestCompleteTask(String taskType) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskType", taskType);
        // Only onSuccess is overridden, so a failed completion leaves mCompleteTaskData as it was
        // and sets no error code.
        HttpApiManger.getInstance().request("/task/complete", params, new GeneralRequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                mCompleteTaskData.setValue(response);
            }
        });
    }

    public void requestWelfareCenter() {
        // No parameters are sent, and as with task completion a failure updates nothing.
        HttpApiManger.getInstance().request("/welfare/center", new GeneralRequestCallBack<WelfareBean>() {
            @Override
            public void onSuccess(WelfareBean response) {
                mWelfareData.setValue(response);
            }
        });
    }

    /**
     * Like getLineUpStatus, this sends no parameters and only reports success, each into its own
     * field.
     */
    public void getLineUpPre() {
        HttpApiManger.getInstance().request("/live/lineUpPre", new GeneralRequestCallBack<LineUpPreBean>() {
            @Override
            public void onSuccess(LineUpPreBean response) {
                lineUpPreData.setValue(response);
            }
        });
    }

    public void getLineUpStatus() {
        HttpApiManger.getInstance().request("/live/lineUpStatus", new GeneralRequestCallBack<LineUpStatusResponse>() {
            @Override
            public void onSuccess(LineUpStatusResponse response) {
                lineUpStatusData.setValue(response);
            }
        });
    }

    public LiveData<SayHelloPopResponse> sayHelloPop() {
        // A new LiveData per call means each caller observes only its own request's answer and
        // never receives a later call's answer.
        final MutableLiveData<SayHelloPopResponse> data = new MutableLiveData<>();
        HttpApiManger.getInstance().request("/task/sayHelloPop", new GeneralRequestCallBack<SayHelloPopResponse>() {
            @Override
            public void onSuccess(SayHelloPopResponse response) {
                data.setValue(response);
            }
        });
        // Returned at once, before the answer arrives; it holds no value until onSuccess sets one.
        return data;
    }

    /**
     * Starts a voice match; the answer says whether it started and, if not, why.
     */
    public LiveData<MatchResponse> match() {
        final MutableLiveData<MatchResponse> data = new MutableLiveData<>();
        HttpApiManger.getInstance().request("/audioLine/match", new GeneralRequestCallBack<MatchResponse>() {
            @Override
            public void onSuccess(MatchResponse response) {
                data.setValue(response);
            }

            // The failure overload that receives the parsed response is overridden, so both
            // outcomes arrive through this one LiveData as the same response type.
            @Override
            public void onFailure(MatchResponse response, int code, String message) {
                data.setValue(response);
            }
        });
        return data;
    }

    /**
     * Reports one step of a voice match (AudioUniqueIdLog).
     */
    public void audioUniqueIdLog(int step) {
        Map<String, Object> params = new HashMap<>();
        params.put("step", step);
        // The callback is null, so nothing in this class learns whether the step log was received.
        HttpApiManger.getInstance().request("/audioLine/log", params, null);
    }
}
