/*
 * Pairs with VideoSquareModel.getList, whose three arguments have the same names and types as
 * mainTime, otherTime and pageNum here. That lets one page's reply feed the next request directly.
 */
package com.yy.leopard.business.main.response;

import com.yy.leopard.business.main.bean.VideoSquare;
import com.yy.leopard.http.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of /videoSquare/list: one page of the video square; mainTime, otherTime and pageNum ask for the next page.
 */
public class GetListResponse extends BaseResponse {
    /**
     * Starts as an empty list, so a page with no users still gives a non-null list unless the
     * setter stores null.
     */
    private List<VideoSquare> coseList = new ArrayList<>();
    /**
     * An int flag rather than a boolean, read by whatever decides whether to ask for more.
     */
    private int hasNext;
    private long mainTime;
    private long otherTime;
    private int pageNum;

    public List<VideoSquare> getCoseList() {
        return coseList;
    }

    public void setCoseList(List<VideoSquare> coseList) {
        this.coseList = coseList;
    }

    public int getHasNext() {
        return hasNext;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    public long getMainTime() {
        return mainTime;
    }

    public void setMainTime(long mainTime) {
        this.mainTime = mainTime;
    }

    public long getOtherTime() {
        return otherTime;
    }

    public void setOtherTime(long otherTime) {
        this.otherTime = otherTime;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
