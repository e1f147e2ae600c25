/*
 * Carries one page of auction results with its paging values: the result list, lastTime, the page
 * number and a hasNext flag. All of these sit on top of the common fields of BaseResponse.
 */
package com.yy.leopard.business.audioroom.response;

import com.yy.leopard.business.audioroom.bean.kt.AuctionResultBean;
import com.yy.leopard.http.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of /audioRoom/auctionResult: one page of results.
 */
public class AuctionResultResponse extends BaseResponse {
    /**
     * Starts empty, so the getter returns a list rather than null unless setAuctionResultList is
     * given null.
     */
    private List<AuctionResultBean> auctionResultList = new ArrayList<>();
    private long lastTime;
    private int pageNum;
    /**
     * Kept as an int, not a boolean. Nothing here says which number means another page exists.
     */
    private int hasNext;

    public List<AuctionResultBean> getAuctionResultList() {
        return auctionResultList;
    }

    public void setAuctionResultList(List<AuctionResultBean> auctionResultList) {
        this.auctionResultList = auctionResultList;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getHasNext() {
        return hasNext;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }
}
