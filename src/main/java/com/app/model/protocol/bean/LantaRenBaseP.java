/*
 * Describes a room's state as one fastjson bean: id and token, mode and theme, a host seat next to
 * a list of seats, rank payloads, auction data and a voice_room_role value. The mode checks
 * compare the stored mode, and two overloads test a mode string passed by the caller instead.
 * isOnlineUserDialog is a flag that defaults to false and is annotated so serialized output leaves
 * it out.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

import android.text.TextUtils;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class LantaRenBaseP extends BaseProtocol {
    private int id;
    private String token;
    private SystemNotice system_notice;
    private String mode;
    private String theme;
    private SeatUser host;
    /**
     * mics stays null until it is set, so code that iterates it must handle null; host is a
     * separate SeatUser field next to this list.
     */
    private List<SeatUser> mics;
    /**
     * default_mic_status is a plain int, 0 when absent; nothing in this class reads it.
     */
    private int default_mic_status;
    /**
     * Despite the plural name, guest_mics holds a single SeatUser, not a list.
     */
    private SeatUser guest_mics;
    private String channel_no;
    private RoomRank online_rank_info;
    private RoomRank rank_info;
    private int auth_num;
    private AuctionInfo auction_info;
    private int voice_room_role;

    /**
     * Because the field name begins with is, its accessors are isOnlineUserDialog and
     * setOnlineUserDialog, and both carry serialize = false.
     */
    private boolean isOnlineUserDialog = false; // 在线用户弹窗标记，默认否

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public SystemNotice getSystem_notice() {
        return system_notice;
    }

    public String getMode() {
        return mode;
    }

    public String getTheme() {
        return theme;
    }

    public SeatUser getHost() {
        return host;
    }

    public List<SeatUser> getMics() {
        return mics;
    }

    public int getDefault_mic_status() {
        return default_mic_status;
    }

    public SeatUser getGuest_mics() {
        return guest_mics;
    }

    public String getChannel_no() {
        return channel_no;
    }

    public RoomRank getOnline_rank_info() {
        return online_rank_info;
    }

    public RoomRank getRank_info() {
        return rank_info;
    }

    public int getAuth_num() {
        return auth_num;
    }

    public AuctionInfo getAuction_info() {
        return auction_info;
    }

    public int getVoice_room_role() {
        return voice_room_role;
    }

    @JSONField(serialize = false)
    public boolean isNormalMode() {
        return TextUtils.equals("normal", mode);
    }

    @JSONField(serialize = false)
    public boolean isBirthdayMode() {
        return TextUtils.equals("birthday", mode);
    }

    /**
     * Unlike LantaRen.isAuction, this check compares mode, so it is true for a room in auction
     * mode.
     */
    @JSONField(serialize = false)
    public boolean isAuction() {
        return TextUtils.equals("auction", mode);
    }

    /**
     * These overloads ignore the stored mode and test the argument: isNormalMode("normal") is true
     * even while this room's mode is birthday, and a null argument gives false.
     */
    @JSONField(serialize = false)
    public boolean isNormalMode(String mode) {
        return TextUtils.equals(mode, "normal");
    }

    @JSONField(serialize = false)
    public boolean isBirthdayMode(String mode) {
        return TextUtils.equals(mode, "birthday");
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSystem_notice(SystemNotice system_notice) {
        this.system_notice = system_notice;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setHost(SeatUser host) {
        this.host = host;
    }

    public void setMics(List<SeatUser> mics) {
        this.mics = mics;
    }

    public void setDefault_mic_status(int default_mic_status) {
        this.default_mic_status = default_mic_status;
    }

    public void setGuest_mics(SeatUser guest_mics) {
        this.guest_mics = guest_mics;
    }

    public void setChannel_no(String channel_no) {
        this.channel_no = channel_no;
    }

    public void setOnline_rank_info(RoomRank online_rank_info) {
        this.online_rank_info = online_rank_info;
    }

    public void setRank_info(RoomRank rank_info) {
        this.rank_info = rank_info;
    }

    public void setAuth_num(int auth_num) {
        this.auth_num = auth_num;
    }

    public void setAuction_info(AuctionInfo auction_info) {
        this.auction_info = auction_info;
    }

    public void setVoice_room_role(int voice_room_role) {
        this.voice_room_role = voice_room_role;
    }

    @JSONField(serialize = false)
    public boolean isOnlineUserDialog() {
        return isOnlineUserDialog;
    }

    @JSONField(serialize = false)
    public void setOnlineUserDialog(boolean onlineUserDialog) {
        isOnlineUserDialog = onlineUserDialog;
    }

}
