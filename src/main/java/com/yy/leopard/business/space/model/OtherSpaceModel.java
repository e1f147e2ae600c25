/*
 * Asks the server for the state of another user's space buttons and hands the answer to observers
 * through one LiveData. A screen observes getOthersZoneBtnStatusData and then calls
 * othersZoneBtnStatusResponse. onCreate must have run first, because it creates that LiveData.
 */
package com.yy.leopard.business.space.model;

import androidx.lifecycle.MutableLiveData;

import com.youyuan.engine.core.viewmodel.BaseViewModel;
import com.yy.leopard.business.space.response.OthersZoneBtnStatusResponse;
import com.yy.leopard.http.HttpApiManger;
import com.yy.leopard.http.callback.base.GeneralRequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * What another user's space allows the signed-in user (the chat button).
 */
public class OtherSpaceModel extends BaseViewModel {
    private MutableLiveData<OthersZoneBtnStatusResponse> othersZoneBtnStatusData;

    @Override
    public void onCreate() {
        othersZoneBtnStatusData = new MutableLiveData<>();
    }

    public MutableLiveData<OthersZoneBtnStatusResponse> getOthersZoneBtnStatusData() {
        return othersZoneBtnStatusData;
    }

    public void othersZoneBtnStatusResponse(long userId) {
        Map<String, Object> params = new HashMap<>();
        // The user id is sent under the key toUserId as a boxed long.
        params.put("toUserId", userId);
        HttpApiManger.getInstance().request("/zone/btnStatus", params, new GeneralRequestCallBack<OthersZoneBtnStatusResponse>() {
            @Override
            public void onSuccess(OthersZoneBtnStatusResponse response) {
                othersZoneBtnStatusData.setValue(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed request sets the value to null, so an observer must read null as "no
                // status known" rather than expect a response object.
                othersZoneBtnStatusData.setValue(null);
            }
        });
    }
}
