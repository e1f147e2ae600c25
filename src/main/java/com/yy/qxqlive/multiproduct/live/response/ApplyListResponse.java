/*
 * Carries a server answer that lists applications, on top of BaseResponse's common status fields.
 * Each entry reuses the id, icon and nickname of ApplyWomanSortResponse's entry and adds age, sex,
 * status and apply time.
 */
package com.yy.qxqlive.multiproduct.live.response;

import com.yy.leopard.http.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Applications to join a host's live line.
 */
public class ApplyListResponse extends BaseResponse {
    /**
     * Starts as an empty list, so an answer without the field reads as no applications. setList
     * can still replace it with null.
     */
    private List<ApplyBroadcastListBean> list = new ArrayList<>();

    public List<ApplyBroadcastListBean> getList() {
        return list;
    }

    public void setList(List<ApplyBroadcastListBean> list) {
        this.list = list;
    }

    /** An application: the user (id, icon, nickname as in the broadcast list), with age, sex, status and when applied. */
    public static class ApplyBroadcastListBean extends ApplyWomanSortResponse.ApplyBroadcastListBean {
        private int age;
        private int sex;
        private int status;
        /**
         * Kept as the text received; nothing here parses it.
         */
        private String applyTime;

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }
    }
}
