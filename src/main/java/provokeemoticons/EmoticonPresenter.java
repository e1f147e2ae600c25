/*
 * Loads the emoticons that can be played in one voice room and sends a chosen one; both requests
 * use the room id set beforehand. The loaded emoticons live in one final list that the view and
 * getEmoticons share.
 */
package provokeemoticons;

import app.api.ApiFactory;
import app.api.LantaRenApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.EmoticonListP;
import com.app.model.protocol.BarrageMessage;
import com.app.model.protocol.bean.EmoticonImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoticons a user on a mic seat can play in a voice room (/api/emoticons/voice_room_special)
 * and sending one (/api/voice_rooms/send_mic_emoticon).
 */
public class EmoticonPresenter extends BaseAppController {

    public DialogManager view;
    public LantaRenApi api = ApiFactory.getRoomControlApi();
    /**
     * Zero until setRoomId is called; each request reads it at the moment it is made, so it must
     * be set first.
     */
    public int roomId;
    /**
     * Never replaced: a successful load clears and refills this instance, so a view that kept the
     * list sees the new contents.
     */
    public final List<EmoticonImage> emoticons = new ArrayList<>();

    public EmoticonPresenter(DialogManager view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public List<EmoticonImage> getEmoticons() {
        return emoticons;
    }

    public void loadEmoticons() {
        api.requestEmoticonList(roomId, new RequestDataCallback<EmoticonListP>(this) {
            @Override
            public void dataCallback(EmoticonListP p) {
                // On a rejected or error response, the previous emoticons stay and the view is not
                // told.
                if (checkCallbackData(p, true) && p.isErrorNone()) {
                    emoticons.clear();
                    if (p.getEmoticons() != null) {
                        emoticons.addAll(p.getEmoticons());
                    }
                    view.onEmoticonsLoaded(emoticons);
                }
            }
        });
    }

    public void sendEmoticon(String emoticonId) {
        api.requestPrivateMessage(roomId, emoticonId, new RequestDataCallback<BarrageMessage>(this) {
            @Override
            public void dataCallback(BarrageMessage message) {
                // A response rejected by checkCallbackData goes no further; an error response
                // shows its reason instead of calling onEmoticonSent.
                if (checkCallbackData(message, true)) {
                    if (message.isErrorNone()) {
                        view.onEmoticonSent(message);
                    } else {
                        view.showToast(message.getError_reason());
                    }
                }
            }
        });
    }
}
