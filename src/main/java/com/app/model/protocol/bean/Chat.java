/*
 * Represents one chat message: sender, receiver, timing, family, group, pinning and payment
 * fields, with the payload kept as a raw string in content. content_type selects the payload kind,
 * and action marks events such as recall, mention or top; the is* predicates compare those two
 * strings exactly. Each typed getter parses content with fastjson on every call. Because nothing
 * is cached, each call returns a new object, and changes made to that object never reach content;
 * only setContent changes the payload.
 */
package com.app.model.protocol.bean;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.protocol.BaseProtocol;

import com.alibaba.fastjson.JSON;

public class Chat extends BaseProtocol {
    private String action;
    /**
     * action字段是recall的时候的消息ID
     */
    private String action_chat_id;
    private String client_seq;
    /**
     * Raw payload text, normally JSON whose shape depends on content_type. The guarded getters
     * return null when it is null or empty, and fastjson throws on malformed text.
     */
    private String content;
    private String content_type;
    /**
     * canRecall compares this with System.currentTimeMillis, so it must hold epoch milliseconds
     * for that check to work.
     */
    private long created_at;
    private String description;
    private int diamond;
    private Family family;//家族信息
    private int family_id;
    private int free_chat_num;
    private String free_chat_num_text;
    /**
     * isFromLantaRen matches only the exact value "voice_room".
     */
    private String from;//chat,voice_room...
    private int group_id;
    private String id;
    private IntimacyInfo intimacy_info;
    private boolean is_guide;
    private boolean is_near_user;//是否附近用户
    private int is_payment;
    private boolean is_visitor_family;//是否游客家族,
    private long local_id;
    /**
     * Kept apart from the mention ids inside content; isAtOwn reads only the parsed content, never
     * this field.
     */
    private String mention_ids;
    private boolean noble;
    private String noble_icon_url;
    private String noble_text;
    private User receiver;
    private User sender;
    private boolean show_quick_reply;//是否显示快捷回复按钮
    private int show_red_packet;
    private String size;
    private int status;
    private TagInfo tag;
    private String chat_placeholder;//聊天界面的占位文字,
    private ChatTag chat_tag;
    /**
     * Only the value 1 makes isSetTop return true.
     */
    private int top = 0;//是否置顶
    private long top_expired_at;
    private String top_svga_url;//置顶消息动画

    /**
     * 是否可以撤回消息,两分钟内可撤回
     */
    public boolean canRecall() {
        // The window is 2 * 60 * 1000 = 120000 ms. A message created 90000 ms ago gives true, and
        // one created exactly 120000 ms ago gives false. A created_at of 0 makes the difference
        // huge, so the result is false. A created_at ahead of the device clock gives a negative
        // difference, so the result is true.
        return (System.currentTimeMillis() - created_at) < 2 * 60 * 1000;
    }

    public String getAction() {
        return action;
    }

    public String getAction_chat_id() {
        return action_chat_id;
    }

    public Audio getAudio() {
        // Returns null for null or empty content instead of parsing it. The same guard opens every
        // typed payload getter except getRecall.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // content_type is not checked here, so any JSON object parses; keys without a matching
        // Audio field are skipped under fastjson's default settings.
        return JSON.parseObject(content, Audio.class);
    }

    public String getChat_placeholder() {
        return chat_placeholder;
    }

    public ChatTag getChat_tag() {
        return chat_tag;
    }

    public String getClient_seq() {
        return client_seq;
    }

    public String getContent() {
        return content;
    }

    /**
     * isAtOwn uses this; it reads the same content text as the other getters, taken here as a
     * mention payload.
     */
    public ContentMention getContentMention() {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return JSON.parseObject(content, ContentMention.class);
    }

    public Content getContentObject() {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return JSON.parseObject(content, Content.class);
    }

    public String getContent_type() {
        return content_type;
    }

    public long getCreated_at() {
        return created_at;
    }

    public String getDescription() {
        return description;
    }

    public int getDiamond() {
        return diamond;
    }

    public Family getFamily() {
        return family;
    }

    public int getFamily_id() {
        return family_id;
    }

    public int getFree_chat_num() {
        return free_chat_num;
    }

    public String getFree_chat_num_text() {
        return free_chat_num_text;
    }

    public String getFrom() {
        return from;
    }

    /**
     * 游戏
     */
    public Game getGame() {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return JSON.parseObject(content, Game.class);
    }

    public Gift getGift() {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Gift gift = JSON.parseObject(content, Gift.class);
        // Copies this message's sender reference onto the parsed gift, so code that holds only the
        // gift can still see who sent it.
        gift.setSender(getSender());
        return gift;
    }

    public int getGroup_id() {
        return group_id;
    }

    /**
     * 获取到的消息id
     */
    public String getId() {
        return id;
    }

    public Image getImage() {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return JSON.parseObject(content, Image.class);
    }

    public IntimacyInfo getIntimacy_info() {
        return intimacy_info;
    }

    public int getIs_payment() {
        return is_payment;
    }

    public long getLocal_id() {
        return local_id;
    }

    public ValnoTo getLuckBag() {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return JSON.parseObject(content, ValnoTo.class);
    }

    public String getMention_ids() {
        return mention_ids;
    }

    public String getNoble_icon_url() {
        return noble_icon_url;
    }

    public String getNoble_text() {
        return noble_text;
    }

    public Recall getRecall() {
        // Parses content without the empty-content check that the other payload getters use.
        return JSON.parseObject(content, Recall.class);
    }

    /**
     * content is written as a JSON string (quoted and escaped), so the old content reads back as
     * it was.
     */
    public String getRecallJson() {
        // For content {"text":"hi"}, old_content becomes the string "{\"text\":\"hi\"}", which a
        // JSON parser reads back to the original text. A null content becomes the JSON literal
        // null.
        return "{\n" +
                "        \"content\": \"您撤回了一条消息\",\n" +
                "        \"old_content\": " + JSON.toJSONString(content) + "\n" +
                "    }";
    }

    public User getReceiver() {
        return receiver;
    }

    public RedPacket getRedPacket() {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return JSON.parseObject(content, RedPacket.class);
    }

    public User getSender() {
        return sender;
    }

    public int getShow_red_packet() {
        return show_red_packet;
    }

    public String getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public TagInfo getTag() {
        return tag;
    }

    public int getTop() {
        return top;
    }

    public long getTop_expired_at() {
        return top_expired_at;
    }

    public String getTop_svga_url() {
        return top_svga_url;
    }

    public UserOnline getUserOnline() {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return JSON.parseObject(content, UserOnline.class);
    }

    public Video getVideo() {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return JSON.parseObject(content, Video.class);
    }

    /**
     * 是否@自己
     */
    public boolean isAtOwn(int id) {
        // Parses content again on each call. A null parse result, or a null or empty mention
        // array, gives false.
        ContentMention contentMention = getContentMention();
        if (contentMention != null && contentMention.getMention_ids() != null && contentMention.getMention_ids().length > 0) {
            for (String value : contentMention.getMention_ids()) {
                // The comparison is between strings, so id 42 matches only an exact "42" entry;
                // "042" or " 42" do not match.
                if (TextUtils.equals(value, "" + id)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isAudio() {
        // content_type values take a kind/variant form, and each predicate matches one full string
        // exactly; for example, audio/other matches none of them.
        return TextUtils.equals(content_type, "audio/normal");
    }

    /**
     * Distinct from isTip, which matches tip/normal, so a message is at most one of the two.
     */
    public boolean isContentTip() {
        return TextUtils.equals(content_type, "tip/content");
    }

    public boolean isFromLantaRen() {
        return TextUtils.equals("voice_room", from);
    }

    public boolean isGameDice() {
        return TextUtils.equals(content_type, "game/dice");
    }

    public boolean isGameFinger() {
        return TextUtils.equals(content_type, "game/finger");
    }

    public boolean isGift() {
        return TextUtils.equals(content_type, "gift/normal");
    }

    public boolean isImage() {
        return TextUtils.equals(content_type, "image/normal");
    }

    public boolean isIs_guide() {
        return is_guide;
    }

    public boolean isIs_near_user() {
        return is_near_user;
    }

    public boolean isIs_visitor_family() {
        return is_visitor_family;
    }

    /**
     * 是否为福袋
     */
    public boolean isValnoTo() {
        // Pairs with getLuckBag, which parses content as ValnoTo.
        return TextUtils.equals(content_type, "lucky_bag/normal");
    }

    /**
     * 是否为贵族
     */
    public boolean isNoble() {
        return noble;
    }

    /**
     * 是否开通成为VIP
     */
    public boolean isOpenVip() {
        return TextUtils.equals(action, "open_vip");
    }

    /**
     * 是否撤回
     */
    public boolean isRecall() {
        // action and content_type are separate fields, so isRecall and a content_type predicate
        // such as isText can both be true for the same message.
        return TextUtils.equals(action, "recall");
    }

    public boolean isRedPacket() {
        return TextUtils.equals(content_type, "red_packet/normal");
    }

    /**
     * 是否房间通知消息
     */
    public boolean isRoomNotify() {
        return TextUtils.equals(action, "room_notify");
    }

    public boolean isSelfSend() {
        // Needs a non-null sender, because getSender() is dereferenced directly.
        return getSender().getId() == Integer.valueOf(RuntimeData.getInstance().getUserId());
    }

    public boolean isSetTop() {
        // Only top == 1 counts; 0, which is the default, and any other value such as 2 give false.
        if (top == 1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isShow_quick_reply() {
        return show_quick_reply;
    }

    public boolean isTelevision() {
        return TextUtils.equals(action, "television");
    }

    /**
     * 是否文本消息
     */
    public boolean isText() {
        return TextUtils.equals(content_type, "text/normal");
    }

    /**
     * 是否为@消息
     */
    public boolean isTextMention() {
        // Matches the mention action; isAtOwn separately checks whether a given id appears among
        // the parsed mention ids.
        return TextUtils.equals(action, "mention");
    }

    /**
     * 是否提示消息
     */
    public boolean isTip() {
        return TextUtils.equals(content_type, "tip/normal");
    }

    public boolean isTop() {
        // True for both pinning and unpinning events; isTopPast tells them apart, so check it
        // before treating a top event as a new pin.
        return TextUtils.equals(action, "top") || TextUtils.equals(action, "remove_top");
    }

    /**
     * 是否取消置顶
     */
    public boolean isTopPast() {
        return TextUtils.equals(action, "remove_top");
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAction_chat_id(String action_chat_id) {
        this.action_chat_id = action_chat_id;
    }

    public void setChat_placeholder(String chat_placeholder) {
        this.chat_placeholder = chat_placeholder;
    }

    public void setChat_tag(ChatTag chat_tag) {
        this.chat_tag = chat_tag;
    }

    public void setClient_seq(String client_seq) {
        this.client_seq = client_seq;
    }

    /**
     * Replaces the payload; the typed getters parse it again on their next call, so no cached copy
     * can go stale.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setFamily(Family family) {
        this.family = family;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public void setFree_chat_num(int free_chat_num) {
        this.free_chat_num = free_chat_num;
    }

    public void setFree_chat_num_text(String free_chat_num_text) {
        this.free_chat_num_text = free_chat_num_text;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    /**
     * 获取到的消息id
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setIntimacy_info(IntimacyInfo intimacy_info) {
        this.intimacy_info = intimacy_info;
    }

    public void setIs_guide(boolean is_guide) {
        this.is_guide = is_guide;
    }

    public void setIs_near_user(boolean is_near_user) {
        this.is_near_user = is_near_user;
    }

    public void setIs_payment(int is_payment) {
        this.is_payment = is_payment;
    }

    public void setIs_visitor_family(boolean is_visitor_family) {
        this.is_visitor_family = is_visitor_family;
    }

    public void setLocal_id(long local_id) {
        this.local_id = local_id;
    }

    public void setMention_ids(String mention_ids) {
        this.mention_ids = mention_ids;
    }

    /**
     * 是否为贵族
     */
    public void setNoble(boolean noble) {
        this.noble = noble;
    }

    public void setNoble_icon_url(String noble_icon_url) {
        this.noble_icon_url = noble_icon_url;
    }

    public void setNoble_text(String noble_text) {
        this.noble_text = noble_text;
    }

    public void setReceiver(User receiver) {
        this.receiver = receiver;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public void setShow_quick_reply(boolean show_quick_reply) {
        this.show_quick_reply = show_quick_reply;
    }

    public void setShow_red_packet(int show_red_packet) {
        this.show_red_packet = show_red_packet;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag(TagInfo tag) {
        this.tag = tag;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setTop_expired_at(long top_expired_at) {
        this.top_expired_at = top_expired_at;
    }

    public void setTop_svga_url(String top_svga_url) {
        this.top_svga_url = top_svga_url;
    }
}
