/*
 * Describes one comment: the commenter's avatar, sex, nickname, noble flag and icon, the message
 * and its time text, flags such as is_landlord and is_sofa, a num string and an int id, plus
 * success and error_reason. Every field is read-only, so a comment's state changes only when the
 * object is replaced. real_person_status is a boolean here, while DataCard.Infos keeps a field of
 * the same name as an int.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;
import com.app.model.form.Form;

public class DynamicComment extends BaseProtocol {
    private String avatar_url;
    private int sex;
    private String nickname;
    private String show_at_text;
    private boolean noble;
    private String noble_icon_url;
    private boolean real_person_status;
    private boolean is_landlord;
    private String message;
    private boolean is_sofa;
    private String error_reason;
    private boolean success;
    private String num;
    private int id;

    public String getAvatar_url() {
        return avatar_url;
    }

    public int getSex() {
        return sex;
    }

    public String getNickname() {
        return nickname;
    }

    public String getShow_at_text() {
        return show_at_text;
    }

    public boolean isNoble() {
        return noble;
    }

    public String getNoble_icon_url() {
        return noble_icon_url;
    }

    public boolean isReal_person_status() {
        return real_person_status;
    }

    public boolean isIs_landlord() {
        return is_landlord;
    }

    public String getMessage() {
        return message;
    }

    public boolean isIs_sofa() {
        return is_sofa;
    }


    public String getError_reason() {
        return error_reason;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getNum() {
        return num;
    }

    public int getId() {
        return id;
    }
}
