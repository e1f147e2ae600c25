/*
 * Carries a server answer with an ordered list of waiting entries, on top of BaseResponse's status
 * fields. Each entry holds a user id, an icon and a nickname.
 */
package com.yy.qxqlive.multiproduct.live.response;

import com.yy.leopard.http.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Women waiting to go on a live broadcast, in order.
 */
public class ApplyWomanSortResponse extends BaseResponse {
    /**
     * Empty by default, so callers can iterate it even when the answer leaves the list out.
     */
    private List<ApplyBroadcastListBean> list = new ArrayList<>();

    public List<ApplyBroadcastListBean> getList() {
        return list;
    }

    public void setList(List<ApplyBroadcastListBean> list) {
        this.list = list;
    }

    /**
     * Also the base class of ApplyListResponse's entries, so a field added here reaches both
     * lists.
     */
    public static class ApplyBroadcastListBean {
        private long userId;
        private String userIcon;
        private String nickName;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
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
}
