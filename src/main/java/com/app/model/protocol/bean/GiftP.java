/*
 * Represents one tab of a gift listing: a title, a type string, a remind flag and three Gift lists
 * (gifts, designations and props). The type predicates each compare type exactly with one fixed
 * value, so at most one of them is true. isSelect is client-side selection state, and isEmptyBags
 * combines the bag type check with the props list.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

import android.text.TextUtils;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class GiftP extends BaseProtocol {

    private String title;
    private String type;
    private String client_url;
    /**
     * gifts, designations and props are independent lists; nothing here ties which one is filled
     * to the value of type.
     */
    private List<Gift> gifts;
    private List<Gift> designations;
    private List<Gift> props;
    private boolean is_remind;

    /**
     * Selection state that lives only on the client. The annotation here and on its accessors
     * keeps it out of serialized output.
     */
    @JSONField(serialize = false)
    private boolean isSelect;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClient_url() {
        return client_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    public List<Gift> getDesignations() {
        return designations;
    }

    public void setDesignations(List<Gift> designations) {
        this.designations = designations;
    }

    public List<Gift> getProps() {
        return props;
    }

    public void setProps(List<Gift> props) {
        this.props = props;
    }

    @JSONField(serialize = false)
    public boolean isNoble() {
        return TextUtils.equals(type, "noble");
    }

    @JSONField(serialize = false)
    public boolean isDesignation() {
        return TextUtils.equals(type, "designation");
    }

    @JSONField(serialize = false)
    public boolean isBag() {
        return TextUtils.equals(type, "bag");
    }

    @JSONField(serialize = false)
    public boolean isNormal() {
        return TextUtils.equals(type, "normal");
    }

    @JSONField(serialize = false)
    public boolean isVipGifts() {
        return TextUtils.equals(type, "vip_gifts");
    }

    @JSONField(serialize = false)
    public boolean isMore() {
        return TextUtils.equals(type, "more");
    }

    public boolean isIs_remind() {
        return is_remind;
    }

    public void setIs_remind(boolean is_remind) {
        this.is_remind = is_remind;
    }

    @JSONField(serialize = false)
    public boolean isSelect() {
        return isSelect;
    }

    @JSONField(serialize = false)
    public void setSelect(boolean select) {
        isSelect = select;
    }

    @JSONField(serialize = false)
    public boolean isEmptyBags() {
        // Checks props, not gifts. Type "bag" with props null or empty gives true, type "bag" with
        // one prop gives false, and any other type gives false even with no props.
        return isBag() && (getProps() == null || getProps().isEmpty());
    }

}
