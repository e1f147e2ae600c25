/*
 * Static counterparts to SeatView's methods, taking the view first; every body is empty, so calls
 * change nothing.
 */
package app.lantaren.seat;

import com.app.model.protocol.bean.SeatUserStatus;

// No-op default implementations for SeatView.
public final class SeatViewHelper {
    public static void setSeatCount(SeatView v, int seatCount) {
    }

    public static void setMicEnabled(SeatView v, boolean micEnable) {
    }

    public static void showSeatUserStatus(SeatView view, SeatUserStatus seatUserStatus) {
    }
}
