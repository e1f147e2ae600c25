package com.yy.leopard.business.audioroom.response;

import com.yy.leopard.http.model.BaseResponse;
import java.util.List;

/**
 * Answer of /heartmove/rank2: the room rank and the prize pictures.
 */
public class SummerHeartAudioRoomRankResponse extends BaseResponse {
    private List<com.yy.leopard.business.audioroom.bean.SummerHeartAudioroomRankBean> list;
    private List<com.yy.leopard.business.audioroom.bean.SummerHeartEffectBean> imageList;

    public List<com.yy.leopard.business.audioroom.bean.SummerHeartAudioroomRankBean> getList() {
        return list;
    }

    public void setList(List<com.yy.leopard.business.audioroom.bean.SummerHeartAudioroomRankBean> list) {
        this.list = list;
    }

    public List<com.yy.leopard.business.audioroom.bean.SummerHeartEffectBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<com.yy.leopard.business.audioroom.bean.SummerHeartEffectBean> imageList) {
        this.imageList = imageList;
    }
}
