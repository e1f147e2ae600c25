/*
 * Holds one group or family record, the type MessageP keeps in both its group and its family
 * fields. It stores who acted (sender, user_name, avatar fields), what happened (action), where it
 * happened (family_id, voice_room_id, action_chat_id) and what to show (title, text, content,
 * describe and the url fields). Callers branch on the boolean predicates, each comparing action or
 * type with one fixed string through TextUtils.equals, rather than reading those strings directly.
 * All other members are plain getter and setter pairs with no validation, so absent strings stay
 * null and absent numbers or flags stay 0 or false.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

import android.text.TextUtils;

import com.app.model.protocol.BaseProtocol;

public class MemberGroup extends BaseProtocol {

    /**
     * Event keyword tested by the action predicates below; a null or unrecognised value makes
     * every one of them false.
     */
    private String action;
    private String action_chat_id;
    private String avatar_url;
    // 是否可以创建语音房
    private boolean can_create_voice_room;
    // 跳转地址
    private String click_url;
    private String content;
    // 描述
    private String describe;
    private String descriptions;
    private int family_id;
    private String file_url;
    private String from;
    /**
     * Kept as a string, unlike family_id and voice_room_id, which are ints that stay 0 when never
     * set.
     */
    private String id;
    private String level_icon_url;
    /**
     * Stored as a single raw string; nothing in this class splits or parses it.
     */
    private String manager_user_ids;
    private String name;
    /**
     * Plain int with no range check; 0 is both the default and any 0 that is set explicitly, so
     * the two cannot be told apart here.
     */
    private int role;
    private User sender;
    private String text;
    private String title;
    /**
     * Second discriminator, read only by isFullLantaRen and isInsideLantaRen and independent of
     * action, so one of those can be true at the same time as an action predicate.
     */
    private String type;
    /**
     * Nested upgrade details; left null unless set, and no predicate here reads it.
     */
    private LevelUpgradeInfo upgrade_info;
    private String user_avatar_url;
    private String user_name;
    private int voice_room_id;

    public String getAction() {
        return action;
    }

    public String getAction_chat_id() {
        return action_chat_id;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getContent() {
        return content;
    }

    public String getDescribe() {
        return describe;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public int getFamily_id() {
        return family_id;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public String getLevel_icon_url() {
        return level_icon_url;
    }

    public String getManager_user_ids() {
        return manager_user_ids;
    }

    public String getName() {
        return name;
    }

    public int getRole() {
        return role;
    }

    public User getSender() {
        return sender;
    }

    public String getText() {
        return text;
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

    public String getUser_avatar_url() {
        return user_avatar_url;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getVoice_room_id() {
        return voice_room_id;
    }

    /**
     * 是否是认证提醒
     **/
    public boolean isAuthRemind() {
        // Each action predicate does an exact, case-sensitive comparison against its own distinct
        // constant, so at most one can be true for a given action. For example, action "kick"
        // makes isKick true and every other action check false.
        return TextUtils.equals(action, "auth_remind");
    }

    public boolean isCan_create_voice_room() {
        return can_create_voice_room;
    }

    /**
     * 是否是取消长老
     **/
    public boolean isCancelElder() {
        return TextUtils.equals(action, "cancel_elder");
    }

    /**
     * 是否是关闭访客模式
     **/
    public boolean isCloseVisitorPattern() {
        return TextUtils.equals(action, "close_visitor_pattern");
    }

    /**
     * 是否是语音房被关闭
     **/
    public boolean isCloseLantaRen() {
        // Compares against close_voice_room, a different constant from create_voice_room, which
        // isCreateLantaRen tests, so the two never match the same action.
        return TextUtils.equals(action, "close_voice_room");
    }

    /**
     * 是否是创建语音房
     **/
    @JSONField(serialize = false)
    public boolean isCreateLantaRen() {
        return TextUtils.equals(action, "create_voice_room");
    }

    /**
     * 是否是解散家族
     **/
    public boolean isDisband() {
        return TextUtils.equals(action, "disband");
    }

    /**
     * 是否是进入
     **/
    public boolean isEnter() {
        return TextUtils.equals(action, "enter");
    }

    /**
     * 家族等级提升
     **/
    public boolean isFamilyLevelUpgrade() {
        // Checks only the action keyword; it does not look at upgrade_info, which may still be
        // null when this returns true.
        return TextUtils.equals(action, "family_level_upgrade");
    }

    /**
     * 是否是语音房满的状态
     **/
    @JSONField(serialize = false)
    public boolean isFullLantaRen() {
        // Reads type, not action, so the result does not depend on which action arrived; a null
        // type returns false.
        return TextUtils.equals(type, "full");
    }

    /**
     * 是否是语音房内
     **/
    @JSONField(serialize = false)
    public boolean isInsideLantaRen() {
        return TextUtils.equals(type, "inside");
    }

    /**
     * 是否是加入家族
     **/
    public boolean isJoin() {
        return TextUtils.equals(action, "join");
    }

    /**
     * 是否是踢出家族
     **/
    public boolean isKick() {
        return TextUtils.equals(action, "kick");
    }

    /**
     * 是否是被惩罚
     **/
    public boolean isPunish() {
        return TextUtils.equals(action, "punish");
    }

    /**
     * 是否是推荐
     **/
    public boolean isRecommend() {
        return TextUtils.equals(action, "recommend");
    }

    /**
     * 是否是设置长老
     **/
    public boolean isSetElder() {
        return TextUtils.equals(action, "set_elder");
    }

    /**
     * 是否是更新名称
     **/
    public boolean isUpdateName() {
        return TextUtils.equals(action, "update_name");
    }

    /**
     * 是否是更新贡献榜头像
     **/
    public boolean isUpdateRankAvatar() {
        // The method name mentions a rank avatar, but the constant it compares is
        // contribute_avatar.
        return TextUtils.equals(action, "contribute_avatar");
    }

    /**
     * 是否是变更角色
     **/
    public boolean isUpdateRole() {
        return TextUtils.equals(action, "update_role");
    }

    /**
     * 语音房描述更新提示
     **/
    public boolean isUpdateLantaRenDes() {
        // Matches voice_room_describe; like the other action checks, it reads only action and not
        // the describe field.
        return TextUtils.equals(action, "voice_room_describe");
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAction_chat_id(String action_chat_id) {
        this.action_chat_id = action_chat_id;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setCan_create_voice_room(boolean can_create_voice_room) {
        this.can_create_voice_room = can_create_voice_room;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel_icon_url(String level_icon_url) {
        this.level_icon_url = level_icon_url;
    }

    public void setManager_user_ids(String manager_user_ids) {
        this.manager_user_ids = manager_user_ids;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public void setText(String text) {
        this.text = text;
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

    public void setUser_avatar_url(String user_avatar_url) {
        this.user_avatar_url = user_avatar_url;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setVoice_room_id(int voice_room_id) {
        this.voice_room_id = voice_room_id;
    }

    @Override
    public String toString() {
        // Lists only nine fields: id, action, content, action_chat_id, manager_user_ids, sender,
        // family_id, click_url and file_url. Sender is appended through its own toString, and null
        // strings print as null inside the quotes.
        return "MemberGroup{" +
                "id='" + id + '\'' +
                ", action='" + action + '\'' +
                ", content='" + content + '\'' +
                ", action_chat_id='" + action_chat_id + '\'' +
                ", manager_user_ids='" + manager_user_ids + '\'' +
                ", sender=" + sender +
                ", family_id=" + family_id +
                ", click_url='" + click_url + '\'' +
                ", file_url='" + file_url + '\'' +
                '}';
    }
}
