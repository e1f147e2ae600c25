/*
 * Lists what a chat screen must offer to whoever drives it. It shows user, red packet,
 * interaction, chat, abilities and banner data, and keeps the message list in step through add,
 * remove, clear, update, refresh and scroll calls. It also toggles the input area, popups and
 * dialogs. Only hideFollowButton has a default body, an empty one, so a screen without a follow
 * button need not override it.
 */
package app.chat2;

import app.base.view.BaseView;

import android.view.View;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.User;

import java.util.List;

/**
 * 聊天界面接口
 */
public interface ChatView extends BaseView {

    void showProfile(User user);


    void showUserCard(User user);


    void showFollowUser(User user);


    void showRedPacket(RedPacket result, int type);


    void showInterAction(InterAction result);


    void showChat(Chat chat);

    /**
     * 更新列表项
     */
    void updateItem(int position, int changed);

    void setUnread(int unread);

    /**
     * 刷新列表
     */
    void refreshList();

    /**
     * 滚动到最底部
     */
    void scrollToBottom();

    /**
     * 删除item
     */
    void removeMessage(int index);

    /**
     * 删除所有item
     */
    void clearMessages();

    /**
     * 添加消息
     */
    void addMessage(ChatMsgDM msg);

    void showAbilities(AbilitiesP abilitiesP, boolean isMany);

    /**
     * 取消弹框
     */
    void dismissDialog();

    void showBanners(List<Banner> banners);

    void setInputEnabled(boolean isPrivate, boolean shouldHide);

    void hideInput();

    void showPopup(View view, int keyboardHeight);

    /**
     * The chat user is followed now: the title bar's follow button goes (a chat without one has
     * nothing to hide).
     */
    default void hideFollowButton() {
    }

}
