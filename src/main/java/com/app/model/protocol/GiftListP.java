/*
 * Carries a gift panel response: the gift list, recent gifts, quantity options, ranks, diamond
 * balance and gift counts, plus a recharge object. Fields are set and read as stored, and nothing
 * is computed.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GiftP;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.WishChild;

import java.util.List;

public class GiftListP extends BaseProtocol {

    /**
     * A primitive int, 0 when the response omits it.
     */
    private int diamond_amount;
    private List<Gift> gift_histories;
    private List<WishChild> gift_num_list;
    /**
     * This count, user_gift_num and user_receiver_total_nums are strings, so they must be parsed
     * before any arithmetic.
     */
    private String gift_total_num;
    private List<Gift> gifts;
    private String noble_recharge_url;
    /**
     * Named in camelCase like userId, unlike the snake_case fields around it; the JSON key follows
     * the accessor name.
     */
    private String operateType;
    private List<GiftP> ranks;
    /**
     * Shadows BaseProtocol's private recharge field. The overridden getter and setter below use
     * this one, so calls made through BaseProtocol references read and write it too.
     */
    private Recharge recharge;
    private String userId;
    private String user_gift_num;
    private String user_receiver_total_nums;

    public int getDiamond_amount() {
        return this.diamond_amount;
    }

    public List<Gift> getGift_histories() {
        return this.gift_histories;
    }

    public List<WishChild> getGift_num_list() {
        return this.gift_num_list;
    }

    public String getGift_total_num() {
        return this.gift_total_num;
    }

    public List<Gift> getGifts() {
        return this.gifts;
    }

    public String getNoble_recharge_url() {
        return this.noble_recharge_url;
    }

    public String getOperateType() {
        return this.operateType;
    }

    public List<GiftP> getRanks() {
        return this.ranks;
    }

    /**
     * Returns this class's own recharge field, not the one declared in BaseProtocol.
     */
    @Override
    public Recharge getRecharge() {
        return this.recharge;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUser_gift_num() {
        return this.user_gift_num;
    }

    public String getUser_receiver_total_nums() {
        return this.user_receiver_total_nums;
    }

    public void setDiamond_amount(int diamond_amount) {
        this.diamond_amount = diamond_amount;
    }

    public void setGift_histories(List<Gift> gift_histories) {
        this.gift_histories = gift_histories;
    }

    public void setGift_num_list(List<WishChild> gift_num_list) {
        this.gift_num_list = gift_num_list;
    }

    public void setGift_total_num(String gift_total_num) {
        this.gift_total_num = gift_total_num;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    public void setNoble_recharge_url(String noble_recharge_url) {
        this.noble_recharge_url = noble_recharge_url;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public void setRanks(List<GiftP> ranks) {
        this.ranks = ranks;
    }

    /**
     * Stores into this class's field; BaseProtocol's recharge field is left unchanged.
     */
    @Override
    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUser_gift_num(String user_gift_num) {
        this.user_gift_num = user_gift_num;
    }

    public void setUser_receiver_total_nums(String user_receiver_total_nums) {
        this.user_receiver_total_nums = user_receiver_total_nums;
    }

}
