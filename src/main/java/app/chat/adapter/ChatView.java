package app.chat.adapter;

import android.view.View;

import app.base.view.BaseView;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.LoveTree;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.RedPacketProgress;
import com.app.model.protocol.bean.User;

import java.util.List;

/**
 * The one-to-one chat screen as ChatPresenter drives it: the message list, the chat user, quick
 * replies, abilities and the pushed interactions.
 */
public interface ChatView extends BaseView {

    void refreshMessages();

    void refreshItem(int position);

    void insertItems(int position, int count);

    /**
     * Redraws the list; scrollBottom scrolls to the newest message, keepPosition keeps the rows
     * the user sees (older messages were put on top).
     */
    void updateMessages(boolean scrollBottom, boolean keepPosition);

    void onMessageAdded();

    void onMessageSent(Chat chat);

    void onReceiveMessage(ChatMsgDM message);

    void showMessageUser(int position);

    void showMessageMenu(View view, int position);

    void showCachedUser(User user);

    void onUserInfoLoaded(User user);

    void onRemarkUpdated(User user);

    void onFollowed();

    void onUnfollowed();

    void onReportSubmitted(String message);

    void getQuickRepliesSuccess();

    void setQuickReplyVisible(boolean visible);

    void setQuickReplyAudio(ChatMsgDM message);

    void showAbilities(AbilitiesP abilities, boolean refresh);

    void showLoveTree(LoveTree loveTree);

    void showBanners(List<Banner> banners);

    void showDynamicStatus(int status);

    void showRedPacket(RedPacket redPacket, int position);

    void updateSystemRedPacketProgress(RedPacketProgress progress);

    void onInteraction(InterAction interaction);

    void updateInputState(boolean typing);

    void openMediaPicker();
}
