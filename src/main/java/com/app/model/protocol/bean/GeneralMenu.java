/*
 * Represents one settings menu entry identified by a string key, with a title, an item type and an
 * integer status. Each key predicate compares key with one fixed literal.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

import com.app.model.protocol.BaseProtocol;

public class GeneralMenu extends BaseProtocol {
	
	private String title;
	private String key;
	private int item_type;
	private int status;
	
	public GeneralMenu() {
	}
	
	/**
	 * Arguments come in the order title, key, status, item_type, which differs from the field
	 * order. Swapping the two ints still compiles, but stores each value in the other's field.
	 */
	public GeneralMenu(String title, String key, int status, int item_type) {
		this.title = title;
		this.key = key;
		this.status = status;
		this.item_type = item_type;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getKey() {
		return key;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	/**
	 * Alias for item_type, the same field that getItem_type and setItem_type use.
	 */
	public int getType() {
		return item_type;
	}
	
	public void setType(int item_type) {
		this.item_type = item_type;
	}
	
	@JSONField(serialize = false)
	public boolean isFeedNoticeStatus() {
		// The literal comes first, so a null key returns false instead of throwing.
		return "feed_notice_status".equals(this.key);
	}
	
	/**
	 * 礼物svga开关
	 */
	@JSONField(serialize = false)
	public boolean isGiftSvgaStatus() {
		return "gift_svga_status".equals(this.key);
	}
	
	/**
	 * 坐骑svga开关
	 */
	@JSONField(serialize = false)
	public boolean isMountSvgaStatus() {
		return "mount_svga_status".equals(this.key);
	}
	
	@JSONField(serialize = false)
	public boolean isSpecial_effects_type() {
		return "special_effects_type".equals(this.key);
	}
	
	/**
	 * 状态:1开启,0关闭
	 */
	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 * A status other than 1 or 0 makes both isOpen and isClose false.
	 */
	private boolean isOpen() {
		return status == 1;
	}
	
	private boolean isClose() {
		return status == 0;
	}
	
	public int getItem_type() {
		return item_type;
	}
	
	public void setItem_type(int item_type) {
		this.item_type = item_type;
	}
}
