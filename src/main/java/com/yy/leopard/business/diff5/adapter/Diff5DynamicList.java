/*
 * Wraps one dynamic post for a multi-type list. It holds the item type the adapter reads through
 * MultiItemEntity, a DynamicInfoView with the post itself, the like status, and a corner mark with
 * its target. rightJump chooses where the corner mark leads, and activityTo carries the activity
 * destination. Every field is set and read as given; no member checks or derives a value.
 */
package com.yy.leopard.business.diff5.adapter;

import com.youyuan.engine.core.adapter.entity.MultiItemEntity;
import com.yy.leopard.business.space.bean.MultiMediaBean;
import com.yy.leopard.business.user.bean.SimpleUserInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * One dynamic of the square list, as the diff5 layouts show it (itemType picks the layout by the number of pictures), with the corner mark at its right and where it leads (rightJump 1 show, 2 activity).
 */
public class Diff5DynamicList implements MultiItemEntity {
    /**
     * Has no default, so it is 0 until set, and nothing here derives it from the size of
     * dynamicFileList. Whoever builds the item must set a matching value, or the adapter is handed
     * type 0.
     */
    private int itemType;
    private DynamicInfoView dynamicInfoView;
    /**
     * A raw int with default 0; nothing here maps it to liked or not liked.
     */
    private int likeStatus;
    private String rightConer;
    /**
     * Left unset, it stays 0, which is neither of the two values listed in the class comment.
     */
    private int rightJump;
    /**
     * Passed through as text. ActionDetailActivity.openActivity takes a string of the same name
     * and stores it as an extra.
     */
    private String activityTo;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public DynamicInfoView getDynamicInfoView() {
        return dynamicInfoView;
    }

    public void setDynamicInfoView(DynamicInfoView dynamicInfoView) {
        this.dynamicInfoView = dynamicInfoView;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public String getRightConer() {
        return rightConer;
    }

    public void setRightConer(String rightConer) {
        this.rightConer = rightConer;
    }

    public int getRightJump() {
        return rightJump;
    }

    public void setRightJump(int rightJump) {
        this.rightJump = rightJump;
    }

    public String getActivityTo() {
        return activityTo;
    }

    public void setActivityTo(String activityTo) {
        this.activityTo = activityTo;
    }

    /**
     * Holds the post itself: its string id, author id, text, display time, media files, counters,
     * topic and activity links, and a SimpleUserInfo for the author.
     */
    public static class DynamicInfoView {
        private String id;
        private long userId;
        private String content;
        private String createTimeView;
        /**
         * Starts empty. The layout choice in the class comment depends on how many entries it has,
         * but itemType is not updated when this list changes.
         */
        private List<MultiMediaBean> dynamicFileList = new ArrayList<>();
        private int followStatus;
        private int likeNum;
        private int readNum;
        private int commentsNum;
        private int topType;
        /**
         * A long here. TopicDetailsActivity.openActivity takes a long and casts it to int for
         * TopicSquare, while ActionDetailActivity takes topicId as a String.
         */
        private long topicId;
        private String topicName;
        /**
         * A String, matching the activityId extra of ActionDetailActivity.openActivity.
         */
        private String activityId;
        private SimpleUserInfo simpleUserInfo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTimeView() {
            return createTimeView;
        }

        public void setCreateTimeView(String createTimeView) {
            this.createTimeView = createTimeView;
        }

        public List<MultiMediaBean> getDynamicFileList() {
            return dynamicFileList;
        }

        public void setDynamicFileList(List<MultiMediaBean> dynamicFileList) {
            this.dynamicFileList = dynamicFileList;
        }

        public int getFollowStatus() {
            return followStatus;
        }

        public void setFollowStatus(int followStatus) {
            this.followStatus = followStatus;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public int getReadNum() {
            return readNum;
        }

        public void setReadNum(int readNum) {
            this.readNum = readNum;
        }

        public int getCommentsNum() {
            return commentsNum;
        }

        public void setCommentsNum(int commentsNum) {
            this.commentsNum = commentsNum;
        }

        public int getTopType() {
            return topType;
        }

        public void setTopType(int topType) {
            this.topType = topType;
        }

        public long getTopicId() {
            return topicId;
        }

        public void setTopicId(long topicId) {
            this.topicId = topicId;
        }

        public String getTopicName() {
            return topicName;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public SimpleUserInfo getSimpleUserInfo() {
            return simpleUserInfo;
        }

        public void setSimpleUserInfo(SimpleUserInfo simpleUserInfo) {
            this.simpleUserInfo = simpleUserInfo;
        }
    }
}
