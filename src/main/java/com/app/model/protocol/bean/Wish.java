/*
 * Carries one wish: its title, the gift it asks for, progress text and bar value, a finished flag,
 * a contributor rank list and a return way text. Every String field starts as an empty string and
 * the number fields start at 0, so a new Wish returns no null from those getters; only
 * contribute_rank starts null. select_way_text, return_way_id and gift_num carry serialize = false
 * on field, getter and setter, so they stay out of serialized output while the setters still
 * accept values.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class Wish extends BaseProtocol {
    private int id = 0;
    private String title = "";
    private List<ContributeRank> contribute_rank;
    private String gift_id = "";
    private String gift_image_url = "";
    private String gift_name = "";
    private String progress_text = "";
    /**
     * progress_bar has no initializer and is 0 until set; the bean does not bound it to any range.
     */
    private int progress_bar;
    private boolean is_finished = false;
    private String return_way_text = "";
    /**
     * Unlike return_way_text, select_way_text is left out of serialization, so a Wish written back
     * out carries the return way text but not this selection.
     */
    @JSONField(serialize = false)
    private String select_way_text = "";
    @JSONField(serialize = false)
    private int return_way_id = 0;
    @JSONField(serialize = false)
    private int gift_num = 0;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<ContributeRank> getContribute_rank() {
        return contribute_rank;
    }

    public String getGift_id() {
        return gift_id;
    }

    public String getGift_image_url() {
        return gift_image_url;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getProgress_text() {
        return progress_text;
    }

    public int getProgress_bar() {
        return progress_bar;
    }

    /**
     * With the isIs_ prefix, bean naming turns this getter into the property is_finished, which
     * matches the field name.
     */
    public boolean isIs_finished() {
        return is_finished;
    }

    public String getReturn_way_text() {
        return return_way_text;
    }

    @JSONField(serialize = false)
    public int getReturn_way_id() {
        return return_way_id;
    }

    @JSONField(serialize = false)
    public String getSelect_way_text() {
        return select_way_text;
    }

    @JSONField(serialize = false)
    public int getGift_num() {
        return gift_num;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContribute_rank(List<ContributeRank> contribute_rank) {
        this.contribute_rank = contribute_rank;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public void setGift_image_url(String gift_image_url) {
        this.gift_image_url = gift_image_url;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public void setProgress_text(String progress_text) {
        this.progress_text = progress_text;
    }

    public void setProgress_bar(int progress_bar) {
        this.progress_bar = progress_bar;
    }

    public void setIs_finished(boolean is_finished) {
        this.is_finished = is_finished;
    }

    public void setReturn_way_text(String return_way_text) {
        this.return_way_text = return_way_text;
    }

    @JSONField(serialize = false)
    public void setReturn_way_id(int return_way_id) {
        this.return_way_id = return_way_id;
    }

    @JSONField(serialize = false)
    public void setSelect_way_text(String select_way_text) {
        this.select_way_text = select_way_text;
    }

    @JSONField(serialize = false)
    public void setGift_num(int gift_num) {
        this.gift_num = gift_num;
    }
}
