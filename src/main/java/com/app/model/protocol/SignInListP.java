package com.app.model.protocol;

import com.app.model.protocol.bean.SignIn;

import java.util.List;

public class SignInListP extends BaseProtocol {
    private String title;
    /** the days of the sign-in cycle, each with its reward (title, active_icon) */
    private List<SignIn> sign_ins;
    /** days signed in so far in the cycle */
    private int sign_in_days;
    private boolean today_signed;

    public String getTitle() {
        return title;
    }

    public List<SignIn> getSign_ins() {
        return sign_ins;
    }

    public void setSign_ins(List<SignIn> sign_ins) {
        this.sign_ins = sign_ins;
    }

    public int getSign_in_days() {
        return sign_in_days;
    }

    public void setSign_in_days(int sign_in_days) {
        this.sign_in_days = sign_in_days;
    }

    public boolean isToday_signed() {
        return today_signed;
    }

    public void setToday_signed(boolean today_signed) {
        this.today_signed = today_signed;
    }
}
