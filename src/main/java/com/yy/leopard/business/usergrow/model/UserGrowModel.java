/*
 * Asks the server for the user's growth account and hands the raw BaseResponse to observers
 * through growAccountData. onCreate must run before either method, since it creates that LiveData.
 * growAccount reports only success, so a failed request gives observers no new value.
 */
package com.yy.leopard.business.usergrow.model;

import androidx.lifecycle.MutableLiveData;

import com.youyuan.engine.core.viewmodel.BaseViewModel;
import com.yy.leopard.http.HttpApiManger;
import com.yy.leopard.http.callback.base.GeneralRequestCallBack;
import com.yy.leopard.http.model.BaseResponse;

/**
 * The signed-in user's growth level, asked of the server.
 */
public class UserGrowModel extends BaseViewModel {
    private MutableLiveData<BaseResponse> growAccountData;

    @Override
    public void onCreate() {
        growAccountData = new MutableLiveData<>();
    }

    public MutableLiveData<BaseResponse> getGrowAccountData() {
        return growAccountData;
    }

    public void growAccount() {
        HttpApiManger.getInstance().request("/userGrow/account", new GeneralRequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                growAccountData.setValue(response);
            }
        });
    }
}
