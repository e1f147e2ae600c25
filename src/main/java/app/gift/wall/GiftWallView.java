/*
 * Screen callbacks for a loaded gift list page and a completed gift send.
 */
package app.gift.wall;

import app.base.view.BaseView;

import com.app.model.protocol.GiftListP;
import com.app.model.protocol.bean.Gift;

public interface GiftWallView extends BaseView {
    void onGiftList(GiftListP giftListP);

    void onGiftSent(Gift gift);
}
