/*
 * Describes the audience of a voice room as a list of AudienceItem rows, each a plain holder of
 * one listener's profile and room fields. The response adds only this list to BaseResponse, and
 * the list starts empty. AudienceItem has no logic, so every value it returns is exactly what was
 * last set on it.
 */
package com.yy.leopard.business.audioroom.response;

import com.yy.leopard.http.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * The audience of a voice room.
 */
public class AudioRoomAudienceResponse extends BaseResponse {
    /**
     * Empty by default, so a reader can loop over it before any setList call. setList stores the
     * given reference as is, including null.
     */
    private List<AudienceItem> list = new ArrayList<>();

    public List<AudienceItem> getList() {
        return list;
    }

    public void setList(List<AudienceItem> list) {
        this.list = list;
    }

    /**
     * Static, so rows can be built on their own without an enclosing response instance.
     */
    public static class AudienceItem {
        private long userId;
        private String userIcon;
        private String nickName;
        private int sex;
        private int age;
        private String levelIcon;
        /**
         * role and isInvitation are raw ints with default 0. Nothing in this class maps them to
         * meanings.
         */
        private int role;
        private int isInvitation;
        private String scoreStrV2;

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

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getLevelIcon() {
            return levelIcon;
        }

        public void setLevelIcon(String levelIcon) {
            this.levelIcon = levelIcon;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public int getIsInvitation() {
            return isInvitation;
        }

        public void setIsInvitation(int isInvitation) {
            this.isInvitation = isInvitation;
        }

        public String getScoreStrV2() {
            return scoreStrV2;
        }

        public void setScoreStrV2(String scoreStrV2) {
            this.scoreStrV2 = scoreStrV2;
        }
    }
}
