/*
 * Requests distances for a batch of user ids, writes each result into the shared
 * SystemUserLocProvider, then posts the whole response to distanceLiveData. onCreate must run
 * before getUsersDistance, because the callback sets a value on the LiveData that onCreate
 * creates.
 */
package com.yy.leopard.business.data.model;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.youyuan.engine.core.viewmodel.BaseViewModel;
import com.yy.leopard.business.data.SystemUserLocProvider;
import com.yy.leopard.http.HttpApiManger;
import com.yy.leopard.http.callback.base.GeneralRequestCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the server how far other users are, and keeps the answers in SystemUserLocProvider.
 */
public class RequestDistanceModel extends BaseViewModel {
    private MutableLiveData<DistanceResponse> distanceLiveData;

    @Override
    public void onCreate() {
        distanceLiveData = new MutableLiveData<>();
    }

    public MutableLiveData<DistanceResponse> getDistanceLiveData() {
        return distanceLiveData;
    }

    public void getUsersDistance(List<String> userIds) {
        // Null or empty input returns at once: no request is sent and the LiveData is left
        // untouched.
        if (userIds == null || userIds.isEmpty()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The ids are joined into one comma-separated parameter; for example ["12", "34"] becomes
        // "12,34".
        params.put("userIds", TextUtils.join(",", userIds));
        HttpApiManger.getInstance().request("/user/distance", params, new GeneralRequestCallBack<DistanceResponse>() {
            @Override
            public void onSuccess(DistanceResponse response) {
                // The provider is filled before setValue, so observers that read it find the new
                // distances. A repeated id overwrites its earlier distance.
                for (DistanceResponse.UserDistance item : response.getList()) {
                    SystemUserLocProvider.getInstance().putUserDistance(item.getUserId(), item.getDistance());
                }
                distanceLiveData.setValue(response);
            }
        });
    }
}
