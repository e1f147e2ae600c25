/*
 * Holds the welfare center answer: a list of other users' cash-out lines, the point balance as a
 * string, and the url of the rule page.
 */
package com.yy.leopard.business.space.bean;

import com.yy.leopard.http.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of /welfare/center: the point balance, recent cash-outs of other users and the rule page.
 */
public class WelfareBean extends BaseResponse {
    /**
     * The list starts empty, so it is never null unless setRandomWithdrawList(null) is called.
     */
    private List<String> randomWithdrawList = new ArrayList<>();
    /**
     * integral is kept as text, and no number parsing happens in this class.
     */
    private String integral;
    private String ruleUrl;

    public List<String> getRandomWithdrawList() {
        return randomWithdrawList;
    }

    public void setRandomWithdrawList(List<String> randomWithdrawList) {
        this.randomWithdrawList = randomWithdrawList;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }
}
