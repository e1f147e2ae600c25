package notifylist;

import app.base.view.BaseView;

/**
 * The dynamic notices list with its reply box.
 */
public interface DynamicNotifyView extends BaseView {

    /** A page came in (or failed); isEmpty when there is no notice. */
    void onEmptyChanged(boolean isEmpty);

    /** The user at position was greeted: plays the accost animation of that row. */
    void playAccostAnimation(boolean isInTopic, int position);

    /** A notice was tapped: the reply box opens for its user. */
    void showReplyInput();

    /** The reply went out (or the box is dismissed). */
    void hideReplyInput();
}
