/*
 * Pairs a label name with the relation beans listed under it, through plain getters and setters.
 */
package com.yy.leopard.business.audioroom.bean;

import com.yy.leopard.business.audioroom.bean.kt.AuctionRelationBean;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of auction relations of a user under one label.
 */
public class AuctionRelationLabelBean {
    private String labelName;
    /**
     * Starts as an empty list, not null, so a fresh bean can be iterated without a null check.
     * setRelationList can still put null in.
     */
    private List<AuctionRelationBean> relationList = new ArrayList<>();

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public List<AuctionRelationBean> getRelationList() {
        return relationList;
    }

    public void setRelationList(List<AuctionRelationBean> relationList) {
        this.relationList = relationList;
    }
}
