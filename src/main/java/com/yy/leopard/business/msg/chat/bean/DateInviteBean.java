/*
 * Holds the parsed ext of a date invitation: an int accept flag, a title and a tip, all set and
 * read without checks.
 */
package com.yy.leopard.business.msg.chat.bean;


/**
 * The ext of a date invitation: 1 accepted.
 */
public class DateInviteBean {
    private int isAccept;
    private String title;
    private String tips;

    public int getIsAccept() {
        return isAccept;
    }

    public void setIsAccept(int isAccept) {
        this.isAccept = isAccept;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
