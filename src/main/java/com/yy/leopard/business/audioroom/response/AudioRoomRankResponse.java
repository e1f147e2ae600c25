/*
 * Wraps the rows of a voice-room rank list in a response. The list starts empty and is the only
 * field added to BaseResponse.
 */
package com.yy.leopard.business.audioroom.response;

import com.yy.leopard.business.audioroom.bean.AudioRoomRankItemBean;
import com.yy.leopard.http.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of /audioRoom/rankList: the rank rows.
 */
public class AudioRoomRankResponse extends BaseResponse {
    /**
     * Replaced as a whole by setList, never merged.
     */
    private List<AudioRoomRankItemBean> list = new ArrayList<>();

    public List<AudioRoomRankItemBean> getList() {
        return list;
    }

    public void setList(List<AudioRoomRankItemBean> list) {
        this.list = list;
    }
}
