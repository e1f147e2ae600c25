/*
 * Carries one event message read through fastjson, where the action string names the event and the
 * other fields carry what that event needs: seat and user details, background, rank payloads, mic
 * pattern, auction data and noble decorations. Each action check compares action with its own
 * distinct literal through TextUtils.equals, so at most one of them is true for an instance, and
 * all are false when action is null. The mode checks read mode instead, isMicFree reads
 * upper_mic_pattern and isHostSeat reads number. toSeatUser projects the flat user fields of an
 * event into a new SeatUser.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

import android.text.TextUtils;

import com.app.model.protocol.AuctionBidConfigP;
import com.app.model.protocol.BaseProtocol;

public class LantaRen extends BaseProtocol {
    // 基础信息
    private String action;
    /**
     * No check in this class reads type or content; they are only stored and returned, and content
     * also shows up in toString.
     */
    private String type;
    private String mode;
    private String content;
    /**
     * status and report_time are plain ints that stay 0 when a message omits them; toString prints
     * status but not report_time.
     */
    private int status;
    private int report_time;

    private String room_notice;

    private String svga_url;
    private String emoticon_url;

    private String enter_svga_url;
    /**
     * mic_frame_url is copied into the SeatUser built by toSeatUser, while enter_svga_url stays on
     * this object only.
     */
    private String mic_frame_url;

    // 用户基础信息
    private int id;
    private int family_id;
    /**
     * num is separate from number; only number feeds isHostSeat and toSeatUser.
     */
    private int num;
    /**
     * number is the seat number tested by isHostSeat, where -1 marks the host seat; because an int
     * defaults to 0, a message without number is treated as an ordinary seat, not the host.
     */
    private int number;
    private int user_id;
    private String nickname;
    private int sex;
    private String avatar_url;
    /**
     * toSeatUser does not copy fortune_level_info or mount_info, so a SeatUser built from this
     * event lacks them.
     */
    private Level fortune_level_info;
    private Mount mount_info;
    private int score;
    private String score_text;
    private AvatarFrameInfo avatar_frame_info;

    private int inviter_id;
    /**
     * user is a nested object next to the flat user_id, nickname and avatar fields; toSeatUser
     * reads only the flat fields, never this one.
     */
    private User user;

    // 背景
    private String bg_url;
    private String bg_type;

    // 排行榜
    private RoomRank rank_info;
    /**
     * rank_info and online_rank_info are two separate rank payloads; isRankUpdate matches
     * update_rank_info and isOnlineUpdate matches update_online_rank_info, mirroring these two
     * field names.
     */
    private RoomRank online_rank_info;

    /**
     * mic_status is copied into SeatUser by toSeatUser; isChangeMicStatus does not read this field
     * but matches the action literal mic_status.
     */
    private int mic_status;

    // 上麦式
    private String upper_mic_pattern;

    // 游客讯息样式
    private int visitor_pattern_status;

    private String avatar_click_url;
    private String other_avatar_url;
    private String other_avatar_click_url;

    // 竞拍bid_config_info
    private AuctionBidConfigP bid_config_info;
    /**
     * auction_info and bid_config_info are only stored and returned; the four auction checks look
     * at action alone, not at these objects.
     */
    private AuctionInfo auction_info;
    // 贵族等级
    private String noble_frame_url;
    private String noble_icon_url;
    /**
     * Of the noble fields only noble_level is copied by toSeatUser; noble_frame_url,
     * noble_icon_url and nameplate_url stay on this object.
     */
    private int noble_level;
    private String nameplate_url;

    /**
     * JSONField(serialize = false) keeps this derived check out of serialized output.
     * Without it an isXxx getter could be written as an extra property next to the real fields.
     */
    @JSONField(serialize = false)
    public boolean isNormalMode() {
        // TextUtils.equals counts two nulls as equal, but the literal here is never null, so a
        // missing mode makes isNormalMode and isBirthdayMode both return false.
        return TextUtils.equals("normal", mode);
    }

    @JSONField(serialize = false)
    public boolean isBirthdayMode() {
        return TextUtils.equals("birthday", mode);
    }

    /**
     * The auction checks read action, not mode. LantaRenBaseP.isAuction reads mode, so the same
     * word "auction" means an event here and a room mode there.
     */
    @JSONField(serialize = false)
    public boolean isAuction() {
        return TextUtils.equals("auction", action);
    }

    @JSONField(serialize = false)
    public boolean isBidAuction() {
        // bid_auction, update_bid_auction and auction_result are literals distinct from auction,
        // so a bid message gives false from isAuction and true only from its own check.
        return TextUtils.equals("bid_auction", action);
    }

    @JSONField(serialize = false)
    public boolean isUpdateBidAuction() {
        return TextUtils.equals("update_bid_auction", action);
    }

    @JSONField(serialize = false)
    public boolean isAuctionResult() {
        return TextUtils.equals("auction_result", action);
    }

    /**
     * Builds a new SeatUser on every call from eleven flat fields, number among them, so the
     * result carries the same seat number that isHostSeat tests here; fields not listed, such as
     * mount_info, fortune_level_info and the noble URLs, are not set on it.
     */
    public SeatUser toSeatUser() {
        SeatUser mic = new SeatUser();
        mic.setAvatar_url(avatar_url);
        mic.setUser_id(user_id);
        mic.setNumber(number);
        mic.setNickname(nickname);
        mic.setSex(sex);
        mic.setMic_frame_url(mic_frame_url);
        mic.setMic_status(mic_status);
        mic.setScore(score);
        mic.setScore_text(score_text);
        mic.setNoble_level(noble_level);
        mic.setAvatar_frame_info(avatar_frame_info);
        return mic;
    }

    /**
     * The is* checks from here on have no JSONField annotation, unlike the ones above.
     * Adding the annotation would change what gets serialized.
     */
    public boolean isRoomNotice() {
        // Only action is compared; the notice text itself sits in the room_notice field and is
        // read through getRoom_notice.
        return TextUtils.equals("room_notice", action);
    }

    public boolean isUpdateDecorate() {
        return TextUtils.equals("update_decorate", action);
    }

    public boolean isOnlineUpdate() {
        return TextUtils.equals("update_online_rank_info", action);
    }

    public boolean isMicEmoticon() {
        return TextUtils.equals("mic_emoticon", action);
    }

    public boolean isMicScore() {
        return TextUtils.equals("mic_score", action);
    }

    public boolean isUpperMic() {
        return TextUtils.equals("upper_mic", action);
    }

    public boolean isMicFrameUpdate() {
        return TextUtils.equals("mic_frame_update", action);
    }

    public boolean isLowerMic() {
        return TextUtils.equals("lower_mic", action);
    }

    public boolean isClose() {
        return TextUtils.equals("close", action);
    }

    public boolean isChangeMode() {
        return TextUtils.equals("change_mode", action);
    }

    public boolean isChangeMicPattern() {
        return TextUtils.equals("change_mic_pattern", action);
    }

    public boolean isChangeMicStatus() {
        // The method name says ChangeMicStatus, but the literal matched is mic_status; changing
        // the literal changes which messages pass.
        return TextUtils.equals("mic_status", action);
    }

    public boolean isInvite() {
        return TextUtils.equals("invite", action);
    }

    public boolean isRankUpdate() {
        return TextUtils.equals("update_rank_info", action);
    }

    public boolean isTips() {
        return TextUtils.equals("tips", action);
    }

    public boolean isAuthRemind() {
        return TextUtils.equals("auth_remind", action);
    }

    public boolean isAuthResult() {
        return TextUtils.equals("auth_result", action);
    }

    // 创建包房
    public boolean isCreate() {
        return TextUtils.equals("create", action);
    }

    // 进入包房
    public boolean isEnter() {
        return TextUtils.equals("enter", action);
    }

    public boolean isChangeVisitorPatternStatus() {
        // The literal is change_visit_pattern, while the related field is visitor_pattern_status;
        // the check matches the literal exactly.
        return TextUtils.equals("change_visit_pattern", action);
    }

    // 踢人
    public boolean isKickUser() {
        return TextUtils.equals("kick_user", action);
    }

    public boolean isMicFree() {
        // This is the only check that reads upper_mic_pattern; it is true only when that field
        // equals mic_free and false when it is null.
        return TextUtils.equals("mic_free", upper_mic_pattern);
    }

    public boolean isHostSeat() {
        // Example: number -1 gives true, and number 0, the value when the message leaves it out,
        // gives false.
        return number == -1;
    }

    public String getAction() {
        return action;
    }

    public String getType() {
        return type;
    }

    public String getMode() {
        return mode;
    }

    public String getContent() {
        return content;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public int getId() {
        return id;
    }

    public int getFamily_id() {
        return family_id;
    }

    public int getNum() {
        return num;
    }

    public int getNumber() {
        return number;
    }

    @Override
    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public Level getFortune_level_info() {
        return fortune_level_info;
    }

    public Mount getMount_info() {
        return mount_info;
    }

    public int getScore() {
        return score;
    }

    public String getScore_text() {
        return score_text;
    }

    public AvatarFrameInfo getAvatar_frame_info() {
        return avatar_frame_info;
    }

    public String getBg_url() {
        return bg_url;
    }

    public String getBg_type() {
        return bg_type;
    }

    public RoomRank getRank_info() {
        return rank_info;
    }

    public RoomRank getOnline_rank_info() {
        return online_rank_info;
    }

    public int getMic_status() {
        return mic_status;
    }

    public String getEmoticon_url() {
        return emoticon_url;
    }

    public int getStatus() {
        return status;
    }

    public String getMic_frame_url() {
        return mic_frame_url;
    }

    public String getEnter_svga_url() {
        return enter_svga_url;
    }

    public String getUpper_mic_pattern() {
        return upper_mic_pattern;
    }

    public int getVisitor_pattern_status() {
        return visitor_pattern_status;
    }

    public int getInviter_id() {
        return inviter_id;
    }

    public User getUser() {
        return user;
    }

    public String getAvatar_click_url() {
        return avatar_click_url;
    }

    public String getOther_avatar_url() {
        return other_avatar_url;
    }

    public String getOther_avatar_click_url() {
        return other_avatar_click_url;
    }

    public String getRoom_notice() {
        return room_notice;
    }

    public AuctionInfo getAuction_info() {
        return auction_info;
    }

    public AuctionBidConfigP getBid_config_info() {
        return bid_config_info;
    }

    public int getReport_time() {
        return report_time;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSvga_url(String svga_url) {
        this.svga_url = svga_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setFortune_level_info(Level fortune_level_info) {
        this.fortune_level_info = fortune_level_info;
    }

    public void setMount_info(Mount mount_info) {
        this.mount_info = mount_info;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScore_text(String score_text) {
        this.score_text = score_text;
    }

    public void setAvatar_frame_info(AvatarFrameInfo frame) {
        this.avatar_frame_info = frame;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public void setBg_type(String bg_type) {
        this.bg_type = bg_type;
    }

    public void setRank_info(RoomRank rank_info) {
        this.rank_info = rank_info;
    }

    public void setOnline_rank_info(RoomRank online_rank_info) {
        this.online_rank_info = online_rank_info;
    }

    public void setMic_status(int mic_status) {
        this.mic_status = mic_status;
    }

    public void setEmoticon_url(String emoticon_url) {
        this.emoticon_url = emoticon_url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMic_frame_url(String mic_frame_url) {
        this.mic_frame_url = mic_frame_url;
    }

    public void setEnter_svga_url(String enter_svga_url) {
        this.enter_svga_url = enter_svga_url;
    }

    public void setUpper_mic_pattern(String upper_mic_pattern) {
        this.upper_mic_pattern = upper_mic_pattern;
    }

    public void setVisitor_pattern_status(int visitor_pattern_status) {
        this.visitor_pattern_status = visitor_pattern_status;
    }

    public void setInviter_id(int inviter_id) {
        this.inviter_id = inviter_id;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setAvatar_click_url(String avatar_click_url) {
        this.avatar_click_url = avatar_click_url;
    }

    public void setOther_avatar_url(String other_avatar_url) {
        this.other_avatar_url = other_avatar_url;
    }

    public void setOther_avatar_click_url(String other_avatar_click_url) {
        this.other_avatar_click_url = other_avatar_click_url;
    }

    public void setRoom_notice(String room_notice) {
        this.room_notice = room_notice;
    }

    public void setAuction_info(AuctionInfo auction_info) {
        this.auction_info = auction_info;
    }

    public void setBid_config_info(AuctionBidConfigP bid_config_info) {
        this.bid_config_info = bid_config_info;
    }

    public void setReport_time(int report_time) {
        this.report_time = report_time;
    }

    public String getNoble_frame_url() {
        return noble_frame_url;
    }

    public void setNoble_frame_url(String noble_frame_url) {
        this.noble_frame_url = noble_frame_url;
    }

    public String getNoble_icon_url() {
        return noble_icon_url;
    }

    public void setNoble_icon_url(String noble_icon_url) {
        this.noble_icon_url = noble_icon_url;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public void setNoble_level(int noble_level) {
        this.noble_level = noble_level;
    }

    public String getNameplate_url() {
        return nameplate_url;
    }

    public void setNameplate_url(String nameplate_url) {
        this.nameplate_url = nameplate_url;
    }

    @Override
    public String toString() {
        // Prints only action, the ids, the seat and user fields, mic_status, mic_frame_url,
        // content, status and inviter_id; mode, type, the other URLs and every nested object are
        // left out, so log output does not show all that the message carried.
        return "LantaRen{" +
                "action='" + action + '\'' +
                ", id=" + id +
                ", family_id=" + family_id +
                ", num=" + num +
                ", number=" + number +
                ", user_id=" + user_id +
                ", nickname='" + nickname + '\'' +
                ", sex=" + sex +
                ", avatar_url='" + avatar_url + '\'' +
                ", mic_status=" + mic_status +
                ", mic_frame_url='" + mic_frame_url + '\'' +
                ", content='" + content + '\'' +
                ", status=" + status +
                ", inviter_id=" + inviter_id +
                '}';
    }
}
