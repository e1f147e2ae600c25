package com.yy.leopard.business.fastqa.girl.response;

import com.yy.leopard.http.model.BaseResponse;

/**
 * Answer of /live/lineUpStatus: the live line of the user: 1 not open yet (liveDes says when), 2 queued, 3 no room free.
 */
public class LineUpStatusResponse extends BaseResponse {
    private int lineUpStatus;
    private String liveDes;
    private int lineUpNum;
    private String tips;

    public int getLineUpStatus() {
        return lineUpStatus;
    }

    public void setLineUpStatus(int lineUpStatus) {
        this.lineUpStatus = lineUpStatus;
    }

    public String getLiveDes() {
        return liveDes;
    }

    public void setLiveDes(String liveDes) {
        this.liveDes = liveDes;
    }

    public int getLineUpNum() {
        return lineUpNum;
    }

    public void setLineUpNum(int lineUpNum) {
        this.lineUpNum = lineUpNum;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
