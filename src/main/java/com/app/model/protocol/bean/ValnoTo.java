/*
 * Holds one ValnoTo entry: identity and display data (id, name, title, icon and animation urls,
 * description, price), a list of gifts, a numeric status with its own text, timing values and a
 * scene binding. The derived checks read stored fields only: canClickRob accepts three status
 * codes, isBlindBox and isKing test type, and isPlayAnimation tests action. getChatListContent
 * builds a one-line chat label from type_text. All other members are plain getters and setters.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

import android.text.TextUtils;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class ValnoTo extends BaseProtocol {

    /**
     * Read only by isPlayAnimation within this class.
     */
    private String action;
    private String active_icon_url;
    private String client_url;
    /**
     * Held as long values, like rob_at; nothing in this class compares them with each other or
     * with the clock.
     */
    private long current_at;
    private String description;
    private List<Gift> gifts;
    private String icon_url;
    private int id;
    /**
     * Stored flag with a plain setter; no method in this class changes it.
     */
    private boolean is_selected;
    private String name;
    private int price;
    private long rank;
    private long rob_at;
    private String scene;
    private int scene_id;
    /**
     * Numeric state read by canClickRob. status_text is stored separately and is not derived from
     * this value.
     */
    private int status;
    private String status_text;
    private String svga_url;
    private String tag_url;
    private String title;
    /**
     * Compared by isBlindBox and isKing; type_text is a separate string used for the chat label.
     */
    private String type;
    private String type_text;

    /**
     * 是否可以点击抢福袋
     */
    @JSONField(serialize = false)
    public boolean canClickRob() {
        // True only for status 0, 4 or 5. For example, status 4 gives true, while 1, 2, 3 or any
        // negative value gives false. The field default is 0, so an entry whose status was never
        // set counts as clickable.
        return status == 0 || status == 4 || status == 5;
    }

    public String getAction() {
        return action;
    }

    public String getActive_icon_url() {
        return active_icon_url;
    }

    /**
     * 获取聊天列表内容
     **/
    @JSONField(serialize = false)
    public String getChatListContent() {
        // Wraps type_text in square brackets after a fixed prefix, so type_text "X" ends in [X]. A
        // null type_text is concatenated as the word null inside the brackets.
        return "召唤了[" + type_text + "]";
    }

    public String getClient_url() {
        return client_url;
    }

    public long getCurrent_at() {
        return current_at;
    }

    public String getDescription() {
        return description;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public long getRank() {
        return rank;
    }

    public long getRob_at() {
        return rob_at;
    }

    public String getScene() {
        return scene;
    }

    public int getScene_id() {
        return scene_id;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public String getTag_url() {
        return tag_url;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getType_text() {
        return type_text;
    }

    /**
     * 是否是盲盒
     **/
    @JSONField(serialize = false)
    public boolean isBlindBox() {
        // Exact, case-sensitive match on type. Because the constants differ, at most one of
        // isBlindBox and isKing can be true, and a null type makes both false.
        return TextUtils.equals("blind_box", type);
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    /**
     * Excluded from fastjson output, like the other derived checks in this class.
     */
    @JSONField(serialize = false)
    public boolean isKing() {
        return TextUtils.equals("king", type);
    }

    /**
     * 是否需要播放该动画
     **/
    @JSONField(serialize = false)
    public boolean isPlayAnimation() {
        // Checks action only and does not look at svga_url, so a true result does not guarantee
        // that an animation url is set.
        return TextUtils.equals(action, "play_animation");
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActive_icon_url(String active_icon_url) {
        this.active_icon_url = active_icon_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }

    public void setCurrent_at(long current_at) {
        this.current_at = current_at;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }

    public void setRob_at(long rob_at) {
        this.rob_at = rob_at;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setScene_id(int scene_id) {
        this.scene_id = scene_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public void setSvga_url(String svga_url) {
        this.svga_url = svga_url;
    }

    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType_text(String type_text) {
        this.type_text = type_text;
    }
}
