/*
 * Callbacks the auction price presenter makes once the config loads or a submit succeeds.
 */
package app.lantaren.auction;

import app.base.view.BaseView;

public interface AuctionPriceView extends BaseView {

    void onDataLoaded();

    void onSubmitSuccess();
}
