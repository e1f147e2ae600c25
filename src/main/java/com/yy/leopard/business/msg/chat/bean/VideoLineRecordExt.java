package com.yy.leopard.business.msg.chat.bean;


/**
 * The ext of a video line record: callType 1 is a video call.
 */
public class VideoLineRecordExt {
    private int callType;
    private int duration;
    private String tips;

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
