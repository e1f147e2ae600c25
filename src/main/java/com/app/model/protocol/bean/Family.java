/*
 * Holds one family record: identity, level, member counts, the viewer's role and status, ranking,
 * chat-screen decoration, authentication details, voice-room settings and nested objects such as
 * banners, members and the patriarch's User. Most members are plain accessors. The logic is in the
 * predicates that turn the integer codes in status and role, and the numeric string in rank, into
 * booleans, and in getLevel_icon_url, which prefers the v1 icon. Predicates marked with fastjson's
 * serialize=false are left out when the object is written as JSON. A second constructor builds a
 * partial record from a MemberGroup.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

import android.text.TextUtils;

import com.app.model.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field starts at Java's default (0, false or null) until a setter or the MemberGroup
 * constructor assigns it. The predicates below then answer from those defaults when a value was
 * never supplied, so status 0 makes isAuth true.
 */
public class Family extends BaseProtocol {
	
	/**
	 * The MemberGroup constructor fills this from getFamily_id, not from a field named id.
	 */
	private int id;
	private String name;
	private String avatar_url;
	/**
	 * Fallback icon: getLevel_icon_url returns this only when v1_level_icon_url is null or empty.
	 */
	private String level_icon_url;
	private int level;
	private int user_num;
	private int max_user_num;
	private String title;
	private String decorate_url;
	/**
	 * Integer role code read by isPatriarch (1), isElder (2), isInFamily (1 to 3) and isTourist
	 * (4). The default 0 matches none of them.
	 */
	private int role;
	private String role_text;
	/**
	 * Integer status code tested by the predicates: 0 isAuth, 2 isAlreadyIgnore, 3
	 * isAlreadyJoinFamily, 4 isExit, 5 isKickOut, 6 isFamilyDissolution. No predicate here tests
	 * 1, and each predicate checks a single value, so at most one of them is true at a time.
	 */
	private int status;
	private String status_text;
	private String descriptions;
	private int report_time;
	private String top_price_text;
	private String mention_color;
	private String contribute_avatar_url;
	private String blur_avatar_url;
	private String chat_bg_url;
	private int auth_type;
	private String auth_click_url;
	private int auth_num;
	private String auth_num_text;
	private String auth_tip_text;
	private boolean is_supported_tourist;
	/**
	 * Kept as a String, but isOnFamilyList parses it with Integer.parseInt, so when it is
	 * non-empty it must hold an integer in decimal digits.
	 */
	private String rank;
	private String rank_text;
	private String week_rank;
	private long active_score;
	private String active_score_text;
	private String update_type;
	private String action;
	/**
	 * Both lists are stored and returned by reference through their accessors, and stay null when
	 * never set.
	 */
	private List<Banner> banners;
	private List<User> members;
	
	/**
	 * These four, together with id, title, avatar_url and name, are the only fields the
	 * MemberGroup constructor copies. Every other field of a Family built that way keeps its
	 * default.
	 */
	private String user_name;
	private String user_avatar_url;
	private String from;
	private String text;
	
	private String redPacketId;
	
	// 公聊顶部显示的标签文案
	private List<String> chat_top_tags;
	/**
	 * 家族标签
	 */
	private TagInfo tag;
	/**
	 * 家族头像框信息
	 */
	private AvatarFrameInfo avatar_frame_info;
	@Deprecated
	private String avatar_frame_url;
	private Button button_info;
	private GuideInfo guide_info;
	/**
	 * 族长信息
	 */
	private User patriarch_info;
	private long gift_version_code;
	private List<ValnoTo> lucky_bags;
	/**
	 * When non-empty, this overrides level_icon_url in getLevel_icon_url.
	 */
	private String v1_level_icon_url;
	private boolean is_support_lucky_bag;
	/**
	 * 是否签到过
	 */
	private boolean sign_in;
	/**
	 * 是否加入
	 */
	private boolean is_join;
	
	private Level level_info;
	
	/**
	 * 是否开通游客模式：1开通
	 */
	private int visitor_pattern_status;
	
	private int limit_fortune_level;
	
	private int limit_charm_level;
	
	private boolean is_show_avatar_frame;
	/**
	 * 是否支持创建语音房
	 */
	private boolean can_create_voice_room;
	
	private int limit_join;
	
	private int voice_room_id;
	/**
	 * 是否支持语音房
	 */
	private boolean is_support_voice_room;
	
	/**
	 * 语音房状态
	 */
	private int voice_room_status;
	
	/**
	 * 语音房举报时间
	 */
	private int voice_room_report_time;
	
	/**
	 * 家族语音房信息
	 */
	private FamilyLantaRenP voice_room;
	
	public int getAuth_type() {
		return auth_type;
	}
	
	public void setAuth_type(int auth_type) {
		this.auth_type = auth_type;
	}
	
	public String getAuth_click_url() {
		return auth_click_url;
	}
	
	public void setAuth_click_url(String auth_click_url) {
		this.auth_click_url = auth_click_url;
	}
	
	public int getAuth_num() {
		return auth_num;
	}
	
	public void setAuth_num(int auth_num) {
		this.auth_num = auth_num;
	}
	
	public String getAuth_num_text() {
		return auth_num_text;
	}
	
	public void setAuth_num_text(String auth_num_text) {
		this.auth_num_text = auth_num_text;
	}
	
	public String getAuth_tip_text() {
		return auth_tip_text;
	}
	
	public void setAuth_tip_text(String auth_tip_text) {
		this.auth_tip_text = auth_tip_text;
	}
	
	public boolean isIs_supported_tourist() {
		return is_supported_tourist;
	}
	
	public void setIs_supported_tourist(boolean is_supported_tourist) {
		this.is_supported_tourist = is_supported_tourist;
	}
	
	public String getRank() {
		return rank;
	}
	
	public void setRank(String rank) {
		this.rank = rank;
	}
	
	public String getRank_text() {
		return rank_text;
	}
	
	public void setRank_text(String rank_text) {
		this.rank_text = rank_text;
	}
	
	public String getWeek_rank() {
		return week_rank;
	}
	
	public void setWeek_rank(String week_rank) {
		this.week_rank = week_rank;
	}
	
	public long getActive_score() {
		return active_score;
	}
	
	public void setActive_score(long active_score) {
		this.active_score = active_score;
	}
	
	public String getActive_score_text() {
		return active_score_text;
	}
	
	public void setActive_score_text(String active_score_text) {
		this.active_score_text = active_score_text;
	}
	
	public int getReport_time() {
		return report_time;
	}
	
	public void setReport_time(int report_time) {
		this.report_time = report_time;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getAvatar_url() {
		return avatar_url;
	}
	
	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}
	
	public String getUser_name() {
		return user_name;
	}
	
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	
	/**
	 * TextUtils.isEmpty treats null and "" alike, so either kind of v1 value falls back to
	 * level_icon_url. For example, v1 "" with level "icon.png" returns "icon.png".
	 * setLevel_icon_url writes only level_icon_url, so while a v1 icon is present, calling the
	 * setter and then this getter returns the v1 value, not the one just set.
	 */
	public String getLevel_icon_url() {
		if (!TextUtils.isEmpty(v1_level_icon_url)) {
			return v1_level_icon_url;
		}
		return level_icon_url;
	}
	
	public void setLevel_icon_url(String level_icon_url) {
		this.level_icon_url = level_icon_url;
	}
	
	public String getV1_level_icon_url() {
		return v1_level_icon_url;
	}
	
	public void setV1_level_icon_url(String v1_level_icon_url) {
		this.v1_level_icon_url = v1_level_icon_url;
	}
	
	public int getLevel() {
		return level;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public int getUser_num() {
		return user_num;
	}
	
	public void setUser_num(int user_num) {
		this.user_num = user_num;
	}
	
	public int getMax_user_num() {
		return max_user_num;
	}
	
	public void setMax_user_num(int max_user_num) {
		this.max_user_num = max_user_num;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getDecorate_url() {
		return decorate_url;
	}
	
	public void setDecorate_url(String decorate_url) {
		this.decorate_url = decorate_url;
	}
	
	public int getRole() {
		return role;
	}
	
	public void setRole(int role) {
		this.role = role;
	}
	
	public String getRole_text() {
		return role_text;
	}
	
	public void setRole_text(String role_text) {
		this.role_text = role_text;
	}
	
	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public String getStatus_text() {
		return status_text;
	}
	
	public void setStatus_text(String status_text) {
		this.status_text = status_text;
	}
	
	/**
	 * serialize=false keeps fastjson from writing this derived list out as a tags property.
	 */
	@JSONField(serialize = false)
	public List<TagInfo> getTags() {
		// Builds a new list on every call, holding at most the single tag. Callers therefore get
		// an empty list instead of null when no tag is set, and adding to or clearing the returned
		// list does not change the tag field.
		List<TagInfo> temp = new ArrayList<>();
		if (tag != null) {
			temp.add(tag);
		}
		return temp;
	}
	
	@JSONField(serialize = false)
	public boolean isAlreadyJoinFamily() {
		return status == 3;
	}
	
	@JSONField(serialize = false)
	public boolean isAlreadyIgnore() {
		return status == 2;
	}
	
	/**
	 * Status 0 is also the default, so any Family whose status was never set, including one made
	 * by the MemberGroup constructor, reports true here.
	 */
	@JSONField(serialize = false)
	public boolean isAuth() {
		return status == 0;
	}
	
	@JSONField(serialize = false)
	public boolean isKickOut() {
		return status == 5;
	}
	
	@JSONField(serialize = false)
	public boolean isExit() {
		return status == 4;
	}
	
	@JSONField(serialize = false)
	public boolean isFamilyDissolution() {
		return status == 6;
	}
	
	public String getDescriptions() {
		return descriptions;
	}
	
	public void setDescriptions(String descriptions) {
		this.descriptions = descriptions;
	}
	
	public String getTop_price_text() {
		return top_price_text;
	}
	
	public void setTop_price_text(String top_price_text) {
		this.top_price_text = top_price_text;
	}
	
	public String getMention_color() {
		return mention_color;
	}
	
	public void setMention_color(String mention_color) {
		this.mention_color = mention_color;
	}
	
	public String getContribute_avatar_url() {
		return contribute_avatar_url;
	}
	
	public void setContribute_avatar_url(String contribute_avatar_url) {
		this.contribute_avatar_url = contribute_avatar_url;
	}
	
	public String getBlur_avatar_url() {
		return blur_avatar_url;
	}
	
	public void setBlur_avatar_url(String blur_avatar_url) {
		this.blur_avatar_url = blur_avatar_url;
	}
	
	public String getAction() {
		return action;
	}
	
	public void setAction(String action) {
		this.action = action;
	}
	
	public String getUser_avatar_url() {
		return user_avatar_url;
	}
	
	public void setUser_avatar_url(String user_avatar_url) {
		this.user_avatar_url = user_avatar_url;
	}
	
	public String getFrom() {
		return from;
	}
	
	public void setFrom(String from) {
		this.from = from;
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	@JSONField(serialize = false)
	public boolean isInFamily() {
		// Role 3 counts as a member here but not as a manager, and role 4 (isTourist) is outside.
		// For example, role 3 gives isInFamily true and isManager false, and role 4 gives both
		// false.
		return role == 1 || role == 2 || role == 3;
	}
	
	public boolean isTourist() {
		return role == 4;
	}
	
	@JSONField(serialize = false)
	public boolean isManager() {
		// Built from the two role checks below, so changing isPatriarch or isElder changes this
		// too. It is true only for role 1 or 2.
		return isPatriarch()||isElder();
	}
	
	@JSONField(serialize = false)
	public boolean isPatriarch() {
		return role == 1;
	}
	
	@JSONField(serialize = false)
	public boolean isElder() {
		return role == 2;
	}
	
	// 排名在 1 到 5 之间
	@JSONField(serialize = false)
	public boolean isOnFamilyList() {
		// The empty check runs first, so a null or "" rank returns false without parsing.
		// Otherwise rank is parsed twice, and a value that is not an integer, such as "abc" or "
		// 3", throws NumberFormatException instead of returning false. Examples: "3" gives true,
		// while "0", "6" and "-1" give false.
		return !TextUtils.isEmpty(rank) && Integer.parseInt(rank) > 0 && Integer.parseInt(rank) < 6;
	}
	
	/**
	 * Only the exact value 1 counts as open. The default 0 and any other code return false.
	 */
	public boolean isOpenTourist() {
		return visitor_pattern_status == 1;
	}
	
	public int getVisitor_pattern_status() {
		return visitor_pattern_status;
	}
	
	public void setVisitor_pattern_status(int visitor_pattern_status) {
		this.visitor_pattern_status = visitor_pattern_status;
	}
	
	public List<String> getChat_top_tags() {
		return chat_top_tags;
	}
	
	public void setChat_top_tags(List<String> chat_top_tags) {
		this.chat_top_tags = chat_top_tags;
	}
	
	public String getChat_bg_url() {
		return chat_bg_url;
	}
	
	public void setChat_bg_url(String chat_bg_url) {
		this.chat_bg_url = chat_bg_url;
	}
	
	public TagInfo getTag() {
		return tag;
	}
	
	public void setTag(TagInfo tag) {
		this.tag = tag;
	}
	
	public AvatarFrameInfo getAvatar_frame_info() {
		return avatar_frame_info;
	}
	
	public void setAvatar_frame_info(AvatarFrameInfo avatar_frame_info) {
		this.avatar_frame_info = avatar_frame_info;
	}
	
	public Button getButton_info() {
		return button_info;
	}
	
	public void setButton_info(Button button_info) {
		this.button_info = button_info;
	}
	
	public GuideInfo getGuide_info() {
		return guide_info;
	}
	
	public void setGuide_info(GuideInfo guide_info) {
		this.guide_info = guide_info;
	}
	
	public User getPatriarch_info() {
		return patriarch_info;
	}
	
	public void setPatriarch_info(User patriarch_info) {
		this.patriarch_info = patriarch_info;
	}
	
	public List<Banner> getBanners() {
		return banners;
	}
	
	public void setBanners(List<Banner> banners) {
		this.banners = banners;
	}
	
	public List<User> getMembers() {
		return members;
	}
	
	public void setMembers(List<User> members) {
		this.members = members;
	}
	
	public long getGift_version_code() {
		return gift_version_code;
	}
	
	public void setGift_version_code(long gift_version_code) {
		this.gift_version_code = gift_version_code;
	}
	
	public List<ValnoTo> getLucky_bags() {
		return lucky_bags;
	}
	
	public void setLucky_bags(List<ValnoTo> lucky_bags) {
		this.lucky_bags = lucky_bags;
	}
	
	public boolean isIs_support_lucky_bag() {
		return is_support_lucky_bag;
	}
	
	public void setIs_support_lucky_bag(boolean is_support_lucky_bag) {
		this.is_support_lucky_bag = is_support_lucky_bag;
	}
	
	public String getUpdate_type() {
		return update_type;
	}
	
	public void setUpdate_type(String update_type) {
		this.update_type = update_type;
	}
	
	/**
	 * Copies eight fields from memberGroup and leaves the rest at their defaults, so the result
	 * has role 0 and status 0: isInFamily and isManager return false, while isAuth returns true. A
	 * null memberGroup throws NullPointerException at the first getter call.
	 */
	public Family(MemberGroup memberGroup) {
		this.id = memberGroup.getFamily_id();
		this.user_name = memberGroup.getUser_name();
		this.title = memberGroup.getTitle();
		this.user_avatar_url = memberGroup.getUser_avatar_url();
		this.avatar_url = memberGroup.getAvatar_url();
		this.text = memberGroup.getText();
		this.name = memberGroup.getName();
		this.from = memberGroup.getFrom();
	}
	
	/**
	 * Creates a record with every field at its default; callers fill it through the setters.
	 */
	public Family() {
	}
	
	public Level getLevel_info() {
		return level_info;
	}
	
	public void setLevel_info(Level level_info) {
		this.level_info = level_info;
	}
	
	public int getLimit_fortune_level() {
		return limit_fortune_level;
	}
	
	public void setLimit_fortune_level(int limit_fortune_level) {
		this.limit_fortune_level = limit_fortune_level;
	}
	
	public int getLimit_charm_level() {
		return limit_charm_level;
	}
	
	public void setLimit_charm_level(int limit_charm_level) {
		this.limit_charm_level = limit_charm_level;
	}
	
	public void setSign_in(boolean sign_in) {
		this.sign_in = sign_in;
	}
	
	public boolean isSign_in() {
		return sign_in;
	}
	
	public int getLimit_join() {
		return limit_join;
	}
	
	public void setLimit_join(int limit_join) {
		this.limit_join = limit_join;
	}
	
	public boolean isIs_show_avatar_frame() {
		return is_show_avatar_frame;
	}
	
	public void setIs_show_avatar_frame(boolean is_show_avatar_frame) {
		this.is_show_avatar_frame = is_show_avatar_frame;
	}
	
	@Deprecated
	public String getAvatar_frame_url() {
		return avatar_frame_url;
	}
	
	@Deprecated
	public void setAvatar_frame_url(String avatar_frame_url) {
		this.avatar_frame_url = avatar_frame_url;
	}
	
	public boolean isCan_create_voice_room() {
		return can_create_voice_room;
	}
	
	public void setCan_create_voice_room(boolean can_create_voice_room) {
		this.can_create_voice_room = can_create_voice_room;
	}
	
	public void setIs_join(boolean is_join) {
		this.is_join = is_join;
	}
	
	public boolean isIs_join() {
		return is_join;
	}
	
	public String getRedPacketId() {
		return redPacketId;
	}
	
	public void setRedPacketId(String redPacketId) {
		this.redPacketId = redPacketId;
	}
	
	public int getVoice_room_id() {
		return voice_room_id;
	}
	
	public void setVoice_room_id(int voice_room_id) {
		this.voice_room_id = voice_room_id;
	}
	
	public boolean isIs_support_voice_room() {
		return is_support_voice_room;
	}
	
	public void setIs_support_voice_room(boolean is_support_voice_room) {
		this.is_support_voice_room = is_support_voice_room;
	}
	
	public int getVoice_room_status() {
		return voice_room_status;
	}
	
	public void setVoice_room_status(int voice_room_status) {
		this.voice_room_status = voice_room_status;
	}
	
	public int getVoice_room_report_time() {
		return voice_room_report_time;
	}
	
	public void setVoice_room_report_time(int voice_room_report_time) {
		this.voice_room_report_time = voice_room_report_time;
	}
	
	/**
	 * Returns the nested voice-room object as stored, or null if none was set. It is separate from
	 * the flat voice_room_id, voice_room_status and voice_room_report_time fields of this class,
	 * and nothing here keeps the two in step.
	 */
	public FamilyLantaRenP getVoice_room() {
		return voice_room;
	}
	
	public void setVoice_room(FamilyLantaRenP voice_room) {
		this.voice_room = voice_room;
	}
	
}
