/*
 * Holds one airdrop activity for display: its level, progress value, icon and animation URLs, and
 * the scene it belongs to. The scene checks compare scene with room and family, and isNotSameId
 * tells whether a given id differs from scene_id. shouldShowAirdrop combines the payload flag
 * is_support with isWs, which is set only through setWs. The derived checks and isWs carry
 * serialize=false, so fastjson does not write them out when the object is serialized.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

import android.text.TextUtils;

import com.app.model.protocol.BaseProtocol;

public class AirDropActivities extends BaseProtocol {
    private String id;
    private int level;
    private int status;
    private boolean is_support;
    private boolean receive_status;
    private int timeout;
    /**
     * Local-only flag, changed only by setWs; the field and its accessors are all marked
     * serialize=false so fastjson writes none of them out.
     */
    @JSONField(serialize = false)
    private boolean isWs;

    public void setReceive_status(boolean receive_status) {
        this.receive_status = receive_status;
    }

    /**
     * Starts non-null, so isLive and isFamily return false until a scene value is set.
     */
    private String scene = "";//空投的场景
    private String scene_id = "";//空投属于某一个直播间
    private String level_text;//空投的文案
    private int progress_bar;//进度条的数值
    private String level_icon_url;//空投icon的动态图
    private String level_big_icon_url;//空投引爆后的ICON的静态图
    private String level_big_icon_svga_url;//空投引爆后的ICON的动态图
    private String detonate_svga_url;//空投引爆后的弹出层
    private String status_text;//空投图标上小按钮的文案
    private boolean show_big_icon;//是否需要展示空投引爆后的ICON

    public boolean isReceive_status() {
        return receive_status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getScene_id() {
        return scene_id;
    }

    public void setScene_id(String scene_id) {
        this.scene_id = scene_id;
    }

    public String getLevel_text() {
        return level_text;
    }

    public void setLevel_text(String level_text) {
        this.level_text = level_text;
    }

    public int getProgress_bar() {
        return progress_bar;
    }

    public void setProgress_bar(int progress_bar) {
        this.progress_bar = progress_bar;
    }

    public String getLevel_icon_url() {
        return level_icon_url;
    }

    public void setLevel_icon_url(String level_icon_url) {
        this.level_icon_url = level_icon_url;
    }

    public String getLevel_big_icon_url() {
        return level_big_icon_url;
    }

    public void setLevel_big_icon_url(String level_big_icon_url) {
        this.level_big_icon_url = level_big_icon_url;
    }

    public String getLevel_big_icon_svga_url() {
        return level_big_icon_svga_url;
    }

    public void setLevel_big_icon_svga_url(String level_big_icon_svga_url) {
        this.level_big_icon_svga_url = level_big_icon_svga_url;
    }

    public String getDetonate_svga_url() {
        return detonate_svga_url;
    }

    public void setDetonate_svga_url(String detonate_svga_url) {
        this.detonate_svga_url = detonate_svga_url;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public boolean isShow_big_icon() {
        return show_big_icon;
    }

    public void setShow_big_icon(boolean show_big_icon) {
        this.show_big_icon = show_big_icon;
    }

    public boolean isIs_support() {
        return is_support;
    }

    public void setIs_support(boolean is_support) {
        this.is_support = is_support;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * 是否与传入的id不同
     * 如果不同，表明非同个直播间
     */
    @JSONField(serialize = false)
    public boolean isNotSameId(String id) {
        // Example: scene_id 42 with id 42 returns false; id 7 or a null id returns true.
        return !TextUtils.equals(id, scene_id);
    }

    @JSONField(serialize = false)
    public boolean isLantaRen() {
        // Returns exactly isFamily, so it is true only when scene is family.
        return isFamily();
    }

    @JSONField(serialize = false)
    public boolean isLive() {
        return TextUtils.equals("room", scene);
    }

    @JSONField(serialize = false)
    public boolean isFamily() {
        return TextUtils.equals("family", scene);
    }

    @JSONField(serialize = false)
    public boolean shouldShowAirdrop() {
        // True only when is_support is true and isWs is false; once setWs(true) is called the
        // airdrop is hidden whatever is_support says.
        return is_support && !isWs;
    }

    @JSONField(serialize = false)
    public boolean isWs() {
        return isWs;
    }

    @JSONField(serialize = false)
    public void setWs(boolean ws) {
        isWs = ws;
    }
}
