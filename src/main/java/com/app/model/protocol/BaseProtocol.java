/*
 * Adds fields shared by many responses, such as recharge, red packet and tip popup data, and two
 * checks that decide whether a response should raise a tip popup.
 */
package com.app.model.protocol;

import com.alibaba.fastjson.annotation.JSONField;

import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.TipPopup;

public class BaseProtocol extends CoreListProtocol {

    /**
     * These codes are instance constants, not static, and are left out when the object is written
     * to JSON.
     */
    @JSONField(serialize = false)
    public final int ErrorTipPopup = -2;
    @JSONField(serialize = false)
    public final int ErrorThrowBall = -301;
    @JSONField(serialize = false)
    public final int ErrorVideoSpeed = -302;
    @JSONField(serialize = false)
    public final int ErrorVoiceSpeed = -303;
    private String mobile;
    private Recharge recharge;
    private RedPacket red;
    private TipPopup tip_popup;
    private int user_id;

    public String getMobile() {
        return this.mobile;
    }

    public Recharge getRecharge() {
        return this.recharge;
    }

    public RedPacket getRed() {
        return this.red;
    }

    public TipPopup getTip_popup() {
        return this.tip_popup;
    }

    @Deprecated
    public int getUser_id() {
        return this.user_id;
    }

    @JSONField(serialize = false)
    public boolean isBannedTipPopupError() {
        // False when tip_popup is null or its style is null, since the literal is the receiver of
        // equals.
        return getTip_popup() != null && "block_login".equals(getTip_popup().getStyle());
    }

    public boolean isTipPopupError() {
        // Compares against -2, the same value as ErrorTipPopup, using the error code inherited
        // from the parent.
        return -2 == getError_code();
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }

    public void setRed(RedPacket redPacket) {
        this.red = redPacket;
    }

    public void setTip_popup(TipPopup tipPopup) {
        this.tip_popup = tipPopup;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

}
