/*
 * Holds a voice room's mic seats as a list of MicInfoListBean, one per seat. Each seat has its
 * index, occupant, talking state, charm value, sex, Agora user id, avatar frame and a select flag.
 * The class only stores these values; nothing here orders or checks the seats.
 */
package com.yy.leopard.business.space.bean;

import com.yy.leopard.http.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * The mic seats of a voice room.
 */
public class MicIndexInfoBean extends BaseResponse {
    /**
     * The list starts empty, so it is never null unless setMicInfoList is given null.
     */
    private List<MicInfoListBean> micInfoList = new ArrayList<>();

    public List<MicInfoListBean> getMicInfoList() {
        return micInfoList;
    }

    public void setMicInfoList(List<MicInfoListBean> micInfoList) {
        this.micInfoList = micInfoList;
    }

    /**
     * One mic seat: who sits there (userId -1 = empty), talking state, charm value and frame.
     */
    public static class MicInfoListBean {
        /**
         * index is the seat's position as it was set. Nothing here ties the order of the list to
         * it.
         */
        private int index;
        private long userId;
        private String userIcon;
        private String nickName;
        /**
         * talkStatus is stored as given; this class does not map it to states.
         */
        private int talkStatus;
        /**
         * meiLiVal is a long, so a large charm value does not overflow as an int would.
         */
        private long meiLiVal;
        private int useSex;
        /**
         * agoraUserId is an int kept apart from userId, which is a long; nothing here keeps the
         * two in step.
         */
        private int agoraUserId;
        private String avatarFrameUrl;
        /**
         * select is stored as an int flag; nothing here limits it to 0 or 1.
         */
        private int select;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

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

        public int getTalkStatus() {
            return talkStatus;
        }

        public void setTalkStatus(int talkStatus) {
            this.talkStatus = talkStatus;
        }

        public long getMeiLiVal() {
            return meiLiVal;
        }

        public void setMeiLiVal(long meiLiVal) {
            this.meiLiVal = meiLiVal;
        }

        public int getUseSex() {
            return useSex;
        }

        public void setUseSex(int useSex) {
            this.useSex = useSex;
        }

        public int getAgoraUserId() {
            return agoraUserId;
        }

        public void setAgoraUserId(int agoraUserId) {
            this.agoraUserId = agoraUserId;
        }

        public String getAvatarFrameUrl() {
            return avatarFrameUrl;
        }

        public void setAvatarFrameUrl(String avatarFrameUrl) {
            this.avatarFrameUrl = avatarFrameUrl;
        }

        public int getSelect() {
            return select;
        }

        public void setSelect(int select) {
            this.select = select;
        }
    }
}
