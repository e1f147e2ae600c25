/*
 * View contract for screens that show interaction messages and their results, chat messages and
 * follower-count changes, on top of the BaseView loading and toast callbacks.
 */
package app.base.view;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.InterAction;

/**
 * 交互的View基类
 */
public interface InteractionView extends BaseView {

    // 显示交互消息
    void showInterAction(InterAction interAction);

    void hideInterAction(InterAction interAction);

    //展示消息结果
    void showInterActionResult(InterAction interAction);

    //清空所有的聊天信息
    void clearChat();

    // 显示聊天消息
    void showChatMessage(ChatMsgDM  chatMsgDm);

    // 粉丝数量发生变化
    void onFollowChanged();
}
