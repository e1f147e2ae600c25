/*
 * Requests one page of the video square and publishes the result through a single LiveData.
 * getList fills it and observers read it through getGetListLiveData. onCreate must run before
 * either of these, because the LiveData is only created there.
 */
package com.yy.leopard.business.main.ViewModel;

import androidx.lifecycle.MutableLiveData;

import com.youyuan.engine.core.viewmodel.BaseViewModel;
import com.yy.leopard.business.main.response.GetListResponse;
import com.yy.leopard.http.HttpApiManger;
import com.yy.leopard.http.callback.base.GeneralRequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * The pages of the video square.
 */
public class VideoSquareModel extends BaseViewModel {
    private MutableLiveData<GetListResponse> getListLiveData;

    @Override
    public void onCreate() {
        getListLiveData = new MutableLiveData<>();
    }

    public MutableLiveData<GetListResponse> getGetListLiveData() {
        return getListLiveData;
    }

    /**
     * A failed request posts null, so the list can show that loading more failed.
     */
    public void getList(long mainTime, long otherTime, int pageNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("mainTime", mainTime);
        params.put("otherTime", otherTime);
        params.put("pageNum", pageNum);
        // Both callbacks use setValue, which LiveData accepts only on the main thread, so this
        // relies on the callbacks arriving there.
        HttpApiManger.getInstance().request("/videoSquare/list", params, new GeneralRequestCallBack<GetListResponse>() {
            @Override
            public void onSuccess(GetListResponse response) {
                getListLiveData.setValue(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                getListLiveData.setValue(null);
            }
        });
    }
}
