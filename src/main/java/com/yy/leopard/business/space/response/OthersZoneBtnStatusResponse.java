package com.yy.leopard.business.space.response;

import com.yy.leopard.http.model.BaseResponse;

/**
 * Answer of /zone/btnStatus: whether the chat button of another user's space is open (1).
 */
public class OthersZoneBtnStatusResponse extends BaseResponse {
    private int chatBtnStatus;

    public int getChatBtnStatus() {
        return chatBtnStatus;
    }

    public void setChatBtnStatus(int chatBtnStatus) {
        this.chatBtnStatus = chatBtnStatus;
    }
}
