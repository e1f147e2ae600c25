/*
 * Accepts seat count, microphone enablement and a seat user's status for display.
 */
package app.lantaren.seat;

import app.base.view.BaseView;

import com.app.model.protocol.bean.SeatUserStatus;

public interface SeatView extends BaseView {
    void setSeatCount(int i);

    void setMicEnabled(boolean enabled);

    void showSeatUserStatus(SeatUserStatus seatUserStatus);
}
