package com.yy.leopard.business.space.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in calendar: days signed and the reward of each day.
 */
public class SignViewBean {
    private int signDays;
    private List<String> rewardList = new ArrayList<>();

    public int getSignDays() {
        return signDays;
    }

    public void setSignDays(int signDays) {
        this.signDays = signDays;
    }

    public List<String> getRewardList() {
        return rewardList;
    }

    public void setRewardList(List<String> rewardList) {
        this.rewardList = rewardList;
    }
}
