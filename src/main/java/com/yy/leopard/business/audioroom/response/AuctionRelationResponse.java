package com.yy.leopard.business.audioroom.response;

import com.yy.leopard.http.model.BaseResponse;
import java.util.List;

/**
 * Answer of /audioRoom/auctionRelation.
 */
public class AuctionRelationResponse extends BaseResponse {
    private List<com.yy.leopard.business.audioroom.bean.AuctionRelationLabelBean> relationLabelList;

    public List<com.yy.leopard.business.audioroom.bean.AuctionRelationLabelBean> getRelationLabelList() {
        return relationLabelList;
    }

    public void setRelationLabelList(List<com.yy.leopard.business.audioroom.bean.AuctionRelationLabelBean> relationLabelList) {
        this.relationLabelList = relationLabelList;
    }
}
