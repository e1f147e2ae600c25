package com.yy.leopard.business.audioroom.response;

import com.yy.leopard.business.audioroom.bean.AuctionRelationLabelBean;
import com.yy.leopard.http.model.BaseResponse;
import java.util.List;

/**
 * Answer of /audioRoom/auctionRelation.
 */
public class AuctionRelationResponse extends BaseResponse {
    private List<AuctionRelationLabelBean> relationLabelList;

    public List<AuctionRelationLabelBean> getRelationLabelList() {
        return relationLabelList;
    }

    public void setRelationLabelList(List<AuctionRelationLabelBean> relationLabelList) {
        this.relationLabelList = relationLabelList;
    }
}
