package sayhello;

import app.base.view.BaseView;

/**
 * The say-hello list: pages of users to greet, each greeted through the say-hello dialog.
 */
public interface SayHelloView extends BaseView {

    /** A page came in (or failed); isEmpty when no user is left to greet. */
    void onDataLoaded(boolean isEmpty);

    /** Opens the say-hello dialog for the user at pos, with the greeting text to start from. */
    void showSayHelloDialog(int pos, String content);
}
