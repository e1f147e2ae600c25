/*
 * View callback that reports whether the group chat list is empty.
 */
package app.groupchat;

import app.base.view.BaseView;

public interface GroupChatView extends BaseView {
    void setEmptyState(boolean isEmpty);

}
