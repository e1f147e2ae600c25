package iview;

import app.base.view.BaseView;

/**
 * The say-hello dialog: told when the greeting went out, with the free chats left.
 */
public interface SayHelloView extends BaseView {

    void onSendSuccess(int remainNum);
}
