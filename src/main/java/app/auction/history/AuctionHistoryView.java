/*
 * Screen callbacks for auction history, adding an empty-state toggle.
 */
package app.auction.history;

import app.base.view.BaseView;

public interface AuctionHistoryView extends BaseView {
    void showEmptyState(boolean show);
}
