/*
 * ViewModel with two LiveData, both made in onCreate and fed by two server calls.
 * getAuctionRelation posts the relation answer, and getAuctionResult posts one page of results.
 * Both post only in onSuccess, so after a failed call the last value stays and observers hear
 * nothing.
 */
package com.yy.leopard.business.audioroom.model;

import androidx.lifecycle.MutableLiveData;

import com.youyuan.engine.core.viewmodel.BaseViewModel;
import com.yy.leopard.http.HttpApiManger;
import com.yy.leopard.http.callback.base.GeneralRequestCallBack;
import com.yy.leopard.business.audioroom.response.AuctionRelationResponse;
import com.yy.leopard.business.audioroom.response.AuctionResultResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Auction relations and results of a user, asked of the server.
 */
public class AudioRoomAuctionModel extends BaseViewModel {
    private MutableLiveData<AuctionRelationResponse> relationLiveData;
    private MutableLiveData<AuctionResultResponse> resultLiveData;

    /**
     * Must run before any getter or request, since the fields are null until then.
     */
    @Override
    public void onCreate() {
        relationLiveData = new MutableLiveData<>();
        resultLiveData = new MutableLiveData<>();
    }

    public MutableLiveData<AuctionRelationResponse> getRelationLiveData() {
        return relationLiveData;
    }

    public MutableLiveData<AuctionResultResponse> getResultLiveData() {
        return resultLiveData;
    }

    /**
     * The user id goes to the server under the key toUserId.
     */
    public void getAuctionRelation(long userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("toUserId", userId);
        HttpApiManger.getInstance().request("/audioRoom/auctionRelation", params, new GeneralRequestCallBack<AuctionRelationResponse>() {
            @Override
            public void onSuccess(AuctionRelationResponse response) {
                relationLiveData.setValue(response);
            }
        });
    }

    /**
     * lastTime and pageNum are sent as given. Each page replaces the earlier value in
     * resultLiveData, so an observer must gather pages itself.
     */
    public void getAuctionResult(long userId, long lastTime, int pageNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("toUserId", userId);
        params.put("lastTime", lastTime);
        params.put("pageNum", pageNum);
        HttpApiManger.getInstance().request("/audioRoom/auctionResult", params, new GeneralRequestCallBack<AuctionResultResponse>() {
            @Override
            public void onSuccess(AuctionResultResponse response) {
                // LiveData.setValue is for the main thread, so this relies on the callback
                // arriving there.
                resultLiveData.setValue(response);
            }
        });
    }
}
