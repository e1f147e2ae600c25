package com.yy.leopard.business.space.response;

import com.yy.leopard.business.space.bean.FamilyActiveItemBean;
import com.yy.leopard.http.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of /family/activeList: the activity rank of a family, today or yesterday.
 */
public class FamilyActiveListResponse extends BaseResponse {
    private List<FamilyActiveItemBean> list = new ArrayList<>();

    public List<FamilyActiveItemBean> getList() {
        return list;
    }

    public void setList(List<FamilyActiveItemBean> list) {
        this.list = list;
    }
}
