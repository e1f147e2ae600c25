package com.app.model.dao.bean;

import android.text.TextUtils;

import com.app.model.dao.DaoManager;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Content;
import com.app.model.protocol.bean.Level;
import com.app.model.protocol.bean.User;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversation of the chat list as kept in the local database (ChatListDMDao): the other
 * user, the last message and the unread count. status 1 = pinned on top. groupId is -userId for a
 * one-to-one chat, -3 for the family chat and -4 for the family the user visits as a tourist.
 * The list shown is paged into memory (firstPage / nextPage), pinned rows first, newest first.
 */
public class ChatListDM {
    public static final int GROUP_FAMILY = -3;
    public static final int GROUP_FAMILY_TOURIST = -4;
    public static final int PAGE_SIZE = 50;

    private static final List<ChatListDM> LIST = new ArrayList<>();
    private static int currentChatUserId;
    private static int totalUnreadCount;

    private Long localId;
    private int userId;
    private int groupId;
    private String nickName;
    private String avatar_url;
    private int sex;
    private User user;
    private String content;
    private String content_type;
    private String action;
    private String lastMsgId;
    private int msgStatus;
    private int status;
    private int unReadCount;
    private long updatedAt;
    private String ext;
    private transient ExtInfo extInfo;

    // ----- row -----

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getShowName() {
        return nickName;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLastContent() {
        return content;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isTop() {
        return status == 1;
    }

    /** pins (or unpins) the conversation: stored, and first of the loaded rows (unpinned: after the pinned and newer ones) */
    public void setToTop(boolean top) {
        this.status = top ? 1 : 0;
        update();
        synchronized (LIST) {
            LIST.removeIf(loaded -> loaded.getGroupId() == groupId);
            int at = 0;
            while (!top && at < LIST.size() && (LIST.get(at).isTop() || LIST.get(at).getUpdatedAt() > updatedAt)) at++;
            LIST.add(at, this);
        }
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
        this.extInfo = null;
    }

    public ExtInfo getExtInfo() {
        if (extInfo == null) {
            extInfo = ExtInfo.fromJson(ext);
        }
        return extInfo;
    }

    /** writes the (changed) ExtInfo back into ext */
    public void extInfoToJsonString() {
        ext = getExtInfo().toJsonString();
    }

    public void setLevel(Level level) {
        if (level == null) return;
        getExtInfo().setLevel(level.getLevel());
        getExtInfo().setLevelUrl(level.getLevel_icon_url());
        extInfoToJsonString();
    }

    public boolean isFamily() {
        return groupId == GROUP_FAMILY || groupId == GROUP_FAMILY_TOURIST;
    }

    public boolean isFamilyTourist() {
        return groupId == GROUP_FAMILY_TOURIST;
    }

    public boolean isGift() {
        return TextUtils.equals(content_type, "gift/normal");
    }

    public boolean isTextGift() {
        return TextUtils.equals(content_type, "text/gift");
    }

    public boolean isTextGiftCupid() {
        return TextUtils.equals(content_type, "text/giftcupid");
    }

    public boolean isRedPacket() {
        return TextUtils.equals(content_type, "red_packet/normal");
    }

    public boolean isRewardMoney() {
        return TextUtils.equals(content_type, "reward/money");
    }

    public void resetAtCount(int count) {
        getExtInfo().setAtCount(count);
        extInfoToJsonString();
    }

    /** clears the unread count (and takes it off the total) and saves; the loaded row and the shown list follow */
    public void resetUnReadCount() {
        updateTotalUnreadCount(this, -unReadCount, false);
        unReadCount = 0;
        update();
        synchronized (LIST) {
            LIST.replaceAll(loaded -> loaded.getGroupId() == groupId ? this : loaded);
        }
        EventBus.getDefault().post(30);
    }

    // ----- storage -----

    public static ChatListDMDao dao() {
        return DaoManager.instance().getSession().getChatListDMDao();
    }

    public void create() {
        dao().insert(this);
    }

    public void update() {
        if (localId == null) {
            create();
        } else {
            dao().update(this);
        }
    }

    public void delete() {
        if (localId != null) dao().delete(this);
        synchronized (LIST) {
            LIST.remove(this);
        }
    }

    private static List<ChatListDM> page(int offset) {
        return dao().queryBuilder()
                .orderDesc(ChatListDMDao.Properties.ToTop, ChatListDMDao.Properties.UpdatedAt)
                .offset(offset).limit(PAGE_SIZE).list();
    }

    /** (re)loads the first page of the list */
    public static void firstPage() {
        List<ChatListDM> rows = page(0);
        synchronized (LIST) {
            LIST.clear();
            LIST.addAll(rows);
        }
    }

    /** appends the next page; false when there is none */
    public static boolean nextPage() {
        List<ChatListDM> rows = page(size());
        synchronized (LIST) {
            LIST.addAll(rows);
        }
        return !rows.isEmpty();
    }

    public static int size() {
        synchronized (LIST) {
            return LIST.size();
        }
    }

    public static ChatListDM get(int index) {
        synchronized (LIST) {
            return index >= 0 && index < LIST.size() ? LIST.get(index) : null;
        }
    }

    /** drops the loaded rows from index on */
    public static void removeAfter(int index) {
        synchronized (LIST) {
            while (LIST.size() > Math.max(index, 0)) {
                LIST.remove(LIST.size() - 1);
            }
        }
    }

    public static ChatListDM findByUserId(int userId) {
        List<ChatListDM> rows = dao().queryBuilder()
                .where(ChatListDMDao.Properties.UserId.eq(userId)).limit(1).list();
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static ChatListDM findByGroupId(int groupId) {
        List<ChatListDM> rows = dao().queryBuilder()
                .where(ChatListDMDao.Properties.GroupId.eq(groupId)).limit(1).list();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static ChatListDM getFamilyChatList() {
        return findByGroupId(GROUP_FAMILY);
    }

    public static ChatListDM getFamilyTourist() {
        return findByGroupId(GROUP_FAMILY_TOURIST);
    }

    public static void deleteByUserId(int userId) {
        dao().queryBuilder().where(ChatListDMDao.Properties.UserId.eq(userId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        synchronized (LIST) {
            for (int i = LIST.size() - 1; i >= 0; i--) {
                if (LIST.get(i).getUserId() == userId) LIST.remove(i);
            }
        }
    }

    /** the other user of the conversation with userId, as last stored */
    public static User getChatUser(int userId) {
        ChatListDM row = findByUserId(userId);
        return row == null ? null : row.getUser();
    }

    private static int sumUnread(boolean withFamily) {
        int sum = 0;
        for (ChatListDM row : dao().loadAll()) {
            if (withFamily || !row.isFamily()) sum += row.getUnReadCount();
        }
        return sum;
    }

    public static int getChatUnreadCount() {
        return sumUnread(true);
    }

    public static int getNoFamilyUnReadCount() {
        return sumUnread(false);
    }

    public static int getCurrentChatUserId() {
        return currentChatUserId;
    }

    public static void setCurrentChatUserId(int userId) {
        currentChatUserId = userId;
    }

    public static int getTotalUnreadCount() {
        return totalUnreadCount;
    }

    /** moves the running unread total by delta (save: store the row too) */
    public static void updateTotalUnreadCount(ChatListDM row, int delta, boolean save) {
        totalUnreadCount = Math.max(0, totalUnreadCount + delta);
        if (save && row != null) row.update();
    }

    /**
     * the conversation with userId moves up with the message just sent or received; the first
     * message of a conversation makes its row, with the other user that a sent message names
     */
    public static void updateNewUpdateAt(int userId, Chat chat) {
        ChatListDM row = findByUserId(userId);
        if (row == null) {
            row = new ChatListDM();
            row.setUserId(userId);
            row.setGroupId(-userId);
        }
        row.setUpdatedAt(chat != null && chat.getCreated_at() > 0 ? chat.getCreated_at() : System.currentTimeMillis());
        if (chat != null) {
            row.setLastMsgId(chat.getId());
            row.setContent_type(chat.getContent_type());
            Content text = chat.isText() ? com.alibaba.fastjson.JSON.parseObject(chat.getContent(), Content.class) : null;
            row.setContent(text != null ? text.getContent() : preview(chat));
        }
        row.update();
        updateUserInfoByChat(userId, chat);
        moveUp(userId);
    }

    /** the 消息 row's words for a message that is no text: its kind, a red packet's title too */
    private static String preview(Chat chat) {
        if (chat.isRedPacket()) {
            return "[红包]" + (chat.getRedPacket() != null ? chat.getRedPacket().getTitle() : "");
        }
        return chat.isImage() ? "[图片]" : chat.isAudio() ? "[语音]" : chat.isGift() ? "[礼物]" : chat.getContent();
    }

    /**
     * the loaded rows take the conversation's stored row, first after the pinned ones, and the
     * shown list redraws them (EventBus 30, ChatListFragment)
     */
    private static void moveUp(int userId) {
        ChatListDM row = findByUserId(userId);
        synchronized (LIST) {
            LIST.removeIf(loaded -> loaded.getUserId() == userId);
            int at = 0;
            while (at < LIST.size() && LIST.get(at).isTop() && !row.isTop()) at++;
            LIST.add(at, row);
        }
        EventBus.getDefault().post(30);
    }

    /**
     * a pushed one-to-one message: kept with its conversation, whose row takes the sender and,
     * unless that chat is open, one more unread
     */
    public static void saveReceived(ChatMsgDM msg) {
        if (msg.getGroupId() >= 0 || !msg.isNormalMessage() || ChatMsgDM.findFirstById(msg.getId()) != null) return;
        msg.create();
        int userId = -msg.getGroupId();
        updateNewUpdateAt(userId, msg);
        if (msg.getSender() != null && msg.getSender().getId() == userId) updateUserInfo(msg.getSender());
        if (userId != currentChatUserId) {
            ChatListDM row = findByUserId(userId);
            row.setUnReadCount(row.getUnReadCount() + 1);
            updateTotalUnreadCount(row, 1, true);
        }
        moveUp(userId);
    }

    public static void updateShowRedPacket(int userId, int show) {
        ChatListDM row = findByUserId(userId);
        if (row == null) return;
        row.getExtInfo().setShowRedPacket(show);
        row.extInfoToJsonString();
        row.update();
    }

    /** takes the other user's name and picture into their conversation row */
    public static void updateUserInfo(User user) {
        if (user == null) return;
        ChatListDM row = findByUserId(user.getId());
        if (row == null) return;
        row.setUser(user);
        row.setNickName(user.getShowName());
        row.setAvatar_url(user.getAvatar_url());
        row.setSex(user.getSex());
        row.update();
    }

    public static void updateUserInfoByChat(int userId, Chat chat) {
        if (chat == null || chat.getReceiver() == null || chat.getReceiver().getId() != userId) return;
        updateUserInfo(chat.getReceiver());
    }
}
