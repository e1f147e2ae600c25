/*
 * Describes one switchable menu entry by key, title and an integer status, and can tell whether
 * its key is the feed notice setting.
 */
package com.app.model.protocol;

import com.alibaba.fastjson.annotation.JSONField;

public class GeneralMenu extends BaseProtocol {

    private String key;
    private int status;
    private String title;

    public GeneralMenu() {
    }

    /**
     * Status 0 counts as closed and 1 as open; any other value is neither.
     */
    private boolean isClose() {
        return this.status == 0;
    }

    private boolean isOpen() {
        return this.status == 1;
    }

    public String getKey() {
        return this.key;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTitle() {
        return this.title;
    }

    @JSONField(serialize = false)
    public boolean isFeedNoticeStatus() {
        // A null key gives false, since the literal is the receiver of equals.
        return "feed_notice_status".equals(this.key);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public GeneralMenu(String title, String key, int status) {
        this.title = title;
        this.key = key;
        this.status = status;
    }
}
