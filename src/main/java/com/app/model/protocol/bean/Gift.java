/*
 * Represents one gift as exchanged in the protocol. fastjson reads and writes the snake_case
 * fields through the getters and setters, and the two inner classes carry the nested guide and
 * custom tag objects. Most derived checks are plain string comparisons against type, from or
 * push_type. The exceptions are isMySend and isMyReceive, which compare a User id with the current
 * user held by BaseRuntimeData, and isLiveFreeTimerStopped, which combines two timestamps with the
 * client-side leftTime. None of the derived checks change any field.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

import android.text.TextUtils;

import com.app.model.BaseRuntimeData;
import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * Data bean for a single gift. Fields mirror the protocol's snake_case keys, so renaming a field
 * or its getter changes what is read and written. Methods marked with JSONField(serialize =
 * false) are derived values and are kept out of serialization.
 */
public class Gift extends BaseProtocol {

    /**
     * Held as a String, while receiver_id below is an int; this class never compares the two.
     */
    private String id;
    private String name;
    private String description;
    /**
     * The type checks below match this by exact, case-sensitive equality. Each of them returns
     * false when type is null, so an unset type counts as none of them.
     */
    private String type;
    /**
     * Read two ways: isRoomGift, isGroupGift and isFamilyGift test for a substring, while
     * isFullLantaRenGift and isRecommendHot need an exact match. So "voice_room" makes both
     * isRoomGift and isFullLantaRenGift true, whereas "all_mic" makes only isFullLantaRenGift
     * true.
     */
    private String from;
    private String image_url;
    private String svga_url;
    private String banner_svga_url;
    private String animation_url;
    private String audio_url;
    private int diamond_amount;
    private int status;
    private int price;
    private int num;
    private int surplus_num;
    private String unit;
    private String unit_text;
    private int max_amount;
    private int max_num;
    private int group_id;
    private int family_id;
    /**
     * Only "private" and "all" are recognized, by isPrivateGift and isAllGift; any other value, or
     * null, makes both checks false.
     */
    private String push_type;
    private String tag_url;
    private String click_url;
    /**
     * isLiveFreeTimerStopped compares send_at directly with current_at, so the two must be on the
     * same time scale for that check to mean anything.
     */
    private long send_at;
    private String room_id;
    private String diamond;
    private int voice_room_id;
    private int intimacy;
    private long current_at;
    private String content;
    private int highlight;
    /**
     * Stored apart from the int highlight above. Neither is derived from the other, so keeping
     * them consistent is up to whoever sets them.
     */
    private boolean is_highlight;
    /**
     * Independent of the select field further down, which has its own accessors; setting one does
     * not change the other.
     */
    private boolean is_selected;
    private String amount;
    private String title;
    private String desc;
    private String tip;
    /**
     * Two accessor pairs, isIs_bag/setIs_bag and isBag/setBag, read and write this same field.
     */
    private boolean is_bag = false;
    /**
     * Kept separately from receiver. isMyReceive looks only at the receiver object, so a set
     * receiver_id with a null receiver still reads as not received by the current user.
     */
    private int receiver_id;
    private String receiver_nickname;
    private String receiver_avatar_url;
    /**
     * receiver and sender feed isMyReceive and isMySend. A null object makes the matching check
     * false before the current user is looked up.
     */
    private User receiver;
    private User sender;
    private boolean select;
    private boolean show_custom_anim;
    private long continued_time;
    private long created_at;
    private GuideInfo guide_info;
    private CustomTagInfo custom_tag_info;
    private int noble_level;
    private String noble_frame_url;

    /**
     * The getter returns the stored list itself, or null if none was set.
     */
    private List<String> user_ids;


    /**
     * Client-side countdown state that starts at -2. Only -1 has a meaning in this class:
     * isLiveFreeTimerStopped treats it as stopped, so the initial -2 leaves the result to the
     * timestamp comparison.
     */
    private long leftTime = -2L;

    @JSONField(serialize = false)
    public long getLeftTime() {
        return leftTime;
    }

    @JSONField(serialize = false)
    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    /**
     * Nested object for the guide_info key. As a non-static inner class, each instance belongs to
     * an enclosing Gift, so code outside Gift must create one as gift.new GuideInfo().
     */
    public class GuideInfo {
        private String tag_url;
        private String name;
        private String image_url;
        private String bg_url;
        private String content;
        private String client_url;
        /**
         * Starts as true, so the guide reads as shown unless false is set.
         */
        private boolean is_show = true;

        public String getTag_url() {
            return tag_url;
        }

        public void setTag_url(String tag_url) {
            this.tag_url = tag_url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getBg_url() {
            return bg_url;
        }

        public void setBg_url(String bg_url) {
            this.bg_url = bg_url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getClient_url() {
            return client_url;
        }

        public void setClient_url(String client_url) {
            this.client_url = client_url;
        }

        public boolean isIs_show() {
            return is_show;
        }

        public void setIs_show(boolean is_show) {
            this.is_show = is_show;
        }

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public void setSvga_url(String svga_url) {
        this.svga_url = svga_url;
    }

    public String getBanner_svga_url() {
        return banner_svga_url;
    }

    public void setBanner_svga_url(String banner_svga_url) {
        this.banner_svga_url = banner_svga_url;
    }

    public String getAnimation_url() {
        return animation_url;
    }

    public void setAnimation_url(String animation_url) {
        this.animation_url = animation_url;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public int getDiamond_amount() {
        return diamond_amount;
    }

    public void setDiamond_amount(int diamond_amount) {
        this.diamond_amount = diamond_amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getSurplus_num() {
        return surplus_num;
    }

    public void setSurplus_num(int surplus_num) {
        this.surplus_num = surplus_num;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit_text() {
        return unit_text;
    }

    public void setUnit_text(String unit_text) {
        this.unit_text = unit_text;
    }

    public int getMax_amount() {
        return max_amount;
    }

    public void setMax_amount(int max_amount) {
        this.max_amount = max_amount;
    }

    public int getMax_num() {
        return max_num;
    }

    public void setMax_num(int max_num) {
        this.max_num = max_num;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getFamily_id() {
        return family_id;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public String getTag_url() {
        return tag_url;
    }

    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public long getSend_at() {
        return send_at;
    }

    public void setSend_at(long send_at) {
        this.send_at = send_at;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public int getVoice_room_id() {
        return voice_room_id;
    }

    public void setVoice_room_id(int voice_room_id) {
        this.voice_room_id = voice_room_id;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(int intimacy) {
        this.intimacy = intimacy;
    }

    public long getCurrent_at() {
        return current_at;
    }

    public void setCurrent_at(long current_at) {
        this.current_at = current_at;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getHighlight() {
        return highlight;
    }

    public void setHighlight(int highlight) {
        this.highlight = highlight;
    }

    public boolean isIs_highlight() {
        return is_highlight;
    }

    public void setIs_highlight(boolean is_highlight) {
        this.is_highlight = is_highlight;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public boolean isIs_bag() {
        return is_bag;
    }

    public void setIs_bag(boolean is_bag) {
        this.is_bag = is_bag;
    }

    public int getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(int receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getReceiver_nickname() {
        return receiver_nickname;
    }

    public void setReceiver_nickname(String receiver_nickname) {
        this.receiver_nickname = receiver_nickname;
    }

    public String getReceiver_avatar_url() {
        return receiver_avatar_url;
    }

    public void setReceiver_avatar_url(String receiver_avatar_url) {
        this.receiver_avatar_url = receiver_avatar_url;
    }

    public User getReceiver() {
        return receiver;
    }

    public void setReceiver(User receiver) {
        this.receiver = receiver;
    }

    @JSONField(serialize = false)
    public boolean isMyReceive() {
        // Evaluated left to right. A null receiver returns false at once. Otherwise
        // BaseRuntimeData must already hold a current user, whose id is compared with == against
        // the receiver's id.
        return receiver != null && receiver.getId() == BaseRuntimeData.getInstance().getUser().getId();
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    @JSONField(serialize = false)
    public boolean isMySend() {
        // Same rule as isMyReceive, applied to sender. A sender whose id equals the current user's
        // id gives true, and a null sender gives false.
        return sender != null && sender.getId() == BaseRuntimeData.getInstance().getUser().getId();
    }

    /**
     * Alias of isIs_bag over the same is_bag field; setBag likewise mirrors setIs_bag.
     */
    public boolean isBag() {
        return is_bag;
    }

    public void setBag(boolean is_bag) {
        this.is_bag = is_bag;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * 是否是普通礼物
     */
    @JSONField(serialize = false)
    public boolean isNomalGift() {
        // Constant-first equals, so a null type gives false instead of throwing. Only the exact
        // value "normal" matches; values such as "vip" or "live_free" do not.
        return "normal".equals(type);
    }

    /**
     * 是否是vip礼物
     */
    @JSONField(serialize = false)
    public boolean isVipGift() {
        return "vip".equals(type);
    }

    public boolean isShow_custom_anim() {
        return show_custom_anim;
    }

    public void setShow_custom_anim(boolean show_custom_anim) {
        this.show_custom_anim = show_custom_anim;
    }

    public long getContinued_time() {
        return continued_time;
    }

    public void setContinued_time(long continued_time) {
        this.continued_time = continued_time;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public GuideInfo getGuide_info() {
        return guide_info;
    }

    public void setGuide_info(GuideInfo guide_info) {
        this.guide_info = guide_info;
    }

    public CustomTagInfo getCustom_tag_info() {
        return custom_tag_info;
    }

    public void setCustom_tag_info(CustomTagInfo custom_tag_info) {
        this.custom_tag_info = custom_tag_info;
    }

    public List<String> getUser_ids() {
        return user_ids;
    }

    public void setUser_ids(List<String> user_ids) {
        this.user_ids = user_ids;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public void setNoble_level(int noble_level) {
        this.noble_level = noble_level;
    }

    public String getNoble_frame_url() {
        return noble_frame_url;
    }

    public void setNoble_frame_url(String noble_frame_url) {
        this.noble_frame_url = noble_frame_url;
    }

    @JSONField(serialize = false)
    public boolean isPrivateGift() {
        // Exact match on push_type, so isPrivateGift and isAllGift can never both be true.
        return "private".equals(push_type);
    }

    @JSONField(serialize = false)
    public boolean isFullLantaRenGift() {
        // TextUtils.equals accepts a null from without throwing. Only exact matches count, so,
        // unlike isRoomGift, a value such as "party_room" is not accepted here.
        return TextUtils.equals(from, "voice_room") || TextUtils.equals(from, "all_mic");
    }

    @JSONField(serialize = false)
    public boolean isAllGift() {
        return "all".equals(push_type);
    }

    @JSONField(serialize = false)
    public boolean isRoomGift() {
        // The empty check is needed because contains would throw on null; an empty string also
        // returns false here.
        if (TextUtils.isEmpty(from))
            return false;
        // Substring match: "voice_room", and any other from value with "room" inside it, counts as
        // a room gift, which overlaps with isFullLantaRenGift.
        return from.contains("room");
    }

    @JSONField(serialize = false)
    public boolean isGroupGift() {
        if (TextUtils.isEmpty(from))
            return false;
        // Same substring rule as isRoomGift. A from value containing both "room" and "group" makes
        // both checks true, since nothing here makes them exclusive.
        return from.contains("group");
    }

    @JSONField(serialize = false)
    public boolean isFamilyGift() {
        if (TextUtils.isEmpty(from))
            return false;
        // Like the two checks above, a from value can pass more than one of these substring tests
        // at once.
        return from.contains("family");
    }

    @JSONField(serialize = false)
    public boolean isLiveFree() {
        return TextUtils.equals(type, "live_free");
    }

    @JSONField(serialize = false)
    public boolean isLiveFreeTimerStopped() {
        // Stopped when either condition holds. With send_at 160 and leftTime -2, current_at 100
        // gives false and current_at 160 gives true. Once leftTime is set to -1 the result is true
        // whatever the timestamps say. The check does not look at type, so it does not confirm
        // isLiveFree itself.
        return current_at >= send_at || leftTime == -1L;
    }

    @JSONField(serialize = false)
    public boolean isValnoTo() {
        // Matches type "lucky_bag" exactly.
        return TextUtils.equals(type, "lucky_bag");
    }

    @JSONField(serialize = false)
    public boolean isLuckDraw() {
        return TextUtils.equals(type, "luck_draw");
    }

    @JSONField(serialize = false)
    public boolean isRedPacket() {
        return TextUtils.equals(type, "red_packet");
    }

    @JSONField(serialize = false)
    public boolean isDesignation() {
        // Exact comparison, so "designation_custom" is not a designation here; only
        // isCustomDesignation below recognizes it.
        return TextUtils.equals("designation", type);
    }

    @JSONField(serialize = false)
    public boolean isCustomDesignation() {
        return TextUtils.equals("designation_custom", type);
    }

    @JSONField(serialize = false)
    public boolean isRecommendHot() {
        // Exact match only, unlike the substring tests on from above.
        return TextUtils.equals(from, "recommend_hot");
    }

    @Override
    public String toString() {
        // Prints only a subset of the fields. price, num, sender, receiver and the nested objects
        // are left out, so this string does not show everything the object holds.
        return "Gift{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", surplus_num=" + surplus_num +
                ", image_url='" + image_url + '\'' +
                ", svga_url='" + svga_url + '\'' +
                ", created_at=" + created_at +
                ", from='" + from + '\'' +
                ", type='" + type + '\'' +
                ", push_type='" + push_type + '\'' +
                ", tag_url='" + tag_url + '\'' +
                ", banner_svga_url='" + banner_svga_url + '\'' +
                '}';
    }

    /**
     * Nested object for the custom_tag_info key. Like GuideInfo, it is a non-static inner class
     * tied to an enclosing Gift.
     */
    public class CustomTagInfo {
        private String text;
        private String color;
        private String bg_url;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getBg_url() {
            return bg_url;
        }

        public void setBg_url(String bg_url) {
            this.bg_url = bg_url;
        }
    }
}
