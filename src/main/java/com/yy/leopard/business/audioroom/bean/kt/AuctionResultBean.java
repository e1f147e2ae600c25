package com.yy.leopard.business.audioroom.bean.kt;


/**
 * One finished auction of a user: the relation, the winner and the price; bottomLine draws the separator under the row.
 */
public class AuctionResultBean extends AuctionUserBean {
    private int price;
    private long createTime;
    private boolean bottomLine;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean getBottomLine() {
        return bottomLine;
    }

    public void setBottomLine(boolean bottomLine) {
        this.bottomLine = bottomLine;
    }
}
