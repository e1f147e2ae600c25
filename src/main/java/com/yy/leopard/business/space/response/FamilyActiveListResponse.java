package com.yy.leopard.business.space.response;

import com.yy.leopard.http.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of /family/activeList: the activity rank of a family, today or yesterday.
 */
public class FamilyActiveListResponse extends BaseResponse {
    private List<com.yy.leopard.business.space.bean.FamilyActiveItemBean> list = new java.util.ArrayList<>();

    public List<com.yy.leopard.business.space.bean.FamilyActiveItemBean> getList() {
        return list;
    }

    public void setList(List<com.yy.leopard.business.space.bean.FamilyActiveItemBean> list) {
        this.list = list;
    }
}
