package call;

import com.app.model.protocol.bean.AgoraDialog;

/**
 * What the voice room presenter tells its room page about calls made to the room (accepting one,
 * its outcome) and about the room's top bar; every event has an empty default body.
 */
public interface CallListener {

    /** an accept request was sent */
    default void onAccepting() {
    }

    /** the accepted dialog is a call */
    default void onCallAccepted(AgoraDialog dialog) {
    }

    /** the accepted dialog is not a call */
    default void onDialogAccepted(AgoraDialog dialog) {
    }

    default void onAcceptFailed() {
    }

    default void onCallReversed(AgoraDialog dialog) {
    }

    default void onBidSuccess(String message) {
    }

    default void hideTopTip() {
    }

    default void onTopLevelCallback() {
    }
}
