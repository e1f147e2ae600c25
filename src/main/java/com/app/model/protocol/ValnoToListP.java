/*
 * Holds a lucky-bag list response: the bags as ValnoTo items, a count, a rule address and a list
 * of second options, each with a name, a number of seconds and a selected flag.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.ValnoTo;

import java.util.List;

public class ValnoToListP extends BaseProtocol {

    private List<ValnoTo> lucky_bags;
    /**
     * 0 when absent; it is stored on its own and not kept in step with the size of lucky_bags.
     */
    private int num;
    private List<RobSecondsInfo> rob_seconds_info;
    private String rule_url;

    /**
     * This is an inner class and not static, so every instance needs an enclosing ValnoToListP;
     * building one without an outer instance fails.
     */
    public class RobSecondsInfo {

        /**
         * Each entry carries its own flag; nothing here keeps only one entry selected across the
         * list.
         */
        private boolean is_selected;
        private String name;
        /**
         * A primitive, so a missing value reads as 0 seconds.
         */
        private int seconds;

        public String getName() {
            return this.name;
        }

        public int getSeconds() {
            return this.seconds;
        }

        public boolean isIs_selected() {
            return this.is_selected;
        }

        public void setIs_selected(boolean is_selected) {
            this.is_selected = is_selected;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }
    }

    public List<ValnoTo> getLucky_bags() {
        return this.lucky_bags;
    }

    public int getNum() {
        return this.num;
    }

    public List<RobSecondsInfo> getRob_seconds_info() {
        return this.rob_seconds_info;
    }

    public String getRule_url() {
        return this.rule_url;
    }

    public void setLucky_bags(List<ValnoTo> lucky_bags) {
        this.lucky_bags = lucky_bags;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRob_seconds_info(List<RobSecondsInfo> rob_seconds_info) {
        this.rob_seconds_info = rob_seconds_info;
    }

    public void setRule_url(String rule_url) {
        this.rule_url = rule_url;
    }

}
