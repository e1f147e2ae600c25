/*
 * Declares what an auction screen must handle: seat users joining, leaving and changing, an
 * auction starting, updating, ending or closing, room info, and a status query taking an integer.
 */
package app.lantaren.seat;

import app.base.view.BaseView;

import com.app.model.protocol.bean.AuctionInfo;
import com.app.model.protocol.bean.SeatUser;
import com.app.model.protocol.bean.LantaRen;

public interface AuctionView extends BaseView {
    void showAuctionClosed();

    void showSeatUserJoin(SeatUser seatUser);

    void showAuctionStart(AuctionInfo auctionInfo);

    void showAuctionEnd();

    void showSeatUserLeave(SeatUser seatUser);

    void showAuctionUpdate(AuctionInfo auctionInfo);

    void showRoom(LantaRen lantaRen);

    void showSeatUserUpdate(SeatUser seatUser);

    int getAuctionStatus(int i);
}
