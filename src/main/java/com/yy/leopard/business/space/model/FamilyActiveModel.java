/*
 * Asks the server for a family's treasury, activity rank and patriarch award, and posts each
 * answer to its own LiveData for the screen to observe. onCreate must run before any request or
 * getter use, because it creates the three LiveData objects. Each request builds its parameters
 * from the room id and posts only on success. The rank request also remembers which day it asked
 * for, so only a reply for the latest day is posted.
 */
package com.yy.leopard.business.space.model;

import androidx.lifecycle.MutableLiveData;

import com.youyuan.engine.core.viewmodel.BaseViewModel;
import com.yy.leopard.business.space.response.FamilyActiveListResponse;
import com.yy.leopard.business.space.response.FamilyTreasuryResponse;
import com.yy.leopard.business.space.response.PatriarchAwardResponse;
import com.yy.leopard.http.HttpApiManger;
import com.yy.leopard.http.callback.base.GeneralRequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * A family's treasury, its activity rank and its patriarch award, asked of the server.
 */
public class FamilyActiveModel extends BaseViewModel {
    /**
     * Each LiveData holds only the latest successful answer; a failed request leaves the previous
     * value in place.
     */
    private MutableLiveData<FamilyTreasuryResponse> familyTreasuryLiveData;
    private MutableLiveData<FamilyActiveListResponse> activeListLiveData;
    private MutableLiveData<PatriarchAwardResponse> patriarchAwardLiveData;
    /** The day last asked for; a late reply for the other day is dropped. */
    private int activeListType;

    @Override
    public void onCreate() {
        familyTreasuryLiveData = new MutableLiveData<>();
        activeListLiveData = new MutableLiveData<>();
        patriarchAwardLiveData = new MutableLiveData<>();
    }

    public MutableLiveData<FamilyTreasuryResponse> getFamilyTreasuryLiveData() {
        return familyTreasuryLiveData;
    }

    public MutableLiveData<FamilyActiveListResponse> getActiveListLiveData() {
        return activeListLiveData;
    }

    public MutableLiveData<PatriarchAwardResponse> getPatriarchAwardLiveData() {
        return patriarchAwardLiveData;
    }

    public void requestFamilyTreasury(String roomId) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        HttpApiManger.getInstance().request("/family/treasury", params, new GeneralRequestCallBack<FamilyTreasuryResponse>() {
            @Override
            public void onSuccess(FamilyTreasuryResponse response) {
                // setValue must be called on the main thread, so this relies on the callback
                // arriving there.
                familyTreasuryLiveData.setValue(response);
            }
        });
    }

    /**
     * type 0: today's rank, 1: yesterday's.
     */
    public void requestActiveList(String roomId, int type) {
        // The day is stored before the request is sent, so the check in the callback compares
        // against the newest call.
        activeListType = type;
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("type", type);
        HttpApiManger.getInstance().request("/family/activeList", params, new GeneralRequestCallBack<FamilyActiveListResponse>() {
            @Override
            public void onSuccess(FamilyActiveListResponse response) {
                // For example, asking for today (0) and then yesterday (1) sets activeListType to
                // 1. If today's reply arrives last, 0 != 1 and it is dropped, so the list keeps
                // showing yesterday. Two calls for the same day both pass.
                if (type == activeListType) {
                    activeListLiveData.setValue(response);
                }
            }
        });
    }

    /**
     * This request has no check for stale replies: if two calls overlap, whichever reply arrives
     * last is posted.
     */
    public void requestPatriarchAward(String roomId) {
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        HttpApiManger.getInstance().request("/family/patriarchAward", params, new GeneralRequestCallBack<PatriarchAwardResponse>() {
            @Override
            public void onSuccess(PatriarchAwardResponse response) {
                patriarchAwardLiveData.setValue(response);
            }
        });
    }
}
