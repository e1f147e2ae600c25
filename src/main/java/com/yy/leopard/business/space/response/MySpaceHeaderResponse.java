/*
 * Carries the server answer for the head of the user's own space: the dynamic count, head photo
 * address and nickname, through plain getters and setters. An int the answer does not fill stays
 * 0, and an unfilled String stays null.
 */
package com.yy.leopard.business.space.response;

import com.yy.leopard.http.model.BaseResponse;

/**
 * Answer of /space/myHeader: the head of the user's own space.
 */
public class MySpaceHeaderResponse extends BaseResponse {
    private int totalDynamic;
    private String userIcon;
    private String nickName;

    public int getTotalDynamic() {
        return totalDynamic;
    }

    public void setTotalDynamic(int totalDynamic) {
        this.totalDynamic = totalDynamic;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
