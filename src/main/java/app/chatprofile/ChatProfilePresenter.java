/*
 * Keeps the state of a chat profile screen: the shown user, that user's chat-list entry, and the
 * menu rows that ChatMenuAdapter reads through getMenuItem and getItemCount. setUser must come
 * first; loadFeedStatus then fetches the feed status and calls buildMenu, which appends the rows
 * and signals the view with -1. A tap reaches onItemSelected, which stores selectedPosition and
 * tells the view, and the action methods toggleTop, onBlackClick and updateRemark later act on
 * that stored position. Server calls go through chatApi, and their callbacks change the user
 * object and one row before asking the view to redraw that row.
 */
package app.chatprofile;

import app.api.ApiFactory;
import app.api.LikeApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import android.text.TextUtils;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.ChatProfileMenu;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

public class ChatProfilePresenter extends BaseAppController {

    public ChatProfileView view;
    public User user;
    /**
     * Shared with the adapter. buildMenu only appends to this list, so it must be cleared before a
     * rebuild or the rows are repeated.
     */
    public List<ChatProfileMenu> menuItems; // 菜单项列表
    public ChatListDM chatListItem;
    /**
     * Written only by onItemSelected and read later by toggleTop, onBlackClick and updateRemark,
     * so those actions rely on the view having selected the right row first.
     */
    public int selectedPosition; // 当前选中的菜单索引
    /**
     * These four values are compared with chat-list and feed statuses and copied into row status.
     * The pin row gets pinnedStatus while the chat is unpinned and unpinnedStatus while it is
     * pinned.
     */
    public int pinnedStatus = 1; // 已置顶状态
    public int unpinnedStatus = 0; // 未置顶状态
    public int feedForbiddenStatus = 1; // 动态封禁状态
    public int feedAllowedStatus = 0; // 动态解封状态
    /**
     * Set by loadFeedStatus from a successful response and reused by refreshMenuAfterBlack when it
     * rebuilds the menu.
     */
    public int feedStatus; // 当前动态状态
    public final LikeApi chatApi; // API接口

    public ChatProfilePresenter(ChatProfileView view) {
        this.view = view;
        this.menuItems = new ArrayList();
        this.chatApi = ApiFactory.getAccountApi();
    }

    /**
     * 获取指定位置的菜单项
     */
    public ChatProfileMenu getMenuItem(int position) {
        // Any position out of range, including a negative one or any position when the list is
        // empty, yields null; for example, position 5 with five rows returns null.
        if (position >= 0 && position < this.menuItems.size()) {
            return this.menuItems.get(position);
        }
        return null;
    }
    @Override
    public BaseView getView() {
        return this.view;
    }

    /**
     * 刷新菜单
     */
    public void refreshMenuAfterBlack(boolean isBlacking) {
        // Acts only while the user is not yet blacklisted; it then stores the new flag, clears the
        // rows and rebuilds them. Users above noble level 7 get the last loaded feed status and
        // others get -1, which buildMenu never reads because it adds the feed row only for that
        // same level.
        if (this.user != null && !this.user.isBlacking()) {
            this.user.setBlacking(isBlacking);
            this.menuItems.clear();
            if (getCurrentUser().getNoble_level() > 7) {
                buildMenu(this.feedStatus);
            } else {
                buildMenu(-1);
            }
        }
    }

    /**
     * 获取菜单项数量
     */
    public int getItemCount() {
        return this.menuItems.size();
    }

    /**
     * 菜单项点击处理
     */
    public void onItemSelected(int position) {
        this.selectedPosition = position;
        this.view.notifySelected(position);
    }

    /**
     * 加载动态状态
     */
    public void loadFeedStatus() {
        if (this.user == null) {
            return;
        }
        // The menu is built only after this response arrives, so a response rejected by
        // checkCallbackData leaves the menu empty. On failure, -1 is passed; it differs from
        // feedAllowedStatus, so a shown feed row keeps its forbid title.
        this.chatApi.getDynamicRecommend(this.user.getId(), new RequestDataCallback<Dynamic>() {
            @Override
            public void dataCallback(Dynamic response) {
                if (checkCallbackData(response, true)) {
                    if (response.isSuccess()) {
                        feedStatus = response.getStatus();
                        buildMenu(feedStatus);
                    } else {
                        buildMenu(-1);
                    }
                }
            }
        });
    }

    /**
     * 更新动态封禁状态
     */
    public void updateFeedForbidden(final int status, final int position) {
        // The row at position changes only on success, and its title follows the requested status:
        // any value other than feedAllowedStatus, such as 1, gives the forbid title and status 1,
        // while 0 gives the unforbid title and status 0.
        chatApi.getDynamicByPage(user.getId(),
                status,
                new RequestDataCallback<Dynamic>() {
                    @Override
                    public void dataCallback(Dynamic response) {
                        if (checkCallbackData(response, true)) {
                            if (response.isSuccess()) {
                                if (status != feedAllowedStatus) {
                                    // 动态被封禁
                                    menuItems.get(
                                                    position)
                                            .setTitle("动态封禁")
                                            .setStatus(feedForbiddenStatus);
                                } else {
                                    // 动态解封
                                    menuItems.get(
                                                    position)
                                            .setTitle("动态解封")
                                            .setStatus(feedAllowedStatus);
                                }
                                // 更新视图
                                view.notifyItemChanged(
                                        position);
                            }
                            // Shows the error reason for every response that passes
                            // checkCallbackData, whether or not the call succeeded.
                            view.showToast(response.getError_reason());
                        }
                    }
                });
    }

    /**
     * 构建菜单项
     */
    public void buildMenu(int feedStatus) {
        // Rows are appended in this order: avatar (type 0) at index 0, remark at index 1, then the
        // pin switch if a chat-list entry exists, the feed row for noble level above 7, then block
        // and report. With both optional rows present there are six rows and the block row is at
        // index 4; with neither, the block row is at index 2. The view is then notified with -1
        // instead of a row index.
        if (this.user == null) return;

        // 创建用户信息菜单项
        ChatProfileMenu userInfoItem = new ChatProfileMenu()
                .setKey("look_person_info")
                .setIv_avatar(this.user.getAvatar_url())
                .setTitle(this.user.getRemark())
                .setItemType(0); // 头像信息类型

        // 默认使用用户昵称
        if (TextUtils.isEmpty(this.user.getRemark())) {
            // An empty or null remark falls back to the nickname, the same rule updateRemark
            // applies.
            userInfoItem.setTitle(this.user.getNickname());
        }
        menuItems.add(userInfoItem);

        // 创建添加备注菜单项
        ChatProfileMenu remarkItem = new ChatProfileMenu()
                .setKey("add_remark")
                .setTitle("添加备注名")
                .setItemType(2); // 普通文本类型
        menuItems.add(remarkItem);

        // 创建消息置顶菜单项（如果有聊天记录）
        if (this.chatListItem != null) {
            ChatProfileMenu pinItem = new ChatProfileMenu()
                    .setKey("setting_top")
                    .setItemType(1) // 开关类型
                    .setStatus(this.unpinnedStatus); // 默认未置顶

            // A chat-list status equal to pinnedStatus (1) means pinned. Status 1 gives the
            // cancel-pin title with status 0, and any other value gives the pin title with status
            // 1, replacing the status set in the builder above.
            if (this.chatListItem.getStatus() != this.pinnedStatus) {
                pinItem.setKey("setting_top")
                        .setTitle("消息置顶")
                        .setStatus(this.pinnedStatus);
            } else {
                pinItem.setKey("setting_top")
                        .setTitle("取消置顶")
                        .setStatus(this.unpinnedStatus);
            }
            menuItems.add(pinItem);
        }

        // 动态封禁菜单项（仅高级用户可用）
        if (getCurrentUser().getNoble_level() > 7) {
            ChatProfileMenu forbidFeedItem = new ChatProfileMenu()
                    .setKey("feed_forbidden")
                    .setTitle("动态封禁")
                    .setItemType(2)
                    .setStatus(this.feedForbiddenStatus);

            // Only a feedStatus of 0 switches this row to the unforbid title; -1 from a failed
            // load keeps the forbid title with status 1.
            if (feedStatus == this.feedAllowedStatus) {
                forbidFeedItem.setTitle("动态解封")
                              .setStatus(this.feedAllowedStatus);
            }
            menuItems.add(forbidFeedItem);
        }

        // 拉黑菜单项
        ChatProfileMenu blackItem = new ChatProfileMenu()
                .setKey("change_black")
                .setTitle("拉黑")
                .setItemType(2);

        if (this.user.isBlacking()) {
            blackItem.setTitle("移除黑名单");
        }
        menuItems.add(blackItem);

        // 举报菜单项
        ChatProfileMenu reportItem = new ChatProfileMenu()
                .setKey("report")
                .setTitle("举报")
                .setItemType(2);
        menuItems.add(reportItem);

        // 通知UI更新
        view.notifyItemChanged(-1);
    }



    // 关注/取消关注点击
    public void onFollowClick() {
        if (this.user == null) return;
        if (this.user.isFollowing()) {
            unfollowUser();
        } else {
            followUser();
        }
    }

    // 已关注 - 取消关注
    public void unfollowUser() {
        // showProgress is paired with requestDataFinish, which the callback calls first, before it
        // checks the response.
        this.view.showProgress();
        this.chatApi.unfollowUser(String.valueOf(this.user.getId()), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                view.requestDataFinish();
                if (checkCallbackData(baseProtocol, true)) {
                    if (baseProtocol.isSuccess()) {
                        // The user is checked again because the callback runs later. On success,
                        // the flag changes locally and the view receives the updated user; the
                        // toast runs for every response that passes checkCallbackData.
                        if (user == null) return;
                        user.setFollowing(false);
                        view.updateUser(user);
                    }
                    view.showToast(baseProtocol.getError_reason());
                }
            }
        });

    }

    // 未关注 - 关注用户
    public void followUser() {
        this.view.showProgress();
        this.chatApi.followUser(String.valueOf(this.user.getId()), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                view.requestDataFinish();
                if (checkCallbackData(baseProtocol, true)) {
                    // Unlike unfollowUser, success here is judged by an error code of 0 rather
                    // than by isSuccess.
                    if (baseProtocol.getError() == 0) {
                        if (user == null) return;
                        user.setFollowing(true);
                        view.updateUser(user);
                    }
                    view.showToast(baseProtocol.getError_reason());
                }
            }
        });
    }





    // 黑名单 - 点击
    public void onBlackClick() {
        if (this.user == null) return;
        if (this.user.isBlacking()) {
            // The stored selectedPosition is passed as the row to relabel, so it has to be the
            // block row's index.
            unblockUser(this.selectedPosition);
        } else {
            blockUser(this.selectedPosition);
        }
    }


    // 拉黑用户
    public void blockUser(final int position) {
        // The position is fixed when the request is sent, so a later tap that changes
        // selectedPosition does not move the relabel. On success, the user is marked as blocked
        // and the row gets the remove-from-blacklist title; the reason toast is shown either way.
        this.chatApi.blockUser(String.valueOf(this.user.getId()), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol generalResultP) {
                if (ChatProfilePresenter.this.checkCallbackData(generalResultP, true)) {
                    if (generalResultP.isSuccess()) {
                        if (ChatProfilePresenter.this.user != null) {
                            ChatProfilePresenter.this.user.setBlacking(true);
                        }
                        ChatProfilePresenter.this.menuItems.get(position).setTitle("移除黑名单");
                        ChatProfilePresenter.this.view.notifyItemChanged(position);
                    }
                    ChatProfilePresenter.this.view.showToast(generalResultP.getError_reason());
                }
            }
        });
    }

    // 取消拉黑
    public void unblockUser(final int position) {
        // Mirrors blockUser: on success, it clears the blocked flag and restores the block title
        // at the same position.
        this.chatApi.unblockUser(String.valueOf(this.user.getId()), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol generalResultP) {
                if (ChatProfilePresenter.this.checkCallbackData(generalResultP, true)) {
                    if (generalResultP.isSuccess()) {
                        if (ChatProfilePresenter.this.user != null) {
                            ChatProfilePresenter.this.user.setBlacking(false);
                        }
                        ChatProfilePresenter.this.menuItems.get(position).setTitle("拉黑");
                        ChatProfilePresenter.this.view.notifyItemChanged(position);
                    }
                    ChatProfilePresenter.this.view.showToast(generalResultP.getError_reason());
                }
            }
        });
    }

    // 更新备注名
    public void updateRemark(final String newRemark) {
        // startRequestData here is paired with requestDataFinish in the callback.
        this.view.startRequestData();
        // The request carries the user id and the new remark.
        this.chatApi.sendCode(String.valueOf(this.user.getId()), newRemark, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                view.requestDataFinish();
                if (checkCallbackData(baseProtocol, true)) {
                    if (baseProtocol.isSuccess()) {
                        if (ChatProfilePresenter.this.user != null) {
                            ChatProfilePresenter.this.user.setRemark(newRemark);
                        }
                        // The row above the selected one is updated. The remark row is at index 1,
                        // so selecting it gives selectedPosition 1, and the avatar row at index 0
                        // gets the new title. A selectedPosition of 0 skips the row update, and an
                        // empty remark shows the nickname, as buildMenu does.
                        if (ChatProfilePresenter.this.selectedPosition > 0) {
                            if (TextUtils.isEmpty(newRemark)) {
                                ChatProfilePresenter.this.menuItems.get(ChatProfilePresenter.this.selectedPosition - 1)
                                        .setTitle(ChatProfilePresenter.this.user.getNickname());
                            } else {
                                ChatProfilePresenter.this.menuItems
                                        .get(ChatProfilePresenter.this.selectedPosition - 1)
                                        .setTitle(newRemark);
                            }
                            ChatProfilePresenter.this.view.notifyItemChanged(ChatProfilePresenter.this.selectedPosition - 1);
                        }
                    }
                    view.showToast(baseProtocol.getError_reason());
                }
            }
        });
    }


    public void setUser(User user) {
        this.user = user;
        // user must be non-null here. A user with no chat-list entry leaves chatListItem null, so
        // buildMenu adds no pin row and toggleTop does nothing.
        this.chatListItem = ChatListDM.findByUserId(user.getId());
    }

    // 取消置顶/消息置顶
    public void toggleTop() {
        // Changes only the local chat-list entry, with no server call, then relabels the row at
        // selectedPosition. A pinned entry (status 1) is unpinned and its row gets the pin title
        // with status 1; otherwise the entry is pinned and the row gets the cancel title with
        // status 0, which the adapter shows as a checked switch.
        if (this.chatListItem == null) return;
        if (this.chatListItem.getStatus() == 1) {
            this.chatListItem.setToTop(false);
            this.view.showToast("取消置顶成功");
            this.menuItems.get(this.selectedPosition).setTitle("消息置顶").setStatus(this.pinnedStatus);
        } else {
            this.chatListItem.setToTop(true);
            this.view.showToast("置顶成功");
            this.menuItems.get(this.selectedPosition).setTitle("取消置顶").setStatus(this.unpinnedStatus);
        }
        this.view.notifyItemChanged(this.selectedPosition);
    }

    public User getUser() {
        return this.user;
    }
}
