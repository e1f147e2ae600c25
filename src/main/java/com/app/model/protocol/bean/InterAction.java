/*
 * Holds one interaction record whose action string selects its kind, while the other fields are
 * filled only as far as that kind's payload supplies them. fastjson fills the object through the
 * snake_case setters, each mapping to the JSON key of the same name, and reads it back through the
 * getters. Each isXxx kind predicate compares action with one literal, so code can branch on the
 * kind before reading the fields it needs. action is the only state those predicates share.
 * Nothing checks the input, so absent keys leave nulls, zeros and false.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

import android.text.TextUtils;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * Extends BaseProtocol and overrides its user_id accessors with the field declared here.
 */
public class InterAction extends BaseProtocol {

    /**
     * Free-form strings with no format check or trimming. A key missing from the payload leaves
     * its field null, so readers must handle null before using any of these URLs or texts.
     */
    private String content, title, sub_title, avatar_url, click_url, type,svga_url, url;

    /**
     * Null when the payload has no users key. getUsers hands back this same list, so changes made
     * through it are seen by every holder of the object.
     */
    private List<User> users;

    /**
     * All five default to 0 when absent, so a missing key cannot be told apart from an explicit
     * zero. user_id backs the overridden BaseProtocol accessors.
     */
    private int duration, ready_duration, num, status, user_id;

    /**
     * The only long among the numbers, so values above 2147483647 survive deserialization here,
     * unlike in the int fields.
     */
    private long created_at;

    /**
     * Discriminator for every action predicate below. A null action matches none of them, because
     * each literal is non-null and TextUtils.equals returns false when exactly one side is null.
     */
    private String action;

    /**
     * Read through isGuide_follow and the isIs_* getters. Each is false when its key is absent,
     * and none depends on action.
     */
    private boolean guide_follow, is_block_district,is_show_condition_friend,is_show_live_tag,is_show;

    /**
     * This and the other nested beans further down stay null unless the payload carries the
     * matching key.
     */
    private LevelUpgradeInfo upgrade_info;

    private String anchor_nickname;

    private String anchor_age_text;

    private String anchor_height_text;

    private String anchor_occupation;

    private int anchor_sex;

    private String anchor_age;

    private String dialog_id;

    private String button_content;

    private String tag_url;

    private String image_url;

    /**
     * red_packet_duration and red_packet_id default to 0 when absent. Nothing here ties them to
     * isRedpacketRain or to system_red_packet_progress.
     */
    private int red_packet_duration;

    private int red_packet_id;
    private String tip;

    private String describe;

    private int follow_me_num;

    private String icon_url;

    private int sub_tip_num;

    private NewBieTaskInfo newbie_task_info;

    /**
     * Shares the IntimacyInfo type with intimacy_upgrade_info, but the two are filled from
     * separate keys and can differ or be null independently.
     */
    private IntimacyInfo intimacy_info;

    private IntimacyInfo intimacy_upgrade_info;

    private RedPacketProgress system_red_packet_progress;

    public String getAction() {
        return action;
    }

    public String getAnchor_age() {
        return anchor_age;
    }

    public String getAnchor_age_text() {
        return anchor_age_text;
    }

    public String getAnchor_height_text() {
        return anchor_height_text;
    }

    public String getAnchor_nickname() {
        return anchor_nickname;
    }

    public String getAnchor_occupation() {
        return anchor_occupation;
    }

    public int getAnchor_sex() {
        return anchor_sex;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getButton_content() {
        return button_content;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getContent() {
        return content;
    }

    public long getCreated_at() {
        return created_at;
    }

    public String getDescribe() {
        return describe;
    }

    public String getDialog_id() {
        return dialog_id;
    }

    public int getDuration() {
        return duration;
    }

    public int getFollow_me_num() {
        return follow_me_num;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public IntimacyInfo getIntimacy_info() {
        return intimacy_info;
    }

    public IntimacyInfo getIntimacy_upgrade_info() {
        return intimacy_upgrade_info;
    }

    public NewBieTaskInfo getNewbie_task_info() {
        return newbie_task_info;
    }

    public int getNum() {
        return num;
    }

    public int getReady_duration() {
        return ready_duration;
    }

    public int getRed_packet_duration() {
        return red_packet_duration;
    }

    public int getRed_packet_id() {
        return red_packet_id;
    }

    public int getStatus() {
        return status;
    }

    public int getSub_tip_num() {
        return sub_tip_num;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public RedPacketProgress getSystem_red_packet_progress() {
        return system_red_packet_progress;
    }

    public String getTag_url() {
        return tag_url;
    }

    public String getTip() {
        return tip;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public LevelUpgradeInfo getUpgrade_info() {
        return upgrade_info;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns this class's own field, so a caller holding only a BaseProtocol reference still sees
     * the user_id set through setUser_id or the payload.
     */
    @Override
    public int getUser_id() {
        return user_id;
    }

    public List<User> getUsers() {
        return users;
    }

    /**
     * serialize=false keeps fastjson from writing this derived flag out as a blockLogin property.
     * The result is recomputed from action on each call and is case-sensitive: action
     * "block_login" gives true, while "Block_login" gives false.
     */
    @JSONField(serialize = false)
    public boolean isBlockLogin() {
        return TextUtils.equals("block_login", action);
    }

    @JSONField(serialize = false)
    public boolean isCharmUpgradePopup() {
        return TextUtils.equals("charm_level_upgrade_popup", action);
    }

    @JSONField(serialize = false)
    public boolean isCloseNewbieTaskGuide() {
        return TextUtils.equals("close_newbie_task_guide", action);
    }

    /**
     * Unlike the annotated predicates, this one carries no serialize=false, so fastjson output
     * also includes a closeOnlineParing boolean computed from action. isDailyBonus, isDisturb and
     * several others below behave the same way.
     */
    public boolean isCloseOnlineParing(){return TextUtils.equals("close_online_paring",action);}

    @JSONField(serialize = false)
    public boolean isCloseThrowBall() {
        return TextUtils.equals("close_throw_ball", action);
    }
    public boolean isDailyBonus() {
        return TextUtils.equals("daily_bonus", action);
    }
    public boolean isDisturb(){return TextUtils.equals("disturb",action);}

    @JSONField(serialize = false)
    public boolean isFastVideoGuide() {
        return TextUtils.equals("fast_video_guide", action);
    }
    @JSONField(serialize = false)
    public boolean isFeedGuide() {
        return TextUtils.equals("feed_guide", action);
    }
    public boolean isFeedNotice() {
        return TextUtils.equals("feed_notice", action);
    }

    public boolean isFollowFeedNotify() {
        return TextUtils.equals("follow_feed_notify", action);
    }

    @JSONField(serialize = false)
    public boolean isFollowLiveRemind() {
        return TextUtils.equals("follow_live_remind", action);
    }

    @JSONField(serialize = false)
    public boolean isFortuneUpgradePopup() {
        return TextUtils.equals("fortune_level_upgrade_popup", action);
    }

    public boolean isFreeChatCard() {
        return TextUtils.equals("free_chat_card", action);
    }
    @JSONField(serialize = false)
    public boolean isHomeTopNav() {
        return TextUtils.equals("home_top_nav", action);
    }

    public boolean isGuideUpdateProfile() {
        return TextUtils.equals("guide_update_profile",action);
    }

    /**
     * Plain field accessor rather than an action test. It reports the guide_follow key whatever
     * the action is.
     */
    public boolean isGuide_follow() {
        return guide_follow;
    }

    public boolean isInputtStatus() {
        return TextUtils.equals("input_status", action);
    }

    /**
     * Tests action only and does not look at intimacy_info or intimacy_upgrade_info, so it can be
     * true while both are null.
     */
    public boolean isIntimacy() {
        return TextUtils.equals("intimacy", action);
    }

    @JSONField(serialize = false)
    public boolean isInviteSeeLive() {
        return TextUtils.equals("invite_see_live", action);
    }

    /**
     * The doubled is-prefix lets fastjson strip "is" and still derive is_block_district, the same
     * key the setter maps to, so the flag round-trips under one name.
     */
    public boolean isIs_block_district() {
        return is_block_district;
    }

    public boolean isIs_show() {
        return is_show;
    }

    public boolean isIs_show_condition_friend() {
        return is_show_condition_friend;
    }

    public boolean isIs_show_live_tag() {
        return is_show_live_tag;
    }

    @JSONField(serialize = false)
    public boolean isLiveFreeTag() {
        return TextUtils.equals("show_free_tab", action);
    }
    public boolean isNewFans() {
        return TextUtils.equals("fans", action);
    }
    public boolean isNewMessageGuide() {
        return TextUtils.equals("chat_guide", action);
    }
    /**
     * True for a matching action even when newbie_task_info is null, so readers need to check the
     * nested object separately.
     */
    @JSONField(serialize = false)
    public boolean isNewbieTaskInfo() {
        return TextUtils.equals("newbie_task_info", action);
    }

    @JSONField(serialize = false)
    public boolean isRabThrowBall() {
        return TextUtils.equals("rob_throw_ball", action);
    }

    public boolean isRedpacketRain() {
        return TextUtils.equals("red_packet_rain", action);
    }
    @JSONField(serialize = false)
    public boolean isRemoveGuide() {
        return TextUtils.equals("remove_guide", action);
    }

    /**
     * The literal sits on the right here, but TextUtils.equals is symmetric, so the result matches
     * that of the other predicates.
     */
    public boolean isSuperExposure(){return TextUtils.equals(action,"super_exposure");}

    /**
     * Like isNewbieTaskInfo, this checks only action, and system_red_packet_progress may still be
     * null.
     */
    public boolean isSystemRedPacketProgress() {
        return TextUtils.equals("system_red_packet_progress", action);
    }
    public boolean isTodayFate() {
        return TextUtils.equals("today_fate", action);
    }

    public boolean isVisitor() {
        return TextUtils.equals("visitor", action);
    }
    /**
     * Replacing action re-targets all action predicates at once. For example, setting "visitor"
     * makes isVisitor true and every other action test false, since the literals all differ.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public void setAnchor_age(String anchor_age) {
        this.anchor_age = anchor_age;
    }

    public void setAnchor_age_text(String anchor_age_text) {
        this.anchor_age_text = anchor_age_text;
    }

    public void setAnchor_height_text(String anchor_height_text) {
        this.anchor_height_text = anchor_height_text;
    }

    public void setAnchor_nickname(String anchor_nickname) {
        this.anchor_nickname = anchor_nickname;
    }

    public void setAnchor_occupation(String anchor_occupation) {
        this.anchor_occupation = anchor_occupation;
    }

    public void setAnchor_sex(int anchor_sex) {
        this.anchor_sex = anchor_sex;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setButton_content(String button_content) {
        this.button_content = button_content;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setDialog_id(String dialog_id) {
        this.dialog_id = dialog_id;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFollow_me_num(int follow_me_num) {
        this.follow_me_num = follow_me_num;
    }

    public void setGuide_follow(boolean guide_follow) {
        this.guide_follow = guide_follow;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setIntimacy_info(IntimacyInfo intimacy_info) {
        this.intimacy_info = intimacy_info;
    }

    public void setIntimacy_upgrade_info(IntimacyInfo intimacy_upgrade_info) {
        this.intimacy_upgrade_info = intimacy_upgrade_info;
    }

    public void setIs_block_district(boolean is_block_district) {
        this.is_block_district = is_block_district;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }

    public void setIs_show_condition_friend(boolean is_show_condition_friend) {
        this.is_show_condition_friend = is_show_condition_friend;
    }

    public void setIs_show_live_tag(boolean is_show_live_tag) {
        this.is_show_live_tag = is_show_live_tag;
    }

    public void setNewbie_task_info(NewBieTaskInfo newbie_task_info) {
        this.newbie_task_info = newbie_task_info;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setReady_duration(int ready_duration) {
        this.ready_duration = ready_duration;
    }

    public void setRed_packet_duration(int red_packet_duration) {
        this.red_packet_duration = red_packet_duration;
    }

    public void setRed_packet_id(int red_packet_id) {
        this.red_packet_id = red_packet_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSub_tip_num(int sub_tip_num) {
        this.sub_tip_num = sub_tip_num;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setSvga_url(String svga_url) {
        this.svga_url = svga_url;
    }

    public void setSystem_red_packet_progress(RedPacketProgress system_red_packet_progress) {
        this.system_red_packet_progress = system_red_packet_progress;
    }

    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpgrade_info(LevelUpgradeInfo upgrade_info) {
        this.upgrade_info = upgrade_info;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    /**
     * Prints sixteen fields in its own order. url, svga_url, the anchor_* group, the red packet
     * fields and every nested bean other than intimacy_info are left out of log output.
     */
    @Override
    public String toString() {
        return "InterAction{" +
                "action='" + action + '\'' +
                ", created_at=" + created_at +
                ", user_id=" + user_id +
                ", status=" + status +
                ", num=" + num +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", sub_title='" + sub_title + '\'' +
                ", duration=" + duration +
                ", avatar_url='" + avatar_url + '\'' +
                ", click_url='" + click_url + '\'' +
                ", users=" + users +
                ", type='" + type + '\'' +
                ", guide_follow=" + guide_follow +
                ", dialog_id='" + dialog_id + '\'' +
                ", intimacy_info=" + intimacy_info +
                '}';
    }
}
