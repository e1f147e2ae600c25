/*
 * Describes one bid entry, the element type of AuctionHistoryP's histories list, as a bean of
 * display strings and a count with plain accessors. Because it extends BaseProtocol, every entry
 * also carries that class's error and status fields.
 */
package com.app.model.protocol;

public class AuctionHistory extends BaseProtocol {

    private String avatar_url;
    /**
     * Display text is kept as given; no field here is computed from another.
     */
    private String expired_text;
    private String image_url;
    private String nickname;
    /**
     * A primitive, so an entry without this value reads as 0 rather than null.
     */
    private int num;
    private String relation_text;

    public String getAvatar_url() {
        return this.avatar_url;
    }

    public String getExpired_text() {
        return this.expired_text;
    }

    public String getImage_url() {
        return this.image_url;
    }

    public String getNickname() {
        return this.nickname;
    }

    public int getNum() {
        return this.num;
    }

    public String getRelation_text() {
        return this.relation_text;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setExpired_text(String expired_text) {
        this.expired_text = expired_text;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRelation_text(String relation_text) {
        this.relation_text = relation_text;
    }

}
