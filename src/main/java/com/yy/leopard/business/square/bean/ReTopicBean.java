/*
 * Holds one recommended topic of the dynamics list: its id, name, background picture address and
 * joinNum. The getters and setters do no checks. The id is a long, so it can hold values beyond
 * the int range.
 */
package com.yy.leopard.business.square.bean;


/**
 * A topic recommended on the dynamics list.
 */
public class ReTopicBean {
    private long topicId;
    private String topicName;
    private String topicBackgroundUrl;
    private int joinNum;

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

    public String getTopicBackgroundUrl() {
        return topicBackgroundUrl;
    }

    public void setTopicBackgroundUrl(String topicBackgroundUrl) {
        this.topicBackgroundUrl = topicBackgroundUrl;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }
}
