/*
 * Holds the relation labels returned for an auction, added to the common fields of BaseResponse.
 * The list starts empty, so a reader can loop over it before any setter replaces it.
 */
package com.yy.leopard.business.audioroom.response;

import com.yy.leopard.business.audioroom.bean.AuctionRelationLabelBean;
import com.yy.leopard.http.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of /audioRoom/auctionRelation.
 */
public class AuctionRelationResponse extends BaseResponse {
    private List<AuctionRelationLabelBean> relationLabelList = new ArrayList<>();

    public List<AuctionRelationLabelBean> getRelationLabelList() {
        return relationLabelList;
    }

    public void setRelationLabelList(List<AuctionRelationLabelBean> relationLabelList) {
        this.relationLabelList = relationLabelList;
    }
}
