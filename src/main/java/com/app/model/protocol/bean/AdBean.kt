/*
 * Holds one ad slot's fields as a serializable protocol bean, with derived flags that classify its
 * type.
 */
package com.app.model.protocol.bean

import com.alibaba.fastjson.annotation.JSONField
import com.app.model.protocol.BaseProtocol

data class AdBean(
    var ad_slot_id: String = "",
    var reward_describe: String = "",
    var source_type: Int = 0,
    var type: Int = 0,// 4.激励视频广告，6.插屏广告
    var code_slot_id: String = "",
    var ecpm: String = "",
    var from: String = "",
    var status: Int = 0,
    var ad_history_id: Int = 0,
    var clicked: Int = 0,
) : BaseProtocol() {

    /**
     * Kept out of JSON output, so the derived flag is not written beside type.
     */
    @get:JSONField(serialize = false)
    val isInsertAd: Boolean
        get() = type == 6

    @get:JSONField(serialize = false)
    val isRewardAd: Boolean
        get() = type == 4

}
