/*
 * Pairs two users, left and right, each with an avatar, a nickname, an int sex and an int user id,
 * and gives the pair one shared rank value text. All fields are read-only here. An unset id reads
 * as 0, which a caller cannot tell apart from an id that really is 0.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class Love extends Form {
    private String left_avatar;
    private String right_avatar;
    private String left_nickname;
    private String right_nickname;
    private int left_sex;
    private int right_sex;
    private String rank_value_text;
    private int left_user_id;
    private int right_user_id;

    public String getLeft_avatar() {
        return left_avatar;
    }

    public String getRight_avatar() {
        return right_avatar;
    }

    public String getLeft_nickname() {
        return left_nickname;
    }

    public String getRight_nickname() {
        return right_nickname;
    }

    public int getLeft_sex() {
        return left_sex;
    }

    public int getRight_sex() {
        return right_sex;
    }

    public String getRank_value_text() {
        return rank_value_text;
    }

    public int getLeft_user_id() {
        return left_user_id;
    }

    public int getRight_user_id() {
        return right_user_id;
    }
}
