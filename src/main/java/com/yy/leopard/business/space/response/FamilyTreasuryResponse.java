package com.yy.leopard.business.space.response;

import com.yy.leopard.http.model.BaseResponse;

/**
 * Answer of /family/treasury: the diamonds in the family's gold and silver boxes and the user's gem gift boxes.
 */
public class FamilyTreasuryResponse extends BaseResponse {
    private int goldBoxDiamond;
    private int sliverBoxDiamond;
    private int boxsNums;

    public int getGoldBoxDiamond() {
        return goldBoxDiamond;
    }

    public void setGoldBoxDiamond(int goldBoxDiamond) {
        this.goldBoxDiamond = goldBoxDiamond;
    }

    public int getSliverBoxDiamond() {
        return sliverBoxDiamond;
    }

    public void setSliverBoxDiamond(int sliverBoxDiamond) {
        this.sliverBoxDiamond = sliverBoxDiamond;
    }

    public int getBoxsNums() {
        return boxsNums;
    }

    public void setBoxsNums(int boxsNums) {
        this.boxsNums = boxsNums;
    }
}
