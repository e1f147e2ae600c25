/*
 * Static helpers that each take an AuctionView and ignore it; every method body is empty except
 * getAuctionStatus, which returns 0 whatever view or rounds value it receives.
 */
package app.lantaren.seat;

import com.app.model.protocol.bean.AuctionInfo;
import com.app.model.protocol.bean.LantaRen;

// No-op default implementations for AuctionView.
public final class AuctionViewHelper {
    public static void clearAuction(AuctionView view) {
    }

    public static int getAuctionStatus(AuctionView view, int rounds) {
        return 0;
    }

    public static void showAuctionInfo(AuctionView view, AuctionInfo auctionInfo) {
    }

    public static void showRoom(AuctionView view, LantaRen room) {
    }

    public static void updateAuctionInfo(AuctionView view, AuctionInfo auctionInfo) {
    }
}
