/*
 * Carries the parsed member-chosen reply. BaseResponse supplies the shared reply fields, and this
 * class adds the offer's end time and a list of recommended users, each a nested UserInfoBean.
 */
package com.yy.leopard.business.friends.response;

import com.yy.leopard.http.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of /friends/memberChosen: the users recommended to a member and when the offer ends.
 */
public class FriendsMemberChosenResponse extends BaseResponse {
    private long expireTime;
    /**
     * Starts as an empty list, so a reply without users still gives a non-null list to iterate,
     * though the setter can store null.
     */
    private List<UserInfoBean> recommendUsers = new ArrayList<>();

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public List<UserInfoBean> getRecommendUsers() {
        return recommendUsers;
    }

    public void setRecommendUsers(List<UserInfoBean> recommendUsers) {
        this.recommendUsers = recommendUsers;
    }

    public static class UserInfoBean {
        /**
         * A numeric id here, while other beans such as VideoSquare hold user ids as strings.
         */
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
