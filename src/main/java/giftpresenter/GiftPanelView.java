package giftpresenter;

import app.base.view.RoomItemView;

/**
 * The voice room's gift panel (k/i/w/i/lantaren/giftview/LantarenGiftView) as its presenter
 * drives it: a room item view that is also told when its gift pages have loaded.
 */
public interface GiftPanelView extends RoomItemView {

    /**
     * The gift pages loaded; diamonds is the user's balance.
     */
    void onGiftDataLoaded(int diamonds);

    /**
     * The panel shows the balance from onGiftDataLoaded / showGift, not a separate count.
     */
    @Override
    default void showCount(int count) {
    }
}
