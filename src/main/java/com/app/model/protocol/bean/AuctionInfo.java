/*
 * Describes the state of one auction: a status code, an amount, a description, button text and the
 * list of participating users with their counts. canDeal combines the status with the user list to
 * decide whether a deal can be made. toString logs the scalar fields together with the
 * getExpired_at value inherited from BaseProtocol.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class AuctionInfo extends BaseProtocol {
    /**
     * 未开始
     */
    public static int STATUS_NOT_STARTED = 0;
    /**
     * 进行中
     */
    public static int STATUS_IS_SELLING = 2;
    /**
     * 待确认
     */
    public static int STATUS_SETTING_PRICE = 1;
    /**
     * 成交
     */
    public static int STATUS_SUCCESS = 4;
    /**
     * 流拍/无人参与
     */
    public static int STATUS_FAIL = 3;
    /**
     * Kept as a string, so any arithmetic on the amount means parsing it first.
     */
    private String amount;//竞拍的数额
    private String button;//按钮文字
    private String content;//描述
    private long current_at;
    /**
     * Holds one of the STATUS_ codes; a newly constructed object reads 0, which is the not-started
     * code.
     */
    private int status;//待确认：1，竞拍中：2，流拍：3，成交：4
    /**
     * May be null; canDeal treats a null list the same as an empty one.
     */
    private List<User> users;
    private int voice_room_auction_id;

    /**
     * True only when status equals STATUS_IS_SELLING (2) and at least one user is listed. For
     * example, status 2 with an empty list gives false, and status 4 with users listed also gives
     * false.
     */
    public boolean canDeal() {
        return status == STATUS_IS_SELLING && users != null && users.size() > 0;
    }

    public String getAmount() {
        return amount;
    }

    public String getButton() {
        return button;
    }

    public String getContent() {
        return content;
    }

    public long getCurrent_at() {
        return current_at;
    }

    public int getStatus() {
        return status;
    }

    public List<User> getUsers() {
        return users;
    }

    public int getVoice_room_auction_id() {
        return voice_room_auction_id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrent_at(long current_at) {
        this.current_at = current_at;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public void setVoice_room_auction_id(int voice_room_auction_id) {
        this.voice_room_auction_id = voice_room_auction_id;
    }

    @Override
    public String toString() {
        // Leaves out the users list and reads expired_at through the inherited getter, so the log
        // line shows timing without participant details.
        return "AuctionInfo{" +
                "voice_room_auction_id=" + voice_room_auction_id +
                ", status=" + status +
                ", content='" + content + '\'' +
                ", amount='" + amount + '\'' +
                ", button='" + button + '\'' +
                ", current_at=" + current_at +
                ", expired_at=" + getExpired_at() +
                '}';
    }

    /**
     * Non-static inner class, so creating one needs an enclosing AuctionInfo; each entry holds one
     * participant's id, nickname, two image URLs and an integer count.
     */
    public class User {
        private String avatar_url;
        private String image_url;
        private String nickname;
        private int num;
        private int user_id;

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getNickname() {
            return nickname;
        }

        public int getNum() {
            return num;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }
    }
}
