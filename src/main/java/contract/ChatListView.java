/*
 * Declares the callbacks a chat list presenter uses to refresh rows, show menus, interaction and
 * notify banners, open or delete chats, and report the socket's connection state.
 */
package contract;

import app.base.view.BaseView;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.protocol.MenuListP;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.OnlineMatching;
import com.app.model.protocol.bean.PurviewNotify;

/**
 * The chat list screen as its presenter (com.fenmevio.msblkn.ChatListPresenter) sees it.
 */
public interface ChatListView extends BaseView {

    /**
     * needScroll says whether the list should also scroll after the whole list is redrawn.
     */
    void notifyDataChanged(boolean needScroll);

    void updateItem(int position);

    void onChatUpdate();

    void onFamilyChanged();

    void showMenus(MenuListP menuList, boolean fromServer);

    void showInteraction(InterAction interAction);

    void showPurviewNotify(PurviewNotify notify);

    void openChatPage(ChatListDM chat);

    void onSecretlySeeChecked(ChatListDM chat);

    void confirmDeleteChat(ChatListDM chat);

    void showOnlineMatching(OnlineMatching matching);

    void onShareSuccess();

    void onSocketConnected();

    void onSocketConnecting();

    /**
     * Takes a resource id, not text.
     */
    void showConnectTip(int tipResId);
}
