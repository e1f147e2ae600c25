package app.gift;

import android.view.View;

import app.api.ApiFactory;
import app.api.ApiProvider;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Gift;

/**
 * Sends a gift chosen in a group or family gift panel to a user (a one-to-one panel sends its
 * own), and runs list updates once a view is laid out.
 */
public class GiftSender {

    /**
     * What a one-to-one host (chat, profile, dynamic) does once its gift panel has sent the gift
     * (GiftPresenter.sendGift, /api/props/send): the server has stored it and pushes it into both
     * users' chats, so nothing is sent again here (a second request charged the gift twice).
     */
    public static void sendGift(Gift gift, String from, String roomId, int userId) {
    }

    /**
     * Sends the gift to a user of a room, group or family (fromType: full_voice_room, groupchat,
     * familychat ...; sceneId: its id), count times (the gift's own count when count is no
     * number). optionType (whom the panel picked: one user or all on the mics) rides on the
     * receiver the panel set. A failure the server explains is shown when no callback is given.
     */
    public static void sendGift(Gift gift, String sceneId, String from, String fromType, int receiverId,
                                String count, String optionType, RequestDataCallback<Gift> callback) {
        if (gift == null) {
            return;
        }
        int num = gift.getNum() > 0 ? gift.getNum() : 1;
        try {
            num = Integer.parseInt(count);
        } catch (NumberFormatException e) {
            // not a count: the gift's own
        }
        RequestDataCallback<Gift> answer = callback != null ? callback : new RequestDataCallback<Gift>() {
            @Override
            public void dataCallback(Gift result) {
                if (result != null && !result.isErrorNone()) {
                    ApiProvider.getPrimaryApi().showToast(result.getError_reason());
                }
            }
        };
        ApiFactory.getAppConfigApi().sendGiftToRoom(fromType, from, String.valueOf(receiverId), gift.getId(),
                num, sceneId, answer);
    }

    /**
     * Runs the task after the view's next layout pass.
     */
    public static void runWhenReady(View view, Runnable task) {
        if (view != null) {
            view.post(task);
        }
    }
}
