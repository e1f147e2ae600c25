/*
 * Receives the auction bid config after a load or a pushed update.
 */
package app.lantaren.payauction;

import app.base.view.BaseView;

import com.app.model.protocol.AuctionBidConfigP;

public interface PayAuctionView extends BaseView {

    void onBidConfigLoaded(AuctionBidConfigP config);
}
