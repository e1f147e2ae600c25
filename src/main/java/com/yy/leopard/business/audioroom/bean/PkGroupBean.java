package com.yy.leopard.business.audioroom.bean;

/**
 * One PK group of two mic seats with its score and the marquee text.
 */
public class PkGroupBean {
    private int index;
    private com.yy.leopard.business.space.bean.MicIndexInfoBean.MicInfoListBean micBean1;
    private com.yy.leopard.business.space.bean.MicIndexInfoBean.MicInfoListBean micBean2;
    private long score;
    private String margueeText;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public com.yy.leopard.business.space.bean.MicIndexInfoBean.MicInfoListBean getMicBean1() {
        return micBean1;
    }

    public void setMicBean1(com.yy.leopard.business.space.bean.MicIndexInfoBean.MicInfoListBean micBean1) {
        this.micBean1 = micBean1;
    }

    public com.yy.leopard.business.space.bean.MicIndexInfoBean.MicInfoListBean getMicBean2() {
        return micBean2;
    }

    public void setMicBean2(com.yy.leopard.business.space.bean.MicIndexInfoBean.MicInfoListBean micBean2) {
        this.micBean2 = micBean2;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public String getMargueeText() {
        return margueeText;
    }

    public void setMargueeText(String margueeText) {
        this.margueeText = margueeText;
    }
}
