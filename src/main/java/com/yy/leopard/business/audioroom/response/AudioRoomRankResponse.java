package com.yy.leopard.business.audioroom.response;

import com.yy.leopard.http.model.BaseResponse;
import java.util.List;

/**
 * Answer of /audioRoom/rankList: the rank rows.
 */
public class AudioRoomRankResponse extends BaseResponse {
    private List<com.yy.leopard.business.audioroom.bean.AudioRoomRankItemBean> list;

    public List<com.yy.leopard.business.audioroom.bean.AudioRoomRankItemBean> getList() {
        return list;
    }

    public void setList(List<com.yy.leopard.business.audioroom.bean.AudioRoomRankItemBean> list) {
        this.list = list;
    }
}
