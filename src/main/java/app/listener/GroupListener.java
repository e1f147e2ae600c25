/*
 * Callbacks for a group join result with an id and flags, and for group updates with a toast text.
 */
package app.listener;

import app.base.view.BaseView;

public interface GroupListener extends BaseView{

    void onGroupJoined(String groupChatId, boolean applySuccess, boolean reSend);

    void onGroupUpdated(String toast, boolean finish);
}
