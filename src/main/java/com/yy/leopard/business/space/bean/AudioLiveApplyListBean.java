/*
 * Holds the server's list of users applying for a mic seat. Each applicant is a ListBean with an
 * id, avatar, nickname, level icon, an index type and a join date. It also carries BaseResponse's
 * common fields.
 */
package com.yy.leopard.business.space.bean;

import com.yy.leopard.http.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Users asking to take a mic seat.
 */
public class AudioLiveApplyListBean extends BaseResponse {
    /**
     * The list starts empty, so getList never returns null unless setList(null) is called.
     */
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One applicant. The class is static, so it can be created without an outer instance.
     */
    public static class ListBean {
        private long userId;
        private String userIcon;
        private String nickName;
        private String levelIcon;
        /**
         * indexType and joinDate are stored exactly as set; nothing in this class reads or checks
         * their values.
         */
        private int indexType;
        private String joinDate;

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

        public String getLevelIcon() {
            return levelIcon;
        }

        public void setLevelIcon(String levelIcon) {
            this.levelIcon = levelIcon;
        }

        public int getIndexType() {
            return indexType;
        }

        public void setIndexType(int indexType) {
            this.indexType = indexType;
        }

        public String getJoinDate() {
            return joinDate;
        }

        public void setJoinDate(String joinDate) {
            this.joinDate = joinDate;
        }
    }
}
