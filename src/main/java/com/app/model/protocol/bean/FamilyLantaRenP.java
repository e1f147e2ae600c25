/*
 * Describes a family voice room: background and default background URLs, the owning family, room
 * type, mic mode, visitor setting, the viewer's roles, online count and lucky bags. Besides the
 * plain accessors, predicates compare the type and upper_mic_pattern strings with fixed literals
 * and turn visitor_pattern_status and role into booleans. The redirect_url and voice_room_role
 * accessors override those of LantaRenBaseP. Every derived predicate except isShowMicEmoticon
 * carries fastjson's serialize=false, so it is not written out as a property.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

import android.text.TextUtils;

import java.util.List;

/**
 * 家族语音房信息
 */
public class FamilyLantaRenP extends LantaRenBaseP {
	
	private String bg_url;
	private long gift_version_code;
	private int family_id;
	private String family_name;
	/**
	 * Read by isInsideLantaRen ("inside") and isFullLantaRen ("full"); any other value satisfies
	 * neither.
	 */
	private String type;
	private String rule_url;
	private String description;
	private int status;
	private int report_time;
	private String avatar_url;
	private String default_normal_bg_url;
	private String default_birthday_bg_url;
	private boolean is_open;
	private String redirect_url;
	private String bg_type;
	/**
	 * Mode string compared with "mic_free" and "mic_sequence". A value that matches neither, or
	 * null, makes both isMicFree and isMicSequence false.
	 */
	private String upper_mic_pattern;
	private boolean is_show_mic_emoticon;
	private List<ValnoTo> lucky_bags;
	
	/**
	 * 是否允许游客加入
	 */
	private int visitor_pattern_status;
	/**
	 * 语音房自身角色
	 */
	private int voice_room_role;
	private int voice_room_id;
	/**
	 * Kept apart from voice_room_role: isManager reads this field, not voice_room_role, and counts
	 * 1 and 2 as managers.
	 */
	private int role;
	private int mic_report_time;
	private int online_user_num;
	
	public String getBg_url() {
		return bg_url;
	}
	
	public void setBg_url(String bg_url) {
		this.bg_url = bg_url;
	}
	
	public long getGift_version_code() {
		return gift_version_code;
	}
	
	public void setGift_version_code(long gift_version_code) {
		this.gift_version_code = gift_version_code;
	}
	
	public int getFamily_id() {
		return family_id;
	}
	
	public void setFamily_id(int family_id) {
		this.family_id = family_id;
	}
	
	public String getFamily_name() {
		return family_name;
	}
	
	public void setFamily_name(String family_name) {
		this.family_name = family_name;
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * 内置语音房
	 */
	@JSONField(serialize = false)
	public boolean isInsideLantaRen() {
		// TextUtils.equals accepts null, so a missing type gives false here and in isFullLantaRen
		// rather than throwing. The match is exact and case-sensitive: only "inside" counts.
		return TextUtils.equals(this.type, "inside");
	}
	
	/**
	 * 全屏语音房
	 */
	@JSONField(serialize = false)
	public boolean isFullLantaRen() {
		return TextUtils.equals(this.type, "full");
	}
	
	public String getRule_url() {
		return rule_url;
	}
	
	public void setRule_url(String rule_url) {
		this.rule_url = rule_url;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getReport_time() {
		return report_time;
	}
	
	public void setReport_time(int report_time) {
		this.report_time = report_time;
	}
	
	public String getAvatar_url() {
		return avatar_url;
	}
	
	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}
	
	public String getDefault_normal_bg_url() {
		return default_normal_bg_url;
	}
	
	public void setDefault_normal_bg_url(String default_normal_bg_url) {
		this.default_normal_bg_url = default_normal_bg_url;
	}
	
	public String getDefault_birthday_bg_url() {
		return default_birthday_bg_url;
	}
	
	public void setDefault_birthday_bg_url(String default_birthday_bg_url) {
		this.default_birthday_bg_url = default_birthday_bg_url;
	}
	
	public boolean isIs_open() {
		return is_open;
	}
	
	public void setIs_open(boolean is_open) {
		this.is_open = is_open;
	}
	
	/**
	 * Overrides the parent accessor, but reads and writes this class's own redirect_url field.
	 */
	@Override
	public String getRedirect_url() {
		return redirect_url;
	}
	
	@Override
	public void setRedirect_url(String redirect_url) {
		this.redirect_url = redirect_url;
	}
	
	public String getBg_type() {
		return bg_type;
	}
	
	public void setBg_type(String bg_type) {
		this.bg_type = bg_type;
	}
	
	public String getUpper_mic_pattern() {
		return upper_mic_pattern;
	}
	
	public void setUpper_mic_pattern(String upper_mic_pattern) {
		this.upper_mic_pattern = upper_mic_pattern;
	}
	
	/**
	 * true - 无序上麦
	 */
	@JSONField(serialize = false)
	public boolean isMicFree(String upper_mic_pattern) {
		// Tests only the argument, which shadows the field, and ignores this object's
		// upper_mic_pattern. That lets it classify a mode string taken from elsewhere; a null
		// argument gives false.
		return TextUtils.equals("mic_free", upper_mic_pattern);
	}
	
	/**
	 * true - 无序上麦
	 */
	@JSONField(serialize = false)
	public boolean isMicFree() {
		return TextUtils.equals("mic_free", this.upper_mic_pattern);
	}
	
	/**
	 * true - 有序上麦
	 */
	@JSONField(serialize = false)
	public boolean isMicSequence(String upper_mic_pattern) {
		// Like the one-argument isMicFree, this checks only the passed value, here against
		// "mic_sequence".
		return TextUtils.equals("mic_sequence", upper_mic_pattern);
	}
	
	/**
	 * true - 有序上麦
	 */
	@JSONField(serialize = false)
	public boolean isMicSequence() {
		return TextUtils.equals("mic_sequence", this.upper_mic_pattern);
	}
	
	public boolean isIs_show_mic_emoticon() {
		return is_show_mic_emoticon;
	}
	
	public void setIs_show_mic_emoticon(boolean is_show_mic_emoticon) {
		this.is_show_mic_emoticon = is_show_mic_emoticon;
	}
	
	/**
	 * Returns the same flag as isIs_show_mic_emoticon. Unlike the other derived predicates here,
	 * it has no serialize=false.
	 */
	public boolean isShowMicEmoticon() {
		return is_show_mic_emoticon;
	}
	
	public int getVisitor_pattern_status() {
		return visitor_pattern_status;
	}
	
	public void setVisitor_pattern_status(int visitor_pattern_status) {
		this.visitor_pattern_status = visitor_pattern_status;
	}
	
	/**
	 * 是否允许游客加入
	 */
	@JSONField(serialize = false)
	public boolean isAllowVisitorJoin() {
		// Only 1 allows visitors. For example, 0 (the default when unset) or 2 returns false.
		return visitor_pattern_status == 1;
	}
	
	/**
	 * Overrides the parent accessor using this class's own voice_room_role field, which isManager
	 * does not consult.
	 */
	@Override
	public int getVoice_room_role() {
		return voice_room_role;
	}
	
	@Override
	public void setVoice_room_role(int voice_room_role) {
		this.voice_room_role = voice_room_role;
	}
	
	/**
	 * 是否是管理
	 */
	@JSONField(serialize = false)
	public boolean isManager() {
		return role == 1 || role == 2;
	}
	
	/**
	 * 不是管理
	 */
	@JSONField(serialize = false)
	public boolean isNotManager() {
		// Plain negation, so role 0, 3 or any value other than 1 and 2 makes this true.
		return !isManager();
	}
	
	public int getVoice_room_id() {
		return voice_room_id;
	}
	
	public void setVoice_room_id(int voice_room_id) {
		this.voice_room_id = voice_room_id;
	}
	
	public int getRole() {
		return role;
	}
	
	public void setRole(int role) {
		this.role = role;
	}
	
	public List<ValnoTo> getLucky_bags() {
		return lucky_bags;
	}
	
	public void setLucky_bags(List<ValnoTo> lucky_bags) {
		this.lucky_bags = lucky_bags;
	}
	
	public int getMic_report_time() {
		return mic_report_time;
	}
	
	public void setMic_report_time(int mic_report_time) {
		this.mic_report_time = mic_report_time;
	}
	
	public int getOnline_user_num() {
		return online_user_num;
	}
	
	public void setOnline_user_num(int online_user_num) {
		this.online_user_num = online_user_num;
	}
}
