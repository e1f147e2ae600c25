/*
 * Holds the event's state code and its start time. Neither is parsed or checked here: state is a
 * raw int with default 0, and startTime is kept as text, not a time value.
 */
package com.yy.leopard.business.audioroom.response.kt;

import com.yy.leopard.http.model.BaseResponse;

/**
 * Answer of /heartmove/rankPre: the event's state before it opens.
 */
public class SummerHeartPreResponse extends BaseResponse {
    private int state;
    private String startTime;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
