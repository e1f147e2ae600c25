/*
 * Pairs a room rank list with a list of prize picture beans in one response. Both lists start
 * empty and are filled independently, so either may hold entries without the other.
 */
package com.yy.leopard.business.audioroom.response;

import com.yy.leopard.business.audioroom.bean.SummerHeartAudioroomRankBean;
import com.yy.leopard.business.audioroom.bean.SummerHeartEffectBean;
import com.yy.leopard.http.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of /heartmove/rank2: the room rank and the prize pictures.
 */
public class SummerHeartAudioRoomRankResponse extends BaseResponse {
    /**
     * Nothing here ties an entry of list to an entry of imageList by position.
     */
    private List<SummerHeartAudioroomRankBean> list = new ArrayList<>();
    private List<SummerHeartEffectBean> imageList = new ArrayList<>();

    public List<SummerHeartAudioroomRankBean> getList() {
        return list;
    }

    public void setList(List<SummerHeartAudioroomRankBean> list) {
        this.list = list;
    }

    public List<SummerHeartEffectBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<SummerHeartEffectBean> imageList) {
        this.imageList = imageList;
    }
}
