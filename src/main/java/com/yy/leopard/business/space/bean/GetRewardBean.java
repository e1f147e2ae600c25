/*
 * Carries the answer to a reward claim in two parts: UserTaskInfo, with the count and product name
 * of what was taken, and a PopupViewBean that describes the popup to show.
 */
package com.yy.leopard.business.space.bean;

import com.yy.leopard.http.model.BaseResponse;

/**
 * Answer of /task/getReward: the reward taken (what and how many) and the popup to show.
 */
public class GetRewardBean extends BaseResponse {
    /**
     * Both parts stay null until they are set, so readers should check them before use.
     */
    private UserTaskInfo userTaskInfo;
    private PopupViewBean popupView;

    public UserTaskInfo getUserTaskInfo() {
        return userTaskInfo;
    }

    public void setUserTaskInfo(UserTaskInfo userTaskInfo) {
        this.userTaskInfo = userTaskInfo;
    }

    public PopupViewBean getPopupView() {
        return popupView;
    }

    public void setPopupView(PopupViewBean popupView) {
        this.popupView = popupView;
    }

    /**
     * redPacketCount is a plain int count and productName is kept as given; neither is checked.
     */
    public static class UserTaskInfo {
        private int redPacketCount;
        private String productName;

        public int getRedPacketCount() {
            return redPacketCount;
        }

        public void setRedPacketCount(int redPacketCount) {
            this.redPacketCount = redPacketCount;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }
    }
}
