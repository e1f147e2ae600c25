/*
 * Maps each local message kind to its content_type string in both directions and keeps the two in
 * step: setType fills content_type only when it is still empty, while setContent_type re-derives
 * type through initContentType. Kind checks compare type. Payload getters parse the JSON content
 * into the matching protocol bean on each call. The static methods read and write rows through the
 * greenDAO ChatMsgDMDao taken from DaoManager's session, selecting a conversation by GROUP_ID
 * equal to the negated user id and ordering by created_at.
 */
package com.app.model.dao.bean;

import android.text.TextUtils;

import com.app.model.dao.DaoManager;
import com.app.model.dao.DbOperator;
import com.app.model.protocol.bean.ActivityNotify;
import com.app.model.protocol.bean.CallContentTips;
import com.app.model.protocol.bean.CardLoveTree;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.ChatSimpleDialog;
import com.app.model.protocol.bean.Content;
import com.app.model.protocol.bean.ContentTips;
import com.app.model.protocol.bean.DataCard;
import com.app.model.protocol.bean.InteractNormalBean;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.UserDynamic;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;

/**
 * A chat message as kept in the local database (ChatMsgDMDao). groupId is -userId for a one-to-one
 * conversation. type is the local message kind, kept in step with content_type; read_status 3 =
 * read by the other side; inputState 1 marks the "typing" placeholder; sender ids 1 and 2 are the
 * system accounts.
 */
public class ChatMsgDM extends Chat {
    /**
     * ChatMsgDMDao stores these codes in the TYPE column, and the queries below filter on them, so
     * a code must keep its number once messages are saved with it; no constant here uses 12 or 23
     * to 29.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_TIP = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_PRIVATE_IMAGE = 3;
    public static final int TYPE_AUDIO = 4;
    public static final int TYPE_PRIVATE_VIDEO = 5;
    public static final int TYPE_GIFT = 6;
    public static final int TYPE_RED_PACKET = 7;
    public static final int TYPE_DIALOG_AUDIO = 8;
    public static final int TYPE_DIALOG_VIDEO = 9;
    public static final int TYPE_TEXT_GIFT = 10;
    public static final int TYPE_TEXT_GIFTCUPID = 11;
    public static final int TYPE_CONTENT_TIP = 13;
    public static final int TYPE_LUCKY_BAG = 14;
    public static final int TYPE_GAME_FINGER = 15;
    public static final int TYPE_GAME_DICE = 16;
    public static final int TYPE_DYNAMIC = 17;
    public static final int TYPE_CALL = 18;
    public static final int TYPE_LOVE_TREE = 19;
    public static final int TYPE_ACTIVITY = 20;
    public static final int TYPE_INTERACT = 21;
    public static final int TYPE_SIMPLE_DIALOG = 22;
    public static final int TYPE_CARD = 30;
    /** a content_type this version does not know */
    public static final int TYPE_UNKNOWN = -1;

    /**
     * Filled only by put in the static block: CONTENT_TYPES goes from code to content_type, and
     * TYPES goes back again.
     */
    private static final Map<Integer, String> CONTENT_TYPES = new HashMap<>();
    private static final Map<String, Integer> TYPES = new HashMap<>();

    static {
        put(TYPE_TEXT, "text/normal");
        put(TYPE_TIP, "tip/normal");
        put(TYPE_IMAGE, "image/normal");
        put(TYPE_PRIVATE_IMAGE, "image/private");
        put(TYPE_AUDIO, "audio/normal");
        put(TYPE_PRIVATE_VIDEO, "video/private");
        put(TYPE_GIFT, "gift/normal");
        put(TYPE_RED_PACKET, "red_packet/normal");
        put(TYPE_DIALOG_AUDIO, "dialog/audio");
        put(TYPE_DIALOG_VIDEO, "dialog/video");
        put(TYPE_TEXT_GIFT, "text/gift");
        put(TYPE_TEXT_GIFTCUPID, "text/giftcupid");
        put(TYPE_CONTENT_TIP, "tip/content");
        put(TYPE_LUCKY_BAG, "lucky_bag/normal");
        put(TYPE_GAME_FINGER, "game/finger");
        put(TYPE_GAME_DICE, "game/dice");
        put(TYPE_DYNAMIC, "dynamic/normal");
        put(TYPE_CALL, "call/tips");
        put(TYPE_LOVE_TREE, "card/love_tree");
        put(TYPE_ACTIVITY, "notify/activity");
        put(TYPE_INTERACT, "interact/normal");
        put(TYPE_SIMPLE_DIALOG, "dialog/simple");
        put(TYPE_CARD, "card/data");
    }

    /**
     * Writes the pair into both maps so the lookups in setType and initContentType stay inverse of
     * each other; a repeated code or string would break that, since only one map would drop the
     * old pair.
     */
    private static void put(int type, String contentType) {
        CONTENT_TYPES.put(type, contentType);
        TYPES.put(contentType, type);
    }

    /**
     * Row key (_id); null until the first insert, when ChatMsgDMDao.updateKeyAfterInsert sets it;
     * update() and delete() branch on it.
     */
    private Long localId;
    /**
     * Local kind, one of the TYPE_ codes or TYPE_UNKNOWN; it has its own TYPE column.
     */
    private int type;
    private int sender_id;
    private int read_status;
    /**
     * re_send and inputState have no column of their own in ChatMsgDMDao.
     */
    private boolean re_send;
    private int inputState;

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    /**
     * greenDAO's groupId property reads and writes Chat's group_id through this pair.
     */
    public int getGroupId() {
        return getGroup_id();
    }

    public void setGroupId(int groupId) {
        setGroup_id(groupId);
    }

    public int getType() {
        return type;
    }

    /**
     * Sets the local kind and the content_type that goes with it.
     */
    public void setType(int type) {
        this.type = type;
        // Example: setType(TYPE_IMAGE) on a message with no content_type also sets it to
        // image/normal. A message that already has a content_type keeps it, and TYPE_UNKNOWN or an
        // unmapped code sets type alone.
        String contentType = CONTENT_TYPES.get(type);
        if (contentType != null && TextUtils.isEmpty(getContent_type())) {
            // Goes to Chat's setter directly, so initContentType does not run and re-derive type
            // from the string just written.
            super.setContent_type(contentType);
        }
    }

    @Override
    public void setContent_type(String content_type) {
        // Type follows every content_type set through this method.
        super.setContent_type(content_type);
        initContentType();
    }

    /**
     * Takes the local kind from content_type (as the server sends it).
     */
    public void initContentType() {
        String contentType = getContent_type();
        // An empty or null content_type leaves type as it was.
        if (TextUtils.isEmpty(contentType)) {
            return;
        }
        Integer known = TYPES.get(contentType);
        // Example: video/private gives 5, while a string missing from TYPES gives TYPE_UNKNOWN,
        // which then fails every kind check below.
        this.type = known != null ? known : TYPE_UNKNOWN;
    }

    public int getSender_id() {
        return sender_id;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }

    public int getRead_status() {
        return read_status;
    }

    public void setRead_status(int read_status) {
        this.read_status = read_status;
    }

    public boolean stateIsRead() {
        // Looks at this message's stored status, unlike isRead, which tests the action of an
        // incoming receipt.
        return read_status == 3;
    }

    public boolean isRe_send() {
        return re_send;
    }

    public void setRe_send(boolean re_send) {
        this.re_send = re_send;
    }

    public int getInputState() {
        return inputState;
    }

    public void setInputState(int inputState) {
        this.inputState = inputState;
    }

    /**
     * The server's id of the message (Chat's id), not the local row key.
     */
    public String getMessage_id() {
        return getId();
    }

    // ----- kinds -----

    @Override
    public boolean isText() {
        return type == TYPE_TEXT;
    }

    @Override
    public boolean isTip() {
        return type == TYPE_TIP;
    }

    @Override
    public boolean isImage() {
        return type == TYPE_IMAGE;
    }

    public boolean isPrivateImage() {
        return type == TYPE_PRIVATE_IMAGE;
    }

    @Override
    public boolean isAudio() {
        return type == TYPE_AUDIO;
    }

    public boolean isPrivateVideo() {
        return type == TYPE_PRIVATE_VIDEO;
    }

    @Override
    public boolean isGift() {
        return type == TYPE_GIFT;
    }

    @Override
    public boolean isRedPacket() {
        return type == TYPE_RED_PACKET;
    }

    public boolean isDialogAudio() {
        return type == TYPE_DIALOG_AUDIO;
    }

    public boolean isDialogVideo() {
        return type == TYPE_DIALOG_VIDEO;
    }

    public boolean isTextGift() {
        return type == TYPE_TEXT_GIFT;
    }

    public boolean isTextGiftcupid() {
        return type == TYPE_TEXT_GIFTCUPID;
    }

    @Override
    public boolean isGameFinger() {
        return type == TYPE_GAME_FINGER;
    }

    @Override
    public boolean isGameDice() {
        return type == TYPE_GAME_DICE;
    }

    public boolean isDynamic() {
        return type == TYPE_DYNAMIC;
    }

    public boolean isCall() {
        return type == TYPE_CALL;
    }

    /** a read receipt from the other side */
    public boolean isRead() {
        // The action string, not type, decides these three checks, so a receipt can be of any
        // kind.
        return TextUtils.equals(getAction(), "read");
    }

    /** the other side has seen the conversation */
    public boolean isSee() {
        return TextUtils.equals(getAction(), "see");
    }

    /** a gift that rings the receiver */
    public boolean isRing() {
        return TextUtils.equals(getAction(), "ring");
    }

    /** not from a system account (ids 1 and 2) */
    public boolean isNormalUser() {
        return sender_id != 1 && sender_id != 2;
    }

    /** a message to show, not a receipt, recall or typing notice */
    public boolean isNormalMessage() {
        // All four tests must fail: a read or see receipt, a recall, or inputState 1 is kept out.
        return !isRead() && !isSee() && !isRecall() && inputState != 1;
    }

    // ----- content by kind -----

    private <T> T contentAs(Class<T> clazz) {
        // Null when there is no content; otherwise fastjson parses it on every call, with no cache
        // and no try, so a parse error reaches the caller.
        if (TextUtils.isEmpty(getContent())) {
            return null;
        }
        return JSON.parseObject(getContent(), clazz);
    }

    public String getTextContent() {
        Content content = contentAs(Content.class);
        // Empty string rather than null when the message has no content.
        return content == null ? "" : content.getContent();
    }

    public ActivityNotify getActivityNotify() {
        return contentAs(ActivityNotify.class);
    }

    public CallContentTips getCallContentTips() {
        return contentAs(CallContentTips.class);
    }

    public CardLoveTree getCardLoveTree() {
        return contentAs(CardLoveTree.class);
    }

    public ContentTips getContentTips() {
        return contentAs(ContentTips.class);
    }

    public DataCard getDataCard() {
        return contentAs(DataCard.class);
    }

    public UserDynamic getDynamic() {
        return contentAs(UserDynamic.class);
    }

    public InteractNormalBean getInteractNormalBean() {
        return contentAs(InteractNormalBean.class);
    }

    public ChatSimpleDialog getSimpleDialog() {
        return contentAs(ChatSimpleDialog.class);
    }

    @Override
    public TipPopup getTip_popup() {
        TipPopup popup = super.getTip_popup();
        // Chat's own tip_popup wins; the content is parsed as a TipPopup only when it is null.
        return popup != null ? popup : contentAs(TipPopup.class);
    }

    // ----- storage -----

    public static ChatMsgDMDao dao() {
        // Looked up through DaoManager on each call, so it uses the session current at that
        // moment.
        return DaoManager.instance().getSession().getChatMsgDMDao();
    }

    public static DbOperator<ChatMsgDM> dbOperator() {
        // A new DbOperator around the dao on each call.
        return new DbOperator<>(dao());
    }

    /** stores a new message; localId is set afterwards */
    public void create() {
        // greenDAO's insert calls ChatMsgDMDao.updateKeyAfterInsert, which is how localId gets the
        // new row id; call it once per message, as update() does for unsaved ones.
        dao().insert(this);
    }

    /** saves changes (stores the message when it is not stored yet) */
    public void update() {
        // Branching on localId lets update() serve both new and stored messages.
        if (localId == null) {
            create();
        } else {
            dao().update(this);
        }
    }

    public void delete() {
        // A message that was never stored is skipped.
        if (localId != null) dao().delete(this);
    }

    public static ChatMsgDM findFirstById(String id) {
        // Matches the server id column; if several rows share one id, no order is set, so which
        // row comes back is not fixed.
        if (TextUtils.isEmpty(id)) return null;
        List<ChatMsgDM> list = dao().queryBuilder().where(ChatMsgDMDao.Properties.Id.eq(id)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * A page of 20 messages of the conversation with userId, older than the offset newest ones,
     * oldest first.
     */
    public static List<ChatMsgDM> getUserMessages(int userId, int offset) {
        // Newest first, with localId breaking ties of equal created_at so pages do not overlap;
        // example: offset 0 gives the newest 20, and offset 20 gives the 20 before them.
        List<ChatMsgDM> list = dao().queryBuilder()
                .where(ChatMsgDMDao.Properties.GroupId.eq(-userId))
                .orderDesc(ChatMsgDMDao.Properties.Created_at, ChatMsgDMDao.Properties.LocalId)
                .offset(offset).limit(20).list();
        // Turned around so the page reads oldest first.
        Collections.reverse(list);
        return list;
    }

    /**
     * Up to limit messages of one kind in the conversation with userId: before = older than time,
     * newest first; else newer than time, oldest first.
     */
    public static List<ChatMsgDM> getMsgsByType(int userId, int type, long time, int limit, boolean before) {
        // Both conditions are ANDed, and the where in the branch below adds a third.
        QueryBuilder<ChatMsgDM> qb = dao().queryBuilder()
                .where(ChatMsgDMDao.Properties.GroupId.eq(-userId), ChatMsgDMDao.Properties.Type.eq(type));
        if (before) {
            // Strict lt and gt: a message whose created_at equals time falls in neither direction.
            // Example: before with limit 5 gives the five newest messages older than time.
            qb.where(ChatMsgDMDao.Properties.Created_at.lt(time)).orderDesc(ChatMsgDMDao.Properties.Created_at);
        } else {
            qb.where(ChatMsgDMDao.Properties.Created_at.gt(time)).orderAsc(ChatMsgDMDao.Properties.Created_at);
        }
        return qb.limit(limit).list();
    }

    /** every picture of the conversation with userId, oldest first */
    public static List<ChatMsgDM> getAllImageMessagesByUserId(int userId) {
        // No limit: loads every picture row of the conversation.
        return dao().queryBuilder()
                .where(ChatMsgDMDao.Properties.GroupId.eq(-userId),
                        ChatMsgDMDao.Properties.Type.in(TYPE_IMAGE, TYPE_PRIVATE_IMAGE))
                .orderAsc(ChatMsgDMDao.Properties.Created_at).list();
    }

    /** the pictures of the conversation with userId up to time (the newest 50), oldest first */
    public static List<ChatMsgDM> findRecentImagesByUserId(int userId, long time) {
        // Unlike getMsgsByType, le keeps a picture created exactly at time. Example: with 80
        // pictures up to time, the newest 50 are fetched and then reversed to oldest first.
        List<ChatMsgDM> list = dao().queryBuilder()
                .where(ChatMsgDMDao.Properties.GroupId.eq(-userId),
                        ChatMsgDMDao.Properties.Type.in(TYPE_IMAGE, TYPE_PRIVATE_IMAGE),
                        ChatMsgDMDao.Properties.Created_at.le(time))
                .orderDesc(ChatMsgDMDao.Properties.Created_at).limit(50).list();
        Collections.reverse(list);
        return list;
    }
}
