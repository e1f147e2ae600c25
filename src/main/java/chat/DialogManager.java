package chat;

import android.view.View;

import app.base.view.BaseView;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Televisions;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.ValnoTo;

import java.util.List;

/**
 * The group chat page as GroupChatPresenter drives it (osb/yzxo/pnckmh/chat/GroupChatWidget).
 */
public interface DialogManager extends BaseView {

    /**
     * The message list changed; the page scrolls down when it was at the bottom.
     */
    void onChatListChanged(boolean dataChanged);

    void dataChanged(boolean changed, boolean needScroll);

    void onHistoryLoaded();

    void notifyItemChanged(int position);

    void notifyItemRangeInserted(int positionStart, int itemCount);

    void scrollToBottom();

    void showNewMessageTip();

    /**
     * Somebody mentioned the user: the "@me" tip shows / goes.
     */
    void showAtOwn();

    void hideAtOwn();

    void showTopMessage(Chat topChat);

    void onChatSent(Chat chat);

    void onTopChatSent(Chat chat);

    void onNewChats(List<Chat> chats);

    void onNewChatMsg(ChatMsgDM chatMsg);

    void onItemClick(int position, View view);

    void onSenderClick(User user);

    void insertMention(User user);

    void showUserCategoryDialog(User user);

    void showGiftPanel(int uid, String nickname, String avatar);

    void showTvNews(Televisions news);

    void onMemberGroup(MemberGroup memberGroup);

    void onRedPacketInfo(RedPacket redPacket, int position);

    void onValnoToReceived(ValnoTo valnoTo);

    void onValnoToUpdate(ValnoTo valnoTo);

    void onStopVoice();

    /**
     * A notice of the group (title and content) to show in a dialog.
     */
    default void showNoticeDialog(int type, String title, String content) {
    }

    /**
     * The lucky bag's detail; the page shows bags through its tag view.
     */
    default void showValnoToDetail(ValnoTo bag) {
    }

    /**
     * A message could not be sent; its row already shows the failed state.
     */
    default void onSendFailed() {
    }
}
