package com.yy.leopard.business.msg.chat.bean;


/**
 * The ext of a callback (missed call) message: 0 not handled yet.
 */
public class CallBackExt {
    private int msgState;
    private String tips;

    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
