/*
 * Wraps a bid-history response as a single list of AuctionHistory entries, null until set.
 */
package com.app.model.protocol;

import java.util.List;

/**
 * 出价历史
 */
public class AuctionHistoryP extends BaseProtocol {

    private List<AuctionHistory> histories;

    public List<AuctionHistory> getHistories() {
        return this.histories;
    }

    public void setHistories(List<AuctionHistory> histories) {
        this.histories = histories;
    }

}
