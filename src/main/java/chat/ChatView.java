/*
 * Declares the callbacks a chat screen offers on top of BaseView: receiving, sending, recalling
 * and deleting messages, paging and refresh state, scrolling, losing the connection and closing
 * the room, plus showing users, gifts, red packets and other room items. It holds no state and
 * sets no call order; the implementing view decides how each item is shown.
 */
package chat;

import app.base.view.BaseView;

import android.view.View;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.ValnoTo;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Televisions;
import com.app.model.protocol.bean.User;

import java.util.List;

public interface ChatView extends BaseView {

    void appendChats(List<Chat> chats);

    /**
     * The two flags are separate parameters, so refresh and load-more can be switched on or off
     * independently.
     */
    void setLoadingState(boolean canRefresh, boolean canLoadMore);

    void showEmpty();

    void clearInput();

    void scrollToPosition(int position, int offset);

    void onChatReceived(Chat chat);

    void onChatSent(Chat chat);

    void onAvatarClick(int userId, View v);

    void onConnectionLost();

    void onGiftSent(int to_user_id, String to_username, String uniq_id);

    void onChatRecalled(Chat chat);

    void deleteMessage(int tag);

    void setRefreshing(boolean refreshing);

    void onRefreshComplete();

    void showUserCard(User user);

    void followUser(User user);

    void openRedPacket(RedPacket current_red_packet_list, int position);

    void showTelevision(Televisions componentNoice);

    void openValnoTo(ValnoTo current_lucky_bag_list);

    void showValnoTo(ValnoTo e);

    void showUserProfile(User user);

    void onRoomClosed();

    void showMemberGroup(MemberGroup memberGroup);

    void addMessage(ChatMsgDM msg);
}
