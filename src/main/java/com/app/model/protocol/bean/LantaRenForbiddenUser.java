/*
 * Extends CoreUser with display text, two color strings, a family role code and a real-person
 * status, and derives checks from the two codes that are kept out of serialized output.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class LantaRenForbiddenUser extends CoreUser {
    private String content;
    private String button_color;
    private String border_color;

    // 家族职位：1族长，2长老
    private int family_role;
    // 实名认证 1:已实名认证
    private int real_person_status;

    @JSONField(serialize = false)
    public boolean isAuthIdCard() {
        // Only the value 1 counts; 0, the default, or any other code gives false.
        return real_person_status == 1;
    }

    @JSONField(serialize = false)
    public boolean isInFamily() {
        // True for role 1, 2 or 3, so role 3 counts as in a family although neither isPatriarch
        // nor isElder matches it; 0, the default, gives false.
        return family_role == 1 || family_role == 2
                || family_role == 3;
    }

    @JSONField(serialize = false)
    public boolean isPatriarch() {
        return family_role == 1;
    }

    @JSONField(serialize = false)
    public boolean isElder() {
        return family_role == 2;
    }

    public String getContent() {
        return content;
    }

    public String getButton_color() {
        return button_color;
    }

    public String getBorder_color() {
        return border_color;
    }

    public int getReal_person_status() {
        return real_person_status;
    }

    public int getFamily_role() {
        return family_role;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setButton_color(String button_color) {
        this.button_color = button_color;
    }

    public void setBorder_color(String border_color) {
        this.border_color = border_color;
    }

    public void setReal_person_status(int real_person_status) {
        this.real_person_status = real_person_status;
    }

    public void setFamily_role(int family_role) {
        this.family_role = family_role;
    }

}
