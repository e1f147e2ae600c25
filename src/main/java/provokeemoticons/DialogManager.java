package provokeemoticons;

import app.base.view.BaseView;

import com.app.model.protocol.BarrageMessage;
import com.app.model.protocol.bean.EmoticonImage;

import java.util.List;

/**
 * The voice room's mic-emoticon dialog as its presenter drives it.
 */
public interface DialogManager extends BaseView {

    void onEmoticonsLoaded(List<EmoticonImage> emoticons);

    void onEmoticonSent(BarrageMessage barrageMessage);
}
