package callhandler;

import com.app.model.protocol.bean.AgoraDialog;

/**
 * A screen that takes incoming call dialogs itself while it is up (the voice room), instead of
 * the call manager showing them.
 */
public interface ExternalCallHandler {

    void handle(AgoraDialog dialog);
}
