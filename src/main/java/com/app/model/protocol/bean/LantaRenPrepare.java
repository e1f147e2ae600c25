/*
 * Carries setup data: default notice and visitor statuses, a tip text, theme length bounds, the
 * offered types with their modes, an id and a gift version code. isSupportAuction walks every type
 * and each of its modes and reports whether any mode is auction.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class LantaRenPrepare extends BaseProtocol {
    public static String MODE_NORMAL = "normal"; // 普通模式
    public static String MODE_BIRTHDAY = "birthday"; // 寿星模式
    /**
     * MODE_AUCTION holds the same literal that LantaRenType.LantaRenMode.isAuction compares
     * against.
     */
    public static String MODE_AUCTION = "auction"; // 拍卖模式
    private int default_notice_status;
    private int default_visitor_pattern_status;
    private String tips;
    /**
     * theme_min_length and theme_max_length are only stored; this bean applies neither bound to
     * any theme text.
     */
    private int theme_min_length;
    private int theme_max_length;
    private List<LantaRenType> types;
    /**
     * Here id is a String, while LantaRen and LantaRenBaseP hold an int id.
     */
    private String id;
    private long gift_version_code;

    public int getDefault_notice_status() {
        return default_notice_status;
    }

    public int getDefault_visitor_pattern_status() {
        return default_visitor_pattern_status;
    }

    public String getTips() {
        return tips;
    }

    public int getTheme_min_length() {
        return theme_min_length;
    }

    public int getTheme_max_length() {
        return theme_max_length;
    }

    public List<LantaRenType> getTypes() {
        return types;
    }

    public String getId() {
        return id;
    }

    public long getGift_version_code() {
        return gift_version_code;
    }

    public void setDefault_notice_status(int default_notice_status) {
        this.default_notice_status = default_notice_status;
    }

    public void setDefault_visitor_pattern_status(int default_visitor_pattern_status) {
        this.default_visitor_pattern_status = default_visitor_pattern_status;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTheme_min_length(int theme_min_length) {
        this.theme_min_length = theme_min_length;
    }

    public void setTheme_max_length(int theme_max_length) {
        this.theme_max_length = theme_max_length;
    }

    public void setTypes(List<LantaRenType> types) {
        this.types = types;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGift_version_code(long gift_version_code) {
        this.gift_version_code = gift_version_code;
    }

    @JSONField(serialize = false)
    public boolean isSupportAuction() {
        // A null types list means no auction support rather than an error.
        if (types == null) {
            return false;
        }
        for (LantaRenType lantaRenType : types) {
            // Types whose modes list is null or empty are skipped, so the inner loop never walks a
            // null list. Example: types A with null modes and B with modes normal and auction
            // returns true at B's second mode.
            if (lantaRenType.getModes() == null || lantaRenType.getModes().isEmpty()) {
                continue;
            }
            for (LantaRenType.LantaRenMode lantaRenMode : lantaRenType.getModes()) {
                if (lantaRenMode.isAuction()) {
                    return true;
                }
            }
        }
        return false;
    }

}
