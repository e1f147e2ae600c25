/*
 * Loads the visitor list from the server and hands it to observers through mVisitorData, which
 * onCreate creates. Call onCreate, observe getMVisitorData, then call getVisitorData. Only a
 * success sets a value, so a failed request leaves the previous list in place.
 */
package com.yy.leopard.business.space.model;

import androidx.lifecycle.MutableLiveData;

import com.youyuan.engine.core.viewmodel.BaseViewModel;
import com.yy.leopard.business.space.response.VisitorResponse;
import com.yy.leopard.http.HttpApiManger;
import com.yy.leopard.http.callback.base.GeneralRequestCallBack;

/**
 * The visitors of the signed-in user's space.
 */
public class VisitorModel extends BaseViewModel {
    private MutableLiveData<VisitorResponse> mVisitorData;

    @Override
    public void onCreate() {
        mVisitorData = new MutableLiveData<>();
    }

    public MutableLiveData<VisitorResponse> getMVisitorData() {
        return mVisitorData;
    }

    public void getVisitorData() {
        HttpApiManger.getInstance().request("/visitor/list", new GeneralRequestCallBack<VisitorResponse>() {
            @Override
            public void onSuccess(VisitorResponse response) {
                mVisitorData.setValue(response);
            }
        });
    }
}
