/*
 * Fetches the activity rankings and the blind-box rewards from the server, and gives each result
 * its own LiveData, created lazily. Each public method sends one request to a /heartmove endpoint
 * through HttpApiManger and writes the callback's response into the matching LiveData. The
 * requests share no state. Repeated calls overwrite the same LiveData with whichever response
 * arrives last. Failures are handled differently by each method: some publish the response even
 * when it may be null, rankPre publishes nothing, and userBoxReward only passes the message to
 * ToolsUtil.N.
 */
package com.yy.leopard.business.audioroom.model

import androidx.lifecycle.MutableLiveData

import com.youyuan.engine.core.viewmodel.BaseViewModel
import com.yy.leopard.bizutils.ToolsUtil
import com.yy.leopard.business.audioroom.response.SummerHeartAudioRoomRankResponse
import com.yy.leopard.business.audioroom.response.SummerHeartRankResponse
import com.yy.leopard.business.audioroom.response.kt.SummerHeartPreResponse
import com.yy.leopard.http.HttpApiManger
import com.yy.leopard.http.callback.base.GeneralRequestCallBack
import com.yy.leopard.http.model.BaseResponse

class SummerHeartModel:BaseViewModel() {

    /**
     * Nothing to set up here, because all the state lives in the lazy LiveData fields below.
     */
    override fun onCreate() {
    }

    /**
     * 本轮主要贡献榜
     */
    val rank1LiveData: MutableLiveData<SummerHeartRankResponse> by lazy {
        MutableLiveData<SummerHeartRankResponse>()
    }

    /**
     * Only this ranking request sends the room id, as a single-entry map; for example, roomId
     * "1001" becomes {roomId=1001}.
     */
    fun getRank1(roomId: String){
        val params = mapOf("roomId" to roomId)
        HttpApiManger.getInstance().request("/heartmove/rank1", params,
            object : GeneralRequestCallBack<SummerHeartRankResponse>() {
                override fun onFailure(
                    response: SummerHeartRankResponse?,
                    errCode: Int,
                    errMsg: String?
                ) {
                    super.onFailure(response, errCode, errMsg)
                    // A failure still publishes, so observers are notified even when the response
                    // is null and must check for that themselves.
                    rank1LiveData.value = response
                }

                override fun onSuccess(response: SummerHeartRankResponse?) {
                    // LiveData permits assigning value directly only on the main thread, so this
                    // assignment depends on the callback being delivered there.
                    rank1LiveData.value = response
                }
            })
    }

    /**
     * 场内参与榜单
     */
    val rank2LiveData: MutableLiveData<SummerHeartAudioRoomRankResponse> by lazy {
        MutableLiveData<SummerHeartAudioRoomRankResponse>()
    }

    fun getRank2(){
        HttpApiManger.getInstance().request("/heartmove/rank2",
            object : GeneralRequestCallBack<SummerHeartAudioRoomRankResponse>() {

                override fun onFailure(
                    response: SummerHeartAudioRoomRankResponse?,
                    errCode: Int,
                    errMsg: String?
                ) {
                    super.onFailure(response, errCode, errMsg)
                    // As in getRank1, a failed request also reaches observers, possibly as null.
                    rank2LiveData.value = response
                }

                override fun onSuccess(response: SummerHeartAudioRoomRankResponse?) {
                    rank2LiveData.value = response
                }
            })
    }

    /**
     * 活动贡献榜
     */
    val rank3LiveData: MutableLiveData<SummerHeartRankResponse> by lazy {
        MutableLiveData<SummerHeartRankResponse>()
    }

    fun getRank3(){
        HttpApiManger.getInstance().request("/heartmove/rank3",
            object : GeneralRequestCallBack<SummerHeartRankResponse>() {
                override fun onFailure(
                    response: SummerHeartRankResponse?,
                    errCode: Int,
                    errMsg: String?
                ) {
                    super.onFailure(response, errCode, errMsg)
                    rank3LiveData.value = response
                }

                override fun onSuccess(response: SummerHeartRankResponse?) {
                    rank3LiveData.value = response
                }
            })
    }

    /**
     * Unlike the three ranking fields, this one changes only when the request succeeds.
     */
    val rankPreLiveData: MutableLiveData<SummerHeartPreResponse> by lazy {
        MutableLiveData<SummerHeartPreResponse>()
    }
    fun rankPre() {
        HttpApiManger.getInstance().request("/heartmove/rankPre", object : GeneralRequestCallBack<SummerHeartPreResponse>() {
            override fun onFailure(response: SummerHeartPreResponse?, errCode: Int, errMsg: String?) {
                // There is no LiveData update here, so after a failure observers keep their
                // previous value, or have none.
                super.onFailure(response, errCode, errMsg)
            }

            override fun onSuccess(response: SummerHeartPreResponse?) {
                rankPreLiveData.value = response
            }
        })
    }
    /**
     * 房间用户开启盲盒
     */
    val openRoomLuckBoxLiveData: MutableLiveData<BaseResponse> by lazy {
        MutableLiveData<BaseResponse>()
    }

    fun roomLuckyBoxReward(roomId: String) {
        val params = mapOf("roomId" to roomId)
        HttpApiManger.getInstance().request("/heartmove/roomLuckyBoxReward", params,
            object : GeneralRequestCallBack<BaseResponse>() {
                // This overrides the three-argument failure without calling super and passes the
                // response on, just as success does.
                override fun onFailure(response: BaseResponse?, errCode: Int, errMsg: String?) {
                    openRoomLuckBoxLiveData.value = response
                }

                override fun onSuccess(response: BaseResponse?) {
                    openRoomLuckBoxLiveData.value = response
                }
            })
    }

    /**
     * 用户开启盲盒
     */

    val userBoxRewardLiveData: MutableLiveData<BaseResponse> by lazy {
        MutableLiveData<BaseResponse>()
    }

    fun userBoxReward() {
        HttpApiManger.getInstance()
            .request("/heartmove/userBoxReward", object : GeneralRequestCallBack<BaseResponse>() {
                // This overload receives no response, so a failure only passes errMsg to
                // ToolsUtil.N and leaves userBoxRewardLiveData unchanged.
                override fun onFailure(errCode: Int, errMsg: String?) {
                    ToolsUtil.N(errMsg)
                }

                override fun onSuccess(response: BaseResponse?) {
                    // The value is published before toastMsg is passed to ToolsUtil.N, and
                    // toastMsg is read with a safe call because the response may be null.
                    userBoxRewardLiveData.value = response

                    ToolsUtil.N(response?.toastMsg)
                }
            })
    }
}
