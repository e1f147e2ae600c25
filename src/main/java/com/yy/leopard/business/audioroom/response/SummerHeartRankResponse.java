/*
 * Returns a user rank list plus an openedBox string in one response. The list starts empty, while
 * openedBox stays null until it is set.
 */
package com.yy.leopard.business.audioroom.response;

import com.yy.leopard.business.audioroom.bean.SummerHeartRankBean;
import com.yy.leopard.http.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of /heartmove/rank1 and /heartmove/rank3: the user rank and the boxes opened.
 */
public class SummerHeartRankResponse extends BaseResponse {
    private List<SummerHeartRankBean> list = new ArrayList<>();
    /**
     * Held as one string. This class never parses it.
     */
    private String openedBox;

    public List<SummerHeartRankBean> getList() {
        return list;
    }

    public void setList(List<SummerHeartRankBean> list) {
        this.list = list;
    }

    public String getOpenedBox() {
        return openedBox;
    }

    public void setOpenedBox(String openedBox) {
        this.openedBox = openedBox;
    }
}
